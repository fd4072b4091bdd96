/*
 * Stand-in for the Facebook SDK's share dialog (share service, not rebuilt here): starts the
 * stand-in's share screen for a result and reports it (OK, cancel, or an "error" extra) to the
 * callback registered for shares; photos can be shared only when the Facebook app is installed.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public ShareDialog(Activity activity) {
        super(activity);
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // Every content type except photos counts as showable with no check, while the SDK checks
        // that some dialog mode supports the type.
        if (!SharePhotoContent.class.isAssignableFrom(contentType)) {
            return true;
        }
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(CallbackManager.SHARE_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra("error");
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Share failed with result code " + resultCode));
                }
                return true;
            }
        });
    }

    @Override
    public void show(ShareContent content) {
        Intent intent = new Intent("com.facebook.share.SHARE");
        if (content instanceof SharePhotoContent) {
            ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                bitmaps.add(photo.getBitmap());
            }
            intent.putParcelableArrayListExtra("photos", bitmaps);
        }
        activity.startActivityForResult(intent, CallbackManager.SHARE_REQUEST_CODE);
    }
}
