package com.dratenia.hljkefulib.models;

/**
 * The customer's Hx chat account, as the server and the Flutter side hand it over in JSON.
 */
public class HxUser {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
