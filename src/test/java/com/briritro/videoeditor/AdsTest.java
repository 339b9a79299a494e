/*
 * Two Robolectric tests of the ad code with a network connection. The first opens the launcher and
 * checks that its banner, native and interstitial ads exist, that none loaded, and that "No fill"
 * failures were logged. It then opens each tool from the home screen, and the text editor,
 * checking that none finishes. The second checks that destroying the launcher while its loading
 * dialog shows also dismisses the dialog.
 */
package com.briritro.videoeditor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briritro.videoeditor.MainClass.VAO_TextEditingActivity;
import com.edit.vedio.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** Job 16: with a network up, every ad code path runs against the stand-in, and none fills. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void onlineAdsRunWithoutFillingOrCrashing() {
        FirstStartActivity first = App.launch();
        assertNotNull(first.bannerAd);
        assertNotNull(first.nativeAd);
        // The interstitial field is set some time after launch, so the main looper is idled until
        // it appears, for up to two minutes.
        App.waitUntil(() -> FirstStartActivity.interstitialAd15 != null);
        assertFalse(FirstStartActivity.interstitialAd15.isAdLoaded());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Interstitial ad failed to load: No fill")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Banner ad failed to load: No fill")));

        first.findViewById(R.id.startbtn).performClick();
        startActivity home = (startActivity) App.next(first);
        File clip = App.clip("white2.mp4", "white", 2);
        // Going through BUTTONS covers every tool; each pass taps the button, answers the picker
        // with the clip and starts the tool.
        for (int button : startActivity.BUTTONS) {
            Activity tool = App.openTool(home, button, clip);
            View fullAd = tool.findViewById(R.id.full_ad);
            // Not every tool layout has this view, so it is clicked only where present.
            if (fullAd != null) {
                fullAd.performClick();
            }
            assertFalse(tool.isFinishing());
        }
        Activity editor = App.start(new Intent(home, VAO_TextEditingActivity.class));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void closingTheLauncherWhileItLoadsClosesItsLoadingDialog() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> first = App.build(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        Dialog loading = App.latestDialog();
        assertTrue(loading.isShowing());
        first.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
