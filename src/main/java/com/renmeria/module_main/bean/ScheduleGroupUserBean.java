package com.renmeria.module_main.bean;

import java.util.List;

/**
 * The people whose names start with one pinyin letter.
 */
public class ScheduleGroupUserBean {

    private String pinyin;
    private List<ScheduleUserBean> list;

    public String getPinyin() { return pinyin; }

    public List<ScheduleUserBean> getList() { return list; }
}
