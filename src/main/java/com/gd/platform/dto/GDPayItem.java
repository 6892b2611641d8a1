package com.gd.platform.dto;

/**
 * A pay channel. type is GDConfig.GD_PAY_GP, GD_PAY_WEB or GD_PAY_MORE; channel and url are what
 * the server sends for a web channel.
 */
public class GDPayItem {
    private int type;
    private String name;
    private String channel;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
