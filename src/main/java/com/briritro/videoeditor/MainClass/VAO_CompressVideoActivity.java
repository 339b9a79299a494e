/*
 * Lets the user preview the video named by the launching intent's "filepath" extra, pick one of
 * four small frame sizes, and re-encode it through an FfmpegRunner into a timestamp-named .mp4
 * under external storage. onCreate wires the views and listeners. The Done button builds the
 * argument list and hands it to compressVideo. On success, compressVideo deletes the source and
 * opens a dialog that forwards the output path to VAO_StickerTextVideoActivity or
 * VAO_ShareVideoActivity with request code 123. A handler-driven runnable keeps the seek bar and
 * time labels in step with the VideoView every 100 ms, and onPause and togglePlayPause share
 * resumePosition and pendingSeek to restore the playback position. Facebook Audience Network
 * banner, native and interstitial ads load alongside.
 */
package com.briritro.videoeditor.MainClass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.edit.vedio.videoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.briritro.videoeditor.FirstStartActivity;
import com.briritro.videoeditor.VAO_ShareVideoActivity;
import com.briritro.videoeditor.application.MyApplication;
import com.briritro.videoeditor.startActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.CommandRunningException;
import unnamed.ExecuteCallback;
import unnamed.LoadBinaryCallback;
import unnamed.NotSupportedException;
import unnamed.FfmpegRunner;
import unnamed.VideoUtils;

public class VAO_CompressVideoActivity extends BaseActivity {


    public static final String TAG = VAO_CompressVideoActivity.class.getSimpleName();

    public Uri videoUri;
    /**
     * Target frame size in WIDTHxHEIGHT form, passed to the encoder's -s option; it starts at
     * 128x96 and changes only through the radio group.
     */
    public String ratio;
    public LinearLayout doneButton;
    public TextView currentTimeText, endTimeText;
    public Runnable progressUpdater;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * activity; every progress update and every cancellation of it go through this one handler.
     */
    public final Handler handler;
    /**
     * Playback position in milliseconds saved on pause, used once by togglePlayPause when
     * pendingSeek is set.
     */
    public int resumePosition;
    public ImageView playPauseButton, cancelButton;
    public SeekBar previewSeekBar;
    public VideoView videoView;
    public RadioGroup ratioGroup;
    public FfmpegRunner compressor;
    public ProgressDialog progressDialog;
    /**
     * True at construction and after each onPause; tells the next play to seek to resumePosition
     * first.
     */
    public boolean pendingSeek;
    /**
     * Set anew on each Done tap; the watermark dialog's buttons pass its path onward.
     */
    public File outputFile;
    public File outputDir;
    public String outputName;
    public String inputPath;
    /**
     * Byte length of the source, filled by loadVideo only while it is still 0, so a later
     * loadVideo keeps the first size.
     */
    public long fileSize;
    public Dialog watermarkDialog;
    public AdView bannerAdView;
    public LinearLayout nativeAdView;
    public NativeAd nativeAd;
    public LinearLayout adChoicesContainer;
    public AdChoicesView adChoicesView;
    public ProgressDialog loadingDialog;
    public NativeAdLayout nativeAdContainer;

    public VAO_CompressVideoActivity() {
        this.resumePosition = 0;
        this.pendingSeek = true;
        this.handler = new Handler();
        // Reads the player on each run: with position 5300 ms and duration 60000 ms, the bar gets
        // progress 5300 and max 60000, and both values pass to VideoUtils.formatTime as decimal
        // strings. It re-posts itself every 100 ms, so the loop runs until something removes it
        // from the handler.
        this.progressUpdater = new Runnable() {
            @Override
            public void run() {
                previewSeekBar.setProgress(videoView.getCurrentPosition());
                previewSeekBar.setMax(videoView.getDuration());
                currentTimeText.setText(VideoUtils.formatTime("" + previewSeekBar.getProgress()));
                endTimeText.setText(VideoUtils.formatTime("" + videoView.getDuration()));
                handler.postDelayed(this, 100L);
            }
        };
    }


    /**
     * The first start, and the first after the screen was paused, seeks to resumePosition, where
     * playback was last paused. pendingSeek is then cleared, so later resumes continue from where
     * the player is.
     */
    public final void togglePlayPause() {
        if (this.videoView.isPlaying()) {
            // Saved here as well as in onPause, but only onPause sets pendingSeek, so a pause by
            // the button alone resumes from wherever the player stopped.
            this.resumePosition = this.videoView.getCurrentPosition();
            this.videoView.pause();
            this.playPauseButton.setImageResource(R.drawable.play);
        } else {
            if (this.pendingSeek) {
                this.pendingSeek = false;
                this.videoView.seekTo(this.resumePosition);
            }
            this.playPauseButton.setImageResource(R.drawable.pause);
            this.startPlayback();
        }
    }

    /**
     * Starts the view, restarts the single progress loop through scheduleProgressUpdate, and shows
     * the pause icon; togglePlayPause and loadVideo both end here.
     */
    public final void startPlayback() {
        this.videoView.start();
        this.scheduleProgressUpdate();
        this.playPauseButton.setImageResource(R.drawable.pause);
    }

    /**
     * Stores the Uri, records the file size from its path on first use, and starts playback right
     * away; VideoView begins playing once it has prepared the source.
     */
    public void loadVideo(final Uri uri) {
        this.videoUri = uri;
        if (this.fileSize == 0L) {
            // Uri.getPath is treated as a file system path here, which fits the plain path string
            // that onCreate parses.
            this.fileSize = new File(this.videoUri.getPath()).length();
        }
        this.videoView.setVideoURI(this.videoUri);
        this.videoView.requestFocus();
        this.startPlayback();
    }

    /**
     * Shown when the encoder binary can't be loaded. It can only be closed with OK, which finishes
     * the activity, so the screen doesn't stay open after a load failure.
     */
    public final void showUnsupportedDialog() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(this.getString(R.string.device_not_supported)).setMessage(this.getString(R.string.device_not_supported_message)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                VAO_CompressVideoActivity.this.finish();
            }
        }).create().show();
    }

    /**
     * Built fresh on each call and not cancelable by touch or back, so the user must pick one of
     * the two buttons.
     */
    public final void showWatermarkDialog() {
        watermarkDialog = new Dialog(this);
        watermarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        watermarkDialog.setContentView(R.layout.watermark_dialog);
        watermarkDialog.setCancelable(false);
        watermarkDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        watermarkDialog.getWindow().setGravity(Gravity.CENTER);
        watermarkDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        watermarkDialog.show();
        // Fills the dialog's native_ad_container with a freshly requested native ad; the request
        // completes asynchronously, so the dialog is usable before the ad appears.
        loadNativeAd(watermarkDialog);
        TextView tvYes = watermarkDialog.findViewById(R.id.tvYes);
        TextView tvNo = watermarkDialog.findViewById(R.id.tvNo);
        // Both buttons forward the same output path under the "filepath" extra with request code
        // 123; String.valueOf on a File gives its path string, which is absolute because outputDir
        // is built from the external storage directory.
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VAO_CompressVideoActivity.this, VAO_StickerTextVideoActivity.class);
                intent.putExtra("filepath", String.valueOf(outputFile));
                startActivityForResult(intent, 123);
                watermarkDialog.cancel();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VAO_CompressVideoActivity.this, VAO_ShareVideoActivity.class);
                intent.putExtra("filepath", String.valueOf(outputFile));
                startActivityForResult(intent, 123);
                watermarkDialog.cancel();
            }
        });
    }

    /**
     * Removing first keeps only one pending copy of progressUpdater, so repeated calls, as from
     * startPlayback and the seek bar, never double the 100 ms refresh rate.
     */
    public final void scheduleProgressUpdate() {
        this.handler.removeCallbacks(this.progressUpdater);
        this.handler.postDelayed(this.progressUpdater, 100L);
    }

    /**
     * Inflates native_ad_layout into the dialog's container, makes it visible, then starts an
     * asynchronous load; nothing is drawn into the inflated view until onAdLoaded binds it. Each
     * call replaces the nativeAd and nativeAdView fields.
     */
    public void loadNativeAd(Dialog dialog) {
        nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
        nativeAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        nativeAdContainer.setVisibility(View.VISIBLE);

        nativeAd = new NativeAd(this.getApplicationContext(), getResources().getString(R.string.native_id8));
        Log.e(TAG + " Native 8 ", " " + getResources().getString(R.string.native_id8));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e(TAG + " Native 8 ", "Native ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The fields may already point at a newer ad from a later call; a callback from
                // any other ad object is ignored, so stale results don't bind into the current
                // view.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (nativeAdView == null) {
                    return;
                }
                // Clears any earlier view registration before bindNativeAd registers the views
                // again.
                nativeAd.unregisterView();
                nativeAdContainer.setVisibility(View.VISIBLE);

                // Wrapped so that a missing or failing AdChoices container only prints a stack
                // trace and binding still goes ahead.
                try {
                    adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                    adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bindNativeAd(nativeAd, nativeAdView, getApplicationContext());

                // Only logs, on ACTION_DOWN, whether the call-to-action, the media or another view
                // was pressed.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int id = v.getId();
                            if (id == R.id.native_ad_call_to_action) {
                                Log.d(TAG, "Call to action button clicked");
                            } else if (id == R.id.native_ad_media) {
                                Log.d(TAG, "Main image clicked");
                            } else {
                                Log.d(TAG, "Other ad component clicked");
                            }
                        }
                        // Return false so that the touch is handled normally
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        nativeAd.setAdListener(nativeAdListener);

        nativeAd.loadAd();
    }

    /**
     * Fills a native ad view: it looks up fixed child ids inside adUnit, sets the text fields from
     * the ad, registers icon, media and call-to-action as the clickable views, and tags each
     * component for the ad library. All these ids must exist in adUnit's layout.
     */
    public static void bindNativeAd(NativeAd nativeAd, View adUnit, Context applicationContext) {

        AdIconView nativeAdIcon = adUnit.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adUnit.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adUnit.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adUnit.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adUnit.findViewById(R.id.native_ad_sponsored_label);

        // Only logs media events under startActivity's class name; it changes no state.
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float v) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: Volume " + v);
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: Completed");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: EnterFullscreen");
            }
        });
        TextView nativeAdSocialContext = adUnit.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adUnit.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the icon, media and call-to-action views to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        // Only the three views listed are passed as clickable; title, body and social context are
        // not in the list.
        nativeAd.registerViewForInteraction(
                adUnit, nativeAdMedia, nativeAdIcon, clickableViews);

        // Tag the ad components.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    /**
     * Request code 123 comes from both watermark dialog buttons. When the next screen reports
     * RESULT_OK, this activity also reports RESULT_OK and closes, so the chain returns to its
     * caller; any other result leaves this screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();

        }
    }

    /**
     * Back always reports RESULT_OK, the same code as a completed chain, so the caller can't tell
     * from the result code alone whether a video was made.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Order matters here. initCompressor starts loading the encoder first. loadVideo begins
     * playback before previewSeekBar and the time views are looked up; this works because the
     * first progress update is only posted to the handler 100 ms later, and it runs after onCreate
     * returns on the main thread.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_compress_video);
        this.initCompressor();

        final TextView full_ad = findViewById(R.id.full_ad);

        // With no connection, neither the loading dialog nor the banner is created, so onDestroy
        // finds both fields null and skips them.
        if (this.isNetworkAvailable()) {
            this.loadingDialog = ProgressDialog.show(this, "Loading Data", "Please Wait a second....", true);
            // Closes the loading dialog after a fixed 2000 ms from a background thread; nothing
            // waits for data.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        loadingDialog.dismiss();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            this.loadBannerAd();
        }

        // Shows the shared interstitial held in FirstStartActivity, requesting a load first when
        // it isn't ready; any exception in this path is caught and printed.
        full_ad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    if (FirstStartActivity.interstitialAd3 != null && FirstStartActivity.interstitialAd3.isAdLoaded()) {
                        FirstStartActivity.interstitialAd3.show();
                    } else {
                        if (!FirstStartActivity.interstitialAd3.isAdLoaded()) {
                            FirstStartActivity.interstitialAd3.loadAd();
                        }
                        FirstStartActivity.interstitialAd3.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        VideoUtils.outputPath = "";
        // Matches the default_ration choice, though the group is cleared below, so no button shows
        // as checked until the user taps one.
        this.ratio = "128x96";
        this.videoView = this.findViewById(R.id.com_act_video_loader);
        this.playPauseButton = this.findViewById(R.id.com_act_play_pause);
        this.cancelButton = this.findViewById(R.id.com_act_video_cancel);
        this.doneButton = this.findViewById(R.id.com_act_video_done);
        this.currentTimeText = this.findViewById(R.id.com_act_current_time);
        this.endTimeText = this.findViewById(R.id.com_act_end_time);
        // The path comes from the launching intent's "filepath" extra and is also published to the
        // static VideoUtils.videoPath.
        this.inputPath = this.getIntent().getStringExtra("filepath");
        VideoUtils.videoPath = this.inputPath;
        this.loadVideo(Uri.parse(this.inputPath));
        this.previewSeekBar = this.findViewById(R.id.com_act_preview_seekbar);
        (this.ratioGroup = findViewById(R.id.first_button_layout)).clearCheck();
        // Maps each radio id to a frame size, e.g. third_ration gives 256x144; any other id leaves
        // ratio unchanged.
        this.ratioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint({"ResourceType"})
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                if (checkedId == R.id.default_ration) {
                    VAO_CompressVideoActivity.this.ratio = "128x96";
                } else if (checkedId == R.id.second_ration) {
                    VAO_CompressVideoActivity.this.ratio = "160x120";
                } else if (checkedId == R.id.third_ration) {
                    VAO_CompressVideoActivity.this.ratio = "256x144";
                } else if (checkedId == R.id.fourth_ration) {
                    VAO_CompressVideoActivity.this.ratio = "320x180";
                }
            }
        });
        // The output folder is the external storage root, then app_name, then
        // MyApplication.folderName; it is created with its parents if missing.
        this.outputDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + VAO_CompressVideoActivity.this.getResources().getString(R.string.app_name) + "/" + MyApplication.folderName + "/");
        if (!this.outputDir.exists()) {
            this.outputDir.mkdirs();
        }

        this.previewSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            }

            // Stops the refresh loop while dragging, so the runnable doesn't pull the thumb back
            // to the player's position.
            public void onStartTrackingTouch(final SeekBar seekBar) {
                VAO_CompressVideoActivity.this.handler.removeCallbacks(VAO_CompressVideoActivity.this.progressUpdater);
            }

            public void onStopTrackingTouch(final SeekBar seekBar) {
                VAO_CompressVideoActivity.this.handler.removeCallbacks(VAO_CompressVideoActivity.this.progressUpdater);
                // Seeks to the released thumb position in milliseconds, since the bar's max is the
                // video duration, then restarts the loop.
                VAO_CompressVideoActivity.this.videoView.seekTo(VAO_CompressVideoActivity.this.previewSeekBar.getProgress());
                VAO_CompressVideoActivity.this.scheduleProgressUpdate();
            }
        });
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(final MediaPlayer mediaPlayer) {
            }
        });
        this.playPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                VAO_CompressVideoActivity.this.togglePlayPause();
            }
        });
        // Each tap names the output after the current time in milliseconds, pauses the preview,
        // and starts an encode with the chosen ratio.
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                VAO_CompressVideoActivity.this.outputName = System.currentTimeMillis() + ".mp4";
                VAO_CompressVideoActivity.this.outputFile = new File(VAO_CompressVideoActivity.this.outputDir, VAO_CompressVideoActivity.this.outputName);
                VAO_CompressVideoActivity.this.videoView.pause();
                // In ffmpeg option form: -y overwrites an existing output, -s sets the frame size
                // from ratio, -r 25 sets 25 frames per second, and the rest ask for mpeg4 video at
                // 150k bits per second and audio at 48000 bits per second with 2 channels at 22050
                // Hz.
                final String[] command = {"-y", "-i", VAO_CompressVideoActivity.this.inputPath, "-s", VAO_CompressVideoActivity.this.ratio, "-r", "25", "-vcodec", "mpeg4", "-b:v", "150k", "-b:a", "48000", "-ac", "2", "-ar", "22050", VAO_CompressVideoActivity.this.outputFile.getAbsolutePath()};
                VAO_CompressVideoActivity.this.compressVideo(command);
            }
        });
        // Cancel goes through onBackPressed, so it also ends with RESULT_OK.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                VAO_CompressVideoActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the position and sets pendingSeek, so the next play press seeks back here: paused
        // at 12000 ms, playback resumes at 12000 ms.
        this.resumePosition = this.videoView.getCurrentPosition();
        this.pendingSeek = true;
        this.videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the self-reposting updater so it stops touching views after destruction, then
        // releases whichever dialogs and ads were created.
        this.handler.removeCallbacks(this.progressUpdater);
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        if (this.bannerAdView != null) {
            this.bannerAdView.destroy();
        }
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The progress dialog can't be cancelled and only appears once the runner calls onStart. Only
     * onSuccess deletes the source file at inputPath, then offers the watermark dialog for
     * outputFile.
     */
    public final void compressVideo(final String[] command) {
        (this.progressDialog = new ProgressDialog(this)).setCancelable(false);
        this.progressDialog.setTitle("Compress Video...");
        try {
            // If execute throws CommandRunningException, the dialog is never shown and only a
            // toast reports it.
            this.compressor.execute(command, new ExecuteCallback() {
                public void onSuccess(final String s) {
                    // After this, the source path no longer names a file; outputFile is the copy
                    // passed on.
                    new File(VAO_CompressVideoActivity.this.inputPath).delete();
                    showWatermarkDialog();
                }

                public void onFinish() {
                    // Dismisses the dialog that onStart showed.
                    VAO_CompressVideoActivity.this.progressDialog.dismiss();
                }

                public void onProgress(final String s) {
                    // Each progress line from the runner replaces the dialog text below a
                    // "Processing" header.
                    VAO_CompressVideoActivity.this.progressDialog.setMessage("Processing\n" + s);
                }

                public void onFailure(final String s) {
                    Toast.makeText(VAO_CompressVideoActivity.this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
                }

                public void onStart() {
                    VAO_CompressVideoActivity.this.progressDialog.setMessage("Processing...");
                    VAO_CompressVideoActivity.this.progressDialog.show();
                }
            });
        } catch (final CommandRunningException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when an active network exists and reports itself connected; a null NetworkInfo
     * means there is no active network.
     */
    public final boolean isNetworkAvailable() {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Adds a 50-dp-high banner to bannerAdContainer and starts loading it; the listener only logs
     * failures, so a failed banner stays as an empty view in the container.
     */
    public final void loadBannerAd() {
        final RelativeLayout bannerContainer = this.findViewById(R.id.bannerAdContainer);
        this.bannerAdView = new AdView(this, this.getResources().getString(R.string.banner_id6), AdSize.BANNER_HEIGHT_50);
        Log.e(TAG + " Banner 6 ", " " + this.getResources().getString(R.string.banner_id6));
        bannerContainer.addView(this.bannerAdView);
        final AdListener bannerListener = new AdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {

            }

            public void onError(Ad ad, AdError error) {
                Log.e(TAG + " Banner 6 ", "Banner ad failed to load: " + error.getErrorMessage());
            }

            public void onLoggingImpression(Ad ad) {
            }
        };
        this.bannerAdView.setAdListener(bannerListener);
        this.bannerAdView.loadAd();
    }

    /**
     * Gets the shared runner and asks it to load its binary; either a NotSupportedException or the
     * callback's onFailure leads to showUnsupportedDialog, which finishes the activity on OK. The
     * compressor field is assigned before loadBinary runs, so compressVideo uses this same
     * instance.
     */
    public final void initCompressor() {
        try {
            (this.compressor = FfmpegRunner.getInstance(this)).loadBinary(new LoadBinaryCallback() {
                public void onFailure() {
                    VAO_CompressVideoActivity.this.showUnsupportedDialog();
                }
            });
        } catch (final NotSupportedException e) {
            this.showUnsupportedDialog();
        }
    }
}
