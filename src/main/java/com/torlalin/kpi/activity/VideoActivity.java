package com.torlalin.kpi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

/**
 * Has the camera app record a video into a file of the app's storage and returns RESULT_OK with that
 * file's name in the extra "recorded_video"; a cancel returns RESULT_CANCELED.
 */
public class VideoActivity extends AppCompatActivity {

    static final int CAPTURE_VIDEO = 1;
    File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // recreated while the camera app records: the file was named before
            videoFile = new File(savedInstanceState.getString("video_file"));
            return;
        }
        // The millisecond time in the name gives each recording a file of its own, e.g.
        // VID_1700000000000.mp4.
        videoFile = new File(getExternalFilesDir(null), "VID_" + System.currentTimeMillis() + ".mp4");
        // The authority must match the FileProvider declared in the manifest as the package name
        // plus ".fileprovider".
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app can write to the file only through this grant.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAPTURE_VIDEO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is kept so that a recreated activity still knows which file the camera app
        // writes.
        outState.putString("video_file", videoFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_VIDEO && resultCode == RESULT_OK) {
            // Only the name is returned. The reader has to look for it in
            // getExternalFilesDir(null).
            setResult(RESULT_OK, new Intent().putExtra("recorded_video", videoFile.getName()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
