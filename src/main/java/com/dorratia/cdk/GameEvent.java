/*
 * Immutable entry of the event table, keyed by id in EventJsonUtil. load fills each field with
 * optString, so a missing value arrives as an empty string.
 */
package com.dorratia.cdk;

/**
 * One entry of the shipped event table.
 */
public class GameEvent {
    private final String eventName;
    private final String eventToken;
    private final String eventValue;

    public GameEvent(String eventName, String eventToken, String eventValue) {
        this.eventName = eventName;
        this.eventToken = eventToken;
        this.eventValue = eventValue;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventToken() {
        return eventToken;
    }

    public String getEventValue() {
        return eventValue;
    }
}
