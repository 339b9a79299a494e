/*
 * Plays a chosen video in a preview screen and, on request, writes a reversed copy by running
 * ffmpeg with the reverse and areverse filters, then opens one of two follow-up screens picked in
 * a dialog, each given the output path. onCreate loads the ffmpeg binary, reads the source path
 * from the launching intent, starts playback, creates the output folder and wires the controls;
 * the done button builds the command and executeCommand reports progress in a dialog. A Handler
 * loop in progressUpdater keeps the seek bar and time labels in step with the VideoView, while
 * savedPosition and first_time carry the play position across pauses. When a network is active the
 * screen also loads a banner, an interstitial and, inside the follow-up dialog, a native ad.
 * Results from the follow-up screens arrive under request code 123 and are passed on to this
 * screen's caller.
 */
package com.briritro.videoeditor.MainClass;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import unnamed.FfmpegRunner;
import unnamed.LoadBinaryCallback;
import unnamed.NotSupportedException;
import unnamed.VideoUtils;

public class VAO_ReverseVideoActivity extends BaseActivity {

    /**
     * Used as the log tag prefix for ad messages and touch logging in this screen.
     */
    public static final String TAG = VAO_CompressVideoActivity.class.getSimpleName();

    /**
     * Playback position in milliseconds, saved when the user pauses or the screen goes to the
     * background, and restored by togglePlayPause on the next first play.
     */
    public int savedPosition = 0;
    /**
     * When true, the next play through togglePlayPause seeks to savedPosition before starting;
     * onPause sets it back to true.
     */
    public boolean first_time = true;
    public String videoPath;
    public ImageView playPauseButton, cancelImage;
    public LinearLayout doneLayout;

    public VideoView videoView;

    public Uri videoUri;
    public AdView bannerAdView;
    public LinearLayout nativeAdView;
    public NativeAd nativeAd;
    public LinearLayout adChoicesContainer;
    public AdChoicesView adChoicesView;
    public NativeAdLayout nativeAdLayout;
    public ProgressDialog loadingDialog;

    /**
     * Starts playback, restarts the progress loop and shows the pause icon, so the button always
     * offers the opposite of the current state.
     */
    public final void playVideo() {
        videoView.start();
        updateProgressBar();
        playPauseButton.setImageResource(R.drawable.pause);
    }

    /**
     * Remembers the URI, records the source file size the first time only, and starts playback at
     * once without waiting for the prepared callback.
     */
    public void loadVideo(Uri uri) {
        videoUri = uri;
        // fileSize is zero only before the first load, so a later call keeps the size of the first
        // file.
        if (fileSize == 0) {
            fileSize = new File(videoUri.getPath()).length();
        }
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        playVideo();

    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so OK is the only way out and it
     * finishes the activity.
     */
    public final void showUnsupportedDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VAO_ReverseVideoActivity.this.finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shown after a successful reverse; it stays up until one of the two choices is tapped, and
     * both choices pass the new output file on to a follow-up screen.
     */
    public final void showWatermarkDialog() {
        watermarkDialog = new Dialog(this);
        watermarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        watermarkDialog.setContentView(R.layout.watermark_dialog);
        watermarkDialog.setCancelable(false);
        watermarkDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        watermarkDialog.getWindow().setGravity(Gravity.CENTER);
        watermarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        watermarkDialog.show();

        // The native ad is requested only after show(), because loadNativeAd looks up its
        // container inside the dialog's content view.
        loadNativeAd(watermarkDialog);

        TextView tvYes = watermarkDialog.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(VAO_ReverseVideoActivity.this, VAO_StickerTextVideoActivity.class);
                // outputFile was set by the done button before the command ran, so it names the
                // reversed video.
                intent.putExtra("filepath", String.valueOf(outputFile));
                // Both choices use request code 123, so onActivityResult treats their results the
                // same way.
                startActivityForResult(intent, 123);
                watermarkDialog.cancel();
            }
        });
        TextView tvNo = watermarkDialog.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VAO_ReverseVideoActivity.this, VAO_ShareVideoActivity.class);
                intent.putExtra("filepath", String.valueOf(outputFile));
                startActivityForResult(intent, 123);
                watermarkDialog.cancel();
            }
        });
    }

    /**
     * Changes to how progressUpdater is scheduled must keep this remove-then-post pair, or seeking
     * and replaying would each add another refresh loop.
     */
    public final void updateProgressBar() {
        // progressUpdater reposts itself, so a loop that is already running is removed first and
        // only one 100 ms loop runs.
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.postDelayed(progressUpdater, 100);
    }

    /**
     * Builds the native ad view inside the given dialog and starts an asynchronous load; the view
     * is filled in only later, in onAdLoaded, and a failed load leaves the layout empty with just
     * a log entry.
     */
    public void loadNativeAd(Dialog dialog) {

        nativeAdLayout = dialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = getLayoutInflater();
        // Inflate the ad view into the dialog's ad container.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        nativeAdLayout.setVisibility(View.VISIBLE);

        // The placement ID comes from a string resource, so changing it needs no code change.
        nativeAd = new NativeAd(getApplicationContext(), getResources().getString(R.string.native_id7));
        Log.e(TAG + " Native 7 ", " " + getResources().getString(R.string.native_id7));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG + " Native 7 ", "Native ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                // Ignore callbacks for an ad other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    // A callback for an ad other than the current nativeAd, for example one
                    // replaced by a later call, is ignored so it cannot fill the view with stale
                    // content.
                    return;
                }
                if (nativeAdView == null) {
                    return;
                }
                // Unregister last ad
                nativeAd.unregisterView();
                // Made visible again before filling, in case the container was hidden in the
                // meantime.
                nativeAdLayout.setVisibility(View.VISIBLE);

                // Adding the AdChoices view is wrapped so a missing container in the layout only
                // logs a stack trace and the rest of the ad is still shown.
                try {
                    adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                    adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                    // Index 0 puts the AdChoices icon first in its container.
                    adChoicesContainer.addView(adChoicesView, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Create native UI using the ad metadata.
                inflateAd(nativeAd, nativeAdView, getApplicationContext());

                // The touch listener only logs which part was pressed; returning false below
                // leaves the event unconsumed so the ad library still handles the click.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int viewId = v.getId();

                            if (viewId == R.id.native_ad_call_to_action) {
                                // Call to action button clicked
                                Log.d(TAG, "Call to action button clicked");

                            } else if (viewId == R.id.native_ad_media) {
                                // Main image clicked
                                Log.d(TAG, "Main image clicked");

                            } else {
                                // Other ad component clicked
                                Log.d(TAG, "Other ad component clicked");
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // The listener must be set before loadAd so that onAdLoaded and onError are delivered.
        nativeAd.setAdListener(nativeAdListener);
        // Request an ad
        nativeAd.loadAd();

    }

    /**
     * Static so it needs no activity state: it fills the title, body, social context,
     * call-to-action and sponsored label from the loaded ad, registers the clickable parts and
     * tags each view with its component type.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        // The media listener only logs playback and fullscreen events, under the class name of
        // startActivity as its tag.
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
            public void onEnterFullscreen(MediaView mediaView) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: FullscreenForeground");
            }
        });

        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Register the icon, media and call-to-action views to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the icon, media and call-to-action views are registered, so taps on the title or
        // body text are not sent as ad clicks.
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Tagging tells the ad library which view holds which ad component.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    /**
     * Uses the interstitial held statically by FirstStartActivity; if it is not loaded yet, a load
     * is started and show is called straight away, and any exception is caught and only printed.
     */
    public void showInterstitialAd() {

        try {
            if ((FirstStartActivity.interstitialAd7 != null) && FirstStartActivity.interstitialAd7.isAdLoaded()) {
                FirstStartActivity.interstitialAd7.show();
            } else {
                if (!FirstStartActivity.interstitialAd7.isAdLoaded()) {
                    FirstStartActivity.interstitialAd7.loadAd();
                }
                FirstStartActivity.interstitialAd7.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires when a follow-up screen started with code 123 returns; on RESULT_OK this screen also
     * reports RESULT_OK and closes, so the success moves up to its own caller, and other results
     * keep the user here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Back always reports RESULT_OK to the caller, whether or not a reversed video was made.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reverse_video);
        // Started first so that the binary load can begin before the user presses done.
        loadFfmpeg();

        TextView full_ad = findViewById(R.id.full_ad);

        // The loading dialog and all ads are skipped when there is no connected network.
        if (isNetworkAvailable()) {
            loadingDialog = ProgressDialog.show(this, "Loading Data", "Please Wait a second....", true);
            // The loading dialog is dismissed from a worker thread after a two-second sleep; an
            // interrupt skips the dismiss, and onDestroy dismisses it as well.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        loadingDialog.dismiss();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            // The banner and interstitial requests start at once while the loading dialog is up.
            loadBannerAd();
            showInterstitialAd();
        }

        // The full-ad button follows the same show-or-load pattern as showInterstitialAd but uses
        // the second shared interstitial.
        full_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if ((FirstStartActivity.interstitialAd8 != null) && FirstStartActivity.interstitialAd8.isAdLoaded()) {
                        FirstStartActivity.interstitialAd8.show();
                    } else {
                        if (!FirstStartActivity.interstitialAd8.isAdLoaded()) {
                            FirstStartActivity.interstitialAd8.loadAd();
                        }
                        FirstStartActivity.interstitialAd8.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Resets the text kept in VideoUtils' static field so none carries over from an earlier
        // screen.
        VideoUtils.currentText = "";
        videoView = findViewById(R.id.revrse_act_video_loader);
        playPauseButton = findViewById(R.id.revrse_act_play_pause);
        cancelImage = findViewById(R.id.revrse_act_video_cancel);
        doneLayout = findViewById(R.id.revrse_act_video_done);
        currentTimeView = findViewById(R.id.revrse_act_current_time);
        endTimeView = findViewById(R.id.revrse_act_end_time);

        Intent intent = getIntent();
        // The caller must pass the source path as the "filepath" extra; it serves as both the
        // playback URI and the ffmpeg input.
        sourcePath = intent.getStringExtra("filepath");
        VideoUtils.videoPath = sourcePath;
        // Playback starts before the seek bar is looked up, but progressUpdater's first run is 100
        // ms later and happens on the main thread after onCreate returns, so seekBar is set by
        // then.
        loadVideo(Uri.parse(sourcePath));
        seekBar = findViewById(R.id.revrse_act_preview_seekbar);

        // Output goes to a folder under external storage named from the app name and
        // MyApplication.folderName.
        outputDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/" + MyApplication.folderName + "/");

        // mkdirs also creates any missing parent folders.
        if (!outputDirectory.exists()) {
            outputDirectory.mkdirs();
        }

        // Seek bar values are milliseconds, because progressUpdater sets its max to the video
        // duration and its progress to the current position.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                progressHandler.removeCallbacks(progressUpdater);
            }

            // The drop position is used directly as a seek target; for example, dropping at 7500
            // on a 20000 ms video seeks to 7.5 seconds.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                progressHandler.removeCallbacks(progressUpdater);
                // The loop is already stopped here, so it cannot reset the bar before the seek is
                // made.
                videoView.seekTo(seekBar.getProgress());
                // Restarts the refresh loop that was stopped when the drag began.
                updateProgressBar();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });

        // All play and pause handling, including the resume-position logic, lives in
        // togglePlayPause.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayPause();

            }
        });

        // Each press writes a new file named after the current millisecond count, so a press at
        // count N writes N.mp4 and earlier outputs are kept.
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outputFileName = System.currentTimeMillis() + ".mp4";
                outputFile = new File(outputDirectory, outputFileName);
                // Preview playback is paused so it does not run while ffmpeg works.
                videoView.pause();
                // The reverse filter reverses the video frames and areverse the audio samples; the
                // ultrafast preset trades file size for encoding speed.
                String[] complexCommand = {"-i", sourcePath, "-vf", "reverse", "-af", "areverse", "-preset", "ultrafast", outputFile.getAbsolutePath()};

                executeCommand(complexCommand);
            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Saves the position and arms first_time, so the next play through the button continues from
     * where the screen was left.
     */
    @Override
    public void onPause() {
        super.onPause();
        savedPosition = videoView.getCurrentPosition();
        first_time = true;
        videoView.pause();
    }

    /**
     * The refresh loop is removed so it stops touching views after the activity ends, and both ads
     * are destroyed to release them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        progressHandler.removeCallbacks(progressUpdater);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs the command through the shared FfmpegRunner; the callbacks move the progress dialog
     * from start through progress lines to finish, and on success the source file is deleted
     * before the follow-up dialog is shown.
     */
    public final void executeCommand(String[] complexCommand) {
        // The dialog is only created here; it is shown in onStart and dismissed in onFinish.
        progressDialog = new ProgressDialog(VAO_ReverseVideoActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Reverse Video...");
        try {
            videoProcessor.execute(complexCommand, new ExecuteCallback() {
                @Override
                public void onSuccess(String s) {
                    (new File(sourcePath)).delete();
                    // The dialog's choices read outputFile, which holds the path just written.
                    showWatermarkDialog();
                }

                @Override
                public void onFinish() {
                    // Dismissed in onFinish, so the progress dialog closes after both success and
                    // failure.
                    progressDialog.dismiss();
                }

                @Override
                public void onProgress(String s) {
                    // Each progress line reported by ffmpeg replaces the previous dialog message.
                    progressDialog.setMessage("Processing\n" + s);
                }

                @Override
                public void onFailure(String s) {
                    // On failure only a short toast is shown; the source file is kept and the user
                    // can try again.
                    Toast.makeText(VAO_ReverseVideoActivity.this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }
            });
        } catch (CommandRunningException e) {
            // Raised by execute itself, before any callback runs, so the progress dialog was never
            // shown.
            e.printStackTrace();
            Toast.makeText(this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when there is an active network and it reports connected; with no active network
     * the result is false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public final void loadBannerAd() {
        RelativeLayout bannerContainer = findViewById(R.id.bannerAdContainer);
        // A 50 dp high banner; the placement ID comes from a string resource.
        bannerAdView = new AdView(this, getResources().getString(R.string.banner_id10), AdSize.BANNER_HEIGHT_50);
        Log.e(TAG + " Banner 10 ", " " + getResources().getString(R.string.banner_id10));
        // Added to the container before loading so the banner appears in place when it loads.
        bannerContainer.addView(bannerAdView);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG + " Banner 10 ", "Banner ad failed to load: " + adError.getErrorMessage());
            }
        });
        bannerAdView.loadAd();
    }

    /**
     * Gets the shared FfmpegRunner and loads its binary; failure through either the callback or
     * NotSupportedException shows the unsupported dialog, which closes the screen.
     */
    public final void loadFfmpeg() {
        try {
            videoProcessor = FfmpegRunner.getInstance(this);
            videoProcessor.loadBinary(new LoadBinaryCallback() {
                @Override
                public void onFailure() {
                    showUnsupportedDialog();
                }
            });
        } catch (NotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    /**
     * Pausing saves the position and shows the play icon; playing seeks to savedPosition only
     * while first_time is set, so it jumps back only on the first play and the first after the
     * screen was paused.
     */
    public final void togglePlayPause() {
        if (videoPath != null) {
            if (videoView.isPlaying()) {
                savedPosition = videoView.getCurrentPosition();
                videoView.pause();
                playPauseButton.setImageResource(R.drawable.play);
            } else {
                // Seeks to savedPosition, where the video was last paused, on the first play and
                // the first after the screen was paused. Other plays resume where the player is.
                if (first_time) {
                    first_time = false;
                    videoView.seekTo(savedPosition);
                }
                // playVideo sets the same pause icon again, so the icon matches the state
                // whichever way play starts.
                playPauseButton.setImageResource(R.drawable.pause);
                playVideo();
            }
        } else {
            if (videoView.isPlaying()) {
                savedPosition = videoView.getCurrentPosition();
                videoView.pause();
                playPauseButton.setImageResource(R.drawable.play);
            } else {
                if (first_time) {
                    first_time = false;
                    videoView.seekTo(savedPosition);
                }
                playPauseButton.setImageResource(R.drawable.pause);
                playVideo();
            }
        }
    }


    public SeekBar seekBar;
    public TextView currentTimeView;
    public TextView endTimeView;
    /**
     * Recreated for each reverse run by executeCommand.
     */
    public ProgressDialog progressDialog;
    /**
     * Set in loadFfmpeg; executeCommand relies on it being non-null.
     */
    public FfmpegRunner videoProcessor;
    public String sourcePath;
    public Dialog watermarkDialog;
    public String outputFileName;
    /**
     * Set by the done button and read later by the follow-up dialog's choices.
     */
    public File outputFile;
    public File outputDirectory;
    /**
     * Size in bytes of the first loaded source file; zero means not yet recorded.
     */
    public long fileSize;

    /**
     * Created on the main thread, so progressUpdater runs there and may touch views.
     */
    public final Handler progressHandler = new Handler();

    // Refreshes the seek bar and time labels every 100 ms
    public Runnable progressUpdater = new Runnable() {
        // Each run reads the VideoView's position and duration in milliseconds; for example, at
        // 5000 of 20000 ms the bar shows a quarter of its range.
        @Override
        public void run() {
            seekBar.setProgress(videoView.getCurrentPosition());
            seekBar.setMax(videoView.getDuration());

            // Both labels pass the millisecond value to VideoUtils.formatTime as a decimal string.
            currentTimeView.setText(VideoUtils.formatTime("" + seekBar.getProgress()));
            endTimeView.setText(VideoUtils.formatTime("" + videoView.getDuration()));

            // The runnable reposts itself, so it keeps running until removeCallbacks is called
            // when a drag starts, in updateProgressBar or in onDestroy.
            progressHandler.postDelayed(this, 100);
        }
    };

}
