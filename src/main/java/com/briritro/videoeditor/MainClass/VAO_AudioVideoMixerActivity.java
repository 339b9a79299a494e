/*
 * Lets the user add a song to a video. It plays the video named by the "filepath" extra and opens
 * a song editing screen; when that screen returns, it mixes the chosen audio into the video with
 * an ffmpeg stream copy into a timestamped file under "Test Directory". Static paths in VideoUtils
 * carry the video and audio between screens, and Done only goes ahead while VideoUtils.audioPath
 * is not empty. Done runs MixTask, which passes the mixed file to VideoUtils.copyFile with the app
 * folder as target and then opens the share screen, whose return closes this one. A Handler
 * reposts a runnable every 100 ms to keep the seek bar and time labels in step with playback, and
 * a banner ad is loaded only when a network is connected.
 */
package com.briritro.videoeditor.MainClass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.edit.vedio.videoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.briritro.videoeditor.VAO_ShareVideoActivity;
import com.briritro.videoeditor.VAO_SongEditActivity;
import com.briritro.videoeditor.application.MyApplication;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.ExecuteCallback;
import unnamed.CommandRunningException;
import unnamed.FfmpegRunner;
import unnamed.NotSupportedException;
import unnamed.LoadBinaryCallback;
import unnamed.VideoUtils;

/**
 * Screen state lives in instance fields, and the video and audio paths live in VideoUtils statics,
 * so the song editor and this screen read and write the same values.
 */
public class VAO_AudioVideoMixerActivity extends BaseActivity {

    private static final String TAG = VAO_AudioVideoMixerActivity.class.getSimpleName();
    ImageView playPauseButton;
    private File appDir;
    FfmpegRunner ffmpeg;
    /**
     * outputDir and outputFile stay null until the first song result arrives; from then on they
     * and outputFileName name the current mixed file, which Delete music, back, and MixTask all
     * rely on.
     */
    File outputDir, outputFile;
    ProgressDialog progressDialog;
    String songPath, outputFileName;
    private AdView adView;
    /**
     * Stays 0 until loadVideo first runs, then holds the byte size of the first file loaded.
     */
    private long fileLength;
    private ImageView cancelButton, doneButton;
    private TextView musicNameText, endTimeView, currentTimeView;
    private SeekBar seekBar;
    private VideoView videoView;
    private Uri videoUri;
    private Button deleteMusicButton, changeMusicButton;
    /**
     * Playback position in milliseconds, recorded on each pause, used as the seek target when
     * startPending is set.
     */
    private int savedPosition = 0;
    /**
     * Starts true so the first play seeks to savedPosition (0 at first); onPause sets it back to
     * true.
     */
    private boolean startPending = true;
    /**
     * Created on the main thread, so progressUpdater runs there and may touch views directly.
     */
    private final Handler handler = new Handler();
    private LinearLayout addMusicLayout;
    private RelativeLayout musicControlsLayout;
    private ProgressDialog loadingDialog;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the share screen started by MixTask. Coming back from it closes this screen with
        // RESULT_OK. 1212 is the song picker, and only an OK result with a song path is used.
        if (requestCode == 123) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 1212 && resultCode == RESULT_OK) {
            // The song screen leaves its result in VideoUtils.audioPath rather than in the
            // returned Intent, so data is not read.
            songPath = VideoUtils.audioPath;
            if (songPath != null) {
                outputDir = new File(Environment.getExternalStorageDirectory().toString() + "/Test Directory/");
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                // Milliseconds since the epoch make each mix a new name, so an earlier mixed file
                // is not reused by this name; Delete music and back remove only the file currently
                // named.
                outputFileName = System.currentTimeMillis() + ".mp4";
                outputFile = new File(outputDir, outputFileName);
                // Stream-copies the first input's video and the second input's audio into one file
                // without re-encoding. -y overwrites an existing output, and -shortest ends the
                // result at the shorter input, so a long song is cut to the video's length. The
                // mixed clip and the song's controls are shown from onSuccess, not here.
                runFfmpegCommand(new String[]{
                        "-y",
                        "-i", VideoUtils.videoPath,
                        "-i", VideoUtils.audioPath,
                        "-map", "0:v",
                        "-map", "1:a",
                        "-c", "copy",
                        "-shortest",
                        outputFile.getPath()
                });
            } else {
                // A null path leaves the screen unchanged, with no mix and no dialog.
                return;
            }
        }
    }

    public void onBackPressed() {
        // Deletes the mixed temporary file before leaving with RESULT_OK.
        new File(this.outputDir + "/" + this.outputFileName).delete();
        setResult(RESULT_OK);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // With no network, neither the two-second loading dialog nor the banner ad appears; the
        // rest of the setup runs either way.
        if (isNetworkAvailable()) {
            loadingDialog = ProgressDialog.show(this, "Loading Data", "Please Wait a second....", true);
            new Thread(new Runnable() {
                public void run() {
                    // The dialog is dismissed from this worker thread after a 2000 ms sleep; if
                    // the sleep is interrupted, the dialog stays until onDestroy dismisses it.
                    try {
                        Thread.sleep(2000);
                        loadingDialog.dismiss();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            loadBannerAd();
        }
        // Loading the ffmpeg binary early means a device that cannot run it sees the unsupported
        // dialog before any song is picked.
        initFfmpeg();
        // Clearing the shared audio path makes Done show the "Please select mp3 Song" toast until
        // a song has been chosen for this screen.
        VideoUtils.audioPath = "";
        this.addMusicLayout = findViewById(R.id.add_music);
        this.videoView = findViewById(R.id.video_loader);
        this.playPauseButton = findViewById(R.id.play_pause);
        this.musicControlsLayout = findViewById(R.id.music_name_change_delete);
        this.musicNameText = findViewById(R.id.music_name);
        this.changeMusicButton = findViewById(R.id.change_music);
        this.deleteMusicButton = findViewById(R.id.delete_music);
        this.cancelButton = findViewById(R.id.video_cancel);
        this.doneButton = findViewById(R.id.video_done);
        this.currentTimeView = findViewById(R.id.current_time);
        this.endTimeView = findViewById(R.id.end_time);
        Intent intent = getIntent();
        // The same static path is the first ffmpeg input and the source that Delete music reloads.
        VideoUtils.videoPath = intent.getStringExtra("filepath");
        loadVideo(Uri.parse(VideoUtils.videoPath));

        this.seekBar = findViewById(R.id.preview_seekbar);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the updater while the thumb is dragged, so the 100 ms ticks do not pull
                // the thumb back to the playing position.
                handler.removeCallbacks(progressUpdater);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(progressUpdater);
                // Progress is in milliseconds because the updater sets the bar's max to the video
                // duration, so it can be passed to seekTo as is.
                VAO_AudioVideoMixerActivity.this.videoView.seekTo(VAO_AudioVideoMixerActivity.this.seekBar.getProgress());
                VAO_AudioVideoMixerActivity.this.startProgressUpdates();
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            }
        });
        this.addMusicLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both song buttons open the same editor with request code 1212, so
                // onActivityResult handles a change the same way as a first pick.
                System.gc();
                Intent intent = new Intent(VAO_AudioVideoMixerActivity.this, VAO_SongEditActivity.class);
                VAO_AudioVideoMixerActivity.this.startActivityForResult(intent, 1212);
            }
        });
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
            }
        });
        this.playPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VAO_AudioVideoMixerActivity.this.togglePlayback();
            }
        });
        this.deleteMusicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Emptying name and path puts Done back in its "select a song" state.
                VideoUtils.audioName = "";
                VideoUtils.audioPath = "";
                new File(VAO_AudioVideoMixerActivity.this.outputDir + "/" + VAO_AudioVideoMixerActivity.this.outputFileName).delete();
                VAO_AudioVideoMixerActivity.this.musicControlsLayout.setVisibility(View.GONE);
                VAO_AudioVideoMixerActivity.this.addMusicLayout.setVisibility(View.VISIBLE);
                // Goes back to the original video; loadVideo starts it playing at once.
                VAO_AudioVideoMixerActivity.this.loadVideo(Uri.parse(VideoUtils.videoPath));
            }
        });
        this.changeMusicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.gc();
                Intent i = new Intent(VAO_AudioVideoMixerActivity.this, VAO_SongEditActivity.class);
                VAO_AudioVideoMixerActivity.this.startActivityForResult(i, 1212);
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty path means no song is mixed yet; equalsIgnoreCase on "" is just an
                // emptiness test here.
                if (!VideoUtils.audioPath.equalsIgnoreCase("")) {
                    new MixTask().execute();
                    return;
                }
                Toast.makeText(VAO_AudioVideoMixerActivity.this, "Please select mp3 Song...", Toast.LENGTH_SHORT).show();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VAO_AudioVideoMixerActivity.this.onBackPressed();
            }
        });
    }

    protected void onPause() {
        super.onPause();
        // Together with startPending, this makes the next play seek back to where the screen left
        // off.
        this.savedPosition = this.videoView.getCurrentPosition();
        this.startPending = true;
        this.videoView.pause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // progressUpdater reposts itself without end, so it has to be removed here or it keeps
        // running after the screen is gone.
        this.handler.removeCallbacks(this.progressUpdater);
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    protected void onResume() {
        super.onResume();
    }

    private class MixTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;

        private MixTask() {
        }

        /**
         * Builds the target folder from external storage, the app_name string, and
         * MyApplication.folderName, then passes the temporary folder, the mixed file name, and
         * that folder to VideoUtils.copyFile; the result is always null.
         */
        protected String doInBackground(String... sUrl) {
            // appDir is written on the worker thread and read back in onPostExecute to build the
            // path handed to the share screen.
            VAO_AudioVideoMixerActivity.this.appDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + VAO_AudioVideoMixerActivity.this.getResources().getString(R.string.app_name) + "/" + MyApplication.folderName + "/");
            if (!VAO_AudioVideoMixerActivity.this.appDir.exists()) {
                VAO_AudioVideoMixerActivity.this.appDir.mkdirs();
            }
            String sourceFile = VAO_AudioVideoMixerActivity.this.outputDir + "";
            VideoUtils.copyFile(sourceFile, VAO_AudioVideoMixerActivity.this.outputFileName + "", VAO_AudioVideoMixerActivity.this.appDir + "");
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Pauses preview playback before the non-cancelable dialog covers the screen.
            VAO_AudioVideoMixerActivity.this.videoView.pause();
            this.progressDialog = new ProgressDialog(VAO_AudioVideoMixerActivity.this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage("Please wait ...");
            this.progressDialog.show();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();
            Intent i = new Intent(VAO_AudioVideoMixerActivity.this, VAO_ShareVideoActivity.class);
            // Points the share screen at appDir plus outputFileName, the place the copy in
            // doInBackground targets, not the temporary file.
            i.putExtra("filepath", VAO_AudioVideoMixerActivity.this.appDir + "/" + VAO_AudioVideoMixerActivity.this.outputFileName);
            // Request code 123 makes onActivityResult finish this screen with RESULT_OK once
            // sharing returns.
            VAO_AudioVideoMixerActivity.this.startActivityForResult(i, 123);
        }
    }

    private void runFfmpegCommand(String[] command) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        try {
            // The dialog is shown in onStart, takes each progress line as its message, and is
            // closed in onFinish. A failed or rejected command leaves the video without music, as
            // Delete music does.
            ffmpeg.execute(command, new ExecuteCallback() {
                @Override
                public void onSuccess(String s) {
                    // Swaps the Add music layout for the song name with Change and Delete buttons,
                    // then plays the mixed file in place of the original.
                    musicControlsLayout.setVisibility(View.VISIBLE);
                    addMusicLayout.setVisibility(View.GONE);
                    musicNameText.setText(VideoUtils.audioName);
                    loadVideo(Uri.fromFile(outputFile));
                }

                @Override
                public void onProgress(String s) {
                    progressDialog.setMessage("Processing\n" + s);
                }

                @Override
                public void onFailure(String s) {
                    Toast.makeText(VAO_AudioVideoMixerActivity.this, R.string.song_not_added, Toast.LENGTH_SHORT).show();
                    // Delete music clears the shared audio path, removes the output file, and
                    // reloads the original video.
                    deleteMusicButton.performClick();
                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }
            });
        } catch (CommandRunningException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.song_not_added, Toast.LENGTH_SHORT).show();
            // A CommandRunningException from execute takes the same path as a failed run, so the
            // screen always ends up either mixed or back to no music.
            deleteMusicButton.performClick();
        }
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager)
                getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = mgr.getActiveNetworkInfo();
        // A null active network means no connection, so it returns false and the ad is skipped.
        return ni != null && ni.isConnected();
    }

    private void loadBannerAd() {
        RelativeLayout bannerLayout = findViewById(R.id.bannerAdContainer);
        // Uses the banner_id7 placement string at the 50 dp banner height; the view is added to
        // the container before it loads.
        adView = new AdView(this, getResources().getString(R.string.banner_id7), AdSize.BANNER_HEIGHT_50);
        Log.e(TAG + " Banner 7 ", " " + getResources().getString(R.string.banner_id7));
        bannerLayout.addView(adView);
        AdListener adListener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed ad load is only logged; the screen works the same without the banner.
                Log.e(TAG + " Banner 7 ", "Banner ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        adView.setAdListener(adListener);
        // Request an ad
        adView.loadAd();
    }

    /**
     * Prepares ffmpeg
     */
    private void initFfmpeg() {
        try {
            ffmpeg = FfmpegRunner.getInstance(this);
            // Both failure paths, a failed binary load here and NotSupportedException below, end
            // in the same dialog, which closes the screen.
            ffmpeg.loadBinary(new LoadBinaryCallback() {
                @Override
                public void onFailure() {
                    showUnsupportedDialog();
                }
            });
        } catch ( NotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    private void togglePlayback() {
        if (songPath != null) {
            // Both branches below take the same steps, and songPath only chooses which copy runs.
            if (this.videoView.isPlaying()) {
                // Records where playback stopped; seekTo uses it only on the next startPending
                // play.
                this.savedPosition = this.videoView.getCurrentPosition();
                this.videoView.pause();
                this.playPauseButton.setImageResource(R.drawable.play);
            } else {
                // startPending makes the first play, and the first after the screen was paused,
                // seek to savedPosition, where the player was last paused. Later plays resume
                // from wherever the player stopped.
                if (this.startPending) {
                    this.startPending = false;
                    this.videoView.seekTo(this.savedPosition);
                }
                this.playPauseButton.setImageResource(R.drawable.pause);
                this.startPlayback();
            }
        } else if (this.videoView.isPlaying()) {
            this.savedPosition = this.videoView.getCurrentPosition();
            this.videoView.pause();
            this.playPauseButton.setImageResource(R.drawable.play);
        } else {
            if (this.startPending) {
                this.startPending = false;
                this.videoView.seekTo(this.savedPosition);
            }
            this.playPauseButton.setImageResource(R.drawable.pause);
            this.startPlayback();
        }
    }

    private void startPlayback() {
        // start() on a newly set URI plays once the player is prepared, so loadVideo can call this
        // straight after setVideoURI.
        this.videoView.start();
        // Each call restarts the one update run.
        startProgressUpdates();
        this.playPauseButton.setImageResource(R.drawable.pause);
    }

    public void loadVideo(Uri uri) {
        this.videoUri = uri;
        // The size is read only while fileLength is still 0, so it keeps the size of the first
        // file loaded.
        if (this.fileLength == 0) {
            // getPath reads the Uri path, which fits both the Uri.parse of a file path and
            // Uri.fromFile used by the mixer.
            this.fileLength = new File(this.videoUri.getPath()).length();
        }
        videoView.setVideoURI(this.videoUri);
        videoView.requestFocus();
        // Every load starts playing at once, both at startup and after a mix or Delete music.
        startPlayback();
    }

    /**
     * Notifies the user device is not supported
     */
    private void showUnsupportedDialog() {
        // Not cancelable, so OK is the only way out, and it finishes the activity.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    private void startProgressUpdates() {
        // Removing first keeps only one chain of callbacks pending, however often playback is
        // restarted.
        this.handler.removeCallbacks(this.progressUpdater);
        this.handler.postDelayed(this.progressUpdater, 100);
    }

    private Runnable progressUpdater = new Runnable() {
        public void run() {
            // The bar runs in milliseconds: progress is the playing position and max is the
            // duration, for example 12000 of 60000 for 12 s into a one-minute clip.
            VAO_AudioVideoMixerActivity.this.seekBar.setProgress(VAO_AudioVideoMixerActivity.this.videoView.getCurrentPosition());
            VAO_AudioVideoMixerActivity.this.seekBar.setMax(VAO_AudioVideoMixerActivity.this.videoView.getDuration());

            // The current-time label shows the bar's stored progress as text passed to
            // VideoUtils.formatTime, so it matches the thumb.
            VAO_AudioVideoMixerActivity.this.currentTimeView.setText(VideoUtils.formatTime("" + VAO_AudioVideoMixerActivity.this.seekBar.getProgress()));
            VAO_AudioVideoMixerActivity.this.endTimeView.setText(VideoUtils.formatTime(VAO_AudioVideoMixerActivity.this.videoView.getDuration() + ""));

            // Reposts itself every 100 ms until the handler's callbacks are removed by a touch on
            // the seek bar or onDestroy; startProgressUpdates begins it again.
            VAO_AudioVideoMixerActivity.this.handler.postDelayed(this, 100);
        }
    };
}
