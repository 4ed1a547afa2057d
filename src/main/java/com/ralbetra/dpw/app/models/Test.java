/*
 * Holds one test record as returned by the server. It carries codes, delivery and creation text,
 * client, company, category, standard, and a state given as name, color and numeric code. Values
 * come only through deserialization, since there are no setters.
 */
package com.ralbetra.dpw.app.models;

public class Test {

    private String code;
    private String cateDelivery;
    private String dateDelivery;
    private String state;
    private String type;
    private String test;
    private String testCode;
    private String company;
    /**
     * stateCode is a primitive int, so a missing or null value reads as 0 and cannot be told apart
     * from a real state of 0.
     */
    private int stateCode;
    private String stateColor;
    private String created;
    private String category;
    private String currentStandard;
    private String codeIdentificacion;

    /**
     * cliente and sampleTestId are declared after the rest but behave the same way, because field
     * order does not affect JSON mapping.
     */
    private String cliente;

    private String sampleTestId;

    public String getSampleTestId() {
        return sampleTestId;
    }

    public String getCodeIdentificacion() {
        return codeIdentificacion;
    }

    public String getCode() {
        return code;
    }

    public String getCateDelivery() {
        return cateDelivery;
    }

    public String getDateDelivery() {
        return dateDelivery;
    }

    public String getCliente() {
        return cliente;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getTest() {
        return test;
    }

    public String getTestCode() {
        return testCode;
    }

    public String getCompany() {
        return company;
    }

    public int getStateCode() {
        return stateCode;
    }

    public String getStateColor() {
        return stateColor;
    }

    public String getCreated() {
        return created;
    }

    public String getCategory() {
        return category;
    }

    public String getCurrentStandard() {
        return currentStandard;
    }
}
