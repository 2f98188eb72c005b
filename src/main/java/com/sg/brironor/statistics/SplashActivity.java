/*
 * Runs the same permission-then-forward flow as the permission activity, without a static self
 * reference. onCreate checks READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION on
 * API 23 and above and requests the missing ones. Once the system answers, or straight away if
 * nothing is missing or the device is older, it starts StartActivity by class name and finishes.
 * Back key presses are consumed so the user stays on this screen until the hand-off.
 */
package com.sg.brironor.statistics;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity  {


    /**
     * Must match a declared activity's full class name; setClassName does not check it, but
     * startActivity fails if it is absent.
     */
    String START_ACTIVITY = "com.sg.brironor.statistics.StartActivity";


    private static final String TAG = "SplashActivity";

    private boolean mCanJump = false;
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Filled in checkAndRequestPermissions with each permission found not granted; empty means
     * nothing to ask for.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    private static final int FETCH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTest("onCreate");
        // SDK_INT above 22 means API 23+, where dangerous permissions must be granted at runtime.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkAndRequestPermissions();
        } else {
            next();
        }
    }

    private void checkAndRequestPermissions() {
        showTest("checkAndRequestPermissions");
        // 检测是否有需要申请的权限
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Empty list: all three are held, so the screen forwards immediately and no dialog is
        // shown.
        if (mNeedRequestPMSList.size() == 0) {
            //如果权限都已经有了，那么直接进入下一个界面
            next();
            showTest("权限都已经有了，那么直接调用SDK请求广告");
        } else {
            //否则开始请求权限
            showTest("有权限需要申请，主动申请");
            // A sized array is passed to toArray so the list's contents are copied into it in list
            // order.
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);
            // Request code 100 is sent with the request; the result callback does not test it.
            ActivityCompat.requestPermissions(this,
                    permissions,
                    REQUEST_PERMISSIONS_CODE);
        }
    }

    private void next() {
        Intent intent = new Intent();
        showTest("------------START_ACTIVITY:"+START_ACTIVITY);
        // Uses this directly as the context.
        intent.setClassName(this, START_ACTIVITY);
        startActivity(intent);
       finish();
    }

    public static void showTest(String msg){
        System.err.println("oppo AD SplashActivity:"+msg);
    }
    @Override
    protected void onResume() {
        super.onResume();
        
    }

   
    @Override
    protected void onPause() {
        super.onPause();
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }

   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back keeps the user on the splash until next() runs.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
       // Checks current grant state, not grantResults, so a denied dialog with the permission
       // already held still counts as granted. Either way StartActivity is started and this screen
       // finishes.
       if (hasNecessaryPMSGranted()) {
            showTest("已经获得SDK运行权限");
            next();
        } else {
            Intent intent = new Intent();
            intent.setClassName(this,START_ACTIVITY);
            startActivity(intent);
            finish();
            showTest(" 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权");
        }
    }
    private boolean hasNecessaryPMSGranted() {
        // Any one missing permission makes the whole check false.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED

                || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

}
