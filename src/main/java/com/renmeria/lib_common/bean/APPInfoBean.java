package com.renmeria.lib_common.bean;

/**
 * One release of the app. newest is true when this release is newer than the installed one;
 * status 1 means the update is only offered, 3 that it is forced. fileSize is in megabytes.
 */
public class APPInfoBean {

    private boolean newest;
    private Integer status;
    private String url;
    private String name;
    private Integer versionCode;
    private String versionName;
    private String fileSize;
    private String description;

    public boolean getNewest() { return newest; }

    public Integer getStatus() { return status; }

    public String getUrl() { return url; }

    public String getName() { return name; }

    public Integer getVersionCode() { return versionCode; }

    public String getVersionName() { return versionName; }

    public String getFileSize() { return fileSize; }

    public String getDescription() { return description; }
}
