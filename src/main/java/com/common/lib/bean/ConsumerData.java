/*
 * Holds the role fields of a purchase as plain strings, with a getter and setter for each field
 * except game_id.
 */
package com.common.lib.bean;

/**
 * The game's role for a purchase (sent as consumer_data when the order is verified).
 */
public class ConsumerData {
    private String role_id;
    private String role_name;
    private String cpsid;
    private String extension;
    /**
     * Unlike the other fields, game_id has no setter, so getGame_id returns null on a new instance
     * until the field is filled some other way.
     */
    private String game_id;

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

    public String getCpsid() {
        return cpsid;
    }

    public void setCpsid(String cpsid) {
        this.cpsid = cpsid;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGame_id() {
        return game_id;
    }
}
