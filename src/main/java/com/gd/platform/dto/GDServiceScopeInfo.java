package com.gd.platform.dto;

import java.util.List;

/**
 * A named group of servers in the server list. Only the recommended group, which is also the one
 * selected at first, has both flags set.
 */
public class GDServiceScopeInfo {
    private String name;
    private boolean recommend;
    private boolean selected;
    private List<GDServerInfo> list;

    public GDServiceScopeInfo(String name, boolean recommend, boolean selected, List<GDServerInfo> list) {
        this.name = name;
        this.recommend = recommend;
        this.selected = selected;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<GDServerInfo> getList() {
        return list;
    }
}
