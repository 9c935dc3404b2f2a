package com.renmeria.module_main.bean;

import java.util.List;

/**
 * One schedule entry: made by userId (nickName), held at address from startTime to endTime
 * ("yyyy-MM-dd HH:mm"), with the invited users. remind 1 turns reminders on; remindItem holds the
 * chosen ScheduleRemindBean types joined by ",".
 */
public class ScheduleBean {

    private int id;
    private String content;
    private String startTime;
    private String endTime;
    private String address;
    private Integer userId;
    private String nickName;
    private int remind;
    private String remindItem;
    private List<UserListDTO> userList;

    public int getId() { return id; }

    public String getContent() { return content; }

    public String getStartTime() { return startTime; }

    public String getEndTime() { return endTime; }

    public String getAddress() { return address; }

    public Integer getUserId() { return userId; }

    public String getNickName() { return nickName; }

    public int getRemind() { return remind; }

    public String getRemindItem() { return remindItem; }

    public List<UserListDTO> getUserList() { return userList; }

    public static class UserListDTO {
        private Integer userId;
        private String avatar;

        public Integer getUserId() { return userId; }

        public String getAvatar() { return avatar; }
    }
}
