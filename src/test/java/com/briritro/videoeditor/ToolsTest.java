/*
 * Runs each editing tool on generated clips with real ffmpeg and checks the written file by
 * probing its frame size, length and brightness. doneThenNo is the shared finish path: press Done,
 * wait for the watermark dialog, answer No, then check that the share intent's file is the tool's
 * only output. Other tests cover the preview controls, the watermark Yes path, a broken input, and
 * stopping repeating preview tasks when a tool is destroyed. The last test swaps
 * FfmpegRunner.program for a missing or failing command, and restoreProgram resets it after every
 * test.
 */
package com.briritro.videoeditor;

import static com.briritro.videoeditor.App.brightness;
import static com.briritro.videoeditor.App.clip;
import static com.briritro.videoeditor.App.duration;
import static com.briritro.videoeditor.App.openTool;
import static com.briritro.videoeditor.App.outputs;
import static com.briritro.videoeditor.App.waitForWatermarkDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.briritro.videoeditor.MainClass.VAO_CompressVideoActivity;
import com.briritro.videoeditor.MainClass.VAO_FadeInOutVideoActivity;
import com.briritro.videoeditor.MainClass.VAO_StickerTextVideoActivity;
import com.edit.vedio.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import unnamed.FfmpegRunner;

/** Jobs 4 to 10 and 15: the five editing tools, their previews and the watermark question. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Before
    public void setUp() {
        App.goOffline();
    }

    @After
    public void restoreProgram() {
        // program is static, so a change made by one test would otherwise carry into later tests.
        FfmpegRunner.program = "ffmpeg";
    }

    /** Presses Done, answers the watermark question with No and returns the file handed on. */
    private static File doneThenNo(Activity tool, int doneId) {
        tool.findViewById(doneId).performClick();
        Dialog dialog = waitForWatermarkDialog();
        dialog.findViewById(R.id.tvNo).performClick();
        Intent share = shadowOf(tool).getNextStartedActivity();
        assertEquals(VAO_ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        File output = new File(share.getStringExtra("filepath"));
        // Exactly one output is expected from each finished edit.
        assertEquals(List.of(output), outputs(tool));
        return output;
    }

    @Test
    public void previewControlsFollowThePlayer() {
        Activity tool = openTool(R.id.btn_compress, clip("white2.mp4", "white", 2));
        VideoView video = tool.findViewById(R.id.com_act_video_loader);
        ImageView playPause = tool.findViewById(R.id.com_act_play_pause);
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(video.isPlaying());

        // 3,725,000 ms is 1 h 2 min 5 s and 65,000 ms is 1 min 5 s, so the labels must read
        // 01:02:05 and 01:05.
        shadowOf(video).setDuration(3_725_000);
        video.seekTo(65_000);
        // Two ticks of the 100 ms updater: the first one sets the seek bar's range.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("01:05", ((TextView) tool.findViewById(R.id.com_act_current_time)).getText().toString());
        assertEquals("01:02:05", ((TextView) tool.findViewById(R.id.com_act_end_time)).getText().toString());
    }

    @Test
    public void compressWritesEachChosenSize() {
        // Each choice opens its own tool on a fresh clip; the expected frame sizes are listed in
        // the same order.
        int[] choices = {R.id.default_ration, R.id.second_ration, R.id.third_ration, R.id.fourth_ration};
        String[] sizes = {"128x96", "160x120", "256x144", "320x180"};
        for (int i = 0; i < choices.length; i++) {
            Activity tool = openTool(R.id.btn_compress, clip("white2.mp4", "white", 2));
            tool.findViewById(choices[i]).performClick();
            File output = doneThenNo(tool, R.id.com_act_video_done);
            assertEquals(sizes[i], App.size(output));
            output.delete();
        }
    }

    @Test
    public void fadeFadesInAndOut() {
        Activity tool = openTool(R.id.btn_fade, clip("white12.mp4", "white", 12));
        // Robolectric's player has no real duration, so the clip's 12 s is set on it before Done.
        shadowOf((VideoView) tool.findViewById(R.id.fad_in_out_act_video_loader)).setDuration(12_000);
        File output = doneThenNo(tool, R.id.fad_in_out_act_video_done);
        // Mean brightness from 0 to 255 must be near black at both ends, about half at 2.5 s and
        // 9.5 s, and near white at 6 s, so the clip fades in at the start and out at the end.
        assertTrue(brightness(output, 0) < 20);
        assertTrue(brightness(output, 2.5) > 100 && brightness(output, 2.5) < 160);
        assertTrue(brightness(output, 6) > 230);
        assertTrue(brightness(output, 9.5) > 100 && brightness(output, 9.5) < 160);
        assertTrue(brightness(output, 11.9) < 20);
    }

    @Test
    public void fastMotionSpeedsPictureAndSoundUp() {
        int[] choices = {R.id.four_mul, R.id.six_mul, R.id.eight_mul};
        int[] factors = {4, 6, 8};
        for (int i = 0; i < choices.length; i++) {
            // Each clip is as many seconds long as its factor, so every speed-up should give about
            // 1 s of video and audio; for example, 6 s at 6x is 1 s.
            Activity tool = openTool(R.id.btn_fast_motion, clip("white" + factors[i] + ".mp4", "white", factors[i]));
            tool.findViewById(choices[i]).performClick();
            File output = doneThenNo(tool, R.id.fst_mo_act_video_done);
            assertEquals(1.0, duration(output, "v:0"), 0.15);
            assertEquals(1.0, duration(output, "a:0"), 0.15);
            output.delete();
        }
    }

    @Test
    public void slowMotionSlowsPictureAndSoundDown() {
        Activity tool = openTool(R.id.btn_slow_motion, clip("white2.mp4", "white", 2));
        tool.findViewById(R.id.slow_six_mul).performClick();
        File output = doneThenNo(tool, R.id.slow_act_video_done);
        // 2 s slowed six times gives 12 s for both streams.
        assertEquals(12.0, duration(output, "v:0"), 0.3);
        assertEquals(12.0, duration(output, "a:0"), 0.3);
    }

    @Test
    public void reversePlaysTheClipBackwards() {
        // The source fades from black to white over 2 s, so the reversed output starts bright and
        // ends dark.
        Activity tool = openTool(R.id.btn_reverse, clip("ramp2.mp4", "white", 2, "fade=t=in:st=0:d=2"));
        File output = doneThenNo(tool, R.id.revrse_act_video_done);
        assertTrue(brightness(output, 0) > 200);
        assertTrue(brightness(output, 1.9) < 50);
        assertEquals(2.0, duration(output, "a:0"), 0.15);
    }

    @Test
    public void watermarkYesOpensTheStickerScreenWithTheNewFile() {
        Activity tool = openTool(R.id.btn_reverse, clip("white2.mp4", "white", 2));
        tool.findViewById(R.id.revrse_act_video_done).performClick();
        waitForWatermarkDialog().findViewById(R.id.tvYes).performClick();
        Intent sticker = shadowOf(tool).getNextStartedActivity();
        assertEquals(VAO_StickerTextVideoActivity.class.getName(), sticker.getComponent().getClassName());
        // Yes hands the new output, not the original clip, to the sticker screen.
        assertEquals(outputs(tool).get(0).getAbsolutePath(), sticker.getStringExtra("filepath"));
    }

    @Test
    public void aFailedEditKeepsTheVideoAndOffersNoResult() throws IOException {
        File broken = File.createTempFile("broken", ".mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        // The tool buttons and their Done ids line up by index.
        int[] buttons = {R.id.btn_compress, R.id.btn_fade, R.id.btn_fast_motion, R.id.btn_slow_motion,
                R.id.btn_reverse, R.id.btn_sticker_text};
        int[] dones = {R.id.com_act_video_done, R.id.fad_in_out_act_video_done, R.id.fst_mo_act_video_done,
                R.id.slow_act_video_done, R.id.revrse_act_video_done, R.id.afv_act_video_done};
        for (int i = 0; i < buttons.length; i++) {
            Activity tool = openTool(buttons[i], broken);
            // The toast count is taken before Done, so the wait ends on a new toast rather than an
            // earlier one with the same text.
            int toasts = ShadowToast.shownToastCount();
            tool.findViewById(dones[i]).performClick();
            App.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Video could not be processed", ShadowToast.getTextOfLatestToast());
            assertTrue(new File(tool.getIntent().getStringExtra("filepath")).exists());
            // After a failure, no dialog with the watermark Yes button is showing.
            assertNull(App.latestDialog().findViewById(R.id.tvYes));
            assertNull(shadowOf(tool).getNextStartedActivity());
        }
    }

    @Test
    public void leavingAToolStopsItsPreviewUpdates() {
        startActivity home = App.home();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int button : startActivity.BUTTONS) {
            ActivityController<? extends Activity> tool = App.build(App.pickVideo(home, button, clip("white2.mp4", "white", 2))).setup();
            // Runs the tool through pause, stop and destroy. A task still scheduled 10 s later
            // means some updater kept reposting itself.
            tool.pause().stop().destroy();
            // Once-only tasks, such as a scroll bar's fade, are all run by then; a repeating one is not.
            looper.idleFor(Duration.ofSeconds(10));
            // Robolectric reports Duration.ZERO when no task is scheduled.
            assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
        }
    }

    @Test
    public void withoutARunnableFfmpegEveryToolSaysTheDeviceIsNotSupported() {
        int[] buttons = startActivity.BUTTONS;
        // A path that does not exist, and the Unix command that exits with failure. Both must lead
        // to the same dialog.
        String[] programs = {"/nonexistent/ffmpeg", "false"};
        for (String program : programs) {
            FfmpegRunner.program = program;
            for (int button : buttons) {
                Activity tool = openTool(button, clip("white2.mp4", "white", 2));
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(tool.getString(R.string.device_not_supported), shadowOf(dialog).getTitle().toString());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Confirming the dialog must finish the tool; the wait allows the finish to happen
                // later.
                App.waitUntil(tool::isFinishing);
            }
        }
    }
}
