// Stand-in for the Facebook SDK's callback manager (a sign-in service, not rebuilt): it routes the
// login screen's activity result to the callback that LoginManager registered.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        public FacebookCallback<LoginResult> loginCallback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
                return false;
            }
            LoginManager.getInstance().onActivityResult(resultCode, data, loginCallback);
            return true;
        }
    }
}
