package com.gd.platform.constant;

/**
 * The action types that the actions record in the event log through GDLog.addLogEvent.
 */
public class GDEventType {
    public static final int GD_EVENT_TYPE_GUEST_LOGIN = 1;
    public static final int GD_EVENT_TYPE_FB_LOGIN = 2;
    public static final int GD_EVENT_TYPE_ACCOUNT_LOGIN = 3;
    public static final int GD_EVENT_TYPE_EMAIL_BIND = 4;
    public static final int GD_EVENT_TYPE_PHONE_BIND = 5;
    public static final int GD_EVENT_TYPE_GUEST_FIND = 6;
}
