package cn.lannenia.maybe.bean;

import common.base.widget.dialog.LinkedItem;

import java.util.List;

/**
 * A field of work in the profession picker (the left wheel) with its professions (the right
 * wheel); a profession is one of these without a list. Wheels show the name.
 */
public class MajorProfessionBean implements LinkedItem {
    public String name;
    public List<MajorProfessionBean> list;

    @Override
    public List getSubList() {
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
