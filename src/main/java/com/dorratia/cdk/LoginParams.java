package com.dorratia.cdk;

/**
 * A channel login as handed to the game: openId and snOpenId are the channel's user id, timestamp
 * is in seconds, sign is the MD5 hex of openId + timestamp + tsKey, snUserInfoJson the channel's
 * login JSON.
 */
public class LoginParams {
    private final String openId;
    private final String snOpenId;
    private final long timestamp;
    private final String sign;
    private final String snUserInfoJson;

    public LoginParams(String openId, String snOpenId, long timestamp, String sign, String snUserInfoJson) {
        this.openId = openId;
        this.snOpenId = snOpenId;
        this.timestamp = timestamp;
        this.sign = sign;
        this.snUserInfoJson = snUserInfoJson;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSnOpenId() {
        return snOpenId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getSnUserInfoJson() {
        return snUserInfoJson;
    }
}
