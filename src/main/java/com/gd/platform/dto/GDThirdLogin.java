/*
 * GDMemberLogin and GDTourLogin extend it, so a field added or renamed here changes how fastjson
 * fills all three answers. Each is read from the answer's top-level keys.
 */
package com.gd.platform.dto;

import java.util.List;

/**
 * The answer to a third-party login: the user, its session and its bound accounts.
 */
public class GDThirdLogin {
    private String userid;
    private String showname;
    /**
     * Kept as a String, while GDFreeLogin reads the same key as an int.
     */
    private String currentType;
    private String sessionid;
    private String token;
    /**
     * The answer's "data" array; each entry's type tells an email from a phone. Null when the
     * answer has none.
     */
    private List<GDBindingUserAccountInfo> data;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<GDBindingUserAccountInfo> getData() {
        return data;
    }

    public void setData(List<GDBindingUserAccountInfo> data) {
        this.data = data;
    }
}
