/*
 * Builds a song picker from the files directly inside the public Music folder whose names end,
 * ignoring case, in one of SONG_EXTENSIONS. The files are sorted and their names shown in a plain
 * list. A tap publishes the chosen file's absolute path and name through VideoUtils' static
 * fields, then closes with RESULT_OK.
 */
package com.briritro.videoeditor;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.edit.vedio.videoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.VideoUtils;

/**
 * Lists the songs in the external Music folder. Picking one sets VideoUtils.audioPath and
 * audioName and returns RESULT_OK.
 */
public class VAO_SongEditActivity extends BaseActivity {

    /** Song files that the mixer can copy into an mp4 as they are. */
    public static final String[] SONG_EXTENSIONS = {".mp3", ".m4a", ".aac"};

    /**
     * Kept in the same order as the list rows, so a row's position indexes straight into it.
     */
    public final List<File> songs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_edit);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        List<String> names = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, and the list then stays
        // empty.
        if (files != null) {
            for (File file : files) {
                for (String extension : SONG_EXTENSIONS) {
                    if (file.isFile() && file.getName().toLowerCase().endsWith(extension)) {
                        songs.add(file);
                    }
                }
            }
        }
        // Sorting before the names are built keeps names[i] and songs[i] the same file.
        Collections.sort(songs);
        for (File song : songs) {
            names.add(song.getName());
        }
        ListView list = findViewById(R.id.song_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoUtils.audioPath = songs.get(position).getAbsolutePath();
                VideoUtils.audioName = songs.get(position).getName();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
