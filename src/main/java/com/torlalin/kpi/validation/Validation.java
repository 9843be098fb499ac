package com.torlalin.kpi.validation;

/**
 * The password rule that fragment_change_password's policy text states: at least 8 characters with an
 * upper case letter, a lower case letter, a digit and one of @#$%^&+=!, and no white space.
 */
public class Validation {
    /**
     * (?=\\S+$) rejects white space anywhere, so "New@Pass 9" fails. .{8,} counts every character.
     */
    public static final String pattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=!])(?=\\S+$).{8,}$";
}
