/*
 * Stand-in for the Facebook SDK's Graph API request (service not rebuilt here): answers the
 * "my friends" request from the friends a test has added, reduced to the requested fields.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GraphRequest {
    private static final List<JSONObject> friends = new ArrayList<JSONObject>();
    private final AccessToken accessToken;
    private final GraphJSONArrayCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Test hook: adds a friend as the Graph API stores it (e.g. id, name, picture.data). */
    public static void addFriend(JSONObject friend) {
        friends.add(friend);
    }

    /** Test hook: removes every friend. */
    public static void clearFriends() {
        friends.clear();
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // Only top-level field names are kept, so a stored nested object such as picture comes
        // back whole, while the Graph API also trims its subfields.
        final String[] fields = topLevelFields(parameters.getString("fields", "id,name"));
        final List<JSONObject> snapshot = new ArrayList<JSONObject>(friends);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A missing token gives a null array and a response that carries no error, whereas
                // the SDK reports the failure through the response's error.
                if (accessToken == null) {
                    callback.onCompleted(null, new GraphResponse());
                    return;
                }
                JSONArray result = new JSONArray();
                try {
                    for (JSONObject friend : snapshot) {
                        result.put(new JSONObject(friend, fields));
                    }
                } catch (JSONException e) {
                    callback.onCompleted(null, new GraphResponse());
                    return;
                }
                callback.onCompleted(result, new GraphResponse());
            }
        });
    }

    // "id,name,picture{url,is_silhouette}" -> id, name, picture
    private static String[] topLevelFields(String fields) {
        List<String> names = new ArrayList<String>();
        StringBuilder name = new StringBuilder();
        int depth = 0;
        for (char c : (fields + ",").toCharArray()) {
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            } else if (depth == 0 && c == ',') {
                names.add(name.toString().trim());
                name.setLength(0);
            } else if (depth == 0) {
                name.append(c);
            }
        }
        return names.toArray(new String[0]);
    }
}
