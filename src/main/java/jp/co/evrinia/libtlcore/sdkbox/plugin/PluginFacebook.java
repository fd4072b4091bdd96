/*
 * Bridges a native game layer to the Facebook SDK through static methods: init sets up the SDK and
 * registers one login callback, login and logout drive LoginManager, and the getters read the
 * current AccessToken and return empty values when there is none. Results of asynchronous work go
 * back through the two native methods, login outcomes through nativeCallbackOnLogin and the friend
 * list through nativeCallbackOnGetFriends. The static CallbackManager is created at class load and
 * shared by init and getCallbackManager, so init must run before login for an outcome to be
 * reported.
 */
package jp.co.evrinia.libtlcore.sdkbox.plugin;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import jp.co.evrinia.libtlcore.sdkbox.plugin.facebook.FacebookProfileModel;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginFacebook {
    /*** Native ***/
    public static native void nativeCallbackOnLogin(boolean isSuccess, String error);
    /**
     * Receives an empty array, not null, when the friend request yields no data or parsing fails.
     */
    public static native void nativeCallbackOnGetFriends(FacebookProfileModel[] list);

    /*** For Native ***/
    public static String getAccessToken() {
        if (AccessToken.getCurrentAccessToken() != null) {
            return AccessToken.getCurrentAccessToken().getToken();
        }
        // An empty string, not null, tells the native side that no token is present.
        return "";
    }

    public static CallbackManager getCallbackManager(){
        // Returns the same instance that init registered the login callback on, so code holding it
        // can route SDK results into that callback.
        return callbackManager;
    }

    public static void getFriends() {
        // Runs under whatever token is current; each path in the callback ends with one
        // nativeCallbackOnGetFriends call, carrying either the parsed friends or an empty array.
        GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
        @Override
        public void onCompleted(JSONArray jsonArray, GraphResponse response) {
            try {
                if (jsonArray == null) {
                    PluginFacebook.nativeCallbackOnGetFriends(new FacebookProfileModel[0]);
                    return;
                }
                List<FacebookProfileModel> result = new ArrayList<FacebookProfileModel>();
                int length = jsonArray.length();
                for (int i=0; i<length; ++i) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    // Every entry must carry picture.data; a missing key throws JSONException, and
                    // the catch below then sends an empty array, dropping entries already parsed.
                    JSONObject picture = data.getJSONObject("picture").getJSONObject("data");
                    String imageUrl = "";
                    // Placeholder pictures leave imageUrl empty, so the native side gets ""
                    // instead of a generic image; for example, is_silhouette true gives imageUrl
                    // "".
                    if (!picture.getBoolean("is_silhouette")) {
                        imageUrl = picture.getString("url");
                    }

                    result.add(new FacebookProfileModel(
                            data.getString("id"),
                            data.getString("name"),
                            imageUrl));
                }
                PluginFacebook.nativeCallbackOnGetFriends(result.toArray(new FacebookProfileModel[0]));
            } catch (JSONException err) {
                PluginFacebook.nativeCallbackOnGetFriends(new FacebookProfileModel[0]);
            }
        }
    });
        Bundle params = new Bundle();
        // These fields must match the keys the callback reads; without is_silhouette, getBoolean
        // would throw for every entry and the result would always be empty.
        params.putString("fields", "id,name,picture{url,is_silhouette}");
        request.setParameters(params);
        // Returns at once; the friend list arrives later through the callback above.
        request.executeAsync();
    }

    public static String[] getPermissionList() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return new String[0];
        }
        // Copies the granted permission set into an array whose order follows the set's iteration
        // order.
        Set<String>permissionSet = AccessToken.getCurrentAccessToken().getPermissions();
        String[] permissions = new String[permissionSet.size()];
        permissionSet.toArray(permissions);
        return permissions;
    }

    public static String getSDKVersion() {
        return FacebookSdk.getSdkVersion();
    }

    public static String getUserId() {
        if (AccessToken.getCurrentAccessToken() != null) {
            return AccessToken.getCurrentAccessToken().getUserId();
        }
        return "";
    }

    public static void init() {
        FacebookSdk.sdkInitialize(Cocos2dxHelper.getActivity().getApplicationContext());
        // All three outcomes are reported to native code, but cancel and error both send false
        // with an empty error string, so the native side cannot tell them apart.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                nativeCallbackOnLogin(true, "");
            }

            @Override
            public void onCancel() {
                nativeCallbackOnLogin(false, "");
            }

            @Override
            public void onError(FacebookException exception) {
                nativeCallbackOnLogin(false, "");
            }
        });

    }

    public static boolean isLoggedIn() {
        // Logged in only when a current token exists and it has not expired.
        return (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired());
    }

    public static void login(String[] permissions) {
        // Nothing is returned here; the outcome arrives through the callback registered in init.
        LoginManager.getInstance().logInWithReadPermissions(Cocos2dxHelper.getActivity(), Arrays.asList(permissions));
    }

    public static void logout() {
        LoginManager.getInstance().logOut();
    }


    /*** Private Static Members ***/
    private static CallbackManager callbackManager = CallbackManager.Factory.create();
}
