package com.gd.sdk.util.dto;

/**
 * The resource info that the permission answer returns. It holds one field, data: that answer's
 * resource list as the server sent it (JSON text), kept by GDResDB.
 */
public class GDResInfo {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
