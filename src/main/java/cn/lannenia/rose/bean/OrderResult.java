package cn.lannenia.rose.bean;

public class OrderResult {
    public String status; // 状态
    public long order_id;
    public String charge = ""; // 支付凭据

    public long getOrderId() {
        return order_id;
    }
}
