/*
 * Holds one scheduled session with its detail id, classroom, instructor, type and time range. It
 * has the same fields as CertificationDetail except the certification name, but start and end are
 * read as Dates.
 */
package com.ralbetra.dpw.app.models;

import java.util.Date;

public class Horario {

    private String certificationGroupDetailId;
    private Date start;
    private Date end;
    private String classRoom;
    private String instructor;
    private String type;

    public String getCertificationGroupDetailId() {
        return certificationGroupDetailId;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public String getInstructor() {
        return instructor;
    }

    public String getType() {
        return type;
    }
}
