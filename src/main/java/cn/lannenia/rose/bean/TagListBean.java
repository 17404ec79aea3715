/*
 * Tag catalogue grouped by category, with each group a separate list of TagBean as labeled below.
 */
package cn.lannenia.rose.bean;

import java.util.List;

public class TagListBean{

    /**
     * 自定义标签
     */
    public List<TagBean> self;

    /**
     * 食物食材
     */
    public List<TagBean> food;

    /**
     * 活动行程
     */
    public List<TagBean> active;

    /**
     * 城市标签
     */
    public List<TagBean> city_visit;

    /**
     * 运动健身
     */
    public List<TagBean> sport;

    /**
     * 其它
     */
    public List<TagBean> other;
}
