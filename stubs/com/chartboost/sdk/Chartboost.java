// Stand-in for the Chartboost SDK: no network and no real ads. It keeps the activity and the
// delegate it is given and logs each call; an interstitial is a placeholder dialog, the word "Ad"
// on one solid colour, whose dismissal tells the delegate.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

public final class Chartboost {

    private static final String TAG = "Chartboost";
    private static Activity activity;
    private static ChartboostDelegate delegate;

    public static void startWithAppId(Activity a, String appId, String appSignature) {
        activity = a;
        Log.i(TAG, "started with app id " + appId);
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    public static void onCreate(Activity a) { Log.i(TAG, "onCreate"); }
    public static void onStart(Activity a) { Log.i(TAG, "onStart"); }
    public static void onResume(Activity a) { Log.i(TAG, "onResume"); }
    public static void onPause(Activity a) { Log.i(TAG, "onPause"); }
    public static void onStop(Activity a) { Log.i(TAG, "onStop"); }
    public static void onDestroy(Activity a) { Log.i(TAG, "onDestroy"); }

    public static void cacheInterstitial(String location) { Log.i(TAG, "cacheInterstitial " + location); }
    public static void cacheMoreApps(String location) { Log.i(TAG, "cacheMoreApps " + location); }
    public static void cacheRewardedVideo(String location) { Log.i(TAG, "cacheRewardedVideo " + location); }

    public static void showInterstitial(String location) {
        Log.i(TAG, "showInterstitial " + location);
        Dialog dialog = new Dialog(activity);
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setBackgroundColor(Color.rgb(40, 90, 200));
        ad.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> delegate.didDismissInterstitial(location));
        dialog.show();
    }
}
