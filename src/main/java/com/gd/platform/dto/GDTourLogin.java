package com.gd.platform.dto;

/**
 * The answer to a guest login: the third-party login's fields, plus the guest's showid and random
 * password, which find the account again.
 */
public class GDTourLogin extends GDThirdLogin {
    private String showid;
    private String randomPwd;

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public String getRandomPwd() {
        return randomPwd;
    }

    public void setRandomPwd(String randomPwd) {
        this.randomPwd = randomPwd;
    }
}
