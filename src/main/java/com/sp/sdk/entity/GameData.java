/*
 * Holds a mutable role record with no validation; the run sets its role time in seconds
 * (currentTimeMillis / 1000), while level and server id stay strings.
 */
package com.sp.sdk.entity;

/**
 * The player's role, as the game reports it.
 */
public class GameData {
    private String roleId;
    private String roleName;
    private String level;
    /**
     * A plain long, defaulting to 0 until it is set.
     */
    private long roleCTime;
    private String serverid;
    private String serverName;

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

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
