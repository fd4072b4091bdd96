/*
 * Builds one ACTION_SEND intent from optional text and an optional file and shows it through a
 * system chooser on the Cocos2d-x activity. Title and description are joined into EXTRA_TEXT. A
 * file path is turned into a FileProvider content URI whose authority is read from a string
 * resource, and the MIME type switches from text/plain to image/jpeg once a file is handled.
 */
package jp.co.evrinia.libtlcore.share_intent;

import android.content.Intent;
import android.content.res.Resources;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public abstract class ShareIntentManager {
    public static void showShareIntent(String title, String description, String path, String x_pos) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(MIMETYPE_PLAIN);

        // Joining rule: both present gives "title\ndescription", only one gives that one alone,
        // and neither leaves EXTRA_TEXT unset.
        String putString = "";
        if (title != null && !title.isEmpty()) {
            putString += title;
        }
        if (description != null && !description.isEmpty()) {
            if (!putString.isEmpty()) {
                putString += "\n";
            }
            putString += description;
        }

        if (!putString.isEmpty()) {
            putText(sendIntent, putString);
        }

        // If attachFile throws IOException the type stays text/plain and the chooser still opens
        // with whatever text was added.
        if (path != null && !path.isEmpty()) {
            try {
                attachFile(sendIntent, path);
                sendIntent.setType(MIMETYPE_JPEG);
            } catch (IOException e) { }
        }

        startIntent(sendIntent);
    }



    // 添付ファイルを乗せる
    private static final void attachFile(Intent sendIntent, String absolutePath) throws IOException {
        File sendFile = new File(absolutePath);
        // リソースの該当文字列参照
        Resources res = Cocos2dxHelper.getActivity().getResources();
        // getIdentifier returns 0 when the app package has no string named
        // social_request_authorities; in that case no stream is attached.
        int id = res.getIdentifier("social_request_authorities", "string", Cocos2dxActivity.getContext().getPackageName());
        if (0 == id) {
            return;
        }
        // 文字列取得
        String authority = res.getString(id);
        // ファイルプロバイダーのcontent URIからアタッチ
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Cocos2dxActivity.getContext(), authority, sendFile));
    }

    // 共通のテキストを乗せる
    private static final void putText(Intent sendIntent, String textToPush)
    {
        // テキストをプッシュ
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToPush);
    }

    // インテントを開始
    public static final void startIntent(Intent argIntent)
    {
        // A null title leaves the chooser with the system's default heading.
        Intent intent = Intent.createChooser(argIntent, null);
        Cocos2dxHelper.getActivity().startActivity(intent);
    }

    private final static String MIMETYPE_PLAIN = "text/plain";
    private final static String MIMETYPE_JPEG = "image/jpeg";
}
