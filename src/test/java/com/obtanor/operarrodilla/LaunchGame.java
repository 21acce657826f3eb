/*
 * Resolves the app's launcher activity through the package manager and drives it through creation,
 * start and resume under Robolectric, printing framework log lines to standard output.
 */
package com.obtanor.operarrodilla;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The README's start command: launches the game under Robolectric, the log on standard output. */
@RunWith(RobolectricTestRunner.class)
public class LaunchGame {

    @Test
    public void launch() throws Exception {
        // Set before setup so log lines written during onCreate also reach the console.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The class comes from the launcher intent, not a hard-coded name; if no activity matched,
        // resolveActivity would return null and this line would throw.
        String name = context.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        // setup() creates, starts, post-creates, resumes and shows the activity; asSubclass fails
        // if the resolved class is not an Activity.
        Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup();
        System.out.println(name + " created, started and resumed");
    }
}
