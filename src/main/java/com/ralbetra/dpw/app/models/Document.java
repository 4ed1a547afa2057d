/*
 * Holds one document entry as returned by the server: title, description, code, link, category,
 * state and creation time. Category and state each come as both a name and an id. All values are
 * Strings behind getters with no setters.
 */
package com.ralbetra.dpw.app.models;

public class Document {

    private String documentId;
    private String title;
    private String description;
    private String code;
    private String url;
    private String documentState;
    private String documentStateId;
    private String documentCategory;
    private String documentCategoryId;
    private String state;
    /**
     * stateColor is passed through as text, and any parsing into a color is left to the caller.
     * stateCode is a String here but an int in Test.
     */
    private String stateColor;
    private String stateCode;
    private String created;

    public String getDocumentId() {
        return documentId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getDocumentState() {
        return documentState;
    }

    public String getDocumentStateId() {
        return documentStateId;
    }

    public String getDocumentCategory() {
        return documentCategory;
    }

    public String getDocumentCategoryId() {
        return documentCategoryId;
    }

    public String getState() {
        return state;
    }

    public String getStateColor() {
        return stateColor;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getCreated() {
        return created;
    }
}
