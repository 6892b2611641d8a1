/*
 * Starts a Facebook login that asks for the public_profile read permission, and passes the
 * logged-in account's user id to a listener. loginFacebook registers a callback on the shared
 * LoginManager and then starts the login from the stored activity. The SDK delivers the result
 * only when the host activity forwards its onActivityResult into the CallbackManager held here.
 * Cancel and error are only logged, so on those paths the listener hears nothing.
 */
package com.gd.platform.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gd.platform.util.GDLog;

import java.util.Arrays;

/**
 * Facebook login through the Facebook SDK's LoginManager. The result comes back through the
 * activity's onActivityResult, which the caller passes on to onActivityResult here.
 */
public class GDFacebookLogin {

    private final Activity activity;
    /**
     * One manager per instance: the callback registered in loginFacebook and the results forwarded
     * in onActivityResult both go through this same object.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public GDFacebookLogin(Activity activity) {
        this.activity = activity;
    }

    public void loginFacebook(final LoginFacebookListener listener) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Only the user id from the access token is passed on; the token itself is not.
                listener.onFacebook(result.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
                GDLog.log("facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                GDLog.log("facebook login failed: " + error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public interface LoginFacebookListener {
        void onFacebook(String fbUserId);
    }
}
