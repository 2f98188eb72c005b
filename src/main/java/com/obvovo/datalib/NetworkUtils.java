/*
 * Reads network facts from the device: an IPv6 address by walking every interface, the carrier
 * name from TelephonyManager, and the active network's type from ConnectivityManager. Each method
 * turns any exception into a fixed fallback, an empty string or NONE. The two service lookups go
 * through Utils.getContext, so a null context ends in the fallback too.
 */
package com.obvovo.datalib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    /**
     * The device's first global IPv6 address, or an empty string.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv4, loopback and link-local addresses are skipped. A device that has only
                    // those returns the empty string.
                    if (address instanceof Inet6Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getNetworkOperatorName() {
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm.getNetworkOperatorName();
            // A null operator name is returned as an empty string, so callers get no null.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The connected network's type name, such as WIFI or MOBILE, or NONE.
     */
    public static String getNetworkTypeString() {
        try {
            ConnectivityManager manager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // An active network that is not connected also counts as NONE.
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            return info.getTypeName();
        } catch (Exception e) {
            return "NONE";
        }
    }
}
