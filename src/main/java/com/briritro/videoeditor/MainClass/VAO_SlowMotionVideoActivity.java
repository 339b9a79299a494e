/*
 * Lets the user preview a video and render a slowed copy of it with an FFmpeg runner, then hand
 * the output to a follow-up screen. onCreate loads the FFmpeg binary and reads the input path from
 * the "filepath" extra. It then starts playback with a 100 ms handler loop that copies the player
 * position into a seek bar, and wires a radio group that picks a pair of video and audio filter
 * strings. Tapping done builds an FFmpeg command from those strings and runs it. On success the
 * input is deleted and a dialog offers two next screens, each given the output path and request
 * code 123. Banner and native ads load alongside, and a RESULT_OK from the next screen is passed
 * up as this activity finishes.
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
import android.view.ViewGroup;
import android.view.Window;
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
import unnamed.FfmpegRunner;
import unnamed.LoadBinaryCallback;
import unnamed.NotSupportedException;
import unnamed.VideoUtils;

/**
 * Fields are filled in onCreate, and the listeners and helpers below read and write them, so they
 * assume onCreate has run.
 */
public class VAO_SlowMotionVideoActivity extends BaseActivity {

    /**
     * Used as the prefix of the log tags for the ad and touch log lines.
     */
    public static final String TAG = VAO_CompressVideoActivity.class.getSimpleName();

    // Video file and player state
    public VideoView videoView;
    public ImageView playPauseButton, cancelView;
    public LinearLayout doneLayout;
    public TextView currentTimeView, endTimeView;
    public SeekBar previewSeekBar;
    public Uri videoUri;
    public String mediaPath;
    /**
     * Byte length of the input, filled by loadVideo only while it is still 0.
     */
    public long fileSize;

    // UI components
    public Dialog watermarkDialog;

    // Seek and progress handling
    public int seekPosition = 0;
    /**
     * When true, the next play in togglePlayback first seeks to seekPosition (milliseconds). It
     * starts true, so the first play seeks to 0, and onPause sets it again.
     */
    public boolean seekPending = true;
    /**
     * The activity is constructed on the main thread, so this handler runs progressUpdater there,
     * where it may touch views.
     */
    public final Handler progressHandler = new Handler();
    public ProgressDialog progressDialog;
    /**
     * Each run copies the player position and duration, both in milliseconds, into the seek bar
     * and the two time labels, then reposts itself 100 ms later. Once started it keeps going until
     * its callbacks are removed by startProgressUpdates, the seek bar listener or onDestroy.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            previewSeekBar.setProgress(videoView.getCurrentPosition());
            previewSeekBar.setMax(videoView.getDuration());
            currentTimeView.setText(VideoUtils.formatTime("" + previewSeekBar.getProgress()));
            endTimeView.setText(VideoUtils.formatTime("" + videoView.getDuration()));
            progressHandler.postDelayed(this, 100);
        }

    };

    // File paths
    public File outputFile, outputDir;
    public String sourcePath;
    public String outputName;

    // FFmpeg related
    public FfmpegRunner ffmpegRunner;
    /**
     * Fragments spliced into the -filter_complex argument. The video one gets "*PTS" appended, so
     * "setpts=2.0" becomes setpts=2.0*PTS, doubling every frame timestamp.
     */
    public String videoFilter, audioFilter;
    public RadioGroup speedGroup;

    public AdView bannerAd;
    public LinearLayout nativeAdView;
    public NativeAd nativeAd;
    public LinearLayout adChoicesContainer;
    public AdChoicesView adChoicesView;
    public NativeAdLayout nativeAdContainer;
    public ProgressDialog loadingDialog;

    /**
     * Fills the inflated native ad layout from the loaded ad's texts and shows the call-to-action
     * button only when the ad has one. It registers the icon, media and button as clickable views
     * and tags each view with its ad role, so it expects the view ids of native_ad_layout.
     */
    public static void bindNativeAd(NativeAd nativeAd, View nativeAdView, Context context) {
        AdIconView adIconView = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView advertiserLabel = nativeAdView.findViewById(R.id.native_ad_title);
        TextView bodyLabel = nativeAdView.findViewById(R.id.native_ad_body);
        MediaView mainMediaView = nativeAdView.findViewById(R.id.native_ad_media);
        TextView sponsorLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        
        // The media view listener only logs playback events; it changes nothing.
        mainMediaView.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {
                Log.i(startActivity.class.toString(), "MediaViewEvent: Volume " + volume);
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
        TextView socialCtx = nativeAdView.findViewById(R.id.native_ad_social_context);
        Button cta = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        socialCtx.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        cta.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        cta.setText(nativeAd.getAdCallToAction());
        advertiserLabel.setText(nativeAd.getAdvertiserName());
        bodyLabel.setText(nativeAd.getAdBodyText());
        sponsorLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> interactiveViews = new ArrayList<>();
        interactiveViews.add(adIconView);
        interactiveViews.add(mainMediaView);
        interactiveViews.add(cta);

        // Register the clickable views with the ad
        nativeAd.registerViewForInteraction(nativeAdView, mainMediaView, adIconView, interactiveViews);
        // Tagging tells the ads SDK which view shows which part of the ad.
        NativeAdBase.NativeComponentTag.tagView(adIconView, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(advertiserLabel, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(bodyLabel, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(socialCtx, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(cta, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    /**
     * Creates a 50 dp banner for the banner_id9 placement and adds it to the container before
     * loading. Load errors are only logged, and onDestroy destroys the banner.
     */
    public final void loadBannerAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);

        bannerAd = new AdView(this, getResources().getString(R.string.banner_id9), AdSize.BANNER_HEIGHT_50);
        Log.e(TAG + " Banner 9 ", " " + getResources().getString(R.string.banner_id9));
        // Add the ad view to the activity layout
        bannerAdContainer.addView(bannerAd);

        // Set ad listener to get callbacks from an ad
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                String message = "Banner ad failed to load: " + adError.getErrorMessage();
                Log.e(TAG + " Banner 9 ", message);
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
        });

        // Request to load an ad
        bannerAd.loadAd();
    }

    /**
     * Verifies if the current device is supported for video processing.
     */
    public final void checkDeviceSupport() {
        try {
            // A thrown NotSupportedException and a failed binary load both end in the same dialog.
            // executeFfmpeg later runs commands on this ffmpegRunner.
            ffmpegRunner = FfmpegRunner.getInstance(this);

            ffmpegRunner.loadBinary(new LoadBinaryCallback() {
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
     * Toggles between play and pause states of video.
     * Handles UI changes for play/pause buttons accordingly.
     */
    public final void togglePlayback() {
        if (mediaPath != null) {
            if (videoView.isPlaying()) {
                // The position is saved on pause, but only a play made while seekPending is set
                // seeks back to it; other plays resume where the player is.
                seekPosition = videoView.getCurrentPosition();
                videoView.pause();
                playPauseButton.setImageResource(R.drawable.play);
            } else {
                // The first play, and the first after the screen was paused, seeks to seekPosition,
                // where the player was last paused. Other plays resume where the player is.
                if (seekPending) {
                    seekPending = false;
                    videoView.seekTo(seekPosition);
                }

                playPauseButton.setImageResource(R.drawable.pause);
                startPlayback();
            }
        } else {
            if (videoView.isPlaying()) {
                seekPosition = videoView.getCurrentPosition();
                videoView.pause();
                playPauseButton.setImageResource(R.drawable.play);
            } else {
                if (seekPending) {
                    seekPending = false;
                    videoView.seekTo(seekPosition);
                }

                playPauseButton.setImageResource(R.drawable.pause);
                startPlayback();
            }
        }
    }

    /**
     * Initiates video playback and starts progress updates.
     */
    public final void startPlayback() {
        // startProgressUpdates removes any pending run first, so calling this while already
        // playing does not start a second loop.
        videoView.start();

        startProgressUpdates();
        playPauseButton.setImageResource(R.drawable.pause);
    }

    /**
     * Prepares and starts playback of the provided video.
     *
     * @param contentUri Video file URI.
     */
    public void loadVideo(Uri contentUri) {
        videoUri = contentUri;

        // A size already set is kept. Otherwise it is read from the URI's path, and File.length
        // gives 0 if that path does not exist.
        if (fileSize == 0) {
            File videoFile = new File(videoUri.getPath());
            fileSize = videoFile.length();
        }

        videoView.setVideoURI(videoUri);
        videoView.requestFocus();

        // VideoView starts playing once it has prepared the source set just above.
        startPlayback();
    }

    /**
     * Displays dialog when device doesn't support required features.
     */
    public final void showUnsupportedDialog() {
        // The dialog is not cancelable, so its OK button, which finishes the activity, is the only
        // way out.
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

    /**
     * Displays a dialog prompting user about watermark.
     */
    public final void showWatermarkDialog() {
        // Each call builds a new dialog and loads a fresh native ad into it, replacing the
        // nativeAd field.
        watermarkDialog = new Dialog(this);
        watermarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        watermarkDialog.setContentView(R.layout.watermark_dialog);

        watermarkDialog.setCancelable(false);
        watermarkDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        watermarkDialog.getWindow().setGravity(Gravity.CENTER);
        watermarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        watermarkDialog.show();
        // loadNativeAd looks up native_ad_container inside this dialog's content, which is set
        // above.
        loadNativeAd(watermarkDialog);
        TextView yesTV = watermarkDialog.findViewById(R.id.tvYes);
        // Both choices pass the output path as the "filepath" extra with request code 123, so
        // onActivityResult treats a RESULT_OK from either screen the same way.
        yesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VAO_SlowMotionVideoActivity.this, VAO_StickerTextVideoActivity.class);
                intent.putExtra("filepath", String.valueOf(outputFile));
                startActivityForResult(intent, 123);
                watermarkDialog.cancel();
            }
        });

        TextView noTV = watermarkDialog.findViewById(R.id.tvNo);
        noTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VAO_SlowMotionVideoActivity.this, VAO_ShareVideoActivity.class);
                intent.putExtra("filepath", String.valueOf(outputFile));
                startActivityForResult(intent, 123);
                watermarkDialog.cancel();
            }
        });
    }

    /**
     * Starts updating playback progress.
     */
    public final void startProgressUpdates() {
        // A pending callback is removed first, so only one 100 ms chain runs.
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.postDelayed(progressUpdater, 100);
    }

    /**
     * Inflates native_ad_layout into the given dialog's container and creates a new ad for the
     * native_id6 placement. The listener below binds the ad once it loads; a load error is only
     * logged.
     */
    public void loadNativeAd(Dialog dialog) {
        nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
        // Inflate the Ad view
        nativeAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        nativeAdContainer.setVisibility(View.VISIBLE);

        nativeAd = new NativeAd(getApplicationContext(), getResources().getString(R.string.native_id6));
        Log.e(TAG + " Native 6 ", " " + getResources().getString(R.string.native_id6));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                String message = "Native ad failed to load: " + adError.getErrorMessage();
                Log.e(TAG + " Native 6 ", message);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for any ad other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                if(nativeAdView == null){
                    return;
                }
                // Drops any earlier view registration before bindNativeAd registers the views
                // again.
                nativeAd.unregisterView();
                nativeAdContainer.setVisibility(View.VISIBLE);
                // If adding the AdChoices view fails, the error is logged and binding goes on
                // without it.
                try {
                    adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                    adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bindNativeAd(nativeAd, nativeAdView, getApplicationContext());
                // This listener only logs which ad part was pressed.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            // Check which component was touched
                            int componentId = view.getId();
                            if (componentId == R.id.native_ad_call_to_action) {
                                Log.d(TAG, "Call to action button clicked");
                            } else if (componentId == R.id.native_ad_media) {
                                Log.d(TAG, "Main image clicked");
                            } else {
                                Log.d(TAG, "Other ad component clicked");
                            }
                        }
                        // Return false so the event is not consumed here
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

        // Request an ad
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 123 is the request code both watermark dialog choices use. A RESULT_OK from them closes
        // this screen too and passes RESULT_OK up; other results leave it open.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();

            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back and the cancel view both end here and report RESULT_OK whether or not a video was
        // rendered.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Called when the activity is first created.
     * Sets up the video player, UI elements, and other initializations.
     *
     * @param savedInstanceState Saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slow);

        // Starts loading the FFmpeg binary first; on failure the unsupported dialog finishes the
        // activity.
        checkDeviceSupport();
        TextView fullAd;
        fullAd = findViewById(R.id.full_ad);
        // Only with a connection: a loading dialog is shown, a background thread dismisses it
        // after 2000 ms, and the banner is loaded.
        if (isNetworkAvailable()) {
            loadingDialog = ProgressDialog.show(VAO_SlowMotionVideoActivity.this, "Loading Data", "Please Wait a second....", true);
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
            loadBannerAd();
        }

        fullAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Shows the shared interstitial held by FirstStartActivity; any exception on
                    // this path is caught and logged.
                    if (FirstStartActivity.interstitialAd6 != null && FirstStartActivity.interstitialAd6.isAdLoaded()) {
                        FirstStartActivity.interstitialAd6.show();
                    } else {
                        if (!FirstStartActivity.interstitialAd6.isAdLoaded()) {
                            FirstStartActivity.interstitialAd6.loadAd();
                        }
                        FirstStartActivity.interstitialAd6.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Resets the shared text state kept in VideoUtils for this editing session.
        VideoUtils.currentText = "";

        // get Video Path
        videoView = findViewById(R.id.slow_act_video_loader);
        playPauseButton = findViewById(R.id.slow_act_play_pause);
        cancelView = findViewById(R.id.slow_act_video_cancel);
        doneLayout = findViewById(R.id.slow_act_video_done);
        currentTimeView = findViewById(R.id.slow_act_current_time);
        endTimeView = findViewById(R.id.slow_act_end_time);

        // The input path also goes into VideoUtils.videoPath and is deleted after a successful
        // render.
        sourcePath = getIntent().getStringExtra("filepath");

        VideoUtils.videoPath = sourcePath;
        videoUri = Uri.parse(sourcePath);
        // loadVideo posts the progress loop 100 ms later on the main thread, so it runs after
        // onCreate has assigned previewSeekBar below.
        loadVideo(videoUri);

        previewSeekBar = findViewById(R.id.slow_act_preview_seekbar);
        // These defaults match the 2x choice, because clearCheck below leaves no radio button
        // checked until the user picks one.
        videoFilter = "setpts=2.0";
        audioFilter = "atempo=0.5";

        speedGroup = findViewById(R.id.first_button_layout);
        speedGroup.clearCheck();
        // Each factor N sets setpts=N and a chain of atempo filters whose product is 1/N, with no
        // stage below 0.5. For example 4x gives 0.5 × 0.5 = 0.25, 6x gives 0.5 × 0.5 × 0.6666667 ≈
        // 0.1667 = 1/6, and 8x gives 0.5³ = 0.125.
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.slow_two_mul) {
                    videoFilter = "setpts=2.0";
                    audioFilter = "atempo=0.5";
                } else if (checkedId == R.id.slow_four_mul) {
                    videoFilter = "setpts=4.0";
                    audioFilter = "atempo=0.5,atempo=0.5";
                } else if (checkedId == R.id.slow_six_mul) {
                    videoFilter = "setpts=6.0";
                    audioFilter = "atempo=0.5,atempo=0.5,atempo=0.6666667";
                } else if (checkedId == R.id.slow_eight_mul) {
                    videoFilter = "setpts=8.0";
                    audioFilter = "atempo=0.5,atempo=0.5,atempo=0.5";
                }
            }
        });

        // Output goes to external storage / app_name / MyApplication.folderName /, and the folder
        // is created when absent.
        outputDir = new File(Environment.getExternalStorageDirectory()
                .toString() + "/" + getResources().getString(R.string.app_name) + "/" + MyApplication.folderName +
                "/");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        previewSeekBar.setOnSeekBarChangeListener(

                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // The loop stops while the user drags, so it does not overwrite the thumb
                        // position.
                        progressHandler.removeCallbacks(progressUpdater);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        progressHandler.removeCallbacks(progressUpdater);

                        // Progress is in milliseconds because the loop sets max to the duration,
                        // so it maps directly onto seekTo.
                        videoView.seekTo(previewSeekBar.getProgress());

                        startProgressUpdates();
                    }
                });


        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });

        // Play video button
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }

        });
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the output video file into the designated directory

                outputName = System.currentTimeMillis() + ".mp4";
                outputFile = new File(outputDir, outputName);

                videoView.pause();
                // With the 2x default the filter argument is
                // [0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]. The two -map options keep only these
                // filtered streams, encoded as mpeg4 at 2097k and 60 fps.
                String[] command = {
                        "-y",
                        "-i", sourcePath,
                        "-filter_complex", "[0:v]" + videoFilter + "*PTS[v];[0:a]" + audioFilter + "[a]",
                        "-map", "[v]", "-map", "[a]",
                        "-b:v", "2097k",
                        "-r", "60",
                        "-vcodec", "mpeg4",
                        outputFile.getAbsolutePath()
                };
                executeFfmpeg(command);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through onBackPressed, so it also reports RESULT_OK and finishes.
                onBackPressed();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is kept so that the next play goes on from it.
        seekPosition = videoView.getCurrentPosition();
        seekPending = true;
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the loop keeps progressUpdater from touching views after the activity is
        // destroyed.
        progressHandler.removeCallbacks(progressUpdater);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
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
     * Executes the provided FFmpeg command asynchronously.
     *
     * @param command FFmpeg command to be executed.
     */
    public final void executeFfmpeg(final String[] command) {
        // define a ProgressDialog to indicate that the video is being processed
        progressDialog = new ProgressDialog(VAO_SlowMotionVideoActivity.this);
        // The dialog is built here but shown only in onStart, and it cannot be dismissed by the
        // user.
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Slowmotion Video...");

        try {
            ffmpegRunner.execute(command, new ExecuteCallback() {

                @Override
                public void onSuccess(String s) {
                    // The input file at sourcePath is deleted once the runner reports success.
                    // The rendered copy then lives only at outputFile.
                    new File(sourcePath).delete();
                    showWatermarkDialog();
                }

                @Override
                public void onFailure(String s) {
                    Toast.makeText(VAO_SlowMotionVideoActivity.this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgress(String s) {

                    // Each progress line the runner reports replaces the dialog text.
                    progressDialog.setMessage("Processing\n" + s);
                }

                // The progress dialog is shown only once the runner starts. If execute throws
                // CommandRunningException, no dialog appears and a toast tells of the failure.
                @Override
                public void onStart() {
                    // Setting the default text on the progress dialog
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }

                @Override
                public void onFinish() {
                    // Closes the dialog that onStart opened.
                    progressDialog.dismiss();
                }
            });
        } catch (CommandRunningException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * True only when an active network exists and reports itself connected; onCreate uses it to
     * decide whether the loading dialog and banner appear.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
