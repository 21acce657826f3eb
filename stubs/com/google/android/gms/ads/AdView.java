// Stand-in for the Google Mobile Ads SDK's banner view: no network and no real ads. loadAd puts up
// a placeholder banner, then tells the listener that the ad has loaded; pause, resume and destroy
// are only logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setBackgroundColor(Color.rgb(0, 110, 60));
        banner.setGravity(Gravity.CENTER);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        addView(banner, new LayoutParams(metrics.widthPixels, Math.round(50 * metrics.density)));
        Log.i("AdView", adSize + " banner loaded for " + adUnitId);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void pause() { Log.i("AdView", "pause"); }
    public void resume() { Log.i("AdView", "resume"); }
    public void destroy() { Log.i("AdView", "destroy"); }
}
