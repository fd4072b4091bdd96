/*
 * Lets the user pick an image and stores a square PNG of it at a given path and pixel size.
 * pickAndSaveImage records path and size in static fields and opens a chooser;
 * onActivityResultPick passes the chosen URI to startCrop, which asks a crop activity for a square
 * of that size written to a cache file, and onActivityResultCrop copies that file to the target
 * path. If no crop activity starts, saveSquareThumbnail cuts the centered square itself. Outcomes
 * reach native code as PickResult codes through reportPickResult on the GL thread.
 */
package jp.co.evrinia.libtlcore.image.picker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ImagePickerManager {
    /**
     * Target file and edge length in pixels, set by pickAndSaveImage and read later by the crop
     * and thumbnail steps.
     */
    private static String outputPath;
    private static int outputSize = 0;

    public static void pickAndSaveImage(String savePath, int saveSize) {
        // An empty path or a size of zero or less starts nothing and reports nothing.
        if (!savePath.isEmpty() && saveSize > 0) {
            outputPath = savePath;
            outputSize = saveSize;
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            Cocos2dxHelper.getActivity().startActivityForResult(Intent.createChooser(intent, "Select picture"), 400001);
        }
    }

    private static void startCrop(final Uri uri) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        intent.setData(uri);
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("setWallpaper", false);
        // The crop activity writes its result to this cache file, which onActivityResultCrop reads
        // back by the same name.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Cocos2dxHelper.getActivity().getExternalCacheDir(), "/tmp_cropped.png")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
        // The crop screen is launched one second later on the looper of the calling thread rather
        // than straight from the pick result.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    Cocos2dxHelper.getActivity().startActivityForResult(intent, 400002);
                } catch (Exception e) {
                    // No crop activity available: crop the center square ourselves
                    try {
                        ImagePickerManager.saveSquareThumbnail(uri);
                        return;
                    } catch (Exception fallbackError) {
                        ImagePickerManager.reportPickResult(PickResult.ERROR);
                    }
                }

            }
        }, 1000L);
    }

    private static void saveSquareThumbnail(Uri uri) throws IOException {
        InputStream inputStream = null;

        try {
            ContentResolver cr = Cocos2dxHelper.getActivity().getContentResolver();
            inputStream = cr.openInputStream(uri);
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
            // Largest centered square of the image
            Rect region;
            // For a 400x300 image the width wins, so the region is left 50, top 0, right 350,
            // bottom 300; a 300x400 image gives left 0, top 50, right 300, bottom 350.
            if (regionDecoder.getWidth() > regionDecoder.getHeight()) {
                region = new Rect((regionDecoder.getWidth() - regionDecoder.getHeight()) / 2, 0, (regionDecoder.getWidth() - regionDecoder.getHeight()) / 2 + regionDecoder.getHeight(), regionDecoder.getHeight());
            } else {
                region = new Rect(0, (regionDecoder.getHeight() - regionDecoder.getWidth()) / 2, regionDecoder.getWidth(), (regionDecoder.getHeight() - regionDecoder.getWidth()) / 2 + regionDecoder.getWidth());
            }

            Bitmap thumbnailBitmap = regionDecoder.decodeRegion(region, null);
            // The square is then resized to outputSize on each side without filtering.
            thumbnailBitmap = Bitmap.createScaledBitmap(thumbnailBitmap, outputSize, outputSize, false);

            FileOutputStream outputStream = null;

            try {
                outputStream = new FileOutputStream(new File(outputPath));
                thumbnailBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                reportPickResult(PickResult.SUCCESS);
            } catch (IOException e) {
                reportPickResult(PickResult.ERROR);
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }

            }
        } catch (Exception e) {
            // Failures opening or decoding the source are reported as ERROR here instead of being
            // thrown back to startCrop.
            reportPickResult(PickResult.ERROR);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }

        }

    }

    public static void onActivityResultPick(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 400001) {
            // A pick that is not OK or carries no URI reports CANCEL.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                startCrop(data.getData());
            } else {
                reportPickResult(PickResult.CANCEL);
            }

        }
    }

    public static void onActivityResultCrop(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 400002) {
            // Any non-OK crop result, including the user leaving the crop screen, reports CANCEL.
            if (resultCode != Activity.RESULT_OK) {
                reportPickResult(PickResult.CANCEL);
                return;
            }

            try {
                Bitmap tmp_thumbnail = BitmapFactory.decodeFile(Cocos2dxHelper.getActivity().getExternalCacheDir().getAbsolutePath() + "/tmp_cropped.png");
                // A missing or undecodable cache file counts as ERROR.
                if (tmp_thumbnail == null) {
                    reportPickResult(PickResult.ERROR);
                    return;
                }

                try (FileOutputStream outputStream = new FileOutputStream(new File(outputPath))) {
                    boolean result = tmp_thumbnail.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    if (!result) {
                        reportPickResult(PickResult.ERROR);
                        return;
                    }
                }
            } catch (Exception e) {
                reportPickResult(PickResult.ERROR);
                return;
            }

            // SUCCESS is reported only after the copy finished, since every failure path above
            // returns first.
            reportPickResult(PickResult.SUCCESS);
        }

    }

    private static void reportPickResult(final PickResult result) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                ImagePickerManager.executePickCallback(result.getCode());
            }
        });
    }

    public static native void executePickCallback(int resultCode);
}
