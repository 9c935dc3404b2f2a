package com.renmeria.module_main.activity.pay.bean;

/**
 * A top-up order, signed by the server for WeChat Pay: the fields of its PayReq, with packageStr
 * as packageValue and paySign as sign.
 */
public class DgutPayTopBean {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageStr;
    private String nonceStr;
    private String timeStamp;
    private String paySign;

    public String getAppId() { return appId; }

    public String getPartnerId() { return partnerId; }

    public String getPrepayId() { return prepayId; }

    public String getPackageStr() { return packageStr; }

    public String getNonceStr() { return nonceStr; }

    public String getTimeStamp() { return timeStamp; }

    public String getPaySign() { return paySign; }
}
