package com.obtanor.operarrodilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LegSurgeryTest {

    private final ActivityController<LegSurgery> controller =
            Robolectric.buildActivity(LegSurgery.class).setup();
    private final LegSurgery game = controller.get();
    private final ViewGroup content = game.findViewById(android.R.id.content);

    @Test
    public void startsWithTheGlViewChartboostAndTheBanner() {
        Object chooser = ReflectionHelpers.getField(content.getChildAt(0), "mEGLConfigChooser");
        String sizes = "";
        for (String field : new String[] {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize",
                "mDepthSize", "mStencilSize"}) {
            sizes += ReflectionHelpers.getField(chooser, field) + " ";
        }
        assertEquals("5 6 5 0 16 8 ", sizes);
        assertEquals("started with app id YOUR_CHARTBOOST_APP_ID", chartboostLog().get(0));
        assertEquals("onCreate", chartboostLog().get(1));
        ViewGroup overlay = (ViewGroup) content.getChildAt(1);
        assertSame(ReflectionHelpers.getField(game, "_bottomAdLayout"), overlay);
        assertTrue(overlay.getChildAt(0) instanceof AdView);
    }

    private static List<String> chartboostLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Chartboost")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
