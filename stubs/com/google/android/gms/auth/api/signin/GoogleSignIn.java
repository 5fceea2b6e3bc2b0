// Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms.auth.api.signin). The account
// comes from the sign-in screen's result intent: extras idToken, email, displayName, givenName.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** Status codes of the sign-in API. */
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        String idToken = data.getStringExtra("idToken");
        if (idToken == null || idToken.isEmpty()) {
            return new Task<>(null, new ApiException(SIGN_IN_FAILED, "sign in failed: no id token"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(idToken, data.getStringExtra("email"),
                data.getStringExtra("displayName"), data.getStringExtra("givenName"));
        return new Task<>(account, null);
    }
}
