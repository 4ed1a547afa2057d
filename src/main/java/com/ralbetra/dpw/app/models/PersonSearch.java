package com.ralbetra.dpw.app.models;

/**
 * One result of the person search by document or name.
 */
public class PersonSearch {

    private String id;
    private String name;
    private String stall;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStall() {
        return stall;
    }
}
