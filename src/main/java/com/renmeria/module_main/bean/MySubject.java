/*
 * A course record in the shape a timetable view reads: setters fill the fields, and getSchedule,
 * the ScheduleEnable hook, turns them into a Schedule when asked. No field is checked or given a
 * default here, so whatever the setters stored, null lists included, is what the Schedule
 * receives.
 */
package com.renmeria.module_main.bean;

import com.zhuangfei.timetable.model.Schedule;
import com.zhuangfei.timetable.model.ScheduleEnable;

import java.util.List;
import java.util.Map;

/**
 * One course as the timetable shows it: held on day (1 Monday) from section start for step
 * sections, in the weeks of weekList; extras carries the source bean.
 */
public class MySubject implements ScheduleEnable {

    private String name;
    private String room;
    private String teacher;
    private int start;
    private int step;
    private int day;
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

    @Override
    public Schedule getSchedule() {
        // A new Schedule is built on every call, so a setter used afterwards only shows up in
        // Schedules built after it; the timetable has to ask again to see the change.
        Schedule schedule = new Schedule();
        schedule.setName(name);
        schedule.setRoom(room);
        schedule.setTeacher(teacher);
        schedule.setStart(start);
        schedule.setStep(step);
        schedule.setDay(day);
        schedule.setWeekList(weekList);
        schedule.setExtras(extras);
        return schedule;
    }
}
