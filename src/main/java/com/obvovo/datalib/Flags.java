package com.obvovo.datalib;

/**
 * Where the server places this device, from the IP lookup; sent along with each request.
 */
public class Flags {
    /**
     * One eagerly created instance; its fields are plain and unlocked, so every thread shares them
     * without any guard.
     */
    private static final Flags INSTANCE = new Flags();

    public String userIpv4;
    public String ipCountry;
    public String ipProvince;
    public String ipCity;
    public String ipOperator;
    public String ipGPS;

    public static Flags getInstance() {
        return INSTANCE;
    }
}
