/*
 * Holds one scheduled session of a certification group: its detail id, certification name,
 * classroom, instructor, type and time range. start and end stay as raw Strings, unlike Horario,
 * which reads the same session fields as Dates.
 */
package com.ralbetra.dpw.app.models;

public class CertificationDetail {

    private String certificationGroupDetailId;
    private String certification;
    private String start;
    private String end;
    private String classRoom;
    private String instructor;
    private String type;

    public String getCertificationGroupDetailId() {
        return certificationGroupDetailId;
    }

    public String getCertification() {
        return certification;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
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
