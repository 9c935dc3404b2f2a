package com.renmeria.lib_common.bean;

/**
 * The signed-in user. userName is the staff or student number; userType 21..29 are students; sex
 * is "1" male, "2" female, "3" unknown; avatar is a path under the server's "dev-api".
 */
public class UserInfoBean {

    private Integer userId;
    private String userName;
    private String nickName;
    private Integer userType;
    private String avatar;
    private String phonenumber;
    private String sex;
    private Integer deptId;
    private Dept dept;

    public Integer getUserId() { return userId; }

    public String getUserName() { return userName; }

    public String getNickName() { return nickName; }

    public Integer getUserType() { return userType; }

    public String getAvatar() { return avatar; }

    public String getPhonenumber() { return phonenumber; }

    public String getSex() { return sex; }

    public Integer getDeptId() { return deptId; }

    public Dept getDept() { return dept; }

    public static class Dept {
        private String deptName;

        public String getDeptName() { return deptName; }
    }
}
