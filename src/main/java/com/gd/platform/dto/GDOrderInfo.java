package com.gd.platform.dto;

/**
 * An order of the user's; status 0 is an order that was not paid.
 */
public class GDOrderInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
