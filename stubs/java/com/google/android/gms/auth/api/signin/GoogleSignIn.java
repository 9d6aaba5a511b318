/*
 * Stand-in for play-services-auth's GoogleSignIn (Google sign-in is a service that can't be had
 * here). The account picker's answer is an intent with the chosen account's email under
 * AccountManager.KEY_ACCOUNT_NAME; that account is granted the scopes the sign-in asked for and
 * kept in the app's preferences as the last signed-in account until access is revoked.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {

    static final String KEY_REQUESTED_SCOPES = "requestedScopes";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_GRANTED_SCOPES = "grantedScopes";

    /** The app whose client asked last: the picker's answer carries no context of its own. */
    private static Context app;

    private GoogleSignIn() {
    }

    static SharedPreferences store(Context context) {
        app = context.getApplicationContext();
        return app.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences store = store(context);
        String email = store.getString(KEY_EMAIL, null);
        return email == null ? null : new GoogleSignInAccount(email, scopes(store.getStringSet(KEY_GRANTED_SCOPES, new HashSet<>())));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        SharedPreferences store = store(app);
        Set<String> granted = store.getStringSet(KEY_REQUESTED_SCOPES, new HashSet<>());
        store.edit().putString(KEY_EMAIL, email).putStringSet(KEY_GRANTED_SCOPES, granted).apply();
        return Tasks.forResult(new GoogleSignInAccount(email, scopes(granted)));
    }

    private static Set<Scope> scopes(Set<String> uris) {
        Set<Scope> scopes = new HashSet<>();
        for (String uri : uris) {
            scopes.add(new Scope(uri));
        }
        return scopes;
    }
}
