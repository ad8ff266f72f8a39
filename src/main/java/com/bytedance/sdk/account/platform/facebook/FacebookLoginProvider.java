/*
 * Starts a Facebook login for a given activity and permission collection, and hands back a handler
 * that routes activity results into the Facebook SDK. Each call registers a fresh CallbackManager
 * on the shared LoginManager, so the listener from the newest call is the one that reports.
 * Success is turned into a Bundle for the caller's AuthorizeCallback. Cancel and error become an
 * AuthorizeError. Each outcome is also reported to AuthMonitor before the callback runs.
 */
package com.bytedance.sdk.account.platform.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.api.FacebookService;
import com.bytedance.sdk.account.platform.base.AuthMonitor;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collection;

class FacebookLoginProvider implements FacebookService {

    @Override
    public FacebookService.ResultHandler authorize(Activity activity, Collection<String> collection, AuthorizeCallback callback) {
        // Always passes false, so only LoginManager logInWithReadPermissions(...) is reached through this entry point.
        return startLogin(activity, collection, callback, false);
    }

    /**
     * The boolean picks publish permissions when true and read permissions when false. The
     * returned handler must get the host activity's onActivityResult calls, or none of the
     * callbacks below ever runs.
     */
    private FacebookService.ResultHandler startLogin(Activity activity, Collection<String> collection, final AuthorizeCallback callback, boolean forcePermissions) {
        final CallbackManager callbackManager = CallbackManager.Factory.create();
        // The listener is registered before the login call so that it is already in place when the
        // login result comes back.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String mAccessToken = loginResult.getAccessToken().getToken();
                String mUid = loginResult.getAccessToken().getUserId();
                // The stored value is the token's absolute expiry time from Date.getTime(), in
                // milliseconds since the epoch, not a duration.
                long mExpirationTime = loginResult.getAccessToken().getExpires().getTime();

                Bundle result = new Bundle();
                result.putString("access_token", mAccessToken);
                result.putString("user_id", mUid);
                result.putLong("expires_in", mExpirationTime);

                // The success path reports a status of 1 to AuthMonitor, while both failure paths
                // below report 0.
                AuthMonitor.report("facebook", 1, null, null, false, null);
                callback.onSuccess(result);
            }

            @Override
            public void onCancel() {
                // Cancellation is reported with the boolean argument true, both to AuthorizeError
                // and to AuthMonitor, which keeps it apart from the error path that carries the
                // exception message.
                AuthorizeError error = new AuthorizeError(true);
                AuthMonitor.report("facebook", 0, null, null, true, null);
                callback.onError(error);
            }

            @Override
            public void onError(FacebookException exception) {
                AuthorizeError error = new AuthorizeError(exception.getMessage());
                AuthMonitor.report("facebook", 0, null, exception.getMessage(), false, null);
                callback.onError(error);
            }
        });

        // Any signed-in session is cleared first, so the login below always runs a new
        // authorization rather than reusing the current token.
        if (com.facebook.AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        if (forcePermissions) {
            LoginManager.getInstance().logInWithPublishPermissions(activity, collection);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(activity, collection);
        }

        return new ActivityResultForwarder(callbackManager);
    }

    /**
     * Keeps the CallbackManager created for one login so that a later activity result can be
     * passed on to it.
     */
    private static class ActivityResultForwarder implements FacebookService.ResultHandler {
        private CallbackManager callbackManager;

        private ActivityResultForwarder(CallbackManager callbackManager) {
            this.callbackManager = callbackManager;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
