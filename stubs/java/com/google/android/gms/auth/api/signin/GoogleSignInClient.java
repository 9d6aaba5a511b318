/*
 * Stand-in for play-services-auth's GoogleSignInClient (Google sign-in is a service that can't be
 * had here). Its sign-in intent stands for Google's account picker, which the host answers; the
 * scopes it asks for are kept until then. Revoking access forgets the signed-in account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInClient {

    /** The action of the account picker's intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Set<String> requested = new HashSet<>();
        for (Scope scope : options.scopes) {
            requested.add(scope.getScopeUri());
        }
        GoogleSignIn.store(context).edit().putStringSet(GoogleSignIn.KEY_REQUESTED_SCOPES, requested).apply();
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> revokeAccess() {
        // Clears everything this stub stores, requested scopes included, and completes at once;
        // play-services-auth instead revokes the grant with Google's servers asynchronously.
        GoogleSignIn.store(context).edit().clear().apply();
        return Tasks.forResult(null);
    }
}
