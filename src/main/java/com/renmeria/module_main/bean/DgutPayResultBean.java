package com.renmeria.module_main.bean;

import java.io.Serializable;

/**
 * A payment made with the pay code: amount in hundredths, the merchant, and the account it was
 * paid from (accType 1 balance, 2 meal count, 3 subsidy).
 */
public class DgutPayResultBean implements Serializable {

    private String amount;
    private String merchName;
    private int accType;

    public String getAmount() { return amount; }

    public String getMerchName() { return merchName; }

    public int getAccType() { return accType; }
}
