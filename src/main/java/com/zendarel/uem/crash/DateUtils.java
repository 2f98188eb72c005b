/*
 * Formats today's local date as yyyyMMdd and derives the default time zone's whole-hour offset
 * from its short display name, returning "+8" whenever that name cannot be parsed.
 */
package com.zendarel.uem.crash;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static String getDateString() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    public static String getTimeZoneOffset() {
        String tzOffset = "+8";
        try {
            
        
            String displayName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            int start = displayName.indexOf("+");
            if (-1 == start) {
                start = displayName.indexOf("-");
            }
            if (-1 != start) {
                int end = displayName.indexOf(":");
                if (-1 != end) {
                    tzOffset = displayName.substring(start, end);
                    // Minutes are dropped and one leading zero is removed: "GMT+05:30" gives
                    // "+05", then "+5"; "GMT+00:00" gives "+00", then "+0".
                    tzOffset = tzOffset.replace("+0", "+").replace("-0", "-");
                    if (1 == tzOffset.length()) { // if +0/-0 return 0 only
                        tzOffset = "0";
                    }
                }
            }
        } catch (Exception exception) {
        }
        return tzOffset;
    }
}
