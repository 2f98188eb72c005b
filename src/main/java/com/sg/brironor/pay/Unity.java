/*
 * Bridges a host activity to payment and ad services. The constructor first stores the activity,
 * because loadPayInfo reads the payPoint.txt asset through it, and then starts ads through the
 * shared UnityADAdapter instance. defaultPay and defaultExit wrap a given SGPayAdapter and relay
 * its results to the matching Unity callback interfaces. Every ad method forwards to
 * UnityADAdapter.getInstance().
 */
package com.sg.brironor.pay;

import android.app.Activity;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Unity extends UnityAdapter {
    protected Activity activity;

    public Unity(final Activity activity, final UnityInitCallback callback) {
        this.activity = activity;
        showLog("Unity in");
        loadPayInfo();
        initAd(activity);
    }

    private static void showLog(String msg) {
        System.err.println("SGUnity:" + msg);
    }

    protected Map<Integer, PayInfo> payInfos;

    /**
     * Reads the whole asset into memory in 2048-byte chunks, decodes it as UTF-8 and builds one
     * PayInfo per line after the header. Each line needs at least five '#'-separated fields:
     * index, string, int, string, int. Only IOException is caught, so a non-numeric field or a
     * short line throws out of the constructor.
     */
    private void loadPayInfo() {
        String payPoint = "payPoint.txt";
        InputStream input = null;
        DataOutputStream out = null;
        try {
            input = activity.getAssets().open(payPoint);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            out = new DataOutputStream(baos);
            byte[] buf = new byte[2048];
            int length = 0;
            while (true) {
                length = input.read(buf);
                if (length <= 0)
                    break;
                out.write(buf, 0, length);
            }
            byte[] byteArray = baos.toByteArray();
            String content = new String(byteArray, "UTF-8");
            // Converting CRLF first keeps a trailing '\r' out of the last field, where parseInt
            // would reject it. split drops trailing empty strings, so "h\n1#a#6#b#0\n" gives two
            // lines and count 1.
            String[] lines = content.replace("\r\n", "\n").split("\n");
            // the first line is a header and is skipped
            int count = lines.length - 1;
            payInfos = new HashMap<Integer, PayInfo>();
            for (int i = 0; i < count; i++) {
                System.out.println(lines[i + 1]);
                String[] values = lines[i + 1].split("#");
                int index = Integer.parseInt(values[0]);
                PayInfo payInfo = new PayInfo(index, values[1],
                        Integer.parseInt(values[2]), values[3],
                        Integer.parseInt(values[4]));
                // A repeated index overwrites the earlier entry, so the last line with that index
                // wins.
                payInfos.put(index, payInfo);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure in the first one still lets the second run.
            // That includes a null stream when open failed.
            try {
                input.close();
            } catch (Exception e) {
            }
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null for an index that has no line in the asset. payInfos stays null if the asset
     * could not be read.
     */
    public PayInfo getPayInfos(int index) {
        return payInfos.get(index);
    }

    protected void defaultPay(SGPayAdapter sgPay, final int index,
            final UnityPayCallback callback) {
        sgPay.pay(index, new PayCallback() {

            @Override
            public void paySuccess(int index) {
                callback.paySuccess(index);
            }

            @Override
            public void payFail(int index, String msg) {
                callback.payFail(index, msg);
            }

            @Override
            public void payCancel(int index) {
                callback.payCancel(index);
            }
        });
    }

    protected void defaultExit(SGPayAdapter sgPay, final UnityExitCallback callback) {
        // A sim id of 0 hands the exit flow to sgPay and relays its exit or cancel result. Any
        // other id exits at once without asking sgPay.
        if (sgPay.getSimId() == 0) {
            sgPay.exit(new ExitCallback() {

                @Override
                public void exit() {
                    callback.exit();
                }

                @Override
                public void cancel() {
                    callback.cancel();
                }
            });
        } else {
            callback.exit();
        }
    }


    /**
     * Reads a String field from the BuildConfig class of the given package.
     *
     * @param packageName package containing BuildConfig
     * @param key         field name
     * @return the field value, or null if it cannot be read
     */
    public static String getBuildConfig(String packageName, String key) {
        String value = null;
        try {
            Class<?> clazz = Class.forName(packageName + ".BuildConfig");
            Field field = clazz.getField(key);
            // A null target reads a static field. A missing class or field, an instance field or a
            // non-String value all end in the catch below, which returns null.
            value = (String) field.get(null);
        } catch (Exception e) {
        }
        return value;
    }

    public void onNewIntent(Intent intent) {
        // Delegates to the inherited no-argument overload; the intent is not used.
        onNewIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyAd();
    }

    @Override
    @Deprecated
    public void initAd(Object activity) {
        UnityADAdapter.getInstance().initAd(activity);
        // Gives the ad implementation a reference back to this object, which the base adapter
        // keeps in its unity field.
        UnityADAdapter.getInstance().setUnity(this);
    }

    @Override
    public void showAd(int adType, Map<String, Object> params, UnityAdCallback callback) {
        UnityADAdapter.getInstance().showAd(adType, params, callback);
    }

    @Override
    public void dismissAd(int adType) {
        UnityADAdapter.getInstance().dismissAd(adType);
    }

    @Override
    @Deprecated
    public void destroyAd() {
        UnityADAdapter.getInstance().destroyAd();
    }

    @Override
    public String getAdName() {
        return UnityADAdapter.getInstance().getAdName();
    }

    @Override
    @Deprecated
    public void ApplicationInitAd(Object application) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
