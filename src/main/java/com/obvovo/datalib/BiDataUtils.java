/*
 * Sends login, sign-in and analytics traffic to game service endpoints through HttpUtil and keeps
 * the signed-in user in MiguSdkUtils. A login either reuses cached AuthLoginInfo or exchanges a
 * token for it. Each path first requests the client's public IP and location into Flags, then
 * calls sign, which posts only when a user with a nonzero userId is stored. saveBIInfo wraps one
 * SimpleBIInfo event in a list and posts it. Every request is asynchronous, and most callbacks
 * ignore the outcome.
 */
package com.obvovo.datalib;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class BiDataUtils {

    /**
     * Put into rese10 of a login_1 event when the server answered with an error message and code.
     */
    public static final String ERROR_PORTAL_ONE = "err1";

    /**
     * Put into rese10 of a login_1 event when the connection failed or the response had no
     * resultData.
     */
    public static final String ERROR_MIGU_SERVER = "err2";

    /**
     * Created on the first getInstance call, under the class lock.
     */
    private static BiDataUtils sInstance;

    /**
     * A channel label held for callers; nothing in this class reads it.
     */
    private String appChannel;

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public static BiDataUtils getInstance() {
        if (sInstance == null) {
            synchronized (BiDataUtils.class) {
                if (sInstance == null) {
                    sInstance = new BiDataUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null argument keeps whatever login info is already stored, and sign then posts only if
     * that stored info has a nonzero userId. The getIp and sign requests run without waiting for
     * each other.
     */
    public void postCacheLogin(AuthLoginInfo authLoginInfo) {
        if (authLoginInfo != null) {
            MiguSdkUtils.getInstance().setAuthLoginInfo(authLoginInfo);
        }
        getIp();
        sign();

    }

    /**
     * getIp is requested even for an empty token; in that case the callback gets fail and no login
     * call is made. On success, the stored login info is replaced before sign runs, so sign sees
     * the new userId. Then the login log (opType "2", playTime 0) and a login_0 event go out
     * before the caller's success.
     */
    public void postLoginData(String token, CallBack callBack) {
        getIp();
        if (TextUtils.isEmpty(token)) {
            if (callBack != null) {
                callBack.fail();
            }
            return;
        }
        String url = "https://betagame.gameservice.example/user/userService/checkTokenTemp";
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        HttpUtil.getInstance().post(url, map, LoginRspBean.class, true, new HttpCallBack() {
            @Override
            public void success(Object t) {
                LoginRspBean loginRspBean = (LoginRspBean) t;
                // A response without resultData counts as a failure and is tagged err2, the same
                // as a connection failure.
                if (loginRspBean != null && loginRspBean.resultData != null) {
                    AuthLoginInfo mAuthInFo = loginRspBean.resultData;
                    MiguSdkUtils.getInstance().setAuthLoginInfo(mAuthInFo);
                    sign();
                    uploadLoginInfoLog("2", 0);
                    new SimpleBIInfo.Creator("login_0", "")
                            .rese8("登录 成功（有界面）")
                            .rese9(mAuthInFo.phone)
                            .submit();
                    if (callBack != null) {
                        callBack.success(mAuthInFo);
                    }
                } else {
                    new SimpleBIInfo.Creator("login_1", "")
                            .rese8("登录 失败（有界面）")
                            .reason("data is null")
                            .rese4(token)
                            .rese10(ERROR_MIGU_SERVER)
                            .submit();
                    if (callBack != null) {
                        callBack.fail();
                    }
                }
            }

            @Override
            public void connectFail(String msg) {
                new SimpleBIInfo.Creator("login_1", "")
                        .rese8("登录 失败（有界面）")
                        .reason("connectFail")
                        .rese4(token)
                        .rese10(ERROR_MIGU_SERVER)
                        .submit();
                if (callBack != null) {
                    callBack.fail();
                }
            }

            @Override
            public void fail(String msg, String code) {
                // A server error puts its message in reason, its code in rese6 and err1 in rese10.
                new SimpleBIInfo.Creator("login_1", "")
                        .rese8("登录 失败（有界面）")
                        .reason(msg)
                        .rese4(token)
                        .rese6(code)
                        .rese10(ERROR_PORTAL_ONE)
                        .submit();
                if (callBack != null) {
                    callBack.fail();
                }
            }
        });
    }

    /**
     * Logs the event as JSON at error level, then posts it as a one-element list. The add compiles
     * only because SimpleBIInfo is a BIInfo.
     */
    public void saveBIInfo(SimpleBIInfo currentSimpleBIInfo) {
        Log.e("经分_客户端事件_2", new Gson().toJson(currentSimpleBIInfo));
        ArrayList<BIInfo> BILogInfos = new ArrayList<>();
        BILogInfos.add(currentSimpleBIInfo);
        uploadActivityEvent(BILogInfos);
    }

    /**
     * Fire-and-forget: success and failure are both ignored.
     */
    public void uploadLoginInfoLog(String opType, long playTime) {
        String url = "https://betagame.gameservice.example/user/userService/createUserLoginInfo";
        HashMap<String, Object> map = new HashMap<>();
        map.put("opType", opType);
        map.put("playTime", playTime);
        HttpUtil.getInstance().post(url, map, BaseRspBean.class, true, new HttpCallBack() {
            @Override
            public void success(Object obj) {
            }

            @Override
            public void fail(String msg, String errCode) {
            }

            @Override
            public void connectFail(String msg) {
            }
        });

    }

    /**
     * The empty check returns early without posting; saveBIInfo always passes exactly one element.
     * This post passes false where the other posts pass true.
     */
    private void uploadActivityEvent(ArrayList<BIInfo> BILogInfos) {
        String url = "https://report.gameservice.example/bilog/addClientEvent/encrypt";
        LocationLogEvent mLocationLogEvent = new LocationLogEvent();
        mLocationLogEvent.location = BILogInfos;
        if (mLocationLogEvent.location == null || mLocationLogEvent.location.size() == 0) {
            return;
        }

        HttpUtil.getInstance().post(url, mLocationLogEvent, BaseRspBean.class, false, new HttpCallBack() {
            @Override
            public void success(Object object) {

            }

            @Override
            public void fail(String msg, String returnCode) {
            }

            @Override
            public void connectFail(String msg) {

            }
        });
    }

    /**
     * The shared Flags fields are updated only on success with resultData; after a failure they
     * keep their earlier values. The request uses plain HTTP on port 8888.
     */
    public void getIp() {
        //获取外网 IP
        String url = "http://cloudgamev4.gameservice.example:8888/user/userService/v1.0.2.3/client/location";
        HttpUtil.getInstance().post(url, new HashMap<>(), IPBean.class, true, new HttpCallBack() {
            @Override
            public void success(Object object) {
                IPBean ipBean = (IPBean) object;
                if (ipBean != null && ipBean.resultData != null) {
                    Flags.getInstance().userIpv4 = ipBean.resultData.ip;
                    Flags.getInstance().ipCountry = ipBean.resultData.ipCountry;
                    Flags.getInstance().ipProvince = ipBean.resultData.ipProvince;
                    Flags.getInstance().ipCity = ipBean.resultData.ipCity;
                    Flags.getInstance().ipOperator = ipBean.resultData.ipOperator;
                    Flags.getInstance().ipGPS = ipBean.resultData.ipGPS;
                }
            }

            @Override
            public void fail(String msg, String returnCode) {

            }

            @Override
            public void connectFail(String msg) {

            }
        });
    }

    /**
     * Skips the request when no login info is stored or its userId is 0, which is the value of an
     * unset numeric id.
     */
    private void sign() {
        if (MiguSdkUtils.getInstance().getAuthLoginInfo() == null ||
                MiguSdkUtils.getInstance().getAuthLoginInfo().userId == 0) {
            return;
        }
        String signUrl = "https://betagame.gameservice.example/member/timeRights/v1.0.2.8/continuousSignIn";
        HttpUtil.getInstance().post(signUrl, new HashMap<>(), BaseRspBean.class, true, new HttpCallBack() {
            @Override
            public void success(Object object) {

            }

            @Override
            public void fail(String msg, String returnCode) {

            }

            @Override
            public void connectFail(String msg) {

            }
        });
    }

    /**
     * success receives the login info that has just been stored in MiguSdkUtils.
     */
    public interface CallBack {
        void success(AuthLoginInfo authInFo);

        void fail();
    }
}
