/*
 * Sends JSON POST requests through one shared OkHttp client and turns the replies into typed beans
 * for an HttpCallBack. A request body is serialized with Gson and always encrypted, while a set of
 * device, user and network values is gathered into a map, serialized and encrypted into a single
 * "mgHeaders" header. The reply is read on OkHttp's callback thread, decrypted when isAes is set,
 * and parsed into the caller's class. Only a BaseRspBean whose return code matches the success
 * code reaches success; every other outcome goes to fail or connectFail.
 */
package com.obvovo.datalib;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtil {

    /**
     * Lazily created singleton returned by getInstance.
     */
    private static HttpUtil httpUtil;
    /**
     * Static, so every HttpUtil shares one client and its dispatcher limits; each constructor call
     * replaces it with a new one.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Return code that parseJson treats as success; any other non-empty code is passed to fail
     * along with the server message.
     */
    private static final String SUCCESS_CODE = "000000";
    /**
     * Gates every call to log, so with false neither headers nor bodies reach Logcat.
     */
    private boolean isDebug =  false;


    /**
     * Builds the client with 10-second connect, read and write timeouts, and turns off OkHttp's
     * automatic retry after a connection failure.
     */
    public HttpUtil() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        // Raises the dispatcher's concurrency limits to 200 calls in total and 30 per host; calls
        // beyond these wait in the queue.
        okHttpClient.dispatcher().setMaxRequests(200);
        okHttpClient.dispatcher().setMaxRequestsPerHost(30);
    }

    /**
     * Synchronized so that two threads calling at once can't both see null and build two clients.
     */
    public static synchronized HttpUtil getInstance(){
        if(httpUtil == null){
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

    /**
     * Returns at once; the result arrives later on an OkHttp thread, not the Android main thread,
     * so callbacks must not touch views directly.
     */
    public void post(final String url, Object requestBody, final Class cls, final boolean isAes, final HttpCallBack callBack) {
        String plainParams = "";
        if (requestBody != null) {
            plainParams = buildParams(requestBody);
        }
        // The body is encrypted whether or not isAes is set; a null requestBody yields an
        // encrypted empty string.
        String params = AESSecretUtil.encryption(plainParams);
        Request.Builder requestBuild = new Request.Builder();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        requestBuild.url(url);
        requestBuild.post(RequestBody.create(JSON, params));
        // The encrypted body is passed in as well, because the signature header is computed over
        // exactly the string sent as the body.
        Request request = addHeaders(requestBuild, params, isAes).build();
        Headers headers = request.headers();
        if (headers != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < headers.size(); i++) {
                stringBuilder.append(headers.name(i) + ":" + headers.value(i) + "\n");
            }
            log("HttpUtil", url + "|headers:|" + stringBuilder.toString());
        }
        try {
            // A null callBack is allowed: the request is still sent and its outcome is dropped.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callBack != null) {
                        callBack.connectFail(e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    if (callBack != null) {
                        if (responseBody == null) {
                            callBack.fail("response is empty", "");
                        } else {
                            // The body can be read only once, so it is taken as a String here and
                            // handed to parseJson.
                            String data = responseBody.string();
                            parseJson(url, data, cls, callBack, isAes);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Reached only if creating or enqueueing the call throws synchronously, before any
            // network work.
            e.printStackTrace();
            if (callBack != null) {
                callBack.connectFail("crash");
            }
        }

    }

    /**
     * Builds every value in a map, then sends the whole map as one encrypted JSON header instead
     * of as separate HTTP headers.
     */
    private Request.Builder addHeaders(Request.Builder requestBuild, String params, boolean isAes) {
        Map<String, String> headers = new HashMap<>();
        headers.put("userType", "1");
        if (MiguSdkUtils.getInstance().getAuthLoginInfo() != null) {
            headers.put("identityId", "" + MiguSdkUtils.getInstance().getAuthLoginInfo().getIdentityId());
            headers.put("passId", "" + MiguSdkUtils.getInstance().getAuthLoginInfo().getPassId());
            // userToken is an MD5 of userId and phone joined by a slash; these four user fields
            // are sent only when login info exists.
            String userToken = MiguSdkUtils.getInstance().getAuthLoginInfo().userId + "/" + MiguSdkUtils.getInstance().getAuthLoginInfo().phone;
            headers.put("userToken", ObjectUtils.MD5(userToken));
            headers.put("userId", "" + MiguSdkUtils.getInstance().getAuthLoginInfo().userId);
        }
        headers.put("userIpv6", NetworkUtils.getIpAddress());
        headers.put("platform", "1");
        headers.put( "terminal", "1");
        headers.put("engineRoom", "1");
        headers.put("imei", !TextUtils.isEmpty(AppUtils.getImei()) ? AppUtils.getImei() : "");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            headers.put("oaid", "");
        }
        String imsi = AppUtils.getIMSI();
        if (!TextUtils.isEmpty(imsi)) {
            headers.put("imsi", imsi);
        }
        String model="";
        try {
            // URL-encodes the device model so that spaces or non-ASCII characters can't break the
            // JSON; if encoding fails, model stays the empty string.
            model = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        headers.put("model", model);
        headers.put("screen", ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight());
        String networkOperatorName = NetworkUtils.getNetworkOperatorName();
        String brand = Build.BRAND;
        try {
            networkOperatorName = URLEncoder.encode(networkOperatorName,"utf-8");
            brand = URLEncoder.encode(Build.BRAND,"utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        headers.put("brand", brand);
        headers.put("carrier", networkOperatorName);
        headers.put("appVersion", "1.0.3.2");
        headers.put("realAppVersion", "2.20.1.1");
        headers.put("systemVersion", Build.VERSION.RELEASE);
        headers.put("deviceId", AppUtils.getAndroidID());
        if (TextUtils.isEmpty(BiDataUtils.getInstance().getAppChannel())) {
            headers.put("appChannel", "40257744635");
        } else {
            headers.put("appChannel", BiDataUtils.getInstance().getAppChannel());
        }
        headers.put("networkType", NetworkUtils.getNetworkTypeString());
        Calendar calendar = Calendar.getInstance();
        // Produces a 17-digit timestamp (year down to milliseconds) with no separators.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        String time = simpleDateFormat.format(calendar.getTime());
        if (!TextUtils.isEmpty(time)) {
            headers.put("time", time);
        } else {
            headers.put("time", "");
        }
        SecureRandom random = new SecureRandom();
        // nextInt(900000) gives 0 to 899999, so the value is 100000 to 999999 and always six
        // digits.
        int randomDigit = 100000 + random.nextInt(900000);
        headers.put("randomDigit", String.valueOf(randomDigit));
        // Tells the server whether the reply should come back encrypted, which matches the
        // decryption step in parseJson.
        if (isAes) {
            headers.put("peekaboo", "1");
        } else {
            headers.put("peekaboo", "0");
        }
        headers.put("pushId", "");

        // signature: MD5 over time, random digits, encrypted body and the shared key
        headers.put("signature", ObjectUtils.MD5(time + randomDigit + params + AESSecretUtil.getKey()));
        headers.put("appType", "1");
        headers.put("advertiseSign", "1");
        headers.put("specialSign", "0");
        String userIpV4 = Flags.getInstance().userIpv4;
        String ipCountry = Flags.getInstance().ipCountry;
        String ipProvince = Flags.getInstance().ipProvince;
        String ipCity = Flags.getInstance().ipCity;
        String ipOperator = Flags.getInstance().ipOperator;
        String ipGps = Flags.getInstance().ipGPS;
        // Each IP location field is added only when non-empty, and every one except the IPv4
        // address and GPS is URL-encoded first.
        if (!TextUtils.isEmpty(userIpV4)) {
            headers.put("userIpv4", userIpV4);
        }
        if (!TextUtils.isEmpty(ipCountry)) {
            try {
                ipCountry = URLEncoder.encode(ipCountry,"utf-8");
            }catch (Exception e){
                e.printStackTrace();
            }
            headers.put("ipCountry", ipCountry);
        }
        if (!TextUtils.isEmpty(ipProvince)) {
            try {
                ipProvince = URLEncoder.encode(ipProvince,"utf-8");
            }catch (Exception e){
                e.printStackTrace();
            }
            headers.put("ipProvince", ipProvince);
        }
        if (!TextUtils.isEmpty(ipCity)) {
            try {
                ipCity = URLEncoder.encode(ipCity,"utf-8");
            }catch (Exception e){
                e.printStackTrace();
            }
            headers.put("ipCity", ipCity);
        }
        if (!TextUtils.isEmpty(ipOperator)) {
            try {
                ipOperator = URLEncoder.encode(ipOperator,"utf-8");
            }catch (Exception e){
                e.printStackTrace();
            }
            headers.put("ipOperator", ipOperator);
        }
        if (!TextUtils.isEmpty(ipGps)) {
            headers.put("ipGPS", ipGps);
        }
        // Gson turns the map into one JSON object; that JSON is logged both before and after
        // encryption.
        String mgHeaders = buildParams(headers);
        log("mgHeaders",mgHeaders);
        String encryption = AESSecretUtil.encryption(mgHeaders);
        log("mgHeaders",encryption);
        requestBuild.addHeader("mgHeaders", encryption);
        return requestBuild;
    }

    /**
     * Serializes any object, including a Map, to a JSON string with a fresh Gson instance on each
     * call.
     */
    private String buildParams(Object requestBody) {
        return new Gson().toJson(requestBody);
    }


    /**
     * Any exception from decryption or Gson, such as malformed JSON, ends in fail with the
     * exception message and an empty code.
     */
    private void parseJson(String url, String data, Class cls, HttpCallBack callBack, boolean isNeedDecrset) {
        try {
            if (isNeedDecrset) {
                data = AESSecretUtil.decryption(data);
            }
            log("HttpUtil",url + "|" + data);
            Gson gson = new Gson();
            Object result = gson.fromJson(data, cls);
            // A class that doesn't extend BaseRspBean, or a JSON null body that parses to null,
            // always ends in fail, even when the JSON itself is valid.
            if (result instanceof BaseRspBean) {
                BaseRspBean resp = (BaseRspBean) result;
                String returnCode = resp.returnCode;
                String message = resp.message;
                if (TextUtils.isEmpty(returnCode)) {
                    callBack.fail("returnCode is empty", "");
                } else if (!SUCCESS_CODE.equals(returnCode)) {
                    callBack.fail(message, returnCode);
                } else {
                    callBack.success(result);
                }
            } else {
                callBack.fail("returnCode is empty", "");
            }
        } catch (Exception e) {
            callBack.fail(e.getMessage(), "");
        }
    }

    /**
     * Writes to Logcat at debug level only while isDebug is true.
     */
    private void log(String tag,String content){
        if(isDebug){
            Log.d(tag,content);
        }
    }

}
