/* Stand-in for the game engine's main activity (the host of this plug-in): a plain screen that
 * joins the bridge as a game does, with new Unity(this, callback). */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sg.brironor.pay.Unity;
import com.sg.brironor.pay.UnityADAdapter;
import com.sg.brironor.pay.UnityInitCallback;

public class UnityPlayerActivity extends Activity {
    public Unity unity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows text where Unity's activity shows the engine's player view.
        TextView screen = new TextView(this);
        screen.setText("game");
        setContentView(screen);
        UnityADAdapter.getInstance().ApplicationInitAd(getApplication());
        unity = new Unity(this, new UnityInitCallback() {
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        unity.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        unity.onDestroy();
        super.onDestroy();
    }
}
