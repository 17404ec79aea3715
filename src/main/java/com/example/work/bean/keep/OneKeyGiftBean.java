package com.example.work.bean.keep;

import java.util.List;

/** The one-key gifts a chat offers, shown one at a time. */
public class OneKeyGiftBean {
    public List<GiftBean> gift_list;
}
