/*
 * Holds one certification-group enrolment of a person as read from the server: grades, practice
 * and sombra hours, state, reprogramming and confirmation flags, and validity dates. It has only
 * private fields and getters, with no setters or constructor arguments. Only reflective
 * deserialization can fill it, and the rest of the app can only read it.
 */
package com.ralbetra.dpw.app.models;

import java.util.Date;

public class Certification {
    private String certification;
    private String certificationGroupCategory;
    private String certificationGroupId;
    private String certificationGroupName;
    private String certificationGroupPersonId;
    private String commentReprogramming;
    private Date created;
    private Date endValidity;
    /**
     * Confirmation is kept as a String, but reprogramming is a primitive boolean. An absent
     * isReprogramming reads as false, while an absent isConfirmation reads as null.
     */
    private String isConfirmation;
    private boolean isReprogramming;
    /**
     * Grades are Strings, so callers must parse them before any arithmetic, and a missing grade
     * comes back as null rather than zero.
     */
    private String nota1;
    private String nota2;
    private String nota3;
    private String practiceHours;
    private String practiceNota1;
    private String practiceNota2;
    private String practiceNota3;
    private String sombraHours;
    private Date startValidity;
    private String state;
    private String stateCode;

    public String getCertificationGroupPersonId() {
        return this.certificationGroupPersonId;
    }

    public String getNota1() {
        return this.nota1;
    }

    public String getNota2() {
        return this.nota2;
    }

    public String getNota3() {
        return this.nota3;
    }

    public String getPracticeNota1() {
        return this.practiceNota1;
    }

    public String getPracticeNota2() {
        return this.practiceNota2;
    }

    public String getPracticeNota3() {
        return this.practiceNota3;
    }

    public String getSombraHours() {
        return this.sombraHours;
    }

    public String getPracticeHours() {
        return this.practiceHours;
    }

    /**
     * Under Gson's default naming, the JSON key must be isReprogramming to match the field, not
     * the name this getter suggests.
     */
    public boolean isReprogramming() {
        return this.isReprogramming;
    }

    public String getIsConfirmation() {
        return this.isConfirmation;
    }

    public String getState() {
        return this.state;
    }

    public String getStateCode() {
        return this.stateCode;
    }

    public String getCertificationGroupName() {
        return this.certificationGroupName;
    }

    public String getCertificationGroupCategory() {
        return this.certificationGroupCategory;
    }

    public String getCertification() {
        return this.certification;
    }

    public Date getCreated() {
        return this.created;
    }

    public String getCertificationGroupId() {
        return this.certificationGroupId;
    }

    public String getCommentReprogramming() {
        return this.commentReprogramming;
    }

    public Date getStartValidity() {
        return this.startValidity;
    }

    public Date getEndValidity() {
        return this.endValidity;
    }
}
