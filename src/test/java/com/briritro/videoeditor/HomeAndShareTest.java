/*
 * Drives whole screen flows under Robolectric: pick a clip on the home screen, open a tool, finish
 * through the watermark dialog to the share screen, and return home. Activities are started by
 * hand from the intents each shadow records. Results are passed back with receiveResult, because
 * Robolectric does not run the activity stack by itself. The second test feeds a content URI
 * through the shadow ContentResolver and checks that the tool gets a byte-for-byte copy.
 */
package com.briritro.videoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import com.briritro.videoeditor.MainClass.VAO_ReverseVideoActivity;
import com.edit.vedio.videoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** Jobs 3 and 14: from home through a tool to the share screen and back home. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndShareTest {

    @Before
    public void setUp() {
        App.goOffline();
    }

    @Test
    public void reverseFromHomeToShareAndBackHome() {
        File picked = App.clip("white2.mp4", "white", 2);
        startActivity home = App.home();
        Activity tool = App.openTool(home, R.id.btn_reverse, picked);
        assertEquals(VAO_ReverseVideoActivity.class, tool.getClass());
        // The tool gets a path of its own rather than the picked file. The end of the test checks
        // that this copy is deleted while the picked file stays.
        String workingCopy = tool.getIntent().getStringExtra("filepath");
        assertNotEquals(picked.getAbsolutePath(), workingCopy);
        assertTrue(((VideoView) tool.findViewById(R.id.revrse_act_video_loader)).isPlaying());

        tool.findViewById(R.id.revrse_act_video_done).performClick();
        // Answering No to the watermark question leads to the share screen rather than the sticker
        // screen.
        App.waitForWatermarkDialog().findViewById(R.id.tvNo).performClick();
        Intent shareIntent = shadowOf(tool).getNextStartedActivity();
        Activity share = App.start(shareIntent);
        File reversed = new File(shareIntent.getStringExtra("filepath"));
        assertTrue(reversed.length() > 0);
        VideoView player = share.findViewById(R.id.share_video_loader);
        assertEquals(reversed.getAbsolutePath(), shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());

        share.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(reversed), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.onBackPressed();
        assertTrue(share.isFinishing());
        // Robolectric does not deliver results between activities, so the share screen's result
        // code is fed to the tool by hand. The tool then finishes with RESULT_OK while home stays
        // open.
        shadowOf(tool).receiveResult(shareIntent, shadowOf(share).getResultCode(), null);
        assertTrue(tool.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tool).getResultCode());
        assertFalse(home.isFinishing());
        assertTrue(picked.exists());
        assertFalse(new File(workingCopy).exists());
    }

    @Test
    public void aContentUriPickIsCopiedThroughTheContentResolver() throws Exception {
        byte[] video = Files.readAllBytes(App.clip("white2.mp4", "white", 2).toPath());
        Uri uri = Uri.parse("content://media/external/video/7");
        // Only this registered stream answers the URI, so the tool's copy can come only through
        // the ContentResolver.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(video));
        startActivity home = App.home();
        home.findViewById(R.id.btn_compress).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // Stands in for the gallery returning the content URI to home, which then starts the
        // compress tool.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent tool = shadowOf(home).getNextStartedActivity();
        assertArrayEquals(video, Files.readAllBytes(new File(tool.getStringExtra("filepath")).toPath()));
    }
}
