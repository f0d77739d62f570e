package com.privilor.passapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.privilor.passapp.R;
import com.privilor.passapp.ui.view.misc.ImageCropperActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture taking and picking for the profile picture, and the bitmap work around it. Results come
 * back to the activity's onActivityResult under REQUEST_CODE_CAMERA and REQUEST_CODE_GALLERY, and
 * permission answers under the PermissionsUtils codes, after which the activity calls startCamera
 * or openGallery again.
 */
public class MediaUtils {

    public static final int REQUEST_CODE_CAMERA = 202;
    public static final int REQUEST_CODE_GALLERY = 203;

    /**
     * The file:// URI of the file the camera was last asked to write its picture to.
     */
    public static Uri outputMediaFileUri;

    /**
     * Asks whether the picture comes from the camera or the gallery, then starts that source.
     */
    public static void openImageSourceChooser(final Activity activity) {
        String[] sources = {
                activity.getString(R.string.media_utils_image_source_camera),
                activity.getString(R.string.media_utils_image_source_gallery)};
        new AlertDialog.Builder(activity)
                .setItems(sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            startCamera(activity);
                        } else {
                            openGallery(activity);
                        }
                    }
                })
                .show();
    }

    /**
     * Needs the storage write permission (asked under 171) and the camera permission (asked under
     * 250). With both granted, the camera writes its picture to a new file whose URI is kept in
     * outputMediaFileUri.
     */
    public static void startCamera(Activity activity) {
        if (PermissionsUtils.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PermissionsUtils.REQUEST_CODE_WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (PermissionsUtils.checkSelfPermission(activity, Manifest.permission.CAMERA,
                PermissionsUtils.REQUEST_CODE_CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        File file = createImageFile();
        outputMediaFileUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Other apps may be handed no file:// URI: the camera gets a content URI of the same file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Needs the storage read permission (asked under 170). The picked image comes back as a content
     * URI in the result data.
     */
    public static void openGallery(Activity activity) {
        if (PermissionsUtils.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                PermissionsUtils.REQUEST_CODE_READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * The path of the file behind a media content URI. A URI the content resolver cannot query,
     * such as a file URI, gives its own path.
     */
    public static String getFilePath(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        String path = null;
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
        cursor.close();
        return path;
    }

    /**
     * A new, not yet existing JPEG file in the app's folder of the public pictures directory,
     * named after the current time.
     */
    private static File createImageFile() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PassApp");
        directory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(directory, "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Writes the bitmap as a JPEG to a new picture file, adds it to the media store with the given
     * title and description, and returns the file:// URI of the file.
     */
    public static Uri insertImage(ContentResolver contentResolver, Bitmap source, String title, String description) {
        File file = createImageFile();
        try {
            FileOutputStream out = new FileOutputStream(file);
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        return Uri.fromFile(file);
    }

    /**
     * Decodes the image file at path, sampled down by a power of two while it stays at least
     * reqWidth by reqHeight. Gives null when the file cannot be decoded.
     */
    public static Bitmap getImageBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Turns the bitmap upright according to the orientation stored in the EXIF data of the file at
     * path. A picture without rotation is returned as it is.
     */
    public static Bitmap verifyBitmapRotation(String path, Bitmap bitmap) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * True when both sides are at least ImageCropperActivity.MINIMUM_SIZE pixels.
     */
    public static boolean hasMinimumSize(Bitmap bitmap) {
        return bitmap.getWidth() >= ImageCropperActivity.MINIMUM_SIZE
                && bitmap.getHeight() >= ImageCropperActivity.MINIMUM_SIZE;
    }

    /**
     * A copy at a quarter of the size, which makes blurring much cheaper.
     */
    public static Bitmap createScaledBitmap(Bitmap bitmap) {
        int width = Math.max(1, bitmap.getWidth() / 4);
        int height = Math.max(1, bitmap.getHeight() / 4);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns a blurred copy of the bitmap: each pixel becomes the average of the pixels up to
     * radius away, first along its row and then along its column. Pixels past the edges count as
     * the edge pixel.
     */
    public static Bitmap fastblur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] rowBlurred = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Rows: height lines of width pixels, neighbours 1 apart.
        blurLines(pixels, rowBlurred, height, width, width, 1, radius);
        // Columns: width lines of height pixels, neighbours a row apart.
        blurLines(rowBlurred, pixels, width, height, 1, width, radius);

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Box blur along lines of the pixel array. Line l starts at l * lineStride and its pixel i is at
     * that start plus i * step. A running sum over the window of 2 * radius + 1 pixels is kept per
     * channel.
     */
    private static void blurLines(int[] in, int[] out, int lines, int length, int lineStride, int step, int radius) {
        int windowSize = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStride;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int pixel = in[start + clamp(i, length) * step];
                a += pixel >>> 24;
                r += (pixel >> 16) & 0xff;
                g += (pixel >> 8) & 0xff;
                b += pixel & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / windowSize) << 24) | ((r / windowSize) << 16)
                        | ((g / windowSize) << 8) | (b / windowSize);
                int added = in[start + clamp(i + radius + 1, length) * step];
                int removed = in[start + clamp(i - radius, length) * step];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.min(Math.max(index, 0), length - 1);
    }
}
