/*
 * Loads the intent's picture through BaseImageList with a pixel cap and reads its rotation. It
 * hands the picture to CropImageView with the requested aspect. On save, it turns the frame into a
 * bitmap of the requested size or the frame's own size. The result goes back either inline in the
 * result intent or as the path of a JPEG file. The bitmap and the image list are released in
 * onDestroy.
 */
package com.priretro.cx.child.common.image.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.image.BitmapDecoder;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.util.ImageUtils;

/**
 * Crops the picture given as the intent's data. Extras: aspectX/aspectY (the frame's
 * proportions), outputX/outputY (the size of the result), scale (scale the result to that size),
 * scaleUpIfNeeded (also when the frame is smaller), savePath. The result is the file written to
 * savePath under "croppedImagePath", or without a savePath the bitmap under "data" with the action
 * "inline-data".
 */
public class CropImageActivity extends MonitoredActivity implements View.OnClickListener {
    private static final String TAG = "CropImageActivity";
    /**
     * Largest picture decoded for cropping, in pixels.
     */
    private static final int MAX_PIXELS = 2048 * 2048;
    private CropImageView cropImageView;
    private ImageList imageList;
    private RotateBitmap rotateBitmap;
    private int outputX;
    private int outputY;
    private boolean scale;
    private boolean scaleUpIfNeeded;
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_activity_crop);
        cropImageView = findViewById(R.id.crop_image);
        findViewById(R.id.crop_discard).setOnClickListener(this);
        findViewById(R.id.crop_save).setOnClickListener(this);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        int aspectX = intent.getIntExtra("aspectX", 0);
        int aspectY = intent.getIntExtra("aspectY", 0);
        outputX = intent.getIntExtra("outputX", 0);
        outputY = intent.getIntExtra("outputY", 0);
        // Both scale flags default to true when the extras are absent, so a caller only has to
        // give outputX and outputY to get a scaled result.
        scale = intent.getBooleanExtra("scale", true);
        scaleUpIfNeeded = intent.getBooleanExtra("scaleUpIfNeeded", true);
        savePath = intent.getStringExtra("savePath");

        Bitmap bitmap = null;
        int rotation = 0;
        if (uri != null) {
            imageList = new BaseImageList(getContentResolver(), uri);
            Image image = imageList.getImageAt(0);
            // By the Image contract, -1 leaves the shortest side open and MAX_PIXELS (2048 x 2048)
            // caps the decoded pixel count.
            bitmap = image.decodeBitmap(-1, MAX_PIXELS);
            // file URIs read EXIF from the path directly; other URIs ask the Image for its
            // rotation.
            rotation = "file".equals(uri.getScheme()) ? BitmapDecoder.readRotationDegree(uri.getPath()) : image.getRotation();
        }
        // Covers both a missing data URI and a failed decode: the activity shows a toast and
        // finishes cancelled.
        if (bitmap == null) {
            Logger.e(TAG, "cannot decode " + uri);
            Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        rotateBitmap = new RotateBitmap(bitmap, rotation);
        cropImageView.setImage(rotateBitmap, aspectX, aspectY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_discard:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.crop_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        RectF frame = cropImageView.getCropRect();
        int width = 0;
        int height = 0;
        // The output size is used only when scaling is on, both outputs are positive, and either
        // upscaling is allowed or the frame is at least outputX wide. Otherwise 0 x 0 makes
        // getCroppedBitmap keep the frame's own size. Example: outputX 300, a frame 200 wide and
        // scaleUpIfNeeded false give a 200-wide result.
        if (scale && outputX > 0 && outputY > 0 && (scaleUpIfNeeded || frame.width() >= outputX)) {
            width = outputX;
            height = outputY;
        }
        Bitmap cropped = cropImageView.getCroppedBitmap(width, height);
        // Without a save path the bitmap itself travels in the result intent, so it is not
        // recycled on this branch.
        if (TextUtils.isEmpty(savePath)) {
            Intent data = new Intent("inline-data");
            data.putExtra("data", cropped);
            setResult(RESULT_OK, data);
        } else if (ImageUtils.saveBitmap(savePath, cropped, Bitmap.CompressFormat.JPEG, 90)) {
            // Recycled only after a successful write, once the file holds the pixels.
            cropped.recycle();
            Intent data = new Intent();
            data.putExtra("croppedImagePath", savePath);
            setResult(RESULT_OK, data);
        } else {
            Toast.makeText(getApplicationContext(), "保存图片失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either field can still be null when onCreate returned early after a failed load.
        if (rotateBitmap != null) {
            rotateBitmap.recycle();
        }
        if (imageList != null) {
            imageList.release();
        }
    }
}
