/*
 * Holds a person's enrolment record within a certification group: grades, sombra and practice
 * hours, state, reprogramming details and confirmation status. Every field is a String with a
 * getter and no setter, so values arrive only through deserialization and keep the server's text
 * unchanged, dates included.
 */
package com.ralbetra.dpw.app.models;

public class CertificationGroupPerson {

    private String certificationGroupPersonId;
    private String certification;
    private String certificationCategory;
    private String nota1;
    private String nota2;
    private String nota3;
    private String practiceNota1;
    private String practiceNota2;
    private String practiceNota3;
    private String sombraHours;
    private String practiceHours;
    private String tSombraHours;
    private String tPracticeHours;
    private String state;
    private String created;
    /**
     * Here isReprogramming is a String, while Certification keeps the same flag as a boolean. Code
     * that moves values between the two types must convert it, and a missing value here is null,
     * not false.
     */
    private String isReprogramming;
    private String commentReprogramming;
    private String personReprogrammingId;
    private String personReprogrammingName;
    private String personReprogrammingDoi;
    /**
     * dateConfirmation and isConfirmation arrive as text and are not parsed here.
     */
    private String dateConfirmation;
    private String isConfirmation;

    public String getCertificationGroupPersonId() {
        return certificationGroupPersonId;
    }

    public String getCertification() {
        return certification;
    }

    public String getCertificationCategory() {
        return certificationCategory;
    }

    public String getNota1() {
        return nota1;
    }

    public String getNota2() {
        return nota2;
    }

    public String getNota3() {
        return nota3;
    }

    public String getPracticeNota1() {
        return practiceNota1;
    }

    public String getPracticeNota2() {
        return practiceNota2;
    }

    public String getPracticeNota3() {
        return practiceNota3;
    }

    public String getSombraHours() {
        return sombraHours;
    }

    public String getPracticeHours() {
        return practiceHours;
    }

    /**
     * The getter keeps the field's lowercase t, giving gettSombraHours. Gson maps by field name,
     * so the JSON key stays tSombraHours whatever the getter is called.
     */
    public String gettSombraHours() {
        return tSombraHours;
    }

    public String gettPracticeHours() {
        return tPracticeHours;
    }

    public String getState() {
        return state;
    }

    public String getCreated() {
        return created;
    }

    public String getIsReprogramming() {
        return isReprogramming;
    }

    public String getCommentReprogramming() {
        return commentReprogramming;
    }

    public String getPersonReprogrammingId() {
        return personReprogrammingId;
    }

    public String getPersonReprogrammingName() {
        return personReprogrammingName;
    }

    public String getPersonReprogrammingDoi() {
        return personReprogrammingDoi;
    }

    public String getDateConfirmation() {
        return dateConfirmation;
    }

    public String getIsConfirmation() {
        return isConfirmation;
    }
}
