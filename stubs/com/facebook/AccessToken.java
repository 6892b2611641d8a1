// Stand-in for the Facebook SDK's access token (see login/LoginManager.java): it holds the user ID only.
package com.facebook;

public class AccessToken {
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
