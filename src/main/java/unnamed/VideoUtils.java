package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The paths and text that screens hand each other, and the helpers they share. */
public final class VideoUtils {
    public static String videoPath;
    public static String outputPath;
    public static String mediaPath;
    public static String currentText;
    public static String audioPath = "";
    public static String audioName = "";
    /** Where the sticker screen writes the overlay image it burns into the video. */
    public static File imageDir = new File(Environment.getExternalStorageDirectory(), "VideoEditor/images");

    private VideoUtils() {
    }

    /** A time in milliseconds, given as a string, as mm:ss, or hh:mm:ss from one hour on. */
    public static String formatTime(String millis) {
        long seconds = Math.max(0, Long.parseLong(millis)) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format("%02d:%02d", minutes, seconds % 60);
    }

    /** Copies the file fromDir/name to toDir/name. */
    public static void copyFile(String fromDir, String name, String toDir) {
        try (InputStream in = new FileInputStream(new File(fromDir, name));
             OutputStream out = new FileOutputStream(new File(toDir, name))) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies all that is left of in to out. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
