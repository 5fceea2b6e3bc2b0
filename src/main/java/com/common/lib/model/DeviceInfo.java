/*
 * A bag of device strings with a setter for each field. Two accessor names differ from the fields
 * they reach. getDevice returns refer. setDevice_manufacturer writes device_brand, which is read
 * back through getDevice_brand.
 */
package com.common.lib.model;

/**
 * The device fields sent with the SDK calls.
 */
public class DeviceInfo {
    private String version;
    private String refer;
    private String device_brand;
    private String device_model;
    private String device_id;
    private String system_version;
    private String adid;
    private String google_id;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** The refer value ("android"). */
    public String getDevice() {
        return refer;
    }

    /**
     * The value stored here is the one getDevice returns.
     */
    public void setRefer(String refer) {
        this.refer = refer;
    }

    /** The manufacturer. */
    public String getDevice_brand() {
        return device_brand;
    }

    /**
     * Writes device_brand; there is no setDevice_brand, so this is the only setter for that field.
     */
    public void setDevice_manufacturer(String device_manufacturer) {
        this.device_brand = device_manufacturer;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    /**
     * Stored only; this class has no getter for google_id.
     */
    public void setGoogle_id(String google_id) {
        this.google_id = google_id;
    }
}
