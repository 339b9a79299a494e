package com.briritro.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.edit.vedio.videoeditor.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would, and makes and reads real clips with ffmpeg and ffprobe. */
public final class App {
    private static File clipDir;

    private App() {
    }

    /** Runs a program and returns what it wrote to standard output; fails the test on an error. */
    public static byte[] run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            assertEquals(Arrays.toString(command), 0, process.waitFor());
            return out.toByteArray();
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A clip with sound: a plain colour (320x240, 25 fps), filtered, and a sine tone as long. */
    public static File clip(String name, String color, double seconds, String... filters) {
        try {
            if (clipDir == null) {
                clipDir = Files.createTempDirectory("clips").toFile();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        File file = new File(clipDir, name);
        if (!file.exists()) {
            String video = "color=c=" + color + ":s=320x240:r=25:d=" + seconds;
            for (String filter : filters) {
                video += "," + filter;
            }
            run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", video,
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                    "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", file.getAbsolutePath());
        }
        return file;
    }

    public static double duration(File file, String stream) {
        return Double.parseDouble(new String(run("ffprobe", "-v", "error", "-select_streams", stream,
                "-show_entries", "stream=duration", "-of", "csv=p=0", file.getAbsolutePath())).trim());
    }

    /** Width x height of the first video stream, as "WxH". */
    public static String size(File file) {
        return new String(run("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=width,height", "-of", "csv=p=0:s=x", file.getAbsolutePath())).trim();
    }

    /** The mean brightness, 0 to 255, of the frame at the given second. */
    public static int brightness(File file, double second) {
        return run("ffmpeg", "-v", "error", "-ss", String.valueOf(second), "-i", file.getAbsolutePath(),
                "-frames:v", "1", "-vf", "scale=1:1", "-pix_fmt", "gray", "-f", "rawvideo", "-")[0] & 0xff;
    }

    /** The frame at the given second as packed RGB bytes. */
    public static byte[] frame(File file, double second) {
        return run("ffmpeg", "-v", "error", "-ss", String.valueOf(second), "-i", file.getAbsolutePath(),
                "-frames:v", "1", "-pix_fmt", "rgb24", "-f", "rawvideo", "-");
    }

    /** Idles the main looper until the condition holds, for two minutes at most. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Takes the network down, so no ad code runs. */
    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The launcher screen, opened through the manifest's launcher intent. */
    public static FirstStartActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(intent);
        return (FirstStartActivity) start(intent);
    }

    /** Starts the activity an intent names, as the system would. */
    public static Activity start(Intent intent) {
        return build(intent).setup().get();
    }

    /** The controller of the activity an intent names, not yet created. */
    public static ActivityController<? extends Activity> build(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the given one started last, started for real. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return start(intent);
    }

    /** From the launcher screen: Start. */
    public static startActivity home() {
        FirstStartActivity first = launch();
        first.findViewById(R.id.startbtn).performClick();
        return (startActivity) next(first);
    }

    /** Taps a tool on the home screen, answers the video picker with the clip and returns the tool's intent. */
    public static Intent pickVideo(startActivity home, int button, File clip) {
        home.findViewById(button).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Intent tool = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing was started", tool);
        return tool;
    }

    /** Taps a tool on the home screen and answers the video picker with the clip. */
    public static Activity openTool(startActivity home, int button, File clip) {
        return start(pickVideo(home, button, clip));
    }

    /** From the launcher screen: Start, the tool's button, and the clip in the picker. */
    public static Activity openTool(int button, File clip) {
        return openTool(home(), button, clip);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the watermark question that ends each editing tool. */
    public static Dialog waitForWatermarkDialog() {
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.tvYes) != null);
        return latestDialog();
    }

    /** The files a tool wrote into <external storage>/<app_name>/<folderName>/. */
    public static List<File> outputs(Activity activity) {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name) + "/" + com.briritro.videoeditor.application.MyApplication.folderName);
        File[] files = dir.listFiles();
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }
}
