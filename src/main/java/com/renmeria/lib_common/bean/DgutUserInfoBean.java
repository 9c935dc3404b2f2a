/*
 * Holds one user account record as plain text fields, filled through setters and read back through
 * getters with no logic in between. Every field is a String, including ones whose names suggest
 * flags, counts, scores or times, so any conversion to numbers, booleans or dates happens in the
 * caller. No method depends on another or on call order, and no field is derived from another. A
 * field that has never been set reads back as null.
 */
package com.renmeria.lib_common.bean;

/**
 * No constructor is declared, so Java supplies a public no-argument one. A new instance therefore
 * starts with every field null, and an object holding only some fields stays partly null.
 */
public class DgutUserInfoBean {

    private String eduPersonCardID;       //个人卡证号
    private String birthday;              //生日
    private String telephoneNumber;
    private String gender;               //性别
    private String otherPassword;
    /**
     * isDefaultAccount and isEmailValidated are Strings, not booleans, so callers compare text.
     * Null here means the value was never set, which is distinct from any false-like text.
     */
    private String isDefaultAccount;
    private String isEmailValidated;
    private String eduPersonOrgDN;        //院系代码
    private String eduPersonCardType;
    private String accountStatus;
    private String pwdPolicy;
    private String uid;                     //学号
    private String pwdComponents;
    private String password;
    private String openUID;
    private String alias;
    private String answerQuestionTime;
    private String pwdResetFlag;
    private String sn;

    /**
     * pwdStrengthScore and pwdLength are numeric-sounding but stored as text. Turning one into a
     * number with Integer.parseInt throws NumberFormatException on null, on an empty string, or on
     * text such as "8 " with a trailing space, so callers should guard before parsing.
     */
    private String pwdStrengthScore;
    private String pwdKind;
    private String unionId;
    private String nickName;
    private String wxOpenID;
    private String accountUniqueId;
    private String addFrom;
    private String cn;
    private String isPhoneValidated;
    private String wxUnionID;
    private String userCategoryCode;
    private String pwdPromptFlag;
    private String accountWid;
    private String pwdHistorySelf;
    /**
     * No date or time format is enforced, so the stored value is whatever text was last passed to
     * setPwdLastModifyTime.
     */
    private String pwdLastModifyTime;       //最后修改密码时间
    private String pwdLength;               // 密码长度
    private String status;

    /**
     * Getters hand back the stored reference unchanged. Because String is immutable, a caller
     * cannot alter the bean through the returned value and can only change it through a setter.
     */
    public String getEduPersonCardID() {
        return eduPersonCardID;
    }

    /**
     * Setters take any value, including null or an empty string, without trimming or validation.
     * Repeated calls overwrite each other, so the last value set wins.
     */
    public void setEduPersonCardID(String eduPersonCardID) {
        this.eduPersonCardID = eduPersonCardID;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOtherPassword() {
        return otherPassword;
    }

    public void setOtherPassword(String otherPassword) {
        this.otherPassword = otherPassword;
    }

    /**
     * Because the field name already begins with "is", the accessor pair is getIsDefaultAccount
     * and setIsDefaultAccount. Under bean naming, the property name is therefore isDefaultAccount.
     * getIsEmailValidated and getIsPhoneValidated follow the same pattern.
     */
    public String getIsDefaultAccount() {
        return isDefaultAccount;
    }

    public void setIsDefaultAccount(String isDefaultAccount) {
        this.isDefaultAccount = isDefaultAccount;
    }

    public String getIsEmailValidated() {
        return isEmailValidated;
    }

    public void setIsEmailValidated(String isEmailValidated) {
        this.isEmailValidated = isEmailValidated;
    }

    public String getEduPersonOrgDN() {
        return eduPersonOrgDN;
    }

    public void setEduPersonOrgDN(String eduPersonOrgDN) {
        this.eduPersonOrgDN = eduPersonOrgDN;
    }

    public String getEduPersonCardType() {
        return eduPersonCardType;
    }

    public void setEduPersonCardType(String eduPersonCardType) {
        this.eduPersonCardType = eduPersonCardType;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getPwdPolicy() {
        return pwdPolicy;
    }

    public void setPwdPolicy(String pwdPolicy) {
        this.pwdPolicy = pwdPolicy;
    }

    /**
     * uid is only a stored value. The class does not use it for equals or hashCode, so two beans
     * with the same uid are still unequal unless they are the same instance.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPwdComponents() {
        return pwdComponents;
    }

    public void setPwdComponents(String pwdComponents) {
        this.pwdComponents = pwdComponents;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The password is kept as given, in the same way as every other field. The class applies no
     * transformation when storing or returning it.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getOpenUID() {
        return openUID;
    }

    public void setOpenUID(String openUID) {
        this.openUID = openUID;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAnswerQuestionTime() {
        return answerQuestionTime;
    }

    public void setAnswerQuestionTime(String answerQuestionTime) {
        this.answerQuestionTime = answerQuestionTime;
    }

    public String getPwdResetFlag() {
        return pwdResetFlag;
    }

    public void setPwdResetFlag(String pwdResetFlag) {
        this.pwdResetFlag = pwdResetFlag;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPwdStrengthScore() {
        return pwdStrengthScore;
    }

    public void setPwdStrengthScore(String pwdStrengthScore) {
        this.pwdStrengthScore = pwdStrengthScore;
    }

    public String getPwdKind() {
        return pwdKind;
    }

    public void setPwdKind(String pwdKind) {
        this.pwdKind = pwdKind;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWxOpenID() {
        return wxOpenID;
    }

    public void setWxOpenID(String wxOpenID) {
        this.wxOpenID = wxOpenID;
    }

    public String getAccountUniqueId() {
        return accountUniqueId;
    }

    public void setAccountUniqueId(String accountUniqueId) {
        this.accountUniqueId = accountUniqueId;
    }

    public String getAddFrom() {
        return addFrom;
    }

    public void setAddFrom(String addFrom) {
        this.addFrom = addFrom;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getIsPhoneValidated() {
        return isPhoneValidated;
    }

    public void setIsPhoneValidated(String isPhoneValidated) {
        this.isPhoneValidated = isPhoneValidated;
    }

    public String getWxUnionID() {
        return wxUnionID;
    }

    public void setWxUnionID(String wxUnionID) {
        this.wxUnionID = wxUnionID;
    }

    public String getUserCategoryCode() {
        return userCategoryCode;
    }

    public void setUserCategoryCode(String userCategoryCode) {
        this.userCategoryCode = userCategoryCode;
    }

    public String getPwdPromptFlag() {
        return pwdPromptFlag;
    }

    public void setPwdPromptFlag(String pwdPromptFlag) {
        this.pwdPromptFlag = pwdPromptFlag;
    }

    public String getAccountWid() {
        return accountWid;
    }

    public void setAccountWid(String accountWid) {
        this.accountWid = accountWid;
    }

    public String getPwdHistorySelf() {
        return pwdHistorySelf;
    }

    public void setPwdHistorySelf(String pwdHistorySelf) {
        this.pwdHistorySelf = pwdHistorySelf;
    }

    public String getPwdLastModifyTime() {
        return pwdLastModifyTime;
    }

    public void setPwdLastModifyTime(String pwdLastModifyTime) {
        this.pwdLastModifyTime = pwdLastModifyTime;
    }

    public String getPwdLength() {
        return pwdLength;
    }

    public void setPwdLength(String pwdLength) {
        this.pwdLength = pwdLength;
    }

    /**
     * status and accountStatus are separate fields with separate setters. Nothing here keeps them
     * consistent, so setting one leaves the other unchanged.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
