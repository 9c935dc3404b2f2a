/*
 * Holds a payment-code response as private fields with plain getters and setters, plus a nested
 * list of per-account entries. No logic runs here, so every value is returned exactly as set and
 * fields never set stay null. Almost all values, including times, amounts and keys, are Strings,
 * while the per-entry amount in AccListDTO is an int, so code that combines them must convert one
 * side.
 */
package com.renmeria.module_main.bean;

import java.util.List;

public class DgutPayBean {

    private String retCode;
    private String qrCode;
    private String qrCodeId;
    /**
     * The expiry is kept as unparsed text, so checking whether it has passed means parsing it in
     * the caller.
     */
    private String expTime;
    private String createDtm;
    private String codeType;
    private String codeAccType;

    /**
     * This key and prevDistributedKey are plain Strings with no link between them, so updating one
     * never changes the other.
     */
    private String distributedKey;
    private String prevDistributedKey;
    private String accountStatus;
    /**
     * Kept as a String, unlike accAmt in AccListDTO, which is an int.
     */
    private String overdraftAmount;
    private String identityid;
    private String offCodeNumber;
    private String health;
    private String status;
    /**
     * Despite the name, this is stored as a String, so turning it into a number for time
     * arithmetic is left to the caller.
     */
    private String timeInMillis;
    private String afield;
    private String ifield;

    /**
     * Stays null until setAccList is called, and the getter hands back this same list reference,
     * not a copy.
     */
    private List<AccListDTO> accList;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public String getExpTime() {
        return expTime;
    }

    public void setExpTime(String expTime) {
        this.expTime = expTime;
    }

    public String getCreateDtm() {
        return createDtm;
    }

    public void setCreateDtm(String createDtm) {
        this.createDtm = createDtm;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getCodeAccType() {
        return codeAccType;
    }

    public void setCodeAccType(String codeAccType) {
        this.codeAccType = codeAccType;
    }

    public List<AccListDTO> getAccList() {
        return accList;
    }

    public void setAccList(List<AccListDTO> accList) {
        this.accList = accList;
    }

    public String getDistributedKey() {
        return distributedKey;
    }

    public void setDistributedKey(String distributedKey) {
        this.distributedKey = distributedKey;
    }

    public String getPrevDistributedKey() {
        return prevDistributedKey;
    }

    public void setPrevDistributedKey(String prevDistributedKey) {
        this.prevDistributedKey = prevDistributedKey;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getOverdraftAmount() {
        return overdraftAmount;
    }

    public void setOverdraftAmount(String overdraftAmount) {
        this.overdraftAmount = overdraftAmount;
    }

    public String getIdentityid() {
        return identityid;
    }

    public void setIdentityid(String identityid) {
        this.identityid = identityid;
    }

    public String getOffCodeNumber() {
        return offCodeNumber;
    }

    public void setOffCodeNumber(String offCodeNumber) {
        this.offCodeNumber = offCodeNumber;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(String timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public String getAfield() {
        return afield;
    }

    public void setAfield(String afield) {
        this.afield = afield;
    }

    public String getIfield() {
        return ifield;
    }

    public void setIfield(String ifield) {
        this.ifield = ifield;
    }

    /**
     * One entry of accList, pairing a type String with an integer amount.
     */
    public static class AccListDTO {
        private String accTrType;
        /**
         * As a primitive int, an entry that was never set reads as 0 rather than null, and no
         * fractional amount fits.
         */
        private int accAmt;

        public String getAccTrType() {
            return accTrType;
        }

        public void setAccTrType(String accTrType) {
            this.accTrType = accTrType;
        }

        public int getAccAmt() {
            return accAmt;
        }

        public void setAccAmt(int accAmt) {
            this.accAmt = accAmt;
        }
    }
}
