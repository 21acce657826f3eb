/*
 * Robolectric tests of LegSurgery covering its GL view configuration, banner layout, Chartboost
 * interstitial timing and exit confirmation dialog. Each test reads the activity's private state
 * by reflection and reads the Chartboost stub's calls from log lines tagged "Chartboost". Helpers
 * drain the main looper so posted work runs before assertions.
 */
package com.obtanor.operarrodilla;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.AdView;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LegSurgeryTest {

    /**
     * JUnit creates a new instance per test, so each test starts with a freshly resumed activity;
     * the next two fields rely on this one being initialised first.
     */
    private final ActivityController<LegSurgery> controller =
            Robolectric.buildActivity(LegSurgery.class).setup();
    private final LegSurgery game = controller.get();
    private final ViewGroup content = game.findViewById(android.R.id.content);

    @Test
    public void startsWithTheGlViewAndTheBanner() {
        // Child 0 is the GL view set as content; its config chooser sits in a private
        // GLSurfaceView field.
        Object chooser = ReflectionHelpers.getField(content.getChildAt(0), "mEGLConfigChooser");
        String sizes = "";
        for (String field : new String[] {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize",
                "mDepthSize", "mStencilSize"}) {
            sizes += ReflectionHelpers.getField(chooser, field) + " ";
        }
        // Red, green, blue, alpha, depth and stencil bits: RGB565 with no alpha, 16-bit depth and
        // 8-bit stencil; the loop leaves a trailing space.
        assertEquals("5 6 5 0 16 8 ", sizes);
        // The banner container must be added directly after the GL view.
        assertSame(ReflectionHelpers.getField(game, "_bottomAdLayout"), content.getChildAt(1));
    }

    @Test
    public void bannerIsLoadedAtTheBottomCentreAboveTheGlView() {
        // The last child draws on top, so the banner overlay covers the GL view.
        RelativeLayout overlay = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, overlay.getGravity());
        AdView banner = (AdView) overlay.getChildAt(0);
        assertEquals("YOUR_ADMOB_AD_UNIT_ID", banner.getAdUnitId());
        // A positive height shows loadAd already ran during setup and its placeholder was laid
        // out.
        assertTrue(banner.getHeight() > 0);
        // The banner's bottom equals the overlay height, so it sits flush with the bottom edge.
        assertEquals(overlay.getHeight(), banner.getBottom());
    }

    @Test
    public void interstitialShowsOnEveryResumeAndOnShowAdFromAnyThread() throws Exception {
        // Setup resumed once already; this second resume makes the second interstitial.
        controller.pause().resume();
        Thread nativeCode = new Thread(LegSurgery::showAd);
        nativeCode.start();
        nativeCode.join();
        // Still two after join, so showAd must post its work to the main looper rather than run on
        // the calling thread.
        assertEquals(2, Collections.frequency(chartboostLog(), "showInterstitial Default"));
        idle();
        // Draining the looper runs the posted show: a third interstitial.
        assertEquals(3, Collections.frequency(chartboostLog(), "showInterstitial Default"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chartboostHearsTheLifeCycleAndCachesTheNextAd() {
        // Dismissing the resume interstitial makes the stub call the delegate's
        // didDismissInterstitial.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        ChartboostDelegate delegate = ReflectionHelpers.getField(game, "_chartboostDelegate");
        delegate.didDismissMoreApps("Default");
        delegate.didDismissRewardedVideo("Default");
        controller.pause().stop().destroy();
        // One interstitial for the single resume, then one cache call per dismissal, in dismissal
        // order.
        assertEquals(Arrays.asList("started with app id YOUR_CHARTBOOST_APP_ID", "onCreate",
                "onStart", "onResume", "showInterstitial Default", "cacheInterstitial Default",
                "cacheMoreApps Default", "cacheRewardedVideo Default", "onPause", "onStop",
                "onDestroy"), chartboostLog());
    }

    @Test
    public void backAndTheNativeBackAskBeforeEndingTheGame() {
        game.onBackPressed();
        AlertDialog dialog = exitDialog();
        // No closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        LegSurgery.onKeyBackClicked();
        dialog = exitDialog();
        SecurityManager manager = System.getSecurityManager();
        // System.exit becomes a SecurityException so the test JVM survives; the previous manager
        // is restored in finally.
        System.setSecurityManager(new ExitTrap());
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            fail("Yes did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 1", exit.getMessage());
        } finally {
            System.setSecurityManager(manager);
        }
        // The kill is only recorded by the shadow; it must come before the exit call, since the
        // exception stops the handler there.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Drains the looper so a posted dialog is showing, checks its title, message and launcher
     * icon, and returns it for button presses.
     */
    private AlertDialog exitDialog() {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit the Game", shadowOf(dialog).getTitle());
        assertEquals("Are you sure?", shadowOf(dialog).getMessage());
        ImageView icon = dialog.findViewById(android.R.id.icon);
        assertEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        return dialog;
    }

    /** Turns System.exit into an exception; instrumented, it would recurse into itself. */
    @DoNotInstrument
    static class ExitTrap extends SecurityManager {
        /**
         * Allowing every permission lets the finally block put the previous manager back.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    /**
     * Runs everything queued on the main looper, including work posted from other threads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> chartboostLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Chartboost")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
