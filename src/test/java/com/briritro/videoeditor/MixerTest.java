/*
 * Tests the add-music tool end to end with real ffmpeg. setUp writes two mp3 tones into the public
 * Music folder, and the song picker lists them. pickSong taps a button, drives the picker activity
 * and returns its result to the mixer. It then waits until the mixer's player switches to a new
 * file, which it returns as the mix. The tests probe the mix's audio and video lengths, and cover
 * deleting and changing the song, the hand-off to share, and the toasts shown when no song is set
 * or mixing fails.
 */
package com.briritro.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.edit.vedio.videoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Job 11: the song picker and the audio/video mixer. */
@RunWith(RobolectricTestRunner.class)
public class MixerTest {

    private File music;

    @Before
    public void setUp() {
        App.goOffline();
        // The picker lists songs from this folder; creating it first lets ffmpeg write the tones
        // there.
        music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // A 1-second 300 Hz tone and a 5-second 600 Hz tone. The tests expect a_short at list
        // position 0 and b_long at position 1.
        App.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=300:duration=1", new File(music, "a_short.mp3").getPath());
        App.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=600:duration=5", new File(music, "b_long.mp3").getPath());
    }

    /** Taps Add or Change music, picks the song at the position and waits for the mix. */
    private static File pickSong(Activity mixer, int button, int position) {
        VideoView player = mixer.findViewById(R.id.video_loader);
        String before = shadowOf(player).getVideoURIString();
        chooseSong(mixer, button, position);
        // The mix counts as done once the player's URI differs from the one it showed before the
        // pick.
        App.waitUntil(() -> !shadowOf(player).getVideoURIString().equals(before));
        return new File(Uri.parse(shadowOf(player).getVideoURIString()).getPath());
    }

    /** Taps Add or Change music and picks the song at the position. */
    private static void chooseSong(Activity mixer, int button, int position) {
        mixer.findViewById(button).performClick();
        Intent pickerIntent = shadowOf(mixer).getNextStartedActivity();
        Activity picker = App.start(pickerIntent);
        ListView songs = picker.findViewById(R.id.song_list);
        assertEquals(2, songs.getAdapter().getCount());
        // Item clicks need no view here; both position and id are the list index.
        songs.performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        // Robolectric does not return results by itself, so the picker's result code is delivered
        // to the mixer by hand, with no data.
        shadowOf(mixer).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), null);
    }

    @Test
    public void addChangeAndDeleteMusicThenShareTheMix() {
        Activity mixer = App.openTool(R.id.btn_add_music, App.clip("white2.mp4", "white", 2));
        String clip = mixer.getIntent().getStringExtra("filepath");

        File mix = pickSong(mixer, R.id.add_music, 0);
        assertEquals("a_short.mp3", ((TextView) mixer.findViewById(R.id.music_name)).getText().toString());
        // With the 1-second song over the 2-second clip, both streams come out about 1 s long, so
        // the mix stops at the shorter input.
        assertEquals(1.0, App.duration(mix, "a:0"), 0.2);
        assertEquals(1.0, App.duration(mix, "v:0"), 0.2);

        mixer.findViewById(R.id.delete_music).performClick();
        assertFalse(mix.exists());
        assertEquals(clip, shadowOf((VideoView) mixer.findViewById(R.id.video_loader)).getVideoURIString());
        assertTrue(mixer.findViewById(R.id.add_music).isShown());
        mixer.findViewById(R.id.video_done).performClick();
        assertEquals("Please select mp3 Song...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mixer).getNextStartedActivity());

        pickSong(mixer, R.id.add_music, 0);
        File changed = pickSong(mixer, R.id.change_music, 1);
        assertEquals("b_long.mp3", ((TextView) mixer.findViewById(R.id.music_name)).getText().toString());
        // With the 5-second song over the 2-second clip, the audio is cut to the video's 2 s.
        assertEquals(2.0, App.duration(changed, "a:0"), 0.2);

        mixer.findViewById(R.id.video_done).performClick();
        App.waitUntil(() -> shadowOf(mixer).peekNextStartedActivity() != null);
        File shared = new File(shadowOf(mixer).getNextStartedActivity().getStringExtra("filepath"));
        assertEquals(App.outputs(mixer).get(0), shared);
        // The file handed to share is the tool's first listed output and is the same size as the
        // last mix.
        assertEquals(changed.length(), shared.length());

        mixer.onBackPressed();
        // Leaving the tool deletes the temporary mix but keeps the shared output.
        assertFalse(changed.exists());
        assertTrue(shared.exists());
    }

    @Test
    public void aSongThatCannotBeMixedLeavesTheVideoWithoutMusic() throws IOException {
        // Overwrites the long song with text so ffmpeg cannot read it, while the picker still
        // lists two files.
        Files.write(new File(music, "b_long.mp3").toPath(), "not a song".getBytes());
        Activity mixer = App.openTool(R.id.btn_add_music, App.clip("white2.mp4", "white", 2));
        chooseSong(mixer, R.id.add_music, 1);
        App.waitUntil(() -> "Song could not be added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mixer.getIntent().getStringExtra("filepath"), shadowOf((VideoView) mixer.findViewById(R.id.video_loader)).getVideoURIString());
        assertTrue(mixer.findViewById(R.id.add_music).isShown());
        mixer.findViewById(R.id.video_done).performClick();
        assertEquals("Please select mp3 Song...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneWithoutASongAsksForOne() {
        Activity mixer = App.openTool(R.id.btn_add_music, App.clip("white2.mp4", "white", 2));
        mixer.findViewById(R.id.video_done).performClick();
        assertEquals("Please select mp3 Song...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mixer).getNextStartedActivity());
    }
}
