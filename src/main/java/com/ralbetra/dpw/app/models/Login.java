package com.ralbetra.dpw.app.models;

/**
 * The token that auth/login answers, as UserDeserializer reads it.
 */
public class Login {

    private String token;

    public Login(String token) {
        this.token = token;
    }
}
