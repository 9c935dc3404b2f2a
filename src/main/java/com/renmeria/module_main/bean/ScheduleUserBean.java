package com.renmeria.module_main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A person who can be invited to a schedule or who attends a class. In the picker a row with
 * userId 0 is a letter header (item type 1) whose nickName is the letter; others are people (2).
 */
public class ScheduleUserBean implements MultiItemEntity {

    private Integer userId;
    private String userName;
    private String nickName;
    private String avatar;
    private Integer userType;
    private String bjmc;
    private String deptName;
    private String phoneNumber;
    private boolean isCheck;

    public Integer getUserId() { return userId; }

    public void setUserId(Integer userId) { this.userId = userId; }

    public String getUserName() { return userName; }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getAvatar() { return avatar; }

    public Integer getUserType() { return userType; }

    public String getBjmc() { return bjmc; }

    public String getDeptName() { return deptName; }

    public String getPhoneNumber() { return phoneNumber; }

    public boolean isCheck() { return isCheck; }

    public void setCheck(boolean check) { isCheck = check; }

    @Override
    public int getItemType() {
        return userId != null && userId == 0 ? 1 : 2;
    }
}
