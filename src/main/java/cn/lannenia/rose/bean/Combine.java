/*
 * Wraps a total_num count with the list of combined entries.
 */
package cn.lannenia.rose.bean;

import java.util.List;

/**
 * @Description 消息列表内容
 */

public class Combine {

    public int total_num;
    public List<CombineListBean> combine_list;


}
