/*
 * One message list entry whose identity for equality is its type_enum.
 */
package cn.lannenia.rose.bean;

import android.text.TextUtils;

/**
 * @Description 消息列表内容对应的实体
 */

public class CombineListBean {

    public String last_msg = "";
    public int unread_num;
    public String type_enum = "";

    @Override
    public boolean equals(Object obj) {
        // Two entries are equal when their type_enum strings match, ignoring last_msg and
        // unread_num; TextUtils.equals also treats two nulls as equal. Any other object falls back
        // to reference equality.
        if (obj instanceof CombineListBean) {
            return TextUtils.equals(type_enum, ((CombineListBean) obj).type_enum);
        }
        return super.equals(obj);
    }
}
