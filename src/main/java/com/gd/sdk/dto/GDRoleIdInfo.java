/*
 * A plain holder for a user id together with one game role's id, name and level, each read and
 * written through its own getter and setter.
 */
package com.gd.sdk.dto;

/**
 * A user's game role, kept by GDRoleIdDb. The level is not stored there.
 */
public class GDRoleIdInfo {
    private String userId;
    private String roleId;
    private String roleName;
    /**
     * Kept as text, not as a number.
     */
    private String level;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
