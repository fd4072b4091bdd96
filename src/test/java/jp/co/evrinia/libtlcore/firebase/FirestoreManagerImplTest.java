/*
 * Seeds an in-memory Firestore with three documents in "c" and one in "c/a/s", initializes the
 * manager, and checks the JSON each query hands to nativeCallbackGetDocumentCompleted. got() runs
 * the main looper so queued results arrive, then strips the callback name and joins the results
 * into text like "(1, {...});(2, )".
 */
package jp.co.evrinia.libtlcore.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.HashMap;
import java.util.Map;
import jp.co.evrinia.libtlcore.GameActivity;
import jp.co.evrinia.libtlcore.Natives;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Firestore reads and upsert, answered through nativeCallbackGetDocumentCompleted. */
@RunWith(RobolectricTestRunner.class)
public class FirestoreManagerImplTest {
    static final FirebaseFirestore DB = FirebaseFirestore.getInstance();

    static void set(String col, String doc, Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // kv alternates field name and value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        DB.collection(col).document(doc).set(m);
    }

    static String got() {
        shadowOf(Looper.getMainLooper()).idle();
        String s = String.join(";", Natives.calls()).replace("FirestoreManagerImpl.nativeCallbackGetDocumentCompleted", "");
        // Clears the record so each got() returns only the calls made since the previous one.
        Natives.clear();
        return s;
    }

    @Before
    public void setUp() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Empties the shared static instance so documents from other tests don't remain before
        // seeding.
        FirebaseFirestore.clearForTests();
        set("c", "b", "n", "x", "b", "true");
        set("c", "a", "n", "x", "b", true);
        set("c", "c", "n", "y", "b", true);
        set("c/a/s", "d", "t", new Timestamp(12, 900000000), "r", DB.collection("c").document("b"));
        FirestoreManagerImpl.init(true);
        Natives.clear();
    }

    @Test
    public void getDocument() {
        FirestoreManagerImpl.getDocument("1", "c/a/s", "d");
        FirestoreManagerImpl.getDocument("2", "c", "z");
        // Timestamp(12, 900000000) comes out as 12, the seconds only, and the reference comes out
        // as its path "c/b" with the slash escaped. A missing document gives an empty second
        // argument.
        assertEquals("(1, {\"r\":\"c\\/b\",\"t\":12});(2, )", got());
    }

    @Test
    public void getDocuments() {
        FirestoreManagerImpl.getDocuments("1", "c");
        FirestoreManagerImpl.getDocuments("2", "e");
        // Documents come back in id order a, b, c; a collection with no documents gives an empty
        // second argument.
        assertEquals("(1, [{\"b\":true,\"n\":\"x\"},{\"b\":\"true\",\"n\":\"x\"},{\"b\":true,\"n\":\"y\"}]);(2, )", got());
    }

    @Test
    public void getDocumentsSubCollection() {
        FirestoreManagerImpl.getDocumentsSubCollection("1", "c", "a", "s");
        assertEquals("(1, [{\"r\":\"c\\/b\",\"t\":12}])", got());
    }

    @Test
    public void whereEqual() {
        FirestoreManagerImpl.getDocumentsWhereEqualString("1", "c", "n", "x");
        FirestoreManagerImpl.getDocumentsWhereEqualStringBool("2", "c", "n", "x", "b", true);
        // The string filter matches both "x" documents; the bool filter drops b, whose "true" is a
        // string.
        assertEquals("(1, [{\"b\":true,\"n\":\"x\"},{\"b\":\"true\",\"n\":\"x\"}]);(2, [{\"b\":true,\"n\":\"x\"}])", got());
    }

    @Test
    public void upsertDocument() {
        // upsertDocument writes a fixed document, users/test_data, which is read back through
        // getDocument.
        FirestoreManagerImpl.upsertDocument();
        FirestoreManagerImpl.getDocument("1", "users", "test_data");
        assertEquals("(1, {\"firstname\":\"Taro\",\"born\":1986,\"update_from\":\"Android\",\"lastname\":\"Yamada\"})", got());
    }
}
