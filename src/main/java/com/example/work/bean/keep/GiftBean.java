package com.example.work.bean.keep;

/** A gift offered in a chat: id, name and icon. */
public class GiftBean {
    public long id;
    public String name;
    public String icon;
}
