// Stand-in for the Facebook login SDK (a sign-in service, not rebuilt). Facebook's login screen is
// not rebuilt: the result arrives, as a real one does, through the activity's onActivityResult with
// REQUEST_CODE. RESULT_OK with the user ID under EXTRA_USER_ID signs that user in; RESULT_CANCELED
// is a cancel; anything else an error. It opens no connection and logs under the tag "FacebookLogin".
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";
    private static final String TAG = "FacebookLogin";

    private static LoginManager instance;
    private String signedInUserId;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).loginCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i(TAG, "logInWithReadPermissions " + permissions);
    }

    public void logOut() {
        signedInUserId = null;
        Log.i(TAG, "logOut");
    }

    public void onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (resultCode == Activity.RESULT_OK && userId != null) {
            signedInUserId = userId;
            Log.i(TAG, "signed in " + signedInUserId);
            callback.onSuccess(new LoginResult(new AccessToken(userId)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("login failed, result " + resultCode));
        }
    }
}
