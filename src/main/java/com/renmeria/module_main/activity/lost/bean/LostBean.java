package com.renmeria.module_main.activity.lost.bean;

import java.io.Serializable;

/**
 * One lost-and-found post. types is "1" or "2" (the two kinds of post); image holds the picture
 * URLs joined by ","; status "0" awaits review, "2" was rejected with rejectContent.
 */
public class LostBean implements Serializable {

    private int id;
    private String types;
    private String typesStr;
    private String content;
    private String image;
    private Integer userId;
    private String avatar;
    private String nickName;
    private String deptName;
    private String createTime;
    private String status;
    private String rejectContent;

    public int getId() { return id; }

    public String getTypes() { return types; }

    public String getTypesStr() { return typesStr; }

    public String getContent() { return content; }

    public String getImage() { return image; }

    public Integer getUserId() { return userId; }

    public String getAvatar() { return avatar; }

    public String getNickName() { return nickName; }

    public String getDeptName() { return deptName; }

    public String getCreateTime() { return createTime; }

    public String getStatus() { return status; }

    public String getRejectContent() { return rejectContent; }
}
