/*
 * Carries one page of T items in content along with page counters and a has_next flag for deciding
 * whether to load more.
 */
package cn.lannenia.rose.bean;

import java.util.List;

/**
 * 分页的基类
 */

public class BasePageBean<T> {
    public int page_index;
    public int page_size;
    public int total;
    public int total_page;
    public boolean has_next;
    public int update_num;

    public List<T> content;

}
