/*
 * Checks ImageManager.saveImage and ImagePickerManager.pickAndSaveImage end to end on a
 * GameActivity. The test reads the started intents from the shadow activity, feeds results back
 * through onActivityResult, and reads outcomes from the native callbacks in Natives and from the
 * PNG files written. png() draws images whose colours show whether the centre square was kept. The
 * tests expect request 400001 for picking, 400002 for cropping and 400003 for saving a document. A
 * pick callback of 1 follows a saved image and 2 follows a cancel.
 */
package jp.co.evrinia.libtlcore.image;

import static android.app.Activity.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import java.io.*;
import java.time.Duration;
import jp.co.evrinia.libtlcore.*;
import jp.co.evrinia.libtlcore.image.picker.ImagePickerManager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Save image, pick image. */
@RunWith(RobolectricTestRunner.class)
public class ImageTest {
    GameActivity a;
    File out;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(GameActivity.class).setup().get();
        out = new File(a.getCacheDir(), "o");
        Natives.clear();
    }

    /** w x h PNG: red centre square (its far edge green when w != h), blue rest. */
    File png(String name, int w, int h) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A pixel is red when it lies in the centred min(w, h) square. For 9x5, |2x-8|<5 keeps
        // columns 2 to 6 and |2y-4|<9 keeps every row. When w != h, the pixels with max(x, y) ==
        // (w+h)/2-1 = 6 are green, which is column 6, the square's far edge.
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                b.setPixel(x, y, Math.abs(2 * x - w + 1) < h && Math.abs(2 * y - h + 1) < w
                        ? w != h && Math.max(x, y) == (w + h) / 2 - 1 ? Color.GREEN : Color.RED : Color.BLUE);
        File f = new File(a.getCacheDir(), name);
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /**
     * Takes the next activity started for a result and fails unless it used the given request
     * code.
     */
    Intent next(int code) {
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        return r.intent;
    }

    /**
     * Decodes the PNG and checks it is size x size, red at the top-left, and the given colour at
     * the bottom-right; that corner is green when the far edge of a non-square source was kept.
     */
    static void assertRed(InputStream png, int size, int farCorner) {
        Bitmap b = BitmapFactory.decodeStream(png);
        assertEquals(asList(size, size, Color.RED, farCorner),
                asList(b.getWidth(), b.getHeight(), b.getPixel(0, 0), b.getPixel(size - 1, size - 1)));
    }

    static String pick(int code) {
        return "ImagePickerManager.executePickCallback(" + code + ")";
    }

    @Test
    public void saveImageWritesPngToDocumentOrFails() throws Exception {
        // An empty title and path are expected to start nothing.
        ImageManager.saveImage("", "");
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        ImageManager.saveImage("pic", png("i", 2, 2).getPath());
        Intent doc = next(400003);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, doc.getAction());
        assertEquals("pic", doc.getStringExtra(Intent.EXTRA_TITLE));
        Uri uri = Uri.parse("content://docs/1");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(a.getContentResolver()).registerOutputStream(uri, saved);
        // Three results, in order. A registered content URI receives the PNG bytes and gives true.
        // An unregistered URI gives false. A cancel gives false.
        a.onActivityResult(400003, RESULT_OK, new Intent().setData(uri));
        a.onActivityResult(400003, RESULT_OK, new Intent().setData(Uri.parse("content://none/1")));
        a.onActivityResult(400003, RESULT_CANCELED, null);
        String save = "ImageManager.executeSaveCallback(";
        assertEquals(asList(save + "true)", save + "false)", save + "false)"), Natives.calls());
        assertRed(new ByteArrayInputStream(saved.toByteArray()), 2, Color.RED);
    }

    @Test
    public void pickedImageIsCroppedToPath() throws Exception {
        ImagePickerManager.pickAndSaveImage(out.getPath(), 3);
        // The pick is expected as a chooser whose wrapped intent is ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, next(400001).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        Uri picked = Uri.fromFile(png("i", 6, 2));
        a.onActivityResult(400001, RESULT_OK, new Intent().setData(picked));
        // Runs the main-looper tasks due within the next second, after which the crop request is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent crop = next(400002);
        assertEquals(picked, crop.getData());
        // Acts as the crop app by moving a 3x3 red PNG to the output URI that the crop intent
        // names.
        png("s", 3, 3).renameTo(new File(crop.<Uri>getParcelableExtra("output").getPath()));
        a.onActivityResult(400002, RESULT_OK, null);
        assertEquals(asList(pick(1)), Natives.calls());
        assertRed(new FileInputStream(out), 3, Color.RED);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withoutCropAppTheCentreSquareIsScaled() throws Exception {
        // Each source is a 9x5 and a 5x9 image. The output is expected to be its 5x5 centre scaled
        // to 10x10, with the green far edge reaching the bottom-right corner. NATIVE graphics mode
        // gives real pixel data for that scaling.
        for (File in : new File[] {png("w", 9, 5), png("t", 5, 9)}) {
            ImagePickerManager.pickAndSaveImage(out.getPath(), 10);
            // Turned on only after the pick has started, so the pick still opens but the crop that
            // follows finds no handler.
            shadowOf(a.getApplication()).checkActivities(true);
            a.onActivityResult(400001, RESULT_OK, new Intent().setData(Uri.fromFile(in)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Turned off again so the next iteration's pick starts normally.
            shadowOf(a.getApplication()).checkActivities(false);
            assertRed(new FileInputStream(out), 10, Color.GREEN);
        }
        assertEquals(asList(pick(1), pick(1)), Natives.calls());
    }

    @Test
    public void cancelledPickOrCropOrBadArguments() throws Exception {
        // An empty path and a size of 0 are each expected to start nothing and record nothing. The
        // two callbacks of 2 come from the cancelled pick and the cancelled crop.
        ImagePickerManager.pickAndSaveImage("", 3);
        ImagePickerManager.pickAndSaveImage(out.getPath(), 0);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        ImagePickerManager.pickAndSaveImage(out.getPath(), 3);
        a.onActivityResult(400001, RESULT_CANCELED, null);
        // A cropped file left in the external cache must not reach the output path when the crop
        // is cancelled.
        png("s", 3, 3).renameTo(new File(a.getExternalCacheDir(), "tmp_cropped.png"));
        a.onActivityResult(400002, RESULT_CANCELED, null);
        assertEquals(asList(pick(2), pick(2)), Natives.calls());
        assertFalse(out.exists());
    }
}
