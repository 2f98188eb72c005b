package com.obvovo.datalib;

import java.util.ArrayList;

/**
 * The body of a BI event upload.
 */
public class LocationLogEvent {
    /**
     * Not initialized here, so it stays null until a caller sets it.
     */
    public ArrayList<BIInfo> location;
}
