/*
 * Shows three choices: album, camera, and cancel. Album and camera results both pass through
 * onActivityResult; single picks go to picked(), which either starts CropActivity or finishes.
 * finishWith is the only place that sets RESULT_OK, and the crop result also comes back there. A
 * cancelled or empty result from the album, camera or crop screen leaves this screen open, so the
 * user can choose again.
 */
package com.solrotec.rzgt.rzgt.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.solrotec.rzgt.R;

import java.util.ArrayList;

import yjlc.photomanager.PhotoAlbumActivity;
import yjlc.photomanager.piccrop.CropActivity;
import yjlc.utils.BitmapSaver;
import yjlc.utils.CommonUtils;

/**
 * Picks a photo from the album or the camera, crops it when "need_crop" is set, and hands back
 * its path ("path", read with {@link #getPathFromIntent}). With "is_choose_many" several album
 * photos may be picked; they come back uncropped in "paths", the first also in "path".
 */
public class TakePhotoActivity extends Activity {
    /**
     * One code per sub-screen; onActivityResult tells their results apart by these codes.
     * REQUEST_CAMERA is also the code of the camera permission request.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * Passed to the album as "max" when several photos are allowed; otherwise the album gets 1.
     */
    private static final int MAX_MANY = 9;

    private boolean needCrop;
    private boolean chooseMany;

    public static String getPathFromIntent(Intent data) {
        return data.getStringExtra("path");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_photo_layout);
        needCrop = getIntent().getBooleanExtra("need_crop", false);
        chooseMany = getIntent().getBooleanExtra("is_choose_many", false);
        findViewById(R.id.take_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TakePhotoActivity.this, PhotoAlbumActivity.class);
                intent.putExtra("max", chooseMany ? MAX_MANY : 1);
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        });
        findViewById(R.id.take_photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manifest asks for CAMERA, so the camera app is only allowed once it is granted.
                if (ContextCompat.checkSelfPermission(TakePhotoActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The camera opens only after onRequestPermissionsResult reports the grant.
                    ActivityCompat.requestPermissions(TakePhotoActivity.this,
                            new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                } else {
                    openCamera();
                }
            }
        });
        findViewById(R.id.take_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openCamera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or dismissed request does nothing, and the choices stay on screen.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub-screen, or one with no data, returns here without finishing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                ArrayList<String> paths = data.getStringArrayListExtra("paths");
                if (paths == null || paths.isEmpty()) {
                    return;
                }
                if (chooseMany) {
                    Intent result = new Intent();
                    result.putStringArrayListExtra("paths", paths);
                    // Several photos skip cropping even when need_crop is set, and the first path
                    // is also copied into "path".
                    finishWith(result, paths.get(0));
                } else {
                    picked(paths.get(0));
                }
                break;
            case REQUEST_CAMERA:
                // Without an output file the camera app returns the picture itself in "data".
                Bitmap photo = (Bitmap) data.getParcelableExtra("data");
                // Names the file by the current time in milliseconds inside the app's save
                // directory.
                String path = CommonUtils.getSaveDir() + System.currentTimeMillis() + ".jpg";
                // If the picture is missing or saving fails, nothing is returned, and the screen
                // stays open.
                if (photo != null && BitmapSaver.saveBitmap(null, path, 100, photo)) {
                    picked(path);
                }
                break;
            case REQUEST_CROP:
                // The cropped path is passed on as CropActivity reports it, with no check for
                // null.
                finishWith(new Intent(), data.getStringExtra("path"));
                break;
            default:
                break;
        }
    }

    private void picked(String path) {
        if (needCrop) {
            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, REQUEST_CROP);
        } else {
            finishWith(new Intent(), path);
        }
    }

    /**
     * Every result is sent with "path" set, so getPathFromIntent works for both single and
     * multiple picks.
     */
    private void finishWith(Intent result, String path) {
        result.putExtra("path", path);
        setResult(RESULT_OK, result);
        finish();
    }
}
