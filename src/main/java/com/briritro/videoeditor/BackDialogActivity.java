/*
 * Shows a yes-or-no exit prompt: Yes closes the whole task, and No closes just this prompt,
 * uncovering the screen that opened it.
 */
package com.briritro.videoeditor;

import android.os.Bundle;
import android.view.View;

import com.edit.vedio.videoeditor.R;

import unnamed.BaseActivity;

/** Asks before the app closes: Yes closes it, No returns to the launcher screen. */
public class BackDialogActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_dialog);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity also finishes every activity beneath this one in the task that
                // shares its affinity.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
