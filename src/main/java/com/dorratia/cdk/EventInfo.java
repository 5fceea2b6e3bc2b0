package com.dorratia.cdk;

/**
 * An event the game reports. An event without a token of its own is looked up in the shipped
 * event table by its pointName.
 */
public class EventInfo {
    private String pointType;
    private String pointName;
    private String pointValue;
    private String pointToken;
    private String pointExt;

    /** True when the event carries no token of its own. */
    public boolean isIssueEvent() {
        return pointToken == null || pointToken.isEmpty();
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointValue() {
        return pointValue;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public String getPointToken() {
        return pointToken;
    }

    public void setPointToken(String pointToken) {
        this.pointToken = pointToken;
    }

    public void setPointExt(String pointExt) {
        this.pointExt = pointExt;
    }

    @Override
    public String toString() {
        return "EventInfo{pointType=" + pointType + ", pointName=" + pointName + ", pointValue=" + pointValue
                + ", pointToken=" + pointToken + ", pointExt=" + pointExt + "}";
    }
}
