/*
 * Previews the video named by the "filepath" extra and re-encodes it with ffmpeg at 2x, 4x, 6x or
 * 8x speed. Choosing a radio option sets a pair of video and audio filter strings. Done builds the
 * command from that pair and runs it through the processor loaded in onCreate. On success the
 * input file is deleted and a dialog passes outputFile on to a sticker/text screen or a share
 * screen. A handler loop mirrors playback onto the seek bar and time labels, while seekPosition
 * and pendingSeek carry the position across pauses. Back, or a successful result from either
 * follow-up screen, finishes with RESULT_OK.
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
import unnamed.VideoUtils;
import unnamed.ExecuteCallback;
import unnamed.LoadBinaryCallback;
import unnamed.NotSupportedException;
import unnamed.FfmpegRunner;

public class VAO_FastMotionVideoActivity extends BaseActivity {
    public static final String TAG = VAO_FastMotionVideoActivity.class.getSimpleName();
    public ImageView cancelButton;
    public TextView currentTimeView;
    public LinearLayout doneButton;
    public TextView endTimeView;
    public RadioGroup optionGroup;
    public ImageView playPauseButton;
    /**
     * Playback position in milliseconds, saved on pause so a later play can seek back to it.
     */
    public int seekPosition = 0;
    public SeekBar seekBar;
    /**
     * Holds the setpts factor without the trailing "*PTS"; the Done handler appends that when it
     * builds the filter graph.
     */
    public String videoFilter;

    public String inputPath;
    public String audioFilter;
    public VideoView videoView;
    public AdView bannerAd;

    public ProgressDialog progressDialog;
    public String currentPath;
    /**
     * Starts true, so the first play through togglePlayPause seeks to seekPosition. onPause sets
     * it back to true.
     */
    public boolean pendingSeek = true;
    /**
     * Created during field initialisation, so it posts to the thread that builds the activity;
     * progressUpdater relies on this to touch views.
     */
    public final Handler handler = new Handler();
    public Uri videoUri;
    public String outputName;
    public File outputFile;
    public File outputDir;
    public long fileSize;
    public FfmpegRunner videoProcessor;
    public Dialog watermarkDialog;
    public LinearLayout nativeAdView;
    public NativeAd nativeAd;
    public LinearLayout adChoicesContainer;
    public AdChoicesView adChoicesView;
    public NativeAdLayout nativeAdContainer;
    public ProgressDialog loadingDialog;
    /**
     * Runs every 100 ms while scheduled: it copies the player position and duration into the seek
     * bar, then formats both as millisecond strings for the labels. For example, a position of
     * 65000 is passed to formatTime as "65000". It reposts itself, so it keeps running until
     * removeCallbacks is called.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            VAO_FastMotionVideoActivity.this.seekBar.setProgress(VAO_FastMotionVideoActivity.this.videoView.getCurrentPosition());
            // The max is reset on every tick because the duration is only known once the player
            // has prepared the source.
            VAO_FastMotionVideoActivity.this.seekBar.setMax(VAO_FastMotionVideoActivity.this.videoView.getDuration());
            VAO_FastMotionVideoActivity.this.currentTimeView.setText(VideoUtils.formatTime("" + VAO_FastMotionVideoActivity.this.seekBar.getProgress()));
            VAO_FastMotionVideoActivity.this.endTimeView.setText(VideoUtils.formatTime("" + VAO_FastMotionVideoActivity.this.videoView.getDuration()));
            VAO_FastMotionVideoActivity.this.handler.postDelayed(this, 100);
        }
    };

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the null check returns false.
     */
    public final boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Adds a 50 dp banner to bannerAdContainer and requests an ad. Only load failures are logged;
     * the other callbacks do nothing. onDestroy destroys the view.
     */
    public final void loadBannerAd()
    {
        final RelativeLayout adContainer = this.findViewById(R.id.bannerAdContainer);
        bannerAd = new AdView(this, this.getResources().getString(R.string.banner_id8), AdSize.BANNER_HEIGHT_50);
        Log.e(TAG + " Banner 8 " ," "+ getResources().getString(R.string.banner_id8));
        adContainer.addView(bannerAd);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG + " Banner 8 " ,"Banner ad failed to load: " + adError.getErrorMessage());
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
        bannerAd.setAdListener(adListener);
        bannerAd.loadAd();
    }

    /**
     * FfmpegRunner must be obtained and its binary loaded before runFfmpegCommand can execute.
     * Both failure paths show the unsupported-device dialog, which closes the screen.
     */
    public final void initProcessor() {
        try {
            this.videoProcessor = FfmpegRunner.getInstance(this);
            this.videoProcessor.loadBinary(new LoadBinaryCallback() {
                @Override
                public void onFailure() {
                    VAO_FastMotionVideoActivity.this.showUnsupportedDeviceDialog();
                }
            });
        } catch (NotSupportedException e) {
            showUnsupportedDeviceDialog();
        }
    }

    /**
     * When playing, it stores the position, pauses and shows the play icon. Otherwise it applies
     * any pending seek and starts playback. Both branches run the same steps, so the outcome does
     * not depend on currentPath.
     */
    public final void togglePlayPause() {
        if (this.currentPath != null) {
            if (this.videoView.isPlaying()) {
                this.seekPosition = this.videoView.getCurrentPosition();
                this.videoView.pause();
                this.playPauseButton.setImageResource(R.drawable.play);
                return;
            }
            // The stored seekPosition is applied on the first play and after the screen was
            // paused. Otherwise playback resumes from wherever the player already is.
            if (this.pendingSeek) {
                this.pendingSeek = false;
                this.videoView.seekTo(this.seekPosition);
            }
            this.playPauseButton.setImageResource(R.drawable.pause);
            startPlayback();
        } else if (this.videoView.isPlaying()) {
            this.seekPosition = this.videoView.getCurrentPosition();
            this.videoView.pause();
            this.playPauseButton.setImageResource(R.drawable.play);
        } else {
            if (this.pendingSeek) {
                this.pendingSeek = false;
                this.videoView.seekTo(this.seekPosition);
            }
            this.playPauseButton.setImageResource(R.drawable.pause);
            startPlayback();
        }
    }

    /**
     * Starting the player also (re)starts the progress loop, so the seek bar follows whenever
     * playback begins.
     */
    public final void startPlayback() {
        this.videoView.start();
        scheduleProgressUpdate();
        this.playPauseButton.setImageResource(R.drawable.pause);
    }

    /**
     * The file size is read from the URI path only while fileSize is still zero, so a later call
     * keeps the first value. Playback starts immediately. The first progress tick runs 100 ms
     * later, by which time onCreate has assigned seekBar.
     */
    public void loadVideo(Uri uri) {
        this.videoUri = uri;
        if (this.fileSize == 0) {
            File file = new File(this.videoUri.getPath());
            this.fileSize = file.length();
        }
        this.videoView.setVideoURI(this.videoUri);
        this.videoView.requestFocus();
        startPlayback();
    }

    /**
     * Not cancelable, so the only way out is OK, which finishes the activity. The screen cannot be
     * used without a working processor.
     */
    public final void showUnsupportedDeviceDialog() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.device_not_supported)).setMessage(getString(R.string.device_not_supported_message)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VAO_FastMotionVideoActivity.this.finish();
            }
        }).create().show();
    }

    /**
     * Shown after a successful encode. Because it cannot be cancelled, the user must pick one of
     * its two buttons. Both buttons forward the path of outputFile as "filepath" with request code
     * 123, so the result of either screen comes back through onActivityResult. The native ad is
     * loaded into the dialog's own layout after it is shown.
     */
    public final void showWatermarkDialog() {
        this.watermarkDialog = new Dialog(this);
        this.watermarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.watermarkDialog.setContentView(R.layout.watermark_dialog);
        this.watermarkDialog.setCancelable(false);
        this.watermarkDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.watermarkDialog.getWindow().setGravity(Gravity.CENTER);
        this.watermarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.watermarkDialog.show();
        loadNativeAd(watermarkDialog);
        TextView tvYes = this.watermarkDialog.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VAO_FastMotionVideoActivity.this, VAO_StickerTextVideoActivity.class);
                // String.valueOf on a File gives its path, so the next screen receives the
                // absolute path built from outputDir.
                intent.putExtra("filepath", String.valueOf(VAO_FastMotionVideoActivity.this.outputFile));
                VAO_FastMotionVideoActivity.this.startActivityForResult(intent, 123);
                VAO_FastMotionVideoActivity.this.watermarkDialog.cancel();
            }
        });
        TextView tvNo = this.watermarkDialog.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VAO_FastMotionVideoActivity.this, VAO_ShareVideoActivity.class);
                intent.putExtra("filepath", String.valueOf(VAO_FastMotionVideoActivity.this.outputFile));
                VAO_FastMotionVideoActivity.this.startActivityForResult(intent, 123);
                VAO_FastMotionVideoActivity.this.watermarkDialog.cancel();
            }
        });
    }

    /**
     * Since the runnable reposts itself, a loop that is already running is removed first, so only
     * one loop is active.
     */
    public final void scheduleProgressUpdate() {
        this.handler.removeCallbacks(this.progressUpdater);
        this.handler.postDelayed(this.progressUpdater, 100);
    }

    /**
     * Inflates the ad layout into the dialog's container and requests a native ad. The view is
     * bound only after onAdLoaded fires, so the container shows an unfilled layout until then. The
     * ad is kept in a field so onDestroy can destroy it.
     */
    public void loadNativeAd(Dialog watermarkDialog) {
        nativeAdContainer = watermarkDialog.findViewById(R.id.native_ad_container);
        nativeAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        nativeAdContainer.setVisibility(View.VISIBLE);

        // Create a native ad request
        nativeAd = new NativeAd(getApplicationContext(), getResources().getString(R.string.native_id5));
        Log.e(TAG + " Native 5 ", " " + getResources().getString(R.string.native_id5));
        // Set ad listener for the native ad
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG + " Native 5 ", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for an ad that is no longer the current one, or that arrive
                // before the layout exists.
                if (nativeAd == null || nativeAd != ad || nativeAdView == null) {
                    return;
                }

                // Unregister last ad
                nativeAd.unregisterView();

                // Set visibility to VISIBLE
                nativeAdContainer.setVisibility(View.VISIBLE);

                // Add the Ad Choices icon
                try {
                    adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                    adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                    // Inserted at index 0 so the AdChoices icon comes first in its container. A
                    // failure here is printed and binding still goes ahead.
                    adChoicesContainer.addView(adChoicesView, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bindNativeAdViews(nativeAd, nativeAdView, getApplicationContext());

                // Set up touch listeners for the native ad components
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            int id = view.getId();
                            if (id == R.id.native_ad_call_to_action) {
                                Log.d(TAG, "Call to action button clicked");
                            } else if (id == R.id.native_ad_media) {
                                Log.d(TAG, "Main image clicked");
                            } else {
                                Log.d(TAG, "Other ad component clicked");
                            }
                        }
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

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });

        // Load the Native Ad
        nativeAd.loadAd();
    }

    /**
     * Static and stateless: fills the title, body, social context, call-to-action and sponsored
     * label from the ad. It registers the icon, media and call-to-action as clickable, then tags
     * each view with its native component role. The call-to-action button stays in the layout but
     * is made invisible when the ad has none.
     */
    public static void bindNativeAdViews(NativeAd nativeAd, View root, Context context) {
        // Find the ad views
        AdIconView nativeAdIcon = root.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = root.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = root.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = root.findViewById(R.id.native_ad_media);
        TextView nativeAdSponsoredLabel = root.findViewById(R.id.native_ad_sponsored_label);

        // Set up the MediaViewListener
        nativeAdMedia.setListener(new MediaViewListener() {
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

        // Set up the remaining views
        TextView nativeAdSocialContext = root.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = root.findViewById(R.id.native_ad_call_to_action);

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Register the native ad for interaction
        nativeAd.registerViewForInteraction(root, nativeAdMedia, nativeAdIcon, clickableViews);
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    /**
     * Shows the interstitial that FirstStartActivity holds statically, requesting a load first if
     * it is not loaded yet. Any exception from loading or showing is caught and printed, so the
     * screen carries on.
     */
    public void showInterstitialAd() {
        try {
            if (FirstStartActivity.interstitialAd4 != null && FirstStartActivity.interstitialAd4.isAdLoaded()) {
                FirstStartActivity.interstitialAd4.show();
            } else {
                if (!FirstStartActivity.interstitialAd4.isAdLoaded())
                    FirstStartActivity.interstitialAd4.loadAd();
                FirstStartActivity.interstitialAd4.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code used by both watermark-dialog buttons. A successful follow-up
        // closes this screen too and passes RESULT_OK back up the chain.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
            // Back always reports RESULT_OK, including when nothing was encoded.
            setResult(RESULT_OK);
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_motion);
        // The processor is set up first, so an unsupported device gets its dialog before the rest
        // of the screen is wired.
        initProcessor();
        TextView full_ad = this.findViewById(R.id.full_ad);
        if (isNetworkAvailable()) {
            // Indeterminate dialog that a background thread dismisses after 2000 ms. onDestroy
            // also dismisses it in case the screen closes sooner.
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
            showInterstitialAd();
        }
        // Same pattern as showInterstitialAd, but with the second shared interstitial and only on
        // tapping full_ad.
        full_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (FirstStartActivity.interstitialAd5 != null && FirstStartActivity.interstitialAd5.isAdLoaded()) {
                        FirstStartActivity.interstitialAd5.show();
                    } else {
                        if (!FirstStartActivity.interstitialAd5.isAdLoaded())
                            FirstStartActivity.interstitialAd5.loadAd();
                        FirstStartActivity.interstitialAd5.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        VideoUtils.mediaPath = "";
        this.videoView = findViewById(R.id.fst_mo_act_video_loader);
        this.playPauseButton = findViewById(R.id.fst_mo_act_play_pause);
        this.cancelButton = findViewById(R.id.fst_mo_act_video_cancel);
        this.doneButton = findViewById(R.id.fst_mo_act_video_done);
        this.currentTimeView = findViewById(R.id.fst_mo_act_current_time);
        this.endTimeView = findViewById(R.id.fst_mo_act_end_time);

        this.optionGroup = findViewById(R.id.first_button_layout);
        this.optionGroup.clearCheck();
        inputPath = getIntent().getStringExtra("filepath");
        // Shares the input path through the static VideoUtils.videoPath before the preview loads
        // it.
        VideoUtils.videoPath = this.inputPath;
        // Called before seekBar is looked up. This works because the first progress tick only runs
        // on the handler after onCreate returns.
        loadVideo(Uri.parse(this.inputPath));
        this.seekBar = findViewById(R.id.fst_mo_act_preview_seekbar);
        // Default 2x pair, so Done works even though clearCheck left no option selected.
        // clearCheck runs before the listener is attached, so it does not overwrite these values.
        this.videoFilter = "setpts=0.50";
        this.audioFilter = "atempo=2.0";
        // setpts scales timestamps by the factor and atempo speeds up audio, so both halves need
        // the same overall rate. For 6x: setpts=0.1666667 (about 1/6) and atempo 2.0 × 2.0 × 1.5 =
        // 6. Each speed is built by chaining atempo stages whose product is the target.
        this.optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SuppressLint("ResourceType")
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.two_mul) {
                    VAO_FastMotionVideoActivity.this.videoFilter = "setpts=0.5";
                    VAO_FastMotionVideoActivity.this.audioFilter = "atempo=2.0";
                } else if (checkedId == R.id.four_mul) {
                    VAO_FastMotionVideoActivity.this.videoFilter = "setpts=0.25";
                    VAO_FastMotionVideoActivity.this.audioFilter = "atempo=2.0,atempo=2.0";
                } else if (checkedId == R.id.six_mul) {
                    VAO_FastMotionVideoActivity.this.videoFilter = "setpts=0.1666667";
                    VAO_FastMotionVideoActivity.this.audioFilter = "atempo=2.0,atempo=2.0,atempo=1.5";
                } else if (checkedId == R.id.eight_mul) {
                    VAO_FastMotionVideoActivity.this.videoFilter = "setpts=0.125";
                    VAO_FastMotionVideoActivity.this.audioFilter = "atempo=2.0,atempo=2.0,atempo=2.0";
                }
            }
        });

        // Output goes under external storage in a folder named after the app and
        // MyApplication.folderName; mkdirs creates any missing parent folders.
        this.outputDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/" + MyApplication.folderName + "/");
        if (!this.outputDir.exists()) {
            this.outputDir.mkdirs();
        }
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the loop during a drag so the ticks do not pull the thumb back to the
                // player position.
                VAO_FastMotionVideoActivity.this.handler.removeCallbacks(VAO_FastMotionVideoActivity.this.progressUpdater);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VAO_FastMotionVideoActivity.this.handler.removeCallbacks(VAO_FastMotionVideoActivity.this.progressUpdater);
                // The seek bar max is the duration in milliseconds, so its progress is passed
                // straight to seekTo. The loop then restarts.
                VAO_FastMotionVideoActivity.this.videoView.seekTo(VAO_FastMotionVideoActivity.this.seekBar.getProgress());
                VAO_FastMotionVideoActivity.this.scheduleProgressUpdate();
            }
        });
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });
        this.playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VAO_FastMotionVideoActivity.this.togglePlayPause();
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A millisecond timestamp name gives each encode a new file in outputDir.
                VAO_FastMotionVideoActivity.this.outputName = System.currentTimeMillis() + ".mp4";
                VAO_FastMotionVideoActivity.this.outputFile = new File(VAO_FastMotionVideoActivity.this.outputDir, VAO_FastMotionVideoActivity.this.outputName);
                VAO_FastMotionVideoActivity.this.videoView.pause();
                // For 4x the graph becomes
                // "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]". Both labelled outputs
                // are mapped, and -y overwrites an existing file. The video is written as mpeg4 at
                // 2097k and 60 fps. Because [0:a] is referenced, the graph expects the input to
                // have an audio stream.
                String[] cmd = {"-y", "-i", VAO_FastMotionVideoActivity.this.inputPath, "-filter_complex", "[0:v]" + VAO_FastMotionVideoActivity.this.videoFilter + "*PTS[v];[0:a]" + VAO_FastMotionVideoActivity.this.audioFilter + "[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", VAO_FastMotionVideoActivity.this.outputFile.getAbsolutePath()};
                VAO_FastMotionVideoActivity.this.runFfmpegCommand(cmd);
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VAO_FastMotionVideoActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the position and marks a seek as pending, so the next play through
        // togglePlayPause resumes at this point.
        this.seekPosition = videoView.getCurrentPosition();
        this.pendingSeek = true;
        this.videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting loop so it no longer runs against this activity's views once it
        // is destroyed.
        this.handler.removeCallbacks(this.progressUpdater);
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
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
     * The progress dialog is built here but shown only from onStart, and onProgress replaces its
     * message with ffmpeg's latest output line. onFinish dismisses it, and setCancelable(false)
     * keeps the user from closing it in between. If a command is already running,
     * CommandRunningException leads to the same toast used for a failed encode.
     */
    public final void runFfmpegCommand(final String[] cmd) {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setTitle("Fast Motion...");
        try {
            this.videoProcessor.execute(cmd, new ExecuteCallback() {
                @Override
                public void onFailure(String message) {
                    Toast.makeText(VAO_FastMotionVideoActivity.this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
                }

                // Only success deletes the file at inputPath and offers the next step. After
                // this, only outputFile refers to the video.
                @Override
                public void onSuccess(String message) {
                    new File(VAO_FastMotionVideoActivity.this.inputPath).delete();
                    VAO_FastMotionVideoActivity.this.showWatermarkDialog();
                }

                @Override
                public void onFinish() {
                    VAO_FastMotionVideoActivity.this.progressDialog.dismiss();
                }

                @Override
                public void onStart() {
                    VAO_FastMotionVideoActivity.this.progressDialog.setMessage("Processing...");
                    VAO_FastMotionVideoActivity.this.progressDialog.show();
                }

                @Override
                public void onProgress(String message) {
                    VAO_FastMotionVideoActivity.this.progressDialog.setMessage("Processing\n" + message);
                }
            });
        } catch (CommandRunningException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
        }
    }
}
