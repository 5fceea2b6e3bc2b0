/*
 * Mutable order that the game fills in and passes to DorratiaHwOpenSDK.pay. That method copies
 * roleId, roleName, areaId, extension and productId into the JSON for the adapter and hands over
 * the whole object as well. The remaining fields have setters only in this class.
 */
package com.dorratia.cdk;

/**
 * An order the game asks to pay.
 */
public class PayOrder {
    private String areaId;
    private String areaName;
    private String roleId;
    private String roleName;
    /**
     * Primitive ints default to 0 when the game never sets them; the String fields stay null.
     */
    private int roleLevel;
    private int vipGrade;
    private String productId;
    private String productName;
    private String productDescribe;
    private String gameOrderNo;
    private int amount;
    private String extension;
    /**
     * Being an int, it can't hold a millisecond clock reading, which exceeds 2147483647.
     */
    private int timestamp;
    private String sign;

    public String getAreaId() {
        return areaId;
    }

    /**
     * This and the other four copied fields may be null, and pay's JSON then lacks that key.
     */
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

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDescribe(String productDescribe) {
        this.productDescribe = productDescribe;
    }

    public void setGameOrderNo(String gameOrderNo) {
        this.gameOrderNo = gameOrderNo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
