/*
 * GDAppInfo.getServer rebuilds one from the saved servercode alone, leaving hot false.
 */
package com.gd.platform.dto;

/**
 * A game server.
 */
public class GDServerInfo {
    private String servercode;
    private boolean hot;

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }
}
