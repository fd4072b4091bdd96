/*
 * Runs Firestore reads for native code and returns each result as a JSON string through
 * nativeCallbackGetDocumentCompleted, paired with the caller's callbackId. init must run first,
 * because every read uses the static db that init sets. A single-document read yields a JSON
 * object and a collection or query read yields a JSON array. A failed task, a missing document and
 * an empty result all yield an empty string. snapshotToJson flattens Timestamp values to seconds
 * and DocumentReference values to their paths before building the JSON.
 */
package jp.co.evrinia.libtlcore.firebase;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Firebase Firestore 管理クラス.
 */
public class FirestoreManagerImpl {

  /** インスタンス */
  private static FirestoreManagerImpl instance = new FirestoreManagerImpl();

  /** Firestore */
  private static FirebaseFirestore db;


  /**
   * TaskからJSONを取得しコールバックする.
   */
  private static void handleDocumentResult(final String callbackId,
                                           Task<DocumentSnapshot> task) {
    // A failed read and a missing document both take the else branch, so native code gets "" in
    // either case and cannot tell them apart.
    if (task.isSuccessful() && task.getResult().exists()) {

      JSONObject jsonObject = snapshotToJson(task.getResult());

      nativeCallbackGetDocumentCompleted(callbackId, jsonObject.toString());
    } else {
      nativeCallbackGetDocumentCompleted(callbackId, "");
    }
  }

  /**
   * TaskからJSONを取得しコールバックする.
   */
  private static void handleQueryResult(final String callbackId,
                                        Task<QuerySnapshot> task) {
    // A failed query and a query with zero matches both send "" rather than an empty array.
    if (task.isSuccessful() && !task.getResult().isEmpty()) {
      QuerySnapshot querySnapshot = task.getResult();

      JSONArray jsonArray = new JSONArray();
      List<DocumentSnapshot> documentSnapshotList =
          querySnapshot.getDocuments();
      for (DocumentSnapshot documentSnapshot : documentSnapshotList) {

        JSONObject jsonObject = snapshotToJson(documentSnapshot);

        jsonArray.put(jsonObject);
      }
      // The same native callback is used for arrays. For example, two matching documents give a
      // string shaped like "[{...},{...}]".
      nativeCallbackGetDocumentCompleted(callbackId, jsonArray.toString());
    }
    else {
      nativeCallbackGetDocumentCompleted(callbackId, "");
    }
  }


  /**
   * ドキュメント情報を取得する.
   *
   * @param callbackId              コールバックID
   * @param collectionPath          コレクションパス
   * @param documentKey             ドキュメントキー
   */
  public static void getDocument(final String callbackId,
                                 final String collectionPath,
                                 final String documentKey) {
    // Returns at once. The listener runs when the read completes and passes the task to
    // handleDocumentResult.
    db.collection(collectionPath).document(documentKey)
        .get()
        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
          @Override
          public void onComplete(@NonNull Task<DocumentSnapshot> task) {
            handleDocumentResult(callbackId, task);
          }
        });
  }

  /**
   * コレクション内の全ドキュメント情報を取得する.
   *
   * @param callbackId              コールバックID
   * @param collectionPath          コレクションパス
   */
  public static void getDocuments(final String callbackId,
                                  final String collectionPath) {
    // Reads every document in the collection. The result goes through handleQueryResult, so an
    // empty collection gives "".
    db.collection(collectionPath)
        .get()
        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
          @Override
          public void onComplete(@NonNull Task<QuerySnapshot> task) {
            handleQueryResult(callbackId, task);
          }
        });
  }

  /**
   * コレクション内のサブコレクションのドキュメント情報を取得する.
   *
   * @param callbackId     コールバックID
   * @param collectionPath コレクションパス
   * @param documentKey    ドキュメントキー
   * @param subCollection  サブコレクション名
   */
  public static void getDocumentsSubCollection(final String callbackId,
                                               final String collectionPath,
                                               final String documentKey,
                                               final String subCollection) {
    // Reads every document in the named subcollection under collectionPath/documentKey.
    db.collection(collectionPath).document(documentKey).collection(
        subCollection).get().addOnCompleteListener(
        new OnCompleteListener<QuerySnapshot>() {
          @Override
          public void onComplete(@NonNull Task<QuerySnapshot> task) {
            handleQueryResult(callbackId, task);
          }
        });
  }

  /**
   * ドキュメントを条件検索する.
   *
   * @param callbackId              コールバックID
   * @param collectionPath          コレクションパス
   * @param field                   フィールド名
   * @param fieldValue              値
   */
  public static void getDocumentsWhereEqualString(final String callbackId,
                                                  final String collectionPath,
                                                  final String field,
                                                  final String fieldValue) {
    // Matches documents whose field is exactly equal to the given string.
    db.collection(collectionPath)
        .whereEqualTo(field, fieldValue)
        .get()
        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
          @Override
          public void onComplete(@NonNull Task<QuerySnapshot> task) {
            handleQueryResult(callbackId, task);
          }
        });
  }

  /**
   * ドキュメントを複数条件検索する.
   *
   * @param callbackId              コールバックID
   * @param collectionPath          コレクションパス
   * @param field                   フィールド名
   * @param fieldValue              値
   * @param field2                  フィールド2名
   * @param fieldValue2             値2
   */
  public static void getDocumentsWhereEqualStringBool(
      final String callbackId,
      final String collectionPath,
      final String field,
      final String fieldValue,
      final String field2,
      final boolean fieldValue2) {
    // The two equality filters are combined, so a document must match both to be returned.
    db.collection(collectionPath)
        .whereEqualTo(field, fieldValue)
        .whereEqualTo(field2, fieldValue2)
        .get()
        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
          @Override
          public void onComplete(@NonNull Task<QuerySnapshot> task) {
            handleQueryResult(callbackId, task);
          }
        });
  }


  /**
   * Native 初期化.
   */
  public static void init(boolean forceInit) {
    // This local variable shadows the static field until it is assigned below. Firestore accepts
    // settings only before the instance is otherwise used, so setFirestoreSettings must come
    // before any read.
    FirebaseFirestore db = FirebaseFirestore.getInstance();

    // オフライン時のキャッシュの設定
    FirebaseFirestoreSettings settings =
        new FirebaseFirestoreSettings.Builder().setPersistenceEnabled(true)
            .build();
    db.setFirestoreSettings(settings);
    // Writes the static field through the singleton. Every read method depends on this assignment.
    FirestoreManagerImpl.getInstance().db = db;
  }

  /**
   * テスト.
   */
  public static void upsertDocument() {

    // ドキュメントの要素設定
    Map<String, Object> user = new HashMap<>();
    user.put("firstname", "Taro");
    user.put("lastname", "Yamada");
    user.put("born", 1986);
    user.put("update_from", "Android");

    // set replaces the whole users/test_data document with these four fields. Both listeners are
    // empty, so success or failure is not reported anywhere.
    db.collection("users").document("test_data").set(user)
        .addOnSuccessListener(new OnSuccessListener<Void>() {
          @Override
          public void onSuccess(Void aVoid) {
          }
        }).addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(@NonNull Exception e) {
      }
    });
  }

  /**
   * インスタンスの取得
   *
   * @return インスタンス
   */
  private static FirestoreManagerImpl getInstance() {
    return instance;
  }

  /**
   * snapshotをjsonへ変換する
   */
  private static JSONObject snapshotToJson(final DocumentSnapshot snapshot) {
    Map<String, Object> map = new HashMap<>();
    // getData is non-null here because both callers pass only existing documents: one checks
    // exists and the others take documents from query results.
    for (Map.Entry<String, Object> entry : snapshot.getData().entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      // The exact class comparison matches only these two types. For example, a Timestamp of
      // 1700000000 seconds and 500 nanoseconds becomes 1700000000, and the nanoseconds are
      // dropped.
      if (value != null && value.getClass() == Timestamp.class) {
        // TimestampをUNIX時間に変換
        value = ((Timestamp) value).getSeconds();
      } else if (value != null && value.getClass() == DocumentReference.class) {
        // DocumentReferenceをパスに変換
        value = ((DocumentReference) value).getPath();
      }
      map.put(key, value);
    }

    JSONObject jsonObject = new JSONObject();
    try {
      // If building the JSON throws, the empty object created above is returned, so the caller
      // sends "{}".
      jsonObject = new JSONObject(map);
    } catch (Exception e) {
      // 変換失敗時は空のJSONObjectを返す
    }
    return jsonObject;
  }

  /**
   * ドキュメント取得完了のネイティブコールバック
   */
  static native void nativeCallbackGetDocumentCompleted(
      String callbackId,
      String jsonString);
}
