/*
 * Plays the video whose path arrives in the "filepath" extra and offers it to other apps through
 * the system share chooser. The home button and the back key take the same path: onBackPressed
 * sets RESULT_OK before finishing, so a screen that started this one for a result sees success
 * either way.
 */
package com.briritro.videoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.edit.vedio.videoeditor.R;

import java.io.File;

import unnamed.BaseActivity;

/**
 * Plays the finished video from "filepath" and shares it. Leaving reports RESULT_OK, so the tool
 * that started this screen closes too and the user is back home.
 */
public class VAO_ShareVideoActivity extends BaseActivity {

    public String videoPath;
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video);
        // A missing extra leaves videoPath null, and Uri.parse then throws, so callers must always
        // send "filepath".
        videoPath = getIntent().getStringExtra("filepath");
        videoView = findViewById(R.id.share_video_loader);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.start();
        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
                startActivity(Intent.createChooser(share, "Share video"));
            }
        });
        findViewById(R.id.share_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so that the button reports the same result as the
                // back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
