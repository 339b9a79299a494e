package com.briritro.videoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.briritro.videoeditor.MainClass.VAO_AudioVideoMixerActivity;
import com.briritro.videoeditor.MainClass.VAO_CompressVideoActivity;
import com.briritro.videoeditor.MainClass.VAO_FadeInOutVideoActivity;
import com.briritro.videoeditor.MainClass.VAO_FastMotionVideoActivity;
import com.briritro.videoeditor.MainClass.VAO_ReverseVideoActivity;
import com.briritro.videoeditor.MainClass.VAO_SlowMotionVideoActivity;
import com.briritro.videoeditor.MainClass.VAO_StickerTextVideoActivity;
import com.edit.vedio.videoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.BaseActivity;
import unnamed.VideoUtils;

/**
 * Home screen: a button for each tool. A tap asks for a video; the picked video is copied to a
 * working file, since every tool deletes its input, and the tool opens with the copy's path.
 */
public class startActivity extends BaseActivity {

    /** The tools, in the order of their buttons; a tool's index is its picker's request code. */
    public static final Class<?>[] TOOLS = {VAO_CompressVideoActivity.class, VAO_FadeInOutVideoActivity.class,
            VAO_FastMotionVideoActivity.class, VAO_SlowMotionVideoActivity.class, VAO_ReverseVideoActivity.class,
            VAO_AudioVideoMixerActivity.class, VAO_StickerTextVideoActivity.class};
    public static final int[] BUTTONS = {R.id.btn_compress, R.id.btn_fade, R.id.btn_fast_motion, R.id.btn_slow_motion,
            R.id.btn_reverse, R.id.btn_add_music, R.id.btn_sticker_text};
    public static final int TOOL_REQUEST = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        for (int i = 0; i < BUTTONS.length; i++) {
            final int tool = i;
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                    pick.setType("video/*");
                    startActivityForResult(pick, tool);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode < TOOLS.length && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File copy = copyToWorkingFile(data.getData());
            if (copy != null) {
                Intent intent = new Intent(this, TOOLS[requestCode]);
                intent.putExtra("filepath", copy.getAbsolutePath());
                startActivityForResult(intent, TOOL_REQUEST);
            }
        }
    }

    /** Copies the video behind uri, a file or content URI, to a new file; null when it can't be read. */
    public File copyToWorkingFile(Uri uri) {
        File copy = new File(getCacheDir(), System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            VideoUtils.copy(in, out);
            return copy;
        } catch (IOException e) {
            e.printStackTrace();
            copy.delete();
            return null;
        }
    }
}
