/*
 * Rose balance, the rose and VIP packages for sale, and a promotion text.
 */
package cn.lannenia.rose.bean;

import java.util.List;

public class RoseListBean {
    public int rose_balance;
    public List<RoseVipBean> roses;
    public List<RoseVipBean> vips;
    public String promotion_desc;
}
