/*
 * Screen that loads a local image, lets the user crop it and hands the result back to the caller.
 * The caller passes the image path and an optional aspect ratio as extras. setUpViews decodes the
 * image, corrects its rotation and cancels the screen if the image is too small. On OK the cropped
 * bitmap is saved through the content resolver and exposed in the static croppedImage,
 * croppedImageUri and croppedImageUrl fields. The returned intent carries no data, so the caller
 * reads those fields after RESULT_OK.
 */
package com.privilor.passapp.ui.view.misc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.util.MediaUtils;
import com.privilor.passapp.util.UIUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class ImageCropperActivity extends BaseActivity {

    /**
     * Extra keys read by setUpViews; each aspect ratio value defaults to 1 when it is absent.
     */
    public static final String IMAGE_URL = "ImageCropperActivity.IMAGE_URL";

    public static final String ASPECT_RATIO_X = "ImageCropperActivity.ASPECT_RATIO_X";
    public static final String ASPECT_RATIO_Y = "ImageCropperActivity.ASPECT_RATIO_Y";
    /**
     * Request code used by startForResult to identify this screen's result in the caller.
     */
    public static final int REQUEST_CODE_CROP = 253;

    public static final int MINIMUM_SIZE = 192;

    @Bind(R.id.activity_image_cropper_main)
    public View mainLayout;

    @Bind(R.id.activity_image_cropper_crop_image_view)
    public CropImageView cropImageView;

    /**
     * Static result slots read by the caller. croppedImage is set on every OK tap, even to null,
     * while the URI and the URL change only when a crop succeeds, so after a failed crop they
     * still hold the previous values.
     */
    public static Bitmap croppedImage;
    public static Uri croppedImageUri;
    public static String croppedImageUrl;

    /**
     * The caller's extras, IMAGE_URL and the two aspect ratio keys, are passed through to
     * setUpViews.
     */
    public static void startForResult(Activity baseActivity, Bundle extras) {
        Intent intent = new Intent(baseActivity, ImageCropperActivity.class);
        intent.putExtras(extras);
        baseActivity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cropper);

        completeView();

        setUpViews();
    }

    @Override
    protected void completeView() {
        super.completeView();

        UIUtils.setTranslucentStatusBar(this);
        UIUtils.setStatusBarPadding(this, mainLayout);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void setUpViews() {
        String imageUrl = null;
        int aspectRatioX = 1;
        int aspectRatioY = 1;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imageUrl = extras.getString(IMAGE_URL);
            aspectRatioX = extras.getInt(ASPECT_RATIO_X, 1);
            aspectRatioY = extras.getInt(ASPECT_RATIO_Y, 1);
        }

        // A 1:1 ratio, which is also the default, leaves the crop view's own aspect setting
        // untouched; any other pair, such as 16 and 9, fixes the crop window to that ratio.
        if (aspectRatioX != 1 || aspectRatioY != 1) {
            cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
        }

        Bitmap image = null;
        if (imageUrl != null) {
            // The file scheme prefix is removed so MediaUtils gets a plain path, and 500 and 500
            // are passed as its size arguments.
            imageUrl = imageUrl.replace("file://", "");
            image = MediaUtils.getImageBitmap(imageUrl, 500, 500);
        }

        // If there is no URL or decoding returns null, the crop view stays empty and the screen
        // stays open.
        if (image != null) {

            // A failed rotation check is only logged, and the unrotated bitmap is kept.
            try {
                image = MediaUtils.verifyBitmapRotation(imageUrl, image);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // An image below the minimum size shows a message and closes the screen with
            // RESULT_CANCELED.
            if (MediaUtils.hasMinimumSize(image)) {
                cropImageView.setImageBitmap(image);
            } else {
                showMessage(getString(R.string.view_imagecropper_minsize_error));

                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @OnClick(R.id.activity_image_cropper_ok_button)
    public void onOkButtonClick(View view) {
        croppedImage = cropImageView.getCroppedImage();

        Intent i = new Intent();
        // A null crop returns RESULT_CANCELED. Otherwise MediaUtils saves the bitmap through the
        // content resolver with empty strings for its two text arguments, and its URI is also kept
        // as a string.
        if (croppedImage != null) {

            croppedImageUri = MediaUtils.insertImage(getContentResolver(), croppedImage, "", "");
            croppedImageUrl = croppedImageUri.toString();
            setResult(RESULT_OK, i);
        } else {
            setResult(RESULT_CANCELED, i);
        }

        finish();
    }

    @OnClick(R.id.activity_image_cropper_cancel_button)
    public void onCancelButtonClick(View view) {
        Intent i = new Intent();
        setResult(RESULT_CANCELED, i);
        finish();
    }
}
