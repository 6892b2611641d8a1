package com.gd.platform.dto;

/**
 * The answer to an appointed-server request.
 */
public class GDAppoitServer {
    private GDServerInfo data;

    public GDServerInfo getData() {
        return data;
    }

    public void setData(GDServerInfo data) {
        this.data = data;
    }
}
