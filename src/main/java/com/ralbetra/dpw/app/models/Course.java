/*
 * Holds one course enrolment of a person, with group, classroom, confirmation and required flags
 * and the course's start and end times.
 */
package com.ralbetra.dpw.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

/**
 * Tells Jackson to skip JSON properties that have no matching field instead of failing. Gson,
 * which API configures, does not read Jackson annotations and ignores unknown keys by default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Course {

    private String groupPersonId;
    private String groupName;
    private String course;
    private String comment;
    private String announcementDate;
    /**
     * start and end are Dates, while created and modified stay Strings.
     */
    private Date start;
    private Date end;
    private String created;
    private String modified;
    private String state;
    /**
     * Affects only Jackson serialization, where a null classRoom is left out of the output.
     * Reading JSON is unchanged.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String classRoom;
    private String isConfirmation;
    private String groupId;
    private String isRequired;

    public String getGroupPersonId() {
        return groupPersonId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCourse() {
        return course;
    }

    public String getComment() {
        return comment;
    }

    public String getAnnouncementDate() {
        return announcementDate;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }

    public String getState() {
        return state;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public String getIsConfirmation() {
        return isConfirmation;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIsRequired() {
        return isRequired;
    }
}
