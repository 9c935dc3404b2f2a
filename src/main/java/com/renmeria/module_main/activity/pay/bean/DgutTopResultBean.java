/*
 * Carries one transaction-result record as private fields with a getter and setter each, plus a
 * nested list of per-detail entries. Nothing is computed, validated or converted, so every value
 * comes back exactly as it was set. Most values are Strings, but several fields are typed Object,
 * which leaves their content type open to whatever was stored. Getters return the stored
 * references, so a caller holding the detail list shares it with this bean.
 */
package com.renmeria.module_main.activity.pay.bean;

import java.util.List;

public class DgutTopResultBean {

    private String date;
    private String time;
    private String orderId;
    private String orderOperator;
    /**
     * Declared as Object, not String, so code reading it must check or cast the runtime type; the
     * same holds for retMsg and the three ori fields below.
     */
    private Object refNo;
    private String retCode;
    private Object retMsg;
    private String trOrderId;
    private String trDate;
    private String trTime;
    private String trBatchId;
    private String mainAcc;
    private String mainAccType;
    private String trIrderFlag;
    private String trOrderStatus;
    private String trType;
    /**
     * The amount is held as text and nothing here parses it, so arithmetic or comparison needs an
     * explicit parse by the caller.
     */
    private String trOrderAmt;
    /**
     * This count is kept as text, separate from trDetailList, and nothing in this class ties it to
     * the list's actual size.
     */
    private String trDetailNum;
    private String ttc;
    private Object oriOrderId;
    private Object oriOrderDate;
    private Object oriAmt;
    private String posId;

    /**
     * Stays null until setTrDetailList is called, because the bean never creates an empty list on
     * its own.
     */
    private List<TrDetailListDTO> trDetailList;

    public String getTrType() {
        return trType;
    }

    public void setTrType(String trType) {
        this.trType = trType;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getTtc() {
        return ttc;
    }

    public void setTtc(String ttc) {
        this.ttc = ttc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderOperator() {
        return orderOperator;
    }

    public void setOrderOperator(String orderOperator) {
        this.orderOperator = orderOperator;
    }

    public Object getRefNo() {
        return refNo;
    }

    public void setRefNo(Object refNo) {
        this.refNo = refNo;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public Object getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(Object retMsg) {
        this.retMsg = retMsg;
    }

    public String getTrOrderId() {
        return trOrderId;
    }

    public void setTrOrderId(String trOrderId) {
        this.trOrderId = trOrderId;
    }

    public String getTrDate() {
        return trDate;
    }

    public void setTrDate(String trDate) {
        this.trDate = trDate;
    }

    public String getTrTime() {
        return trTime;
    }

    public void setTrTime(String trTime) {
        this.trTime = trTime;
    }

    public String getTrBatchId() {
        return trBatchId;
    }

    public void setTrBatchId(String trBatchId) {
        this.trBatchId = trBatchId;
    }

    public String getMainAcc() {
        return mainAcc;
    }

    public void setMainAcc(String mainAcc) {
        this.mainAcc = mainAcc;
    }

    public String getMainAccType() {
        return mainAccType;
    }

    public void setMainAccType(String mainAccType) {
        this.mainAccType = mainAccType;
    }

    public String getTrIrderFlag() {
        return trIrderFlag;
    }

    public void setTrIrderFlag(String trIrderFlag) {
        this.trIrderFlag = trIrderFlag;
    }

    public String getTrOrderStatus() {
        return trOrderStatus;
    }

    public void setTrOrderStatus(String trOrderStatus) {
        this.trOrderStatus = trOrderStatus;
    }

    public String getTrOrderAmt() {
        return trOrderAmt;
    }

    public void setTrOrderAmt(String trOrderAmt) {
        this.trOrderAmt = trOrderAmt;
    }

    public String getTrDetailNum() {
        return trDetailNum;
    }

    public void setTrDetailNum(String trDetailNum) {
        this.trDetailNum = trDetailNum;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result also
     * changes this bean's list.
     */
    public List<TrDetailListDTO> getTrDetailList() {
        return trDetailList;
    }

    /**
     * Stores the given reference as is, including null, so later changes to the caller's list show
     * through getTrDetailList.
     */
    public void setTrDetailList(List<TrDetailListDTO> trDetailList) {
        this.trDetailList = trDetailList;
    }

    public Object getOriOrderId() {
        return oriOrderId;
    }

    public void setOriOrderId(Object oriOrderId) {
        this.oriOrderId = oriOrderId;
    }

    public Object getOriOrderDate() {
        return oriOrderDate;
    }

    public void setOriOrderDate(Object oriOrderDate) {
        this.oriOrderDate = oriOrderDate;
    }

    public Object getOriAmt() {
        return oriAmt;
    }

    public void setOriAmt(Object oriAmt) {
        this.oriAmt = oriAmt;
    }

    /**
     * One entry of trDetailList, with its type, number and amount all kept as Strings and exposed
     * only through getters and setters.
     */
    public static class TrDetailListDTO {
        private String accTrType;
        private String number;
        /**
         * The amount is held as a String, so summing across entries requires parsing each value
         * first.
         */
        private String accTrAmt;

        public String getAccTrType() {
            return accTrType;
        }

        public void setAccTrType(String accTrType) {
            this.accTrType = accTrType;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAccTrAmt() {
            return accTrAmt;
        }

        public void setAccTrAmt(String accTrAmt) {
            this.accTrAmt = accTrAmt;
        }
    }
}
