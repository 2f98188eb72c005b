/*
 * Runs a permission step before the splash screen and then hands off to StartActivity. On API 23
 * and above it checks three runtime permissions, requests any that are missing, and moves on once
 * the system reports the result. On older releases it moves on at once. Moving on starts
 * StartActivity by class name through the static activity reference and finishes this screen. The
 * Back key is swallowed while the screen is up.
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

public class RequestPermissionsActivity extends Activity{

	
	/**
	 * Class name resolved at runtime by setClassName. It must name a declared activity, or
	 * startActivity throws ActivityNotFoundException.
	 */
	String START_ACTIVITY = "com.sg.brironor.statistics.StartActivity";
	private static final String TAG = "SplashActivity";
	private boolean mCanJump = false;
	private static final int REQUEST_PERMISSIONS_CODE = 100;
	/**
	 * Holds only the permissions that were not granted when checked, in a fixed order: phone
	 * state, storage, location.
	 */
	private List<String> mNeedRequestPMSList = new ArrayList<>();
	private static final int FETCH_TIME_OUT = 3000;
	public static Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// next() uses this static reference as the intent context. Each new instance overwrites
		// it, and onDestroy clears it.
		activity = this;
		showTest("onCreate");
		// Runtime permissions start at API 23, so SDK_INT > 22 is the test. On 22 and below,
		// install-time grants apply and no request is made.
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
		
		// Example: if only location is missing, the list holds one entry and a one-element array
		// is requested. The answer arrives later in onRequestPermissionsResult.
		if (mNeedRequestPMSList.size() == 0) {
			//如果权限都已经有了，那么直接进入下一个界面
			next();
			// finish() inside next() does not end this method, so this log still runs after the
			// hand-off.
			showTest("权限都已经有了，那么直接调用SDK请求广告");
		} else {
			//否则开始请求权限
			showTest("有权限需要申请，主动申请");
			String[] permissions = new String[mNeedRequestPMSList.size()];
			mNeedRequestPMSList.toArray(permissions);
			ActivityCompat.requestPermissions(this,
					permissions,
					REQUEST_PERMISSIONS_CODE);
		}

		
	}

	private void next() {
		Intent intent = new Intent();
		showTest("------------START_ACTIVITY:"+START_ACTIVITY);
		// Uses the static reference rather than this. It equals this unless a newer instance has
		// replaced it.
		intent.setClassName(activity, START_ACTIVITY);
		startActivity(intent);
		finish();
	}

	public static void showTest(String msg){
		System.err.println("hc splash:"+msg);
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
		// Clears the reference only if it still points here, so a newer instance's reference is
		// kept.
		if (activity == this) {
			activity = null;
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the screen cannot be left while the permission
		// dialog flow runs.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Re-checks all three permissions instead of reading grantResults, so grants made earlier
		// also count. Both branches start StartActivity and finish; only the log differs.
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
		// False as soon as any one of the three is not granted.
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
