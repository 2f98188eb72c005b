/*
 * Reads SDK switches and the last crash time from preferences, and opens HTTP or HTTPS connections
 * described by an HttpCallback. openConnection takes the URL, method and parameters from the
 * callback, encodes the parameters as a form query string that is either appended to a GET URL or
 * written as a POST body, sets timeouts and headers, connects, and hands the connection back for
 * the caller to read and close. The switch getters fall back to 1 and the crash time to 0 when the
 * context is null or the key is absent.
 */
package com.zendarel.uem.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendarel.uem.crash.http.HttpMethod;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 工具类
 */
public final class HttpUtil {

    /**
     * A null context gives null, which every caller below replaces with its default value.
     */
    private static SharedPreferences getPrefs(Context context, String spName) {
        if (context == null) {
            return null;
        } else {
            return context.getSharedPreferences(spName,Context.MODE_PRIVATE);
        }
    }

    /**
     * 获取Crash上传开关.
     *
     * @param context 上下文
     * @return 上传开关，默认1
     */
    public static int getCrashUploadSwitch(Context context) {
        SharedPreferences prefs = getPrefs(context, "uem_sdk2");
        if (prefs == null) {
            return 1;
        } else {
            return prefs.getInt("data_upload_crash", 1);
        }
    }

    /**
     * 根据参数构造查询字符串
     * @param args 参数
     * @return 查询字符串
     */
    private static String buildQueryString(Map args) {

        StringBuffer queryString  = new StringBuffer("");

        if (args != null && args.size() > 0) {
            try {
                for (Object s : args.keySet()) {
                    // Keys are trimmed and values URL-encoded as UTF-8, with each pair followed by
                    // '&': {a=1, b="x y"} gives "a=1&b=x+y&", in the map's key order. Non-String
                    // keys or values throw, and the exception is swallowed.
                    queryString.append(((String) s).trim() + "=" + URLEncoder.encode((String) args.get(s), "UTF-8"));
                    queryString.append("&");
                }
            } catch (Exception e) {
            }

            // Drops the trailing '&'. A null or empty map returns null instead of "", and callers
            // check for that.
            return queryString.substring(0, queryString.length() - 1);
        }

        return null;
    }

    /**
     * 建立HTTP连接
     * @param callback 回调
     * @param connTimeout 连接超时
     * @param readTimeout 读取超时
     * @return HTTP连接
     * @throws IOException IO异常
     */
    public static HttpURLConnection openConnection(HttpCallback callback, int connTimeout, int readTimeout) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        URL url = null;
        HttpURLConnection connection = null;

        String strUrl = callback.getUrl();
        HttpMethod method = callback.getMethod();

        if (method == HttpMethod.GET) {

            StringBuffer urlBuilder = new StringBuffer();
            urlBuilder.append(strUrl.trim());

            String queryTempString = null;
            Map params = callback.getParams();

            if ((strUrl.contains("?")) && (strUrl.indexOf("?") != strUrl.length() - 1) && (params != null) && (params.size() > 0)) {
                urlBuilder.append("&");
            } else if ((params != null) && (params.size() > 0)) {
                urlBuilder.append("?");
            }

            if ((params != null) && (params.size() > 0)) {
                queryTempString = buildQueryString(params);
            }

            if ((queryTempString != null) && (queryTempString.trim().length() > 0)) {
                urlBuilder.append(queryTempString);
            }

            strUrl = urlBuilder.toString();

            url = new URL(strUrl);
        } else {
            url = new URL(strUrl);
        }

        if (url.getProtocol().toLowerCase().equals("https")) {
            connection = (HttpsURLConnection) url.openConnection();

            // 使用系统默认的证书校验
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and trust managers make SSLContext use the platform defaults, so
            // certificates are checked by the system trust store.
            sslContext.init(null, null, new SecureRandom());
            HttpsURLConnection urlConnection = (HttpsURLConnection) connection;
            urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }

        // Integer.MIN_VALUE means use the 60000 ms default; any other value is passed through
        // unchanged, including 0, which HttpURLConnection treats as no timeout.
        if (connTimeout == Integer.MIN_VALUE) {
            connTimeout = 60000;
        }

        connection.setConnectTimeout(connTimeout);

        if (readTimeout == Integer.MIN_VALUE) {
            readTimeout = 60000;
        }

        connection.setReadTimeout(readTimeout);
        connection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:25.0) Gecko/20100101 Firefox/25.0");

        if (method == HttpMethod.GET) {

            connection.setRequestMethod(HttpMethod.GET.getValue());
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        } else if (method == HttpMethod.POST) {

            connection.setRequestMethod(HttpMethod.POST.getValue());
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


            Map params = callback.getParams();
            String output = null;
            if ((params != null) && (params.size() > 0)) {
                output = buildQueryString(params);
            }
            // The body is written before connect() and uses the default charset for its bytes;
            // asking for the output stream already opens the connection.
            if ((output != null) && (output.length() > 1)) {
                OutputStream os = connection.getOutputStream();
                os.write(output.getBytes());
                os.flush();
                os.close();
            }
        } else {
            // Methods other than GET and POST are sent as GET with output enabled and no
            // parameters.
            connection.setRequestMethod(HttpMethod.GET.getValue());
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setUseCaches(false);
            connection.setDoOutput(true);
        }

        // For POST the connection was already opened by getOutputStream, and a second connect()
        // then does nothing.
        connection.connect();

        return connection;
    }



    /**
     * 保存Crash时间.
     * @param context 上下文
     * @param currentTimeMillis 时间戳
     */
    public static void saveCrashTime(Context context, long currentTimeMillis) {
        // Stored in the "crash" preferences under "last_record_crash_time", the same entry
        // getLastCrashTime reads; a null context makes this do nothing.
        SharedPreferences prefs = getPrefs(context, "crash");
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("last_record_crash_time", currentTimeMillis);
            editor.commit();
        }
    }

    /**
     * 获取数据上传控制开关
     *
     * @param context 上下文
     * @return 上传控制开关，默认1
     */
    public static int getUploadControl(Context context) {
        SharedPreferences prefs = getPrefs(context, "uem_sdk2");
        if (prefs == null) {
            return 1;
        } else {
            // The SDK reads this value to decide whether to store the device profile; 1 is the
            // default when the key or the context is missing.
            return prefs.getInt("data_upload_control", 1);
        }
    }


    /**
     * 获取保存的上次Crash时间.
     *
     * @param context 上下文
     * @return 获取保存的上次Crash时间
     */
    public static long getLastCrashTime(Context context) {
        SharedPreferences prefs = getPrefs(context, "crash");
        if (prefs == null) {
            return 0;
        } else {
            // Returns 0 when no crash time has been saved yet or the context is null.
            return prefs.getLong("last_record_crash_time", 0);
        }
    }
}
