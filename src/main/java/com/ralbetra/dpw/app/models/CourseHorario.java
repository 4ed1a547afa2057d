package com.ralbetra.dpw.app.models;

import java.util.Date;

/**
 * One class of a course group: its room and when it starts and ends.
 */
public class CourseHorario {

    private String classRoom;
    private Date start;
    private Date end;

    public String getClassRoom() {
        return classRoom;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }
}
