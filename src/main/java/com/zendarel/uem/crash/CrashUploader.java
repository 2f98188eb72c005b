/*
 * Sends stored crash records to a remote endpoint and deletes them once the server replies with
 * code "200". upload encrypts the app key, the report JSON and an SDK version string with a key
 * taken from the MD5 of the current date string, then starts an UploadThread. The result comes
 * back through onResponse or onFailure. The request keeps the send time and the report's tag,
 * which onResponse reads to choose the deletion cutoff.
 */
package com.zendarel.uem.crash;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.crash.http.HttpCallback;
import com.zendarel.uem.crash.http.HttpMethod;
import com.zendarel.uem.crash.report.CrashReport;

import org.json.JSONObject;

public class CrashUploader implements HttpCallback {

	private Context context;

	HttpRequest request;

	public CrashUploader(Context context) {
		this.context = context;
	}

	public final void upload() {
		CrashDataStore.logDebug("上传异常信息");
		request = new HttpRequest("https://crash-upload.example:18088/udcc/uploadCrash.html", this, HttpMethod.POST);
		String appKey = SdkConfig.getInstance().getAppKey();
		String keyDate = DateUtils.getDateString();
		// If the date string is null, the key stays null and is passed to encryptAes as it is.
		String key = null;
		if (keyDate != null) {
			key = CrashDataStore.md5(keyDate);
		}
		if (!TextUtils.isEmpty(appKey)) {
			appKey = CrashDataStore.encryptAes(appKey, key);
		}
		// A missing key, or encryption that yields nothing, ends the upload through onFailure
		// without a network call.
		if (appKey == null || appKey.isEmpty()) {
			onFailure("");
			return;
		}
		String[] uploadData = CrashReport.getInstance().buildReport(context);
		// buildReport returns the JSON in slot 0 and a tag in slot 1. An empty JSONObject
		// serializes as "{}", which counts as no data.
		if (uploadData == null || uploadData[0].equals(new JSONObject().toString()) || TextUtils.isEmpty(uploadData[0])) {
			CrashDataStore.logDebug("无异常信息");
			onFailure("");
			return;
		}
		request.setTimestamp(System.currentTimeMillis());
		request.setTag(uploadData[1]);
		CrashDataStore.logDebug("url = https://crash-upload.example:18088/udcc/uploadCrash.html");
		CrashDataStore.logDebug("upload data = " + uploadData[0]);
		String version = CrashDataStore.encryptAes("2.7.3", key);
		String json = CrashDataStore.encryptAes(uploadData[0], key);
		request.addParam("appKey", appKey);
		request.addParam("data", json);
		request.addParam("timeZone", DateUtils.getTimeZoneOffset());
		request.addParam("version", version);
		// The network call runs on UploadThread, so upload returns immediately.
		new UploadThread(this).start();
	}

	@Override
	public final void onResponse(byte[] resultResponse, HttpRequest request) {
		try {
			String result = new String(resultResponse, "utf-8");
			CrashDataStore.logDebug("post returned data：" + result);

			if (result.equals("")) {
				return;
			}
			JSONObject jsonBody = new JSONObject(result);
			String code = jsonBody.optString("code");
			// Any code other than "200" keeps the records for a later attempt.
			if (!"200".equals(code)) {
				return;
			}
			// The cutoff defaults to the send time. A non-empty tag overrides it, e.g. tag "1500"
			// gives 1500, and deleteBefore removes records before that time.
			long time = request.getTimestamp();
			String tag = request.getTag();
			if (!TextUtils.isEmpty(tag)) {
				time = Long.parseLong(tag);
			}
			CrashDataStore.logDebug("删除crash数据");
			CrashDataStore.getInstance(context).deleteBefore(time);
			CrashDataStore.logDebug("upload crash data success");
		} catch (Exception e) {
			// Invalid JSON or a non-numeric tag lands here, and the records are kept.
			CrashDataStore.logError("upload crash data failed");
		}
	}

	@Override
	public final void onFailure(String et) {
		CrashDataStore.logError("upload crash data failure " + et);
	}

}
