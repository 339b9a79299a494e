/*
 * Lets the user place stickers, gallery images and rendered text over a playing video, then burns
 * that overlay into a new MP4 with ffmpeg. onCreate wires the views, starts playback from the
 * "filepath" extra and loads the ffmpeg binary. Each overlay becomes a StickerView in
 * stickerContainer, listed in stickerViews, and selection through currentStickerView keeps only
 * one in edit mode. On done, the container is drawn into a bitmap the size of the video view and
 * saved as a PNG. runWatermarkProcess then overlays it, turns ffmpeg's time= output into a
 * percentage via the static totalDurationSeconds, and on success deletes the source and opens the
 * share screen. Banner and interstitial ads are requested only when a network is connected.
 */
package com.briritro.videoeditor.MainClass;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.edit.vedio.videoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.briritro.videoeditor.FirstStartActivity;
import com.briritro.videoeditor.VAO_ShareVideoActivity;
import com.briritro.videoeditor.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Pattern;

import unnamed.BaseActivity;
import unnamed.CommandRunningException;
import unnamed.VideoUtils;
import unnamed.ExecuteCallback;
import unnamed.FfmpegRunner;
import unnamed.LoadBinaryCallback;
import unnamed.StickerAdapter;
import unnamed.StickerView;
import unnamed.NotSupportedException;

public class VAO_StickerTextVideoActivity extends BaseActivity {
    /**
     * Log tag used by the banner ad messages; it holds the simple name of
     * VAO_CompressVideoActivity, not of this class.
     */
    public static final String TAG = VAO_CompressVideoActivity.class.getSimpleName();
    /**
     * Last sticker chosen from the asset grid, kept in a static field so it outlives this
     * instance.
     */
    public static Bitmap stickerBitmap;
    /**
     * Source length in whole seconds plus a small constant, set by getVideoDurationText; it is the
     * denominator of the ffmpeg progress percentage, and 0 turns the percentage off.
     */
    public static long totalDurationSeconds;
    public LinearLayout doneButton, stickerButton, textButton, imageButton;
    public ProgressDialog progressDialog;

    public String sourceFilePath;
    public File outputFile, outputDir;

    public SeekBar progressSeekBar;
    public ImageView cancelButton;
    public TextView currentTimeText, endTimeText ;;
    /**
     * Main-thread handler that runs the progressRunnable chain.
     */
    public final Handler handler = new Handler();
    public ImageView playPauseButton;
    public MyApplication myApplication;
    public FfmpegRunner ffmpeg ;
    public String videoPath, stickerImagePath;
    public RelativeLayout surfaceLayout ;
    /**
     * Playback position in milliseconds, saved on pause and applied by togglePlayPause when
     * needsSeek is set.
     */
    public int savedPosition = 0;
    public VideoView videoView;
    public FrameLayout stickerContainer ;
    public Uri videoUri;
    /**
     * True until the first play through togglePlayPause, and set again by onPause, so the next
     * play seeks back to savedPosition.
     */
    public boolean needsSeek = true;

    public ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * The one sticker in edit mode, or null before any sticker is added.
     */
    public StickerView currentStickerView;
    public String outputFileName;

    public String[] stickerAssetNames;
    /**
     * Request code for the gallery chooser, matched in onActivityResult.
     */
    public int pickImageRequestCode = 104;

    /**
     * Byte size of the source file, read only while it is still 0.
     */
    public long videoSize;
    public AdView bannerAdView;
    public ProgressDialog loadingDialog;

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network means no connection.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public final void loadBannerAd() {
        RelativeLayout bannerContainer = findViewById(R.id.bannerAdContainer);
        // The banner is 50 dp high and uses the unit id from the banner_id14 string resource.
        bannerAdView = new AdView(this, getResources().getString(R.string.banner_id14), AdSize.BANNER_HEIGHT_50);
        Log.e(TAG + " Banner 14 ", " " + getResources().getString(R.string.banner_id14));
        bannerContainer.addView(bannerAdView);

        // The listener is set before loadAd so load errors reach it; only errors are logged and
        // the other callbacks do nothing.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG + " Banner 14 ", "Banner ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        bannerAdView.loadAd();
    }

    /**
     * Gets the ffmpeg runner and loads its binary; failure, through the callback or as a
     * NotSupportedException, shows the not-supported dialog, whose OK button finishes the
     * activity.
     */
    public final void initFfmpeg() {
        try {
            ffmpeg = FfmpegRunner.getInstance(this);
            ffmpeg.loadBinary(new LoadBinaryCallback() {

                @Override
                public void onFailure() {
                    showDeviceNotSupportedDialog();
                }

            });
        } catch (NotSupportedException e) {
            showDeviceNotSupportedDialog();
        }
    }

    /**
     * Takes the current sticker out of edit mode; the done button calls this before capturing the
     * overlay, so the capture shows the sticker as it looks outside edit mode.
     */
    public final void clearStickerEditing() {
        if (this.currentStickerView != null) {
            this.currentStickerView.setInEdit(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Both back and the cancel button report RESULT_OK to the caller, even when nothing was
        // exported.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Keeps a single selection: the previous sticker leaves edit mode before the new one enters
     * it.
     */
    public final void selectSticker(StickerView stickerView) {
        if (this.currentStickerView != null) {
            this.currentStickerView.setInEdit(false);
        }
        this.currentStickerView = stickerView;
        this.currentStickerView.setInEdit(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_text_video);

        // The binary starts loading here, well before the done button can run a command.
        initFfmpeg();

        final TextView showFullAd = findViewById(R.id.full_ad);
        if(isNetworkAvailable()) {
            // The loading dialog is dismissed by a background thread after about two seconds; ads
            // are requested right after the thread starts.
            loadingDialog = ProgressDialog.show(this, "Loading Data", "Please Wait a second....", true);
            Thread thread = new Thread(new Runnable() {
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
            showInterstitialAd();
        }

        showFullAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The interstitial prepared by FirstStartActivity is shown if loaded;
                    // otherwise a load is requested and show is called at once. Any exception from
                    // these calls is caught and printed.
                    if (FirstStartActivity.interstitialAd13 != null && FirstStartActivity.interstitialAd13.isAdLoaded()) {
                        FirstStartActivity.interstitialAd13.show();
                    } else {
                        if(!FirstStartActivity.interstitialAd13.isAdLoaded()){
                            FirstStartActivity.interstitialAd13.loadAd();
                        }
                        FirstStartActivity.interstitialAd13.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Clears text left in VideoUtils by an earlier session.
        VideoUtils.currentText = "";
        surfaceLayout = findViewById(R.id.afv_act_layout_surface_view);
        // Tapping the video area outside a sticker ends sticker editing.
        surfaceLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clearStickerEditing();
            }
        });
        videoView = findViewById(R.id.afv_act_video_loader);
        stickerContainer = findViewById(R.id.sticker_view);
        playPauseButton = findViewById(R.id.afv_act_play_pause);
        cancelButton = findViewById(R.id.afv_act_video_cancel);
        doneButton = findViewById(R.id.afv_act_video_done);
        currentTimeText = findViewById(R.id.afv_act_current_time);
        endTimeText = findViewById(R.id.afv_act_end_time);
        stickerButton = findViewById(R.id.ll_sticker);
        textButton = findViewById(R.id.ll_text);
        sourceFilePath = getIntent().getStringExtra("filepath");
        // The source path is also shared through VideoUtils for other screens.
        VideoUtils.videoPath = sourceFilePath;

        // Playback starts here, so videoView and playPauseButton must already be found. The
        // progress updates it schedules run 100 ms later, after onCreate has assigned
        // progressSeekBar.
        setVideoUri(Uri.parse(sourceFilePath));
        // This MyApplication instance carries the saved PNG path from writeStickerImage to the
        // ffmpeg command.
        myApplication = new MyApplication();
        progressSeekBar = findViewById(R.id.afv_act_preview_seekbar);
        imageButton = findViewById(R.id.ll_image);
        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The chosen image comes back to onActivityResult under pickImageRequestCode.
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), pickImageRequestCode);
            }
        });
        textButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text editor returns its rendering through
                // VAO_TextEditingActivity.textBitmap, read in onActivityResult.
                startActivityForResult(new Intent(VAO_StickerTextVideoActivity.this, VAO_TextEditingActivity.class), 124);
            }
        });
        AssetManager assetManager = getAssets();
        try {
            // File names under the "sticker" assets folder feed the grid; if listing fails, the
            // error is swallowed and stickerAssetNames stays null.
            stickerAssetNames = assetManager.list("sticker");
        } catch (Exception e) {
        }

        // Exports go to <external storage>/<app name>/<MyApplication.folderName>/, created here if
        // missing.
        outputDir = new File(Environment.getExternalStorageDirectory().toString()
                + "/" + getResources().getString(R.string.app_name) + "/" + MyApplication.folderName + "/");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        progressSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the periodic refresh while the user drags, so it does not move the thumb
                // under their finger.
                handler.removeCallbacks(progressRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(progressRunnable);
                // Progress is in milliseconds, because progressRunnable sets max to the duration
                // in milliseconds.
                videoView.seekTo(progressSeekBar.getProgress());
                startProgressUpdates();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
            }
        });
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerEditing();
                // The capture covers only the video's area, and writeStickerImage saves it and
                // starts the export.
                Bitmap b = createStickerBitmap(stickerContainer);
                writeStickerImage(b);
            }
        });
        stickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback pauses while the sticker dialog is open; it is not resumed when the
                // dialog closes.
                videoView.pause();
                final Dialog dia = new Dialog(VAO_StickerTextVideoActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                dia.setContentView(R.layout.custom_dailog);
                GridView grid = dia.findViewById(R.id.s_grid);
                ImageView cancel = dia.findViewById(R.id.btn_back);
                grid.setAdapter(new StickerAdapter(VAO_StickerTextVideoActivity.this, stickerAssetNames));
                dia.show();
                grid.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        AssetManager assetManager = getAssets();
                        InputStream asset = null;
                        Drawable sticker;
                        try {
                            // The index maps straight into stickerAssetNames, the same array the
                            // adapter shows.
                            asset = assetManager.open("sticker/" + stickerAssetNames[index]);
                            sticker = Drawable.createFromStream(asset, null);
                            asset.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a read error the dialog stays open and nothing is added.
                            return;
                        }
                        // Assumes the asset decodes to a BitmapDrawable; the cast fails for other
                        // drawable types.
                        stickerBitmap = ((BitmapDrawable) sticker).getBitmap();
                        addStickerView(stickerBitmap);
                        dia.dismiss();
                    }
                });
                cancel.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // Back in the sticker dialog closes only the dialog.
                        dia.dismiss();
                    }
                });
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Wraps a bitmap in a new StickerView, adds it to both the container and stickerViews, and
     * selects it. Touch, raise and delete events from the view keep the list and the selection in
     * step.
     */
    public final void addStickerView(Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onSelect(StickerView stickerView) {
                // currentStickerView is never null here, because every sticker is selected as it
                // is added, before it can be touched.
                VAO_StickerTextVideoActivity.this.currentStickerView.setInEdit(false);
                VAO_StickerTextVideoActivity.this.currentStickerView = stickerView;
                VAO_StickerTextVideoActivity.this.currentStickerView.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                // indexOf uses equals on the views, which for views is identity, so the touched
                // view itself is found.
                int index = VAO_StickerTextVideoActivity.this.stickerViews.indexOf(stickerView);
                if (index != VAO_StickerTextVideoActivity.this.stickerViews.size() - 1) {
                    // The touched sticker is removed, then appended, so it moves to the end of
                    // stickerViews. The list order is front-to-back, with the last entry on top.
                    VAO_StickerTextVideoActivity.this.stickerViews.add(VAO_StickerTextVideoActivity.this.stickerViews.remove(index));
                }
            }

            @Override
            public void onDelete() {
                // The sticker leaves both the list and the container; currentStickerView may still
                // point at it afterwards.
                VAO_StickerTextVideoActivity.this.stickerViews.remove(sticker);
                VAO_StickerTextVideoActivity.this.stickerContainer.removeView(sticker);
            }
        });
        // Each sticker fills the whole container. Stickers therefore place
        // themselves inside the full container area.
        this.stickerContainer.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.stickerViews.add(sticker);
        selectSticker(sticker);
    }

    /**
     * Refreshes the seek bar and time labels, then re-posts itself every 100 ms. The seek-bar
     * listener removes it while the user drags, and it stops when the screen is destroyed.
     */
    public Runnable progressRunnable = new Runnable() {
        public void run() {
            // Progress is set before max, both in milliseconds; for example, 12,000 ms into a
            // 60,000 ms video puts the thumb at one fifth.
            progressSeekBar.setProgress(videoView.getCurrentPosition());
            progressSeekBar.setMax(videoView.getDuration());
            currentTimeText.setText(VideoUtils.formatTime("" + progressSeekBar.getProgress()));
            endTimeText.setText(VideoUtils.formatTime("" + videoView.getDuration()));
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Starts the video, restarts the 100 ms progress chain and shows the pause icon.
     */
    public final void startPlayback() {
        videoView.start();
        startProgressUpdates();
        playPauseButton.setImageResource(R.drawable.pause);
    }

    public final void startProgressUpdates() {
        // Removing before posting keeps only one refresh chain queued, however often this is
        // called.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving the position and setting needsSeek lets the next play through togglePlayPause
        // return to the same spot; onResume does not restart playback.
        savedPosition = videoView.getCurrentPosition();
        needsSeek = true;
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-posting refresh so it does not touch views after the activity is
        // destroyed.
        handler.removeCallbacks(progressRunnable);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (bannerAdView != null) {
            // Frees the banner's resources when the screen closes.
            bannerAdView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setVideoUri(Uri uri) {
        videoUri = uri;
        // Uri.getPath of a parsed plain path gives the path back, so the size is that file's
        // length, read once.
        if (videoSize == 0) {
            videoSize = new File(videoUri.getPath()).length();
        }
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        startPlayback();
    }

    /**
     * Modal error dialog that cannot be dismissed without OK, and OK closes the activity.
     */
    public final void showDeviceNotSupportedDialog() {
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
                }).create().show();
    }

    public final Bitmap createStickerBitmap(FrameLayout stickerContainer) {
        // ARGB_8888 keeps the areas with no sticker transparent, so the overlay covers only the
        // stickers. Only the part of the container over the shown video is drawn, so the image
        // matches the video's frame. Bitmap.createBitmap throws if the video has not been laid out
        // yet and its width or height is 0.
        Bitmap b = Bitmap.createBitmap(videoView.getWidth(), videoView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // getLeft and getTop are the video's offsets in its parent; shifting by them puts the
        // video's top-left at bitmap pixel 0,0, so a video at top 120 has container row 120 drawn
        // into bitmap row 0.
        canvas.translate(-videoView.getLeft(), -videoView.getTop());
        stickerContainer.draw(canvas);
        return b;
    }

    /**
     * Pausing saves the position and shows the play icon. Playing shows the pause icon, seeks to
     * savedPosition if needsSeek is set, and starts playback with progress updates. Both branches
     * of the videoPath check do the same.
     */
    public final void togglePlayPause() {
        if (videoPath != null) {
            if (videoView.isPlaying()) {
                savedPosition = videoView.getCurrentPosition();
                videoView.pause();
                playPauseButton.setImageResource(R.drawable.play);
            } else {
                // savedPosition, where the video was last paused, is applied on the first play
                // after creation and after the screen was paused. Other plays resume where the
                // player is.
                if (needsSeek) {
                    needsSeek = false;
                    videoView.seekTo(savedPosition);
                }
                playPauseButton.setImageResource(R.drawable.pause);
                startPlayback();
            }
        } else if (videoView.isPlaying()) {
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
            playPauseButton.setImageResource(R.drawable.play);
        } else {
            if (needsSeek) {
                needsSeek = false;
                videoView.seekTo(savedPosition);
            }
            playPauseButton.setImageResource(R.drawable.pause);
            startPlayback();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 124 is the text editor and 123 is the share screen.
        if (resultCode == RESULT_OK && requestCode == this.pickImageRequestCode) {
            // The picked image is decoded at full size through the content resolver; an
            // IOException is printed and nothing is added.
            Uri photoUri = data.getData();
            try {
                addStickerView(MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (resultCode == RESULT_OK && requestCode == 124) {
            // Uses the static bitmap the text editor left behind.
            addStickerView(VAO_TextEditingActivity.textBitmap);
        }
        if (requestCode == 123 && resultCode == RESULT_OK) {
            // After a successful share this screen also reports OK and closes, returning straight
            // to the caller.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Writes the captured overlay to a fixed "stickerimage.png" in VideoUtils.imageDir and starts
     * the ffmpeg overlay run. Each export replaces the previous image.
     */
    public final void writeStickerImage(Bitmap b) {
        if (!VideoUtils.imageDir.exists()) VideoUtils.imageDir.mkdirs();
        String fileStr = "stickerimage"+".png";
        // Any earlier image is deleted first, so the new one is always written from scratch.
        if (new File(VideoUtils.imageDir, fileStr).exists()) {
            new File(VideoUtils.imageDir, fileStr).delete();
        }
        File file = new File(VideoUtils.imageDir, fileStr);
        stickerImagePath = VideoUtils.imageDir.getAbsolutePath() + "/" + fileStr;
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and keeps the transparency from createStickerBitmap; the quality
            // value of 100 has no effect on PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

            // Makes the new image visible to the media scanner; the null callback means nothing
            // waits on the scan.
            MediaScannerConnection.scanFile(this, new String[]{stickerImagePath}, new String[]{"image/*"}, null);
            myApplication.setImagePath(stickerImagePath);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write ends the export here, and ffmpeg is not started.
            Toast.makeText(this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
            return;
        }

        // Sets totalDurationSeconds, used for the progress percentage
        File f = new File(sourceFilePath);
        getVideoDurationText(f);
        outputFileName = System.currentTimeMillis() + ".mp4";
        outputFile = new File(outputDir, outputFileName);
        // The preview pauses so it does not play on while the export runs.
        videoView.pause();
        String waterMarkPos = "0:0";
        // Scales the captured sticker PNG to the source video's size and overlays it with its
        // top-left corner at video pixel 0,0. The "-y" flag lets ffmpeg overwrite an existing
        // output file. The output name is built from the current time in milliseconds, so each
        // export gets a new file.
        runWatermarkProcess(new String[]{"-y", "-i", this.sourceFilePath, "-i", myApplication.getImagePath(), "-filter_complex", "[1:v][0:v]scale2ref[sticker][video];[video][sticker]overlay=" + waterMarkPos, new File(outputDir, outputFileName).getAbsolutePath()});

    }

    public final void runWatermarkProcess(String[] cmd) {
        // The dialog cannot be cancelled. ffmpeg's onStart shows it and onFinish dismisses it, so
        // it stays up for the whole run.
        progressDialog = new ProgressDialog(VAO_StickerTextVideoActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Watermark...");
        try {
            ffmpeg.execute(cmd, new ExecuteCallback() {

                @Override
                public void onSuccess(String s) {
                    // The source video is deleted once processing succeeds. The share screen is
                    // started with request code 123, and its OK result closes this activity as
                    // well.
                    new File(sourceFilePath).delete();
                    Intent intent = new Intent(VAO_StickerTextVideoActivity.this, VAO_ShareVideoActivity.class);
                    // The share screen gets the absolute path of the new MP4 under the same
                    // "filepath" key this screen reads.
                    intent.putExtra("filepath", String.valueOf(outputFile));
                    startActivityForResult(intent, 123);
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(String s) {
                    Toast.makeText(VAO_StickerTextVideoActivity.this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgress(String s) {

                    Scanner sc = new Scanner(s);
                    // Finds the value after "time=" in an ffmpeg log line, such as "00:01:10.50"
                    // in "... time=00:01:10.50 bitrate=...".
                    String match = sc.findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]*"), 0);
                    if (match != null) {
                        String[] matchSplit = match.split(":");

                        if (totalDurationSeconds != 0) {
                            // Hours and minutes are converted to seconds, fractional seconds are
                            // added, and the sum is divided by the total and scaled to percent,
                            // then truncated. For example, 00:01:10.50 with totalDurationSeconds
                            // 98 gives 70.5 / 98 * 100 = 71.9, shown as 71.
                            int progress = (int) ((((Integer.parseInt(matchSplit[0]) * 3600) + (Integer.parseInt(matchSplit[1]) * 60) + (Float.parseFloat(matchSplit[2]))) / totalDurationSeconds) * 100.0F);
                            progressDialog.setMessage("Please Wait " + String.valueOf(progress) + " %");
                        }
                    }
                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();

                }

            });
        } catch (CommandRunningException e) {
            e.printStackTrace();
            // If execute throws, onStart never runs, so the dialog is never shown and only the
            // toast appears.
            Toast.makeText(this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the duration in milliseconds from the file's metadata and returns it as "mm:ss", or
     * "hh:mm:ss" when it reaches an hour. It also sets totalDurationSeconds and returns null on
     * any failure, which leaves that field as it was.
     */
    public static String getVideoDurationText(File f) {

        String durationtext = "";
        String format = "";
        try {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(f.getPath());

            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            // For example, 95,000 ms gives second 35, minute 1 and hour 0, so the text is "01:35"
            // and totalDurationSeconds is 60 + 35 + 3 = 98.
            long timeInMillis = Long.parseLong(time);
            long second = (timeInMillis / 1000) % 60;
            long minute = (timeInMillis / (1000 * 60)) % 60;
            // Hours are taken modulo 24, so a duration of 25 hours shows as 01.
            long hour = (timeInMillis / (1000 * 60 * 60)) % 24;

            if (hour == 0) {
                format = "%02d:%02d";
                totalDurationSeconds = ((minute * 60) + second + 3);
                durationtext = (String.format(format, minute, second));
            } else {
                format = "%02d:%02d:%02d";
                // With hours, the constant added is 2 instead of 3; for example, 3,725,000 ms
                // gives "01:02:05" and 3600 + 120 + 5 + 2 = 3727.
                totalDurationSeconds = ((hour * 3600) + (minute * 60) + second + 2);
                durationtext = (String.format(format, hour, minute, second));
            }

        } catch (Exception e) {
            return null;
        }
        return durationtext;
    }

    /**
     * Shows FirstStartActivity's interstitialAd12 if it has loaded; otherwise requests a load and
     * calls show at once. Any exception, including a null ad, is caught and printed.
     */
    public void showInterstitialAd() {
        try {
            if (FirstStartActivity.interstitialAd12 != null && FirstStartActivity.interstitialAd12.isAdLoaded()) {
                FirstStartActivity.interstitialAd12.show();
            } else {
                if(!FirstStartActivity.interstitialAd12.isAdLoaded()){
                    FirstStartActivity.interstitialAd12.loadAd();
                }
                FirstStartActivity.interstitialAd12.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
