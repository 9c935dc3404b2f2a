package com.renmeria.module_main.bean;

/**
 * One reminder choice of a schedule: its type number, its label, and whether it is chosen.
 */
public class ScheduleRemindBean {

    private final int remindType;
    private final String content;
    private boolean isCheck;

    public ScheduleRemindBean(int remindType, String content) {
        this.remindType = remindType;
        this.content = content;
    }

    public int getRemindType() { return remindType; }

    public String getContent() { return content; }

    public boolean isCheck() { return isCheck; }

    public void setCheck(boolean check) { isCheck = check; }
}
