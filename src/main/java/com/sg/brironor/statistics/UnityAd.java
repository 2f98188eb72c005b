/*
 * Adapts ad requests from the host framework to an Oppoad instance, adding throttling and banner
 * scheduling. Each showAd call re-reads its interval settings from the Unity config, with
 * defaults, and dispatches by ad type. Types 1 and 3 are dropped if the last ad was too recent,
 * type 2 is wrapped so its callbacks are logged and passed on, and type 0 is the banner. On
 * non-Cocos hosts the banner is driven by a Timer ticking every 10 s, limited by bannerDelay and
 * by the isdismissAd flag that dismissAd and destroyAd set. initAd must run first, because it
 * creates the timer.
 */
package com.sg.brironor.statistics;

import com.sg.brironor.pay.Unity;
import com.sg.brironor.pay.UnityADAdapter;
import com.sg.brironor.pay.UnityAdCallback;
import com.sg.brironor.pay.UnityAdInterface;
import com.sg.brironor.util.Unityutil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UnityAd extends UnityADAdapter {

	/**
	 * Every ad operation in this class is delegated to this instance.
	 */
	private UnityAdInterface ad = new Oppoad();
	int closeRate;
	boolean isAdClose;
	Timer timer;
	long bannershowTime;
	int bannerDelay;
	private int jiangeTime;
	private String orientation;
	int bannerRestart;
	boolean isBanner;
	boolean bannerClose;
	boolean isdismissAd;
	boolean isOne;



	@Override
	public void ApplicationInitAd(Object application) {
		ad.ApplicationInitAd(application);
	}

	@Override
	public void initAd(Object activity) {

		ad.initAd(activity);
		try {
			orientation = (String) (Class.forName("com.sg.brironor.ad.BuildConfig").getField("orientation").get(null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The timer is created here, and showADBanner and destroyAd call cancel on it, so initAd
		// must run before them.
		timer=new Timer();
	}

	@Override
	public void showAd(final int adType, final Map<String, Object> params, final UnityAdCallback callback) {
		// Settings are millisecond strings read on every call. Defaults are a 5000 ms interval, a
		// 30000 ms banner delay and a closeRate of 10. A non-numeric value makes parseInt throw
		// NumberFormatException.
		if (((Unity)unity).getConfig("adClose3") == null) {
			jiangeTime = 5*1000;
		}else {
			jiangeTime = Integer.parseInt(((Unity)unity).getConfig("adClose3"));
		}
		if (((Unity)unity).getConfig("bannerTime2") == null) {
			bannerDelay = 30*1000;
		}else {
			bannerDelay = Integer.parseInt(((Unity)unity).getConfig("bannerTime2"));
		}
		isAdClose = "1".equals(((Unity)unity).getConfig("adClose1"));

		if (((Unity)unity).getConfig("closeRate") == null) {
			closeRate = 10;
		}else {
			closeRate = Integer.parseInt(((Unity)unity).getConfig("closeRate"));
		}
		// Ad types outside 0 to 3 match no case and do nothing.
		switch (adType){
		case 1:
		case 3:
			// Example: with jiangeTime 5000 and the last ad 3000 ms ago, the request is dropped
			// and the callback is never called.
			if (isTooshort()) {
				showTest("to short");
				return;
			}
			ad.showAd(adType, params, callback);
			break;
		case 0://banner
			showADBanner(ad,adType,params);
			break;

		case 2:
			showOppoAd(adType, params, callback);
			break;
		}
	}

	public boolean isTooshort(){
		boolean isTooshort = false;
		long currentTimeMillis = System.currentTimeMillis();
		long adcurrentTimeMillis = ad.getAdcurrentTimeMillis();
		// Uses a strict less-than, so a gap of exactly jiangeTime is allowed.
		long jiange = currentTimeMillis - adcurrentTimeMillis;
		if(jiange < jiangeTime){
			isTooshort = true;
		}
		showTest("isAdTooshort "+isTooshort);
		return isTooshort;
	}

	public void showADBanner(final UnityAdInterface ad, final int adType, final Map<String, Object> params){
		// Clearing the flags lets a banner show again after an earlier dismissAd.
		bannerClose =false;
		isdismissAd = false;
		if(Unityutil.isCocos()){
			// Cocos hosts get a single show, refused within 5000 ms of the last banner close.
			if (System.currentTimeMillis() -bannershowTime<5000) {
				return;
			}
			ad.showAd(adType, params, new UnityAdCallback() {
				
				@Override
				public void failed(String result) {

				}
				
				@Override
				public void completed() {

				}
				
				@Override
				public void close() {
					bannershowTime=System.currentTimeMillis();
				}
				
				@Override
				public void click() {

				}
			});
		}else{
			// isOne is set after the first schedule, so later calls return early and the existing
			// timer keeps running until destroyAd.
			if(isOne){
				return;
			}
			// A cancelled java.util.Timer rejects new tasks, so a fresh Timer replaces it before
			// scheduling.
			timer.cancel();
			timer =new Timer();
			timer.schedule(new TimerTask() {
			
				@Override
			public void run() {
				
				// Example with bannerDelay 30000: bannershowTime starts at 0, so the 1 ms tick
				// shows at once. The next two ticks, at 10 s and 20 s, skip, and about every third
				// tick shows.
				if (System.currentTimeMillis() -bannershowTime<bannerDelay) {
					return;
				}
				// Set by dismissAd or destroyAd; ticks keep running but show nothing until
				// showADBanner clears it.
				if(!isdismissAd){
					bannershowTime=System.currentTimeMillis();
					ad.showAd(adType, params, new UnityAdCallback() {
						
						@Override
						public void failed(String result) {

						}
						
						@Override
						public void completed() {

						}
						
						@Override
						public void close() {
							// A close restarts the delay clock from the moment of closing.
							bannershowTime=System.currentTimeMillis();
							
						}
						
						@Override
						public void click() {

						}
					});
					showTest("TYPE_BANNER schedule time："+bannerClose);
				}
				
			}
			},1l,10000l);
			isOne=true;
		}

		}
	
	

 	/**
 	 * Failed, completed, close and click are passed on to the caller's callback.
 	 */
 	void showOppoAd(final int adType, final Map<String, Object> params, final UnityAdCallback callback){
		ad.showAd(adType, params, new UnityAdCallback() {

			@Override
			public void failed(String result) {
				showTest("failed");
				callback.failed(result);
			}

			@Override
			public void completed() {
				showTest("completed");
				callback.completed();
			}

			@Override
			public void close() {
				showTest("close");
				callback.close();
			}

			@Override
			public void click() {
				showTest("click");
				callback.click();
			}
		});
	}




	

	public void showTest(String msg){
		System.err.println("oppo ad:"+msg);
	}

	@Override
	public void dismissAd(int adType) {
		if(ad!=null){
		ad.dismissAd(adType);
		}
		// Later banner timer ticks are suppressed until showADBanner runs again.
		isdismissAd = true;
	}

	@Override
	public void destroyAd() {
		if(ad!=null){
		ad.destroyAd();
		}
		// Stops banner ticks. isOne stays true, so a later showADBanner on a non-Cocos host
		// returns without scheduling a new timer.
		timer.cancel();
		isdismissAd = true;
	}

	@Override
	public String getAdName() {
		return "oppo";
	}

}
