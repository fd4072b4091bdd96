/*
 * Saves an image file as a PNG to a place the user chooses. saveImage decodes the file into
 * pendingBitmap and opens the system create-document screen. onActivityResult writes that bitmap
 * to the chosen URI when the matching result returns, and each outcome goes to native code through
 * executeSaveCallback on the GL thread.
 */
package jp.co.evrinia.libtlcore.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ImageManager {
    /**
     * Holds the decoded image between saveImage and onActivityResult; a second saveImage before
     * the result replaces it.
     */
    private static Bitmap pendingBitmap;

    public static void saveImage(String name, String imagePath) {
        if (!name.isEmpty()) {
            pendingBitmap = BitmapFactory.decodeFile(imagePath);
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TITLE, name);
            Cocos2dxHelper.getActivity().startActivityForResult(intent, 400003);
        }
    }

    private static void notifySaveResult(final boolean success) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                ImageManager.executeSaveCallback(success);
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Any non-OK result for this request, including the user backing out, reports failure.
        if (requestCode == 400003 && resultCode != Activity.RESULT_OK) {
            notifySaveResult(false);
        }
        if (requestCode == 400003 && resultCode == Activity.RESULT_OK && resultData.getData() != null) {
            Uri uri = resultData.getData();

            try (OutputStream outputStream = Cocos2dxHelper.getActivity().getContentResolver().openOutputStream(uri)) {
                pendingBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                notifySaveResult(true);
            } catch (Exception e) {
                notifySaveResult(false);
            }
        }

    }

    public static native void executeSaveCallback(boolean success);
}
