/*
 * A plain holder for a role's server id, role id, name and level, all kept as strings with a
 * getter and setter each.
 */
package com.common.lib.bean;

/**
 * A game role on a server, reported by sdk/serverLogin and sdk/updateGameUserInfo.
 */
public class ServerInfo {
    private String sid;
    private String role_id;
    private String role_name;
    /**
     * Kept as a string, so a numeric level is passed as its text, e.g. "12".
     */
    private String role_level;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }
}
