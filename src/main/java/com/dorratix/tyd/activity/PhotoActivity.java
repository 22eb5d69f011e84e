/*
 * Opens the system image picker once on creation. When a picture comes back, it decodes the
 * picture through the content resolver, shrinks it and hands it back before finishing.
 */
package com.dorratix.tyd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorratix.tyd.utils.LogUtil;

import java.io.InputStream;

/**
 * Lets the user pick an image and returns it as the Bitmap extra "photo" with result code 200.
 * A cancelled pick just finishes.
 */
public class PhotoActivity extends AppCompatActivity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated with saved state, because the picker launched the
        // first time is still open and its result will still arrive here.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap photo = BitmapFactory.decodeStream(in);
                // Both sides become 160 pixels whatever the source ratio, so a 640x480 picture is
                // squeezed to 160x160.
                if (photo != null) {
                    // Small enough to travel in the result intent.
                    photo = Bitmap.createScaledBitmap(photo, 160, 160, true);
                    setResult(200, new Intent().putExtra("photo", photo));
                }
            } catch (Exception e) {
                LogUtil.LogE("头像" + e.getMessage());
            }
        }
        // Runs on every path. A cancel, a failed decode or an exception leaves the default
        // cancelled result, and the caller gets no photo.
        finish();
    }
}
