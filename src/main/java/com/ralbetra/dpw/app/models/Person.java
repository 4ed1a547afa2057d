package com.ralbetra.dpw.app.models;

import java.util.Date;

/**
 * A person as the team and certification searches list it. State is the text of the
 * certification state, and the validity dates may be null.
 */
public class Person {

    private String personId;
    private String name;
    private String fatherLastName;
    private String motherLastName;
    private String fullName;
    private String stall;
    private String state;
    private Date startValidity;
    private Date endValidity;

    public String getPersonId() {
        return personId;
    }

    public String getName() {
        return name;
    }

    public String getFatherLastName() {
        return fatherLastName;
    }

    public String getMotherLastName() {
        return motherLastName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getStall() {
        return stall;
    }

    public String getState() {
        return state;
    }

    public Date getStartValidity() {
        return startValidity;
    }

    public Date getEndValidity() {
        return endValidity;
    }
}
