package com.briritro.videoeditor.application;

import android.app.Application;

/** The application: names the output folder and keeps the sticker image path. */
public class MyApplication extends Application {
    /** The folder under <external storage>/<app_name>/ that every tool writes into. */
    public static String folderName = "Videos";

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
