/*
 * One rose or VIP package with pricing, promotion fields and local selection state.
 */
package cn.lannenia.rose.bean;

public class RoseVipBean {
    public String icon = "";
    public String name = "";
    public String price_per_day = "";
    public String price_show = ""; //原价
    public int promote_rose;
    public String promotion;
    public int price;
    public int to_rose;
    public long id;
    public int days;
    public String tag = "";

    /**
     * Any nonzero promote_rose, negative values included, counts as a promotion.
     */
    public boolean isPromote() {
        return promote_rose != 0;
    }

    /**
     * Selection state is set only through setSelected and is not part of the package data.
     */
    public boolean mSelected;

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
