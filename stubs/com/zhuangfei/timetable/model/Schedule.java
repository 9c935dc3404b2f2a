// Stand-in for TimetableView's Schedule (com.zhuangfei.timetable.model), which no registry serves: only the members this app calls.
package com.zhuangfei.timetable.model;

import java.util.List;
import java.util.Map;

/** One subject: held on day (1 = Monday) from section start for step sections, in the weeks of weekList. */
public class Schedule {
    private String name, room, teacher;
    private int start, step, day;
    private List<Integer> weekList;
    private Map<String, Object> extras;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRoom() { return room; }
    public void setRoom(String room) { this.room = room; }
    public String getTeacher() { return teacher; }
    public void setTeacher(String teacher) { this.teacher = teacher; }
    public int getStart() { return start; }
    public void setStart(int start) { this.start = start; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public List<Integer> getWeekList() { return weekList; }
    public void setWeekList(List<Integer> weekList) { this.weekList = weekList; }
    public Map<String, Object> getExtras() { return extras; }
    public void setExtras(Map<String, Object> extras) { this.extras = extras; }
}
