/*
 * fastjson fills it from an answer's "message" and nested "data" object; any part the answer
 * leaves out stays null.
 */
package com.gd.platform.dto;

import java.util.ArrayList;

/**
 * The answer to a server-list request: the game's servers and the user's nearest ones.
 */
public class GDServerListInfo {
    private String message;
    private Data data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so fastjson can create it without an enclosing GDServerListInfo.
     */
    public static class Data {
        private ArrayList<GDServerInfo> serverList;
        private ArrayList<GDServerInfo> nearestServerList;

        /**
         * Null, not empty, when the answer has no such list; callers must check before iterating.
         */
        public ArrayList<GDServerInfo> getServerList() {
            return serverList;
        }

        public void setServerList(ArrayList<GDServerInfo> serverList) {
            this.serverList = serverList;
        }

        public ArrayList<GDServerInfo> getNearestServerList() {
            return nearestServerList;
        }

        public void setNearestServerList(ArrayList<GDServerInfo> nearestServerList) {
            this.nearestServerList = nearestServerList;
        }
    }
}
