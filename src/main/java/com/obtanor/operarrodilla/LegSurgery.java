/*
 * Runs a Cocos2d-x game inside an Android activity and overlays advertising on it: an AdMob banner
 * pinned to the bottom of the screen and Chartboost interstitials. The static fields selfRef and
 * _handler are set in onCreate so that static entry points (showAd, onKeyBackClicked) can reach
 * the live instance. Both those calls and the hardware back key post a message to the handler,
 * which shows an exit-confirmation dialog. onCreate must run before any static entry point and
 * before the lifecycle callbacks, because they dereference selfRef, _handler and the banner
 * created there.
 */
package com.obtanor.operarrodilla;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class LegSurgery extends Cocos2dxActivity {

    /**
     * Points at the most recently created instance; it stays null until onCreate runs, so showAd
     * called earlier throws a NullPointerException.
     */
    private static LegSurgery selfRef      = null;

    // AdMob
    private static final String kADMOB_UNITID             = "YOUR_ADMOB_AD_UNIT_ID";

    // Chartboost
    private static final String kCB_APP_ID   = "YOUR_CHARTBOOST_APP_ID";
    private static final String kCB_APP_SIGN = "YOUR_CHARTBOOST_APP_SIGNATURE";

    /**
     * Message code that the handler in onCreate maps to the exit dialog.
     */
    private static final int HANDLER_KEY_BACK = 1;
    /**
     * Created in onCreate; onKeyBackClicked dereferences it, so it must not be called before then.
     */
    private static Handler _handler           = null;

    // advertisements
    private RelativeLayout _bottomAdLayout    = null;
    private AdView _bottomAdBanner            = null;

    /**
     * Static entry for a back press arriving from outside the activity; posting to the handler
     * moves the work onto the thread that created it.
     */
    public static void onKeyBackClicked() {
        Message msg = new Message();
        msg.what = HANDLER_KEY_BACK;
        _handler.sendMessage(msg);
    }

    static {
        // Static initializer, so the native game library is loaded once when the class loads,
        // before any instance exists.
        System.loadLibrary("cocos2dcpp");
    }

    // =====================================================================================
    //                                  ADVERTISEMENTS LISTENERS
    // =====================================================================================

    private AdListener _bottomAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdLoaded() {
            // Forces a new layout pass so the wrap-content banner takes its loaded size.
            _bottomAdLayout.requestLayout();
        }
    };

    private ChartboostDelegate _chartboostDelegate = new ChartboostDelegate()
    {
        /**
         * Called after an interstitial has been dismissed.
         * (caches the next interstitial)
         * @param location The location for the interstitial
         */
        @Override
        public void didDismissInterstitial(String location) {
            // Caches the next interstitial for the same location, so one is ready the next time
            // showInterstitial asks for it.
            Chartboost.cacheInterstitial(location);
        }

        /**
         * Called after a More Apps page has been closed.
         * (caches the next MoreApps page)
         * @param location The location for the More Apps page
         */
        @Override
        public void didDismissMoreApps(String location) {
            Chartboost.cacheMoreApps(location);

        }

        /**
         * Called after a video has been dismissed.
         * (caches the next rewarded video)
         * @param location The location for the Rewarded Video ad
         */
        @Override
        public void didDismissRewardedVideo(String location) {
            Chartboost.cacheRewardedVideo(location);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // The superclass sets up the game view before the ad overlay is added on top of it below.
        super.onCreate(savedInstanceState);
        //~ Init Singleton needed to access the Activity from static methods
        selfRef = this;

        // A Handler built without a Looper binds to the current thread's looper, here the main
        // thread, so handleMessage can safely create dialogs.
        _handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_KEY_BACK:
                        showExitGameConfirmDialog();
                        break;
                }
            }
        };

        // Chartboost is started and given its delegate before its lifecycle hook, so the dismiss
        // callbacks are in place from the start.
        Chartboost.startWithAppId(this, kCB_APP_ID, kCB_APP_SIGN);
        Chartboost.setDelegate(_chartboostDelegate);
        Chartboost.onCreate(this);

        // Builds the banner here because onResume, onPause and onDestroy call methods on
        // _bottomAdBanner.
        _showAdBanner();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565, 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    private void showExitGameConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle("Exit the Game")
                .setMessage("Are you sure?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // Yes ends the whole process, native game included, rather than only finishing
                    // the activity.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        _bottomAdBanner.resume();
        Chartboost.onResume(this);
        // Requests an interstitial on every resume, including the first one after onCreate.
        showAd();
    }

    @Override
    protected void onPause() {
        super.onPause();

        _bottomAdBanner.pause();
        Chartboost.onPause(this);
    }

    /**
     * Replaces the default finish-on-back behaviour; back only asks for confirmation.
     */
    @Override
    public void onBackPressed() {
        Message msg = new Message();
        msg.what = HANDLER_KEY_BACK;

        _handler.sendMessage(msg);
    }


    @Override
    protected void onStart() {
        super.onStart();

        Chartboost.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Chartboost.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        _bottomAdBanner.destroy();
        Chartboost.onDestroy(this);
    }

    // =====================================================================================
    //                                 ADVERTISEMENTS CODE
    // =====================================================================================

    public static void showAd(){
        // Hops to the UI thread so callers on other threads can trigger an interstitial.
        selfRef.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selfRef.showCBInterstitial();
            }
        });
    }

    private void _showAdBanner() {
        // The first call builds the layout and banner; later calls find _bottomAdLayout set and
        // only make it visible again.
        RelativeLayout adlayout = _bottomAdLayout;

        if (adlayout == null) {
            adlayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            // addContentView stacks this full-screen layout over the existing GL view rather than
            // replacing it.
            addContentView(adlayout, rl);
            _bottomAdLayout = adlayout;

            // Puts the banner at the bottom centre of the full-screen layout.
            adlayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            adlayout.bringToFront();

            // Create an ad.
            AdView bottomAdBanner = new AdView(this);
            _bottomAdBanner = bottomAdBanner;
            bottomAdBanner.setAdUnitId(kADMOB_UNITID);
            // SMART_BANNER sizes the ad to the screen width.
            bottomAdBanner.setAdSize(AdSize.SMART_BANNER);

            RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            bottomAdBanner.setLayoutParams(rl2);

            _bottomAdLayout.addView(bottomAdBanner);
            // The listener is attached before loadAd, so onAdLoaded cannot fire before it is set.
            bottomAdBanner.setAdListener(_bottomAdListener);

            AdRequest adRequest = new AdRequest.Builder().build();
            bottomAdBanner.loadAd(adRequest);

        } else {
            adlayout.setVisibility(View.VISIBLE);
        }
    }

    public void showCBInterstitial()
    {
        // Uses the "Default" location; the delegate re-caches whatever location was dismissed,
        // which keeps this one filled.
        Chartboost.showInterstitial("Default");
    }

}
