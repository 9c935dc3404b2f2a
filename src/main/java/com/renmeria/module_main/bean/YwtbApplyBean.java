/*
 * Holds one process-instance record as private fields behind plain getters and setters: its app,
 * initiator, subject, current node, status, view and image URLs, timestamps and processor lists.
 * The explicit no-argument constructor lets the bean be created empty and filled field by field.
 * No logic runs here: times are kept as text, list getters hand back the stored lists themselves,
 * and the single int field reads 0 until set, while every other field reads null.
 */
package com.renmeria.module_main.bean;

import java.util.List;

public class YwtbApplyBean {
    private String appId;

    private String appName;

    private String processInstanceId;

    private String initiatorId;

    private String subject;

    /**
     * Stays null until setProcessors is called, because the bean never creates an empty list, so
     * callers iterating it must check for null first.
     */
    private List<String> processors;

    private String nodeName;

    private String processInstanceStatus;

    private String processInstanceImgUrl;

    private String processInstanceRecordUrl;

    /**
     * The creation and end times are both Strings, so ordering records or measuring durations
     * needs parsing in the caller.
     */
    private String createTime;

    private String bizDomain;

    /**
     * As a primitive int, an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int sourceType;

    private String pcViewUrl;

    private String h5ViewUrl;

    private List<String> processorDeptList;

    private String wid;

    private String processInstanceEndTime;

    public YwtbApplyBean() {
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getProcessInstanceId() {
        return this.processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getInitiatorId() {
        return this.initiatorId;
    }

    public void setInitiatorId(String initiatorId) {
        this.initiatorId = initiatorId;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns the stored list reference, so changes made through it also alter this bean's list.
     */
    public List<String> getProcessors() {
        return this.processors;
    }

    /**
     * Keeps the caller's list as is, including null, so later edits to that list show through
     * getProcessors.
     */
    public void setProcessors(List<String> processors) {
        this.processors = processors;
    }

    public String getNodeName() {
        return this.nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getProcessInstanceStatus() {
        return this.processInstanceStatus;
    }

    public void setProcessInstanceStatus(String processInstanceStatus) {
        this.processInstanceStatus = processInstanceStatus;
    }

    public String getProcessInstanceImgUrl() {
        return this.processInstanceImgUrl;
    }

    public void setProcessInstanceImgUrl(String processInstanceImgUrl) {
        this.processInstanceImgUrl = processInstanceImgUrl;
    }

    public String getProcessInstanceRecordUrl() {
        return this.processInstanceRecordUrl;
    }

    public void setProcessInstanceRecordUrl(String processInstanceRecordUrl) {
        this.processInstanceRecordUrl = processInstanceRecordUrl;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBizDomain() {
        return this.bizDomain;
    }

    public void setBizDomain(String bizDomain) {
        this.bizDomain = bizDomain;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getPcViewUrl() {
        return this.pcViewUrl;
    }

    public void setPcViewUrl(String pcViewUrl) {
        this.pcViewUrl = pcViewUrl;
    }

    public String getH5ViewUrl() {
        return this.h5ViewUrl;
    }

    public void setH5ViewUrl(String h5ViewUrl) {
        this.h5ViewUrl = h5ViewUrl;
    }

    /**
     * Like getProcessors, returns the stored list itself rather than a copy.
     */
    public List<String> getProcessorDeptList() {
        return this.processorDeptList;
    }

    public void setProcessorDeptList(List<String> processorDeptList) {
        this.processorDeptList = processorDeptList;
    }

    public String getWid() {
        return this.wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getProcessInstanceEndTime() {
        return this.processInstanceEndTime;
    }

    public void setProcessInstanceEndTime(String processInstanceEndTime) {
        this.processInstanceEndTime = processInstanceEndTime;
    }
}
