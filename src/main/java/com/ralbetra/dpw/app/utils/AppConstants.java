/*
 * Defines four public string constants named for login, supervisor, user token and user info.
 */
package com.ralbetra.dpw.app.utils;

public class AppConstants {

    public static final String DPW_IS_LOGIN = "is_login";
    public static final String DPW_IS_SUPERVISOR = "is_supervisor";
    public static final String DPW_USER_TKN = "user_tkn";
    public static final String DPW_USER_INFO = "user_info";
}
