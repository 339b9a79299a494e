/*
 * Exercises the shared FfmpegRunner with real ffmpeg commands under Robolectric, checking the
 * ExecuteCallback events that a Recorder collects. Each test starts a command, waits through
 * App.waitUntil for the recorder's "finish" entry, then compares the whole event list. The runner
 * must therefore call onStart, onProgress, one outcome callback and onFinish, in that order.
 */
package com.briritro.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommandRunningException;
import unnamed.ExecuteCallback;
import unnamed.FfmpegRunner;

/** The runner's rules: one command at a time, and each one ends in onFinish whatever happened. */
@RunWith(RobolectricTestRunner.class)
public class FfmpegRunnerTest {

    /** Records the callbacks in order, each with the start of its message. */
    private static class Recorder implements ExecuteCallback {
        /**
         * Callback names in arrival order. The tests compare the whole list with List.of, so an
         * extra or missing event fails them.
         */
        final List<String> events = new ArrayList<>();
        String failure;

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onProgress(String message) {
            // Progress can arrive many times per command. Recording only the first call keeps the
            // expected list the same however many lines ffmpeg prints.
            if (!events.contains("progress")) {
                events.add("progress");
            }
        }

        @Override
        public void onSuccess(String message) {
            events.add("success");
        }

        @Override
        public void onFailure(String message) {
            // Kept so a test can check the failure text, for example that a missing input mentions
            // "No such file".
            failure = message;
            events.add("failure");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    @Test
    public void aSecondCommandIsRefusedWhileOneRuns() throws Exception {
        FfmpegRunner runner = FfmpegRunner.getInstance(RuntimeEnvironment.getApplication());
        Recorder first = new Recorder();
        // Generates a 30-second sine tone into the null muxer, so no file is written. The refusal
        // asserted next relies on the runner still being busy with this command.
        runner.execute(new String[]{"-f", "lavfi", "-i", "sine=duration=30", "-f", "null", "-"}, first);
        assertThrows(CommandRunningException.class, () -> runner.execute(new String[]{"-version"}, new Recorder()));
        App.waitUntil(() -> first.events.contains("finish"));
        assertEquals(List.of("start", "progress", "success", "finish"), first.events);

        // Once the first command has reached onFinish, the runner accepts a new one again.
        Recorder next = new Recorder();
        runner.execute(new String[]{"-version"}, next);
        App.waitUntil(() -> next.events.contains("finish"));
    }

    @Test
    public void aFailingCommandReachesOnFailureThenOnFinish() throws Exception {
        Recorder recorder = new Recorder();
        FfmpegRunner.getInstance(RuntimeEnvironment.getApplication())
                .execute(new String[]{"-i", "/nonexistent/clip.mp4", "/tmp/never.mp4"}, recorder);
        App.waitUntil(() -> recorder.events.contains("finish"));
        assertEquals(List.of("start", "progress", "failure", "finish"), recorder.events);
        assertTrue(recorder.failure, recorder.failure.contains("No such file"));
    }
}
