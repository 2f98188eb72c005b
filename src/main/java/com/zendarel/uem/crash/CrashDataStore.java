/*
 * Keeps the SDK's records in the SQLite table "tab_data" through one shared instance from
 * getInstance; each row holds a type code, a data string and the time it was inserted. Crash rows
 * use type 909 and the device profile uses type 102. reportDeviceInfo gathers identifiers, build,
 * app, network, screen, memory and notification details into a JSON object and, when the upload
 * control value is 1, swaps any earlier type 102 row for it. Identifier values come partly from
 * the "uem_sdk_main" preferences file and partly from system services. Static helpers deflate and
 * AES-encrypt strings into hex and compute MD5 hex digests, and most failures end as empty
 * strings, null, zero or skipped writes.
 */
package com.zendarel.uem.crash;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zendarel.uem.crash.report.CrashDbHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashDataStore {

    /**
     * The SDK's log for failures; it writes nothing in this build.
     */
    public static void logError(String str) {
        TextUtils.isEmpty(str);
    }

    /**
     * SDK单实例.
     */
    private static CrashDataStore instance = null;

    /**
     * 数据库操作帮助类.
     */
    private CrashDbHelper dbHelper = null;

    /**
     * 构造方法.
     */
    private CrashDataStore(Context context) {
        // Every instance opens the same file name, "uemdata.db", so a replacement instance built
        // by getInstance works on the same database file.
        this.dbHelper = new CrashDbHelper(context,
                "uemdata.db");
    }

    /**
     * 获取SDK单实例.
     *
     * @return 单实例
     */
    public static CrashDataStore getInstance(Context context) {
        // A new instance is built only when none exists or its helper is null; otherwise the first
        // instance is reused and the context passed to this call is ignored.
        if (instance == null || (instance != null && instance.dbHelper == null)) {
            instance = new CrashDataStore(context);
        }

        return instance;
    }

    /**
     * 删除指定时间及之前的崩溃数据.
     *
     * @param ts 时间戳
     */
    public final void deleteBefore(long ts) {
        if (this.dbHelper != null) {
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                // Only crash rows (type 909) match, and the time test is inclusive: with ts 1000,
                // rows stamped 999 and 1000 are deleted and a row stamped 1001 stays.
                String[] whereValue = {"909",
                        String.valueOf(ts)};
                // Any database exception is swallowed, so a failed delete leaves the rows in place
                // without any signal to the caller.
                db.delete("tab_data", "type=? and time<=?", whereValue);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 删除数据.
     *
     * @param type 业务类型
     */
    public final void deleteByType(int type) {
        if (this.dbHelper != null) {
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                String[] whereValue = {String.valueOf(type)};
                // Removes every row of the type whatever its time; reportDeviceInfo calls this
                // just before saveRecord so the new profile replaces the old one instead of piling
                // up.
                db.delete("tab_data", "type=?", whereValue);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The SDK's log for its steps; it writes nothing in this build.
     */
    public static void logDebug(String str) {
        TextUtils.isEmpty(str);
    }

    /**
     * 加密.
     *
     * @param message 待加密字符串
     * @param key     加密KEY
     * @return 加密后字符串
     */
    public static String encryptAes(String message, String key) {
        byte[] compressed = null;
        try {
            try {
                // The message is UTF-8 encoded and deflated before encryption, so the ciphertext
                // covers the compressed bytes; a null message throws here and the outer catch
                // returns "".
                compressed = deflate(message.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e1) {
            }

            // 密钥截断或补齐为16位
            int keyLength = key.length();

            // The key is cut or padded with '0' to 16 characters, for example "abc" becomes "abc"
            // followed by thirteen zeros; a null key throws and yields "".
            if (keyLength > 16) {
                key = key.substring(0, 16);
            } else if (keyLength < 16) {
                for (int i = keyLength; i < 16; i++) {
                    key = key + "0";
                }
            }

            // These are 16 bytes, and so an AES-128 key, only when each character encodes to one
            // byte in the default charset; other lengths make aesEncrypt fail and return null.
            byte[] sec = key.getBytes();
            // 加密
            byte[] result = aesEncrypt(compressed, sec);
            // aesEncrypt returns null on any cipher failure, and toHex turns that null into "",
            // the same result as the catch below.
            return toHex(result);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 字节转十六进制字符串函数.
     *
     * @param buf 字节缓冲区
     * @return 十六进制字符串
     */
    private static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }

        // Each byte becomes exactly two characters, so the buffer is sized up front to twice the
        // input length.
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }

        return result.toString();
    }

    /**
     * 添加转换的字符.
     *
     * @param sb 字符缓存
     * @param b  字节
     */
    private static void appendHex(StringBuffer sb, byte b) {
        String hex = "0123456789ABCDEF";
        // The high nibble comes first and each shift is masked with 0x0f so the sign of a negative
        // byte cannot leak in: (byte) 0xA7 gives "A7".
        sb.append(hex.charAt((b >> 4) & 0x0f)).append(hex.charAt(b & 0x0f));
    }

    /**
     * MD5摘要.
     *
     * @param str 待摘要字符串
     * @return 大写十六进制摘要，失败时返回null
     */
    public static String md5(String str) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // The default platform charset is used here, and a null input throws inside the try,
            // so the method returns null rather than failing.
            byte[] input = str.getBytes();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input);
            byte[] md = digest.digest();
            int length = md.length;
            char[] result = new char[length * 2];
            int k = 0;
            for (int i = 0; i < length; i++) {
                byte b = md[i];
                // >>> binds tighter than &, so this is (b >>> 4) & 0xf; the mask drops the sign
                // bits carried in when the byte is widened. Sixteen digest bytes give a
                // 32-character uppercase string.
                result[k++] = hexDigits[b >>> 4 & 0xf];
                result[k++] = hexDigits[b & 0xf];
            }
            return new String(result);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * AES加密.
     */
    private static byte[] aesEncrypt(byte[] bytes, byte[] sec) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(sec, "AES");
            // ECB with PKCS5 padding always adds padding, so the output is the next multiple of 16
            // above the input length: 20 bytes give 32, and 16 bytes also give 32.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            bytes = cipher.doFinal(bytes);
        } catch (Exception e) {
            bytes = null;
        }

        return bytes;
    }

    /**
     * Compresses with a default zlib Deflater; finish() is called before the loop so deflate()
     * keeps draining output until finished() reports all input consumed.
     */
    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.reset();
        deflater.setInput(data);

        deflater.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!deflater.finished()) {
                int i = deflater.deflate(buf);
                // Each pass copies only the i bytes the deflater produced; the 1024-byte buffer is
                // reused across passes.
                bos.write(buf, 0, i);
            }
            // 获取压缩后数据
            data = bos.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
            }

            // end() releases the deflater's native memory. If the loop throws, data is never
            // reassigned, so the uncompressed input is returned unchanged.
            deflater.end();
        }

        return data;
    }

    /**
     * Returns Build.BRAND, URL-decoding it as UTF-8 only when it contains '%'; if decoding throws,
     * the raw value is kept.
     */
    private static String getBrand() {
        try {
            String brand = Build.BRAND;
            try {
                if (brand != null && brand.contains("%")) {
                    brand = URLDecoder.decode(brand, "UTF-8");
                }
            } catch (Exception e) {
            }
            return brand;

        } catch (Exception e) {
        }
        return "UnKnown";
    }

    /**
     * Writes under the key "androidid" in "uem_sdk_main", the same entry getAndroidId reads;
     * commit() writes synchronously before returning.
     */
    public static void saveAndroidId(Context context, String androidid) {
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    "uem_sdk_main", Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("androidid", androidid);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the key "clinetid1" exactly as written; an absent key or any failure gives "".
     */
    private static String getClientId(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    "uem_sdk_main", Context.MODE_PRIVATE);
            if (sp != null) {
                return sp.getString("clinetid1", "");
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Reads "channelValue2" from the same preferences file, with "" when it is absent or the read
     * fails.
     */
    public static String getChannelValue(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    "uem_sdk_main", Context.MODE_PRIVATE);
            if (sp != null) {
                return sp.getString("channelValue2", "");
            }
        } catch (Exception e) {

        }
        return "";
    }

    public static void reportDeviceInfo(Context context) {

        if (context == null) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("SN", "Android");

            // On Android 10 and later the device ID is the stored OAID and the Android ID joined
            // by '-': with no OAID and Android ID "a1", DI is "-a1". Older releases use
            // getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String androidid = getAndroidId(context);

                // The cached preference is tried first; the system setting is read only when it is
                // empty and is cached only when it is non-empty, so later calls skip the settings
                // lookup.
                if (TextUtils.isEmpty(androidid)) {
                    androidid = Settings.Secure.getString(
                            context.getContentResolver(), Settings.Secure.ANDROID_ID);

                    if (!TextUtils.isEmpty(androidid)) {
                        saveAndroidId(context, androidid);
                    }
                }

                String oaid = getOaid(context);
                obj.put("DI", oaid + "-" + androidid);
                obj.put("IDFA", oaid);
            } else {
                obj.put("DI", getDeviceId(context));
            }

            obj.put("DB", getBrand());
            obj.put("DM", Build.MODEL);
            obj.put("SV", Build.VERSION.RELEASE);
            obj.put("TIMEZONE", DateUtils.getTimeZoneOffset());

            String avc = "0|0";
            if (context == null) {
                avc = "0|0";
            } else {
                avc = AppInfoUtil.getVersionName(context) + "|" + AppInfoUtil.getVersionCode(context);
            }
            obj.put("AVC", avc);

            obj.put("APN", context.getPackageName());
            obj.put("AN", AppInfoUtil.getAppName(context));
            obj.put("AK", SdkConfig.getInstance().getAppKey());
            obj.put("AC", SdkConfig.getInstance().getChannel());
            obj.put("CLIENTID", getClientId(context));
            obj.put("SDKV", "2.7.3");
            obj.put("APILevel", String.valueOf(Build.VERSION.SDK_INT));
            obj.put("MO", getSimOperator(context));
            obj.put("SC", getScreenResolution(context));
            // LP is "1" in portrait and "0" otherwise.
            obj.put("LP", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "1" : "0");
            obj.put("CLIENTIP", getClientIpv4(context));
            obj.put("CLIENTIPV6", getClientIpv6(context));
            obj.put("MEMRATE", getMemoryRate(context));
            obj.put("PUSH", getPushStatus(context));

            // getUploadControl returns 1 when the value is unset, so the profile is stored by
            // default; any other value means the JSON is built and then discarded.
            int uploadControl = HttpUtil.getUploadControl(context);
            //开启数据上传控制时，写入相应业务数据库
            if (1 == uploadControl) {
                CrashDataStore crashDataStore = CrashDataStore.getInstance(context);
                // The delete and insert are two separate calls with no transaction, so if the
                // insert fails no type 102 row is left.
                crashDataStore.deleteByType(102);
                crashDataStore.saveRecord(102, obj.toString());
            }

        } catch (JSONException e) {
        }
    }

    private static String getAndroidId(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    "uem_sdk_main", Context.MODE_PRIVATE);
            if (sp != null) {
                return sp.getString("androidid", "");
            }
        } catch (Exception e) {

        }
        return "";
    }

    private static String getOaid(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    "uem_sdk_main", Context.MODE_PRIVATE);
            if (sp != null) {
                return sp.getString("oaid_value", "");
            }
        } catch (Exception e) {

        }
        return "";
    }

    private static String getImei(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    "uem_sdk_main", Context.MODE_PRIVATE);
            if (sp != null) {
                return sp.getString("imei", "");
            }
        } catch (Exception e) {

        }
        return "";
    }

    private static String getImsi(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    "uem_sdk_main", Context.MODE_PRIVATE);
            if (sp != null) {
                return sp.getString("imsi", "");
            }
        } catch (Exception e) {

        }
        return "";
    }

    private static String getDeviceId(Context context) {
        // IMEI and IMSI come only from preferences written elsewhere; no telephony call is made
        // here.
        String imei = getImei(context);
        String imsi = getImsi(context);
        String androidid = getAndroidId(context);

        if (TextUtils.isEmpty(androidid)) {
            androidid = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (!TextUtils.isEmpty(androidid)) {
                saveAndroidId(context, androidid);
            }
        }

        // String concatenation shows a missing value as empty or as the text "null": stored IMEI
        // "", IMSI "" and Android ID "x" give "--x".
        return imei + "-" + imsi + "-" + androidid;
    }

    private static String getClientIpv4(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // On mobile data, interfaces whose display name contains "wlan" or "eth" are
                // skipped, and the first non-loopback address without ':' (an IPv4 address) is
                // returned.
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//手机流量
                    Enumeration<NetworkInterface> enNetI = NetworkInterface
                            .getNetworkInterfaces();
                    while (enNetI.hasMoreElements()) {
                        NetworkInterface netI = enNetI.nextElement();
                        String name = netI.getDisplayName();
                        if (name.contains("wlan") || name.contains("eth")) {
                            continue;
                        }
                        Enumeration<InetAddress> enumIpAddr = netI
                                .getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr
                                    .nextElement();
                            if (!inetAddress.isLoopbackAddress()) {
                                if (inetAddress.getHostAddress().indexOf(':') < 0) {
                                    return inetAddress.getHostAddress();
                                }
                            }
                        }
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {//wifi
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ip = wifiInfo.getIpAddress();
                    return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
                            + "." + (ip >>> 24);
                } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {//有线网络
                    // Wired connections scan every interface through getLocalIpAddress, which
                    // returns null rather than "" when nothing matches; other network types fall
                    // through to "".
                    return getLocalIpAddress();
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Returns the first non-loopback IPv4 address across all interfaces in enumeration order, or
     * null when none exists or enumeration fails.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(':') < 0) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return null;
    }

    /**
     * For each interface, global IPv6 addresses are collected; they count only if that same
     * interface also has a non-loopback, non-link-local IPv4 address. All counted addresses are
     * joined with commas, for example "2001:db8::1,2001:db8::2"; with no active network the result
     * is "".
     */
    private static String getClientIpv6(Context context) {
        try {
            StringBuffer inetv6 = new StringBuffer();
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                Enumeration<NetworkInterface> enNetI = NetworkInterface
                        .getNetworkInterfaces();

                while (enNetI.hasMoreElements()) {
                    NetworkInterface netI = enNetI.nextElement();
                    ArrayList<String> list = new ArrayList<String>();
                    Enumeration<InetAddress> enumIpAddr = netI
                            .getInetAddresses();
                    boolean isv4 = false;

                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()
                                && !inetAddress.isLinkLocalAddress()) {
                            String ipaddress = inetAddress
                                    .getHostAddress();

                            if (inetAddress instanceof Inet6Address) {
                                // Site-local and link-local addresses and those starting with
                                // "fc00" are left out, so only global addresses are listed.
                                if (!inetAddress.isSiteLocalAddress()
                                        && !ipaddress.toLowerCase().startsWith("fc00")) {
                                    //IPV6的IP全局有效
                                    list.add(ipaddress);
                                }
                            } else if (isv4 == false) {
                                // Host strings of IPv4 addresses never contain ':', so the first
                                // non-IPv6 address that passes the filter sets the flag.
                                if (ipaddress.indexOf(':') < 0) {
                                    isv4 = true;
                                }
                            }
                        }
                    }

                    // An interface with IPv6 addresses but no IPv4 address adds nothing to the
                    // result.
                    if (isv4) {
                        for (String ipv6 : list) {
                            if (inetv6.length() > 0) {
                                inetv6.append(",");
                            }

                            inetv6.append(ipv6);
                        }
                    }
                }
            }

            return inetv6.toString();
        } catch (Exception e) {

        }
        return "";
    }

    public final int countRecords() {
        if (this.dbHelper == null) {
            return 0;
        }
        Cursor cursor = null;
        int dataCount = 0;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] columns = {
                    "data"
            };
            String[] selectionArgs = {
                    String.valueOf(909)
            };
            // Only the row count matters, so the rows read are never used; the answer is the
            // cursor's count of type 909 rows.
            cursor = db.query("tab_data", columns, "type= ? ", selectionArgs, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                dataCount = cursor.getCount();
            }

        } catch (Exception e) {

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {

            }
        }
        return dataCount;
    }

    private static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) (context
                .getSystemService(Context.TELEPHONY_SERVICE));
        String simOperator = "";
        try {
            // getSystemService is called outside the try, but the null-manager case surfaces here
            // and is caught, leaving "". Commas become '|', so "a,b" is returned as "a|b".
            simOperator = tm.getSimOperator();

            if (simOperator != null) {
                if (simOperator.contains(",")) {
                    simOperator = simOperator.replace(",", "|");
                }
            }
        } catch (Exception e) {

        }
        return simOperator;

    }

    /**
     * Returns "0" when the app may post notifications, "1" when it may not, and "" below KitKat or
     * on any failure.
     */
    private static String getPushStatus(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                boolean isSwitchOn = notificationManager.areNotificationsEnabled();
                return isSwitchOn ? "0" : "1";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                // OP_POST_NOTIFICATION is a static field, so the object passed to get() is
                // ignored; its value is then the op code passed to checkOpNoThrow(op, uid,
                // package).
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                int value = (int) opPostNotificationValue.get(Integer.class);
                int invoke = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
                return invoke == AppOpsManager.MODE_ALLOWED ? "0" : "1";
            }
        } catch (Exception ex) {
            return "";
        }
        return "";
    }

    private static String getMemoryRate(Context context) {
        // ActivityManager.MemoryInfo.totalMem exists only from Jelly Bean, so older releases
        // report "0".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return "0";
        }

        try {
            ActivityManager.MemoryInfo mMemory = new ActivityManager.MemoryInfo();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            mActivityManager.getMemoryInfo(mMemory);
            // 内存总量、可用空间
            long memorySize = mMemory.totalMem;
            long freeSize = mMemory.availMem;

            // The used share of RAM: a total of 4000 with 1000 available gives 0.75, which is
            // formatted as "0.7500". A total of zero gives NaN, which formats as "NaN".
            float rate = (float) (memorySize - freeSize) / memorySize;
            double result = 1.0 * rate;
            try {
                // String.format uses the default locale, so some locales write a comma as the
                // decimal separator.
                return String.format("%.4f", result);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

        return "0";
    }

    /**
     * Always puts the larger dimension first, whatever the orientation: a 1080 by 2340 panel gives
     * "2340x1080" in portrait and in landscape.
     */
    private static String getScreenResolution(Context context) {
        try {
            String width = "0";
            String height = "0";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // getRealMetrics measures the whole display, including system bar areas.
                windowManager.getDefaultDisplay().getRealMetrics(dm);
                width = dm.heightPixels + "";
                height = dm.widthPixels + "";

                int w = 0;
                int h = 0;
                try {
                    w = Integer.parseInt(width);
                    h = Integer.parseInt(height);
                } catch (Exception e) {

                }
                // Trace: in portrait, heightPixels 2340 goes to w and widthPixels 1080 to h, and
                // the first branch returns "2340x1080". In landscape, w is 1080 and h is 2340, and
                // the second branch returns the same string.
                if (w > h) {
                    return width + "x" + height;
                } else {
                    return height + "x" + width;
                }
            } else {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                // getMetrics can leave out system decoration areas, so on these releases the size
                // may be smaller than the physical panel.
                display.getMetrics(dm);

                int w = dm.widthPixels;
                int h = dm.heightPixels;
                if (w > h) {
                    return w + "x" + h;
                } else {
                    return h + "x" + w;
                }
            }

        } catch (Exception e) {

        }
        return "";
    }

    public final void saveRecord(int type, String data) {
        if (this.dbHelper != null) {
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("type", type);
                cv.put("data", data);
                // The wall-clock insert time set here is what deleteBefore compares against and
                // what loadRecords sorts by.
                cv.put("time", System.currentTimeMillis());
                db.insert("tab_data", null, cv);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns data strings oldest first. For type 909 at most 100 rows are read, and the time of
     * the last row read is added as one extra final element, so callers must treat that element
     * apart. An error partway through returns the rows read so far.
     */
    public final List loadRecords(int type) {
        List<String> dataList = new ArrayList<String>();
        if (this.dbHelper == null) {
            return dataList;
        }
        Cursor cursor = null;

        try {
            String lastCrash = "";
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] columns = {"data", "time"};
            String[] selectionArgs = {String.valueOf(type)};
            cursor = db.query("tab_data", columns, "type= ? ", selectionArgs, null, null, "time ASC");

            if (cursor != null && cursor.getCount() > 0) {
                int i = 0;
                while (cursor.moveToNext()) {
                    dataList.add(cursor.getString(cursor
                            .getColumnIndex("data")));

                    if (type == 909) {
                        // The integer time column is read as a string, so the value added at the
                        // end is its decimal text.
                        lastCrash = cursor.getString(cursor
                                .getColumnIndex("time"));
                        i++;
                    }

                    // 崩溃数据最多读取100条，其它类型全部读取
                    if (type != 909 || i < 100) {
                        continue;
                    }

                    break;
                }

                // No time is added when nothing was read, so an empty table gives an empty list
                // for every type.
                if (type == 909 && dataList.size() > 0) {
                    dataList.add(lastCrash);
                }
            }

        } catch (Exception e) {

        } finally {

            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
        return dataList;
    }

}
