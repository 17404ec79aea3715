package cn.lannenia.rose.bean;

public class OrderResult {
    public String status; // 状态
    public long order_id;
    public String charge = ""; // 支付凭据

    /** The order's id (order_id). */
    public long getOrderId() {
        return order_id;
    }
}
