/*
 * Shows a picked video with a seek bar and a play/pause control, and on the done button runs an
 * ffmpeg command that adds a five-second fade-in at the start and a five-second fade-out at the
 * end, writing a new MP4 named by timestamp under external storage. onCreate loads the ffmpeg
 * binary, reads the input path from the "filepath" extra, starts playback and wires the controls.
 * A Handler runnable keeps the seek bar and time labels in step every 100 ms. After a successful
 * export the input file is deleted, and a dialog with a native ad offers two next screens, both
 * started with request code 123. When a network is up, banner and native ads load through the ads
 * SDK.
 */
package com.briritro.videoeditor.MainClass;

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

import unnamed.FfmpegRunner;
import unnamed.LoadBinaryCallback;
import unnamed.CommandRunningException;
import unnamed.NotSupportedException;
import unnamed.BaseActivity;
import unnamed.VideoUtils;
import unnamed.ExecuteCallback;

public class VAO_FadeInOutVideoActivity extends BaseActivity {
    public static final String TAG = VAO_FadeInOutVideoActivity.class.getSimpleName();
    public SeekBar previewSeekBar;
    public TextView currentTimeText;

    public ImageView cancelImage;
    public TextView endTimeText;
    public Dialog watermarkDialog;
    public LinearLayout doneLayout;
    public String outputFileName;
    public File outputFile;
    public Uri videoUri;
    public VideoView videoView;
    /**
     * Playback position in milliseconds, saved on pause and in onPause; it is the seek target for
     * the next play that has firstPlayPending set.
     */
    public int resumePosition = 0;
    /**
     * Starts true so the first play seeks to resumePosition; onPause sets it true again, and
     * onPlayPauseClicked clears it once it has used it.
     */
    public boolean firstPlayPending = true;
    public String sourcePath;
    /**
     * Size in bytes of the input file, read once by loadVideo while it is still 0.
     */
    public long fileSize;
    public File outputDir;
    /**
     * Created during construction with no looper argument, so it is bound to the looper of the
     * constructing thread, and progressUpdater runs there and can touch views.
     */
    public final Handler progressHandler = new Handler();
    public ImageView playPauseButton;
    /**
     * Reposts itself every 100 ms, so once started it runs until removeCallbacks is called. The
     * position and duration are in milliseconds and go to VideoUtils.formatTime as strings.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            previewSeekBar.setProgress(videoView.getCurrentPosition());
            previewSeekBar.setMax(videoView.getDuration());
            currentTimeText.setText(VideoUtils.formatTime("" + previewSeekBar.getProgress()));
            endTimeText.setText(VideoUtils.formatTime("" + videoView.getDuration()));
            progressHandler.postDelayed(this, 100);
        }
    };
    public AdView bannerAdView;
    public LinearLayout nativeAdView;
    public NativeAd nativeAd;
    public LinearLayout adChoicesContainer;
    public AdChoicesView adChoicesView;
    public ProgressDialog loadingDialog;
    public NativeAdLayout nativeAdContainer;
    /**
     * Assigned by initFfmpeg; stays null if getInstance throws NotSupportedException.
     */
    public FfmpegRunner ffmpegRunner;
    public ProgressDialog progressDialog;

    /**
     * Points the VideoView at the URI and starts playback at once. The file size is read from the
     * URI's path, so the size is only meaningful when the URI is a plain file path.
     */
    public void loadVideo(Uri videoUri) {
        this.videoUri = videoUri;
        if (fileSize == 0) {
            fileSize = new File(this.videoUri.getPath()).length();
        }

        videoView.setVideoURI(videoUri);
        videoView.requestFocus();

        startVideo();
    }

    /**
     * Not cancellable, so the only way out is OK, which finishes this activity; used when the
     * ffmpeg binary cannot be obtained or loaded.
     */
    public final void showDeviceNotSupportedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VAO_FadeInOutVideoActivity.this.finish();
                    }
                });
        builder.create().show();
    }

    /**
     * Shown only after a successful export. The dialog cannot be cancelled, so the user must pick
     * one of its two buttons; both pass the output file's path as "filepath" and use request code
     * 123.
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
        // Called after setContentView, so the ad container inside the dialog layout can be found
        // by id.
        loadNativeAd(watermarkDialog);

        TextView tvYes = watermarkDialog.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VAO_FadeInOutVideoActivity.this, VAO_StickerTextVideoActivity.class);
                intent.putExtra("filepath", String.valueOf(outputFile));
                startActivityForResult(intent, 123);
                watermarkDialog.cancel();
            }
        });

        TextView tvNo = watermarkDialog.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VAO_FadeInOutVideoActivity.this, VAO_ShareVideoActivity.class);
                intent.putExtra("filepath", String.valueOf(outputFile));
                startActivityForResult(intent, 123);
                watermarkDialog.cancel();
            }
        });
    }

    /**
     * Code 123 comes from either dialog button. RESULT_OK from the next screen is passed up and
     * this screen closes; any other result leaves it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {

            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Deletes the input file at sourcePath before returning RESULT_OK, so leaving this screen by
     * back or by the cancel image always discards it.
     */
    @Override
    public void onBackPressed() {
        File file = new File(sourcePath);
        file.delete();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Removing any pending post first keeps a single update loop even when this is called again
     * while one is already scheduled.
     */
    public final void startProgressUpdates() {
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.postDelayed(progressUpdater, 100);
    }

    /**
     * Inflates the ad layout into the dialog's container and starts an async load. The listener
     * fills the views only when the loaded ad is the one held in nativeAd, which each call
     * replaces.
     */
    public void loadNativeAd(Dialog dialog) {
        nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
        this.nativeAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        nativeAdContainer.setVisibility(View.VISIBLE);
        this.nativeAd = new NativeAd(getApplicationContext(), getResources().getString(R.string.native_id4));
        Log.e(TAG + " Native 4 ", " " + getResources().getString(R.string.native_id4));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG + " Native 4 ", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore ads other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (nativeAdView == null) {
                    return;
                }
                // Unregister last ad
                nativeAd.unregisterView();

                nativeAdContainer.setVisibility(View.VISIBLE);
                // A failure to add the AdChoices view is printed and binding goes on, so the rest
                // of the ad still shows.
                try {
                    adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                    adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bindNativeAdView(nativeAd, nativeAdView, getApplicationContext());

                // Set a listener to get notified on touches to the ad view
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Only logs on ACTION_DOWN. Returning false leaves the touch unconsumed,
                        // so the SDK's own click handling still runs.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Handle touches for specific component views here
                            int componentViewId = view.getId();
                            if (componentViewId == R.id.native_ad_call_to_action) {
                                String message = "Call to action button clicked";
                                Log.d(TAG, message);
                            } else if (componentViewId == R.id.native_ad_media) {
                                String message = "Main image clicked";
                                Log.d(TAG, message);
                            } else {
                                String message = "Other ad component clicked";
                                Log.d(TAG, message);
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
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    /**
     * Looks up each ad view by id in adView, so the inflated layout must contain every one of
     * them. The media listener only logs playback events, using startActivity's class name as the
     * tag.
     */
    public static void bindNativeAdView(NativeAd ad, View adView, Context context) {
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onPause(MediaView view) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView view) {

                Log.i(startActivity.class.toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onVolumeChange(MediaView view, float volume) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: Volume " + volume);
            }

            @Override
            public void onComplete(MediaView view) {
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
            public void onExitFullscreen(MediaView view) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView view) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: EnterFullscreen");
            }
        });
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the text.
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSponsoredLabel.setText(ad.getSponsoredTranslation());

        // Only the icon, the media and the call-to-action button are registered as clickable; the
        // title, body and labels are not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Tag views
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fade_in_out_video);
        // Run before any view setup, so a device that cannot load ffmpeg gets its dialog as soon
        // as the screen opens.
        initFfmpeg();

        final TextView full_ad = findViewById(R.id.full_ad);
        if (isNetworkAvailable()) {
            // A background thread sleeps 2000 ms and then dismisses this dialog. If the sleep is
            // interrupted the dismiss is skipped, and onDestroy dismisses it instead.
            loadingDialog = ProgressDialog.show(this, "Loading Data", "Please Wait a second....", true);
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
            loadBannerAd();
        }
        // Shows the shared interstitial from FirstStartActivity when it has loaded. Otherwise it
        // starts a load and calls show, and any exception on this path is caught and printed.
        full_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (FirstStartActivity.interstitialAd11 != null && FirstStartActivity.interstitialAd11.isAdLoaded()) {
                        FirstStartActivity.interstitialAd11.show();
                    } else {
                        if (!FirstStartActivity.interstitialAd11.isAdLoaded()) {
                            FirstStartActivity.interstitialAd11.loadAd();
                        }
                        FirstStartActivity.interstitialAd11.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // Clears shared static text kept in VideoUtils before this screen uses the video.
        VideoUtils.currentText = "";
        videoView = findViewById(R.id.fad_in_out_act_video_loader);
        playPauseButton = findViewById(R.id.fad_in_out_act_play_pause);
        cancelImage = findViewById(R.id.fad_in_out_act_video_cancel);
        doneLayout = findViewById(R.id.fad_in_out_act_video_done);
        currentTimeText = findViewById(R.id.fad_in_out_act_current_time);
        endTimeText = findViewById(R.id.fad_in_out_act_end_time);


        Intent intent = getIntent();

        // The path is stored in VideoUtils too, as shared static state. loadVideo runs after the
        // play button is found because startVideo sets its icon.
        VAO_FadeInOutVideoActivity.this.sourcePath = intent.getStringExtra("filepath");
        VideoUtils.videoPath = sourcePath;
        loadVideo(Uri.parse(sourcePath));

        // Found after loadVideo; this still works because progressUpdater's first run is posted
        // 100 ms later on the same thread, after onCreate has returned.
        previewSeekBar = findViewById(R.id.fad_in_out_act_preview_seekbar);
        // Output goes to <external storage>/<app_name>/<MyApplication.folderName>/, which is
        // created when it does not exist.
        outputDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/" + MyApplication.folderName + "/");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        previewSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            // Stopping the loop while the thumb is dragged keeps the 100 ms updates from pulling
            // it back to the playing position.
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressHandler.removeCallbacks(progressUpdater);
            }

            // Seeks to the thumb's position in milliseconds, then restarts the update loop.
            public void onStopTrackingTouch(SeekBar seekBar) {
                progressHandler.removeCallbacks(progressUpdater);
                videoView.seekTo(previewSeekBar.getProgress());
                startProgressUpdates();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                onPlayPauseClicked();
            }
        });

        doneLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The name comes from the current time in milliseconds, so each export writes a
                // new file, and -y overwrites a name that already exists.
                outputFileName = System.currentTimeMillis() + ".mp4";
                outputFile = new File(outputDir, outputFileName);
                videoView.pause();

                // -acodec copy keeps the audio as it is, while the video is re-encoded through two
                // fade filters. The fade-out start is in whole seconds by integer division.
                // Example: a 30500 ms video gives 30 - 5 = 25, so the fade-in covers 0–5 s and the
                // fade-out 25–30 s.
                String[] complexCommand = {"-y", "-i", sourcePath, "-acodec", "copy", "-vf", "fade=t=in:st=0:d=5,fade=t=out:st=" + String.valueOf((videoView.getDuration() / 1000) - 5) + ":d=5", outputFile.getAbsolutePath()};

                runFfmpegWithProgress(complexCommand);
            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved before pausing, and firstPlayPending is raised so the next play
        // seeks back to it.
        resumePosition = videoView.getCurrentPosition();
        firstPlayPending = true;
        // Playback is paused when the activity leaves the foreground; the progress loop keeps
        // running until the activity is destroyed.
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting progress loop, which would otherwise keep posting after the
        // activity is gone.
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
     * Toggles on the VideoView's own playing state rather than on a stored flag, then swaps the
     * button icon to match.
     */
    public final void onPlayPauseClicked() {
        // Play
        if (!videoView.isPlaying()) {
            // The seek to resumePosition, where the video was last paused, happens on the first
            // play through this button and the first after the screen was paused; other plays
            // continue from where the player is.
            if (firstPlayPending) {
                firstPlayPending = false;
                videoView.seekTo(resumePosition);
            }
            playPauseButton.setImageResource(R.drawable.pause);
            startVideo();
        }
        // Pause
        else {
            // Saved here, but it is used only after onPause raises firstPlayPending again. A play
            // straight after this pause continues from the player's own position.
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
            playPauseButton.setImageResource(R.drawable.play);
        }
    }

    /**
     * Starts video playback and progress updates
     */
    public final void startVideo() {
        videoView.start();
        startProgressUpdates();
        playPauseButton.setImageResource(R.drawable.pause);
    }

    /**
     * The progress dialog is shown in onStart and its text is refreshed with each ffmpeg progress
     * line. Because it is not cancellable, only onFinish closes it. Only a success deletes the
     * source file and offers the next step.
     */
    public final void runFfmpegWithProgress(String[] complexCommand) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Compress Video...");
        try {
            // The callback drives the dialog. onStart shows it, onProgress replaces its message
            // with the latest ffmpeg line, and onFinish dismisses it.
            ffmpegRunner.execute(complexCommand, new ExecuteCallback() {

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }

                @Override
                public void onSuccess(String message) {
                    // The source file is deleted before the next step, so it cannot be
                    // re-exported from this screen afterwards.
                    File file = new File(sourcePath);
                    file.delete();
                    showWatermarkDialog();
                }

                @Override
                public void onProgress(String message) {
                    progressDialog.setMessage("Processing\n" + message);
                }

                @Override
                public void onFailure(String message) {
                    // Only a toast is shown here; the dialog is closed by onFinish, and the input
                    // file stays in place for another try.
                    Toast.makeText(VAO_FadeInOutVideoActivity.this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (CommandRunningException e) {
            // If a command is already running, no progress dialog appears and a toast tells of
            // the failure.
            e.printStackTrace();
            Toast.makeText(this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when there is an active network that reports itself connected. A null active
     * network, as when no network exists, gives false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The banner is added to its container before it loads, and its listener only logs load
     * errors. bannerAdView is kept so onDestroy can destroy it.
     */
    public final void loadBannerAd() {
        final RelativeLayout bannerContainer = findViewById(R.id.bannerAdContainer);

        bannerAdView = new AdView(this, getResources().getString(R.string.banner_id13), AdSize.BANNER_HEIGHT_50);
        Log.e(TAG + " Banner 13 ", " " + getResources().getString(R.string.banner_id13));
        bannerContainer.addView(bannerAdView);

        AdListener bannerAdLoadListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e(TAG + " Banner 13 ", "Banner ad failed to load: " + error.getErrorMessage());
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

        bannerAdView.setAdListener(bannerAdLoadListener);
        bannerAdView.loadAd();
    }

    /**
     * Both ways this can fail, getInstance throwing NotSupportedException and loadBinary reporting
     * onFailure, end in the same not-supported dialog, which then closes the screen.
     */
    public final void initFfmpeg() {
        try {
            ffmpegRunner = FfmpegRunner.getInstance(this);
            ffmpegRunner.loadBinary(new LoadBinaryCallback() {

                @Override
                public void onFailure() {
                    showDeviceNotSupportedDialog();
                }
            });
        } catch (NotSupportedException e) {
            showDeviceNotSupportedDialog();
        }
    }
}
