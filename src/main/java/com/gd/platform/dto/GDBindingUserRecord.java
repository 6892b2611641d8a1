/*
 * GDAppInfo stores it in preferences under userId, written and read back as JSON with fastjson.
 * The JSON keys come from the getter and setter names. Renaming a property therefore leaves
 * records saved earlier without that value when they are read back.
 */
package com.gd.platform.dto;

/**
 * A user's bound phone and email, as GDAppInfo keeps them.
 */
public class GDBindingUserRecord {
    /**
     * Also the preference key, so a later save for the same user replaces the earlier record.
     */
    private String userId;
    private int userTypePhone;
    private String userPhoneName;
    private int userTypeEmail;
    private String userEmailName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserTypePhone() {
        return userTypePhone;
    }

    public void setUserTypePhone(int userTypePhone) {
        this.userTypePhone = userTypePhone;
    }

    public String getUserPhoneName() {
        return userPhoneName;
    }

    public void setUserPhoneName(String userPhoneName) {
        this.userPhoneName = userPhoneName;
    }

    public int getUserTypeEmail() {
        return userTypeEmail;
    }

    public void setUserTypeEmail(int userTypeEmail) {
        this.userTypeEmail = userTypeEmail;
    }

    public String getUserEmailName() {
        return userEmailName;
    }

    public void setUserEmailName(String userEmailName) {
        this.userEmailName = userEmailName;
    }
}
