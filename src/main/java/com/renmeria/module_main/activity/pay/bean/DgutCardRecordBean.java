package com.renmeria.module_main.activity.pay.bean;

/**
 * One campus-card transaction. orderAcc is the amount in hundredths; orderDate is yyyyMMddHHmmss.
 */
public class DgutCardRecordBean {

    private String orderId;
    private String orderType;
    private String orderName;
    private String orderAcc;
    private String orderDate;

    public String getOrderId() { return orderId; }

    public String getOrderType() { return orderType; }

    public String getOrderName() { return orderName; }

    public String getOrderAcc() { return orderAcc; }

    public String getOrderDate() { return orderDate; }
}
