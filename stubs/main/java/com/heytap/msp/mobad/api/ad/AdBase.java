/* Stand-in for the ad service SDK (com.heytap.msp.mobad.api): what its ad kinds share. An ad is a
 * plain coloured placeholder view that answers the user's taps, some with a close control that shows
 * 关闭; its events come on the main looper in the SDK's order. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;

abstract class AdBase {
    final Context context;
    final String posId;
    /** The placeholder that cover put on the screen. */
    View shown;

    AdBase(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    void later(Runnable r, long delayMs) {
        MobAdManager.getInstance().postFor(this, r, delayMs);
    }

    /** Posts the load failure through fail and returns true when this position can't load now. */
    boolean failsToLoad() {
        final String error = MobAdManager.getInstance().loadError(posId);
        if (error == null) {
            return false;
        }
        final int code = MobAdManager.getInstance().loadErrorCode();
        later(new Runnable() {
            @Override
            public void run() {
                fail(code, error);
            }
        }, 0);
        return true;
    }

    abstract void fail(int code, String msg);

    TextView placeholder(String label, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** The ad with a close control that shows 关闭 in its top right corner; a tap on it runs onClose. */
    FrameLayout closable(View ad, final Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ad);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose.run();
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    /** Covers the activity's window with a full-screen placeholder until hide. */
    View cover(String label, int color) {
        return cover(placeholder(label, color));
    }

    View cover(View view) {
        if (context instanceof Activity) {
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(view,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        shown = view;
        return view;
    }

    static void hide(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void destroyAd() {
        MobAdManager.getInstance().cancel(this);
        hide(shown);
    }
}
