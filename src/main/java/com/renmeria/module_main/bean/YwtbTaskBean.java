package com.renmeria.module_main.bean;

/**
 * One task of the unified task list: its subject, who started it, the scene and app it belongs to,
 * its urgency (taskType), createTime ("yyyy-MM-ddTHH:mm:ss.SSS") and the page that opens it.
 */
public class YwtbTaskBean {

    private String subject;
    private String initiatorName;
    private String sceneName;
    private String taskType;
    private String appName;
    private String createTime;
    private String h5ViewUrl;

    public String getSubject() { return subject; }

    public String getInitiatorName() { return initiatorName; }

    public String getSceneName() { return sceneName; }

    public String getTaskType() { return taskType; }

    public String getAppName() { return appName; }

    public String getCreateTime() { return createTime; }

    public String getH5ViewUrl() { return h5ViewUrl; }
}
