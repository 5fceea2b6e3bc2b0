/*
 * Mutable role record that the game fills in and passes with role reports and event reports;
 * DorratiaHwOpenSDK hands it to the adapter unchanged. Getters exist for area id, role id, name
 * and level. The other fields are written through setters, and every field appears in toString.
 */
package com.dorratia.cdk;

import java.util.Date;

/**
 * The game's role, as reported with role reports and events.
 */
public class RoleInfo {
    private String areaId;
    private String areaName;
    private String roleId;
    private String roleName;
    /**
     * Unset ints read as 0, and unset objects as null.
     */
    private int roleLevel;
    private int vipGrade;
    /**
     * The Date is kept by reference, not copied, so later changes to the caller's Date show here.
     */
    private Date createTime;
    private int moneyNum;
    private int roleTurnup;
    private int rolePower;
    /**
     * familyID and familyName are free text; no format is checked.
     */
    private String familyID;
    private String familyName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleTurnup(int roleTurnup) {
        this.roleTurnup = roleTurnup;
    }

    public void setRolePower(int rolePower) {
        this.rolePower = rolePower;
    }

    public void setFamilyID(String familyID) {
        this.familyID = familyID;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    @Override
    public String toString() {
        // Every field is printed, null ones as "null". createTime goes through Date.toString,
        // which depends on the default time zone.
        return "RoleInfo{areaId=" + areaId + ", areaName=" + areaName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", vipGrade=" + vipGrade
                + ", createTime=" + createTime + ", moneyNum=" + moneyNum + ", roleTurnup=" + roleTurnup
                + ", rolePower=" + rolePower + ", familyID=" + familyID + ", familyName=" + familyName + "}";
    }
}
