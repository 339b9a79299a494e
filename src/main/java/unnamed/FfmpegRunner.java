package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs the ffmpeg program, one command at a time. */
public class FfmpegRunner {

    /** The program that is run; a run may point it at another path. */
    public static String program = "ffmpeg";

    private static FfmpegRunner instance;

    private boolean running;

    public static synchronized FfmpegRunner getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegRunner();
        }
        return instance;
    }

    /**
     * Checks that the program runs: throws when it cannot be started at all, and tells the callback
     * when "-version" fails.
     */
    public void loadBinary(LoadBinaryCallback callback) throws NotSupportedException {
        int exitCode;
        try {
            Process process = start(new String[]{"-version"});
            InputStream output = process.getInputStream();
            byte[] buffer = new byte[8192];
            while (output.read(buffer) != -1) {
                // The version text is not needed; it is read away so that the program never waits on a full pipe.
            }
            exitCode = process.waitFor();
        } catch (IOException e) {
            throw new NotSupportedException("Cannot start " + program, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exitCode = -1;
        }
        if (exitCode != 0) {
            callback.onFailure();
        }
    }

    /** Runs the command off the main thread; the callback hears of it on the main thread. */
    public synchronized void execute(String[] args, ExecuteCallback callback) throws CommandRunningException {
        if (running) {
            throw new CommandRunningException("Another ffmpeg command is running");
        }
        running = true;
        new CommandTask(args, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private synchronized void finished() {
        running = false;
    }

    private static Process start(String[] args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(program);
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // ffmpeg reads its standard input for keys; closed, it never waits on it.
        process.getOutputStream().close();
        return process;
    }

    private class CommandTask extends AsyncTask<Void, String, Boolean> {
        private final String[] args;
        private final ExecuteCallback callback;
        private final StringBuilder output = new StringBuilder();

        CommandTask(String[] args, ExecuteCallback callback) {
            this.args = args;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            callback.onStart();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Process process = start(args);
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        publishProgress(line);
                    }
                }
                return process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e).append('\n');
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(String... lines) {
            callback.onProgress(lines[0]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            finished();
            if (success) {
                callback.onSuccess(output.toString());
            } else {
                callback.onFailure(output.toString());
            }
            callback.onFinish();
        }
    }
}
