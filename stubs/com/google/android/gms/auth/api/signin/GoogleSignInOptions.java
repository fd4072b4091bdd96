/*
 * Stand-in for Google Sign-In's options (sign-in service, not rebuilt here): the scopes to ask for,
 * built from the default games sign-in options.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(new ArrayList<Scope>());

    final List<Scope> scopes;

    private GoogleSignInOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public static class Builder {
        private final List<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<Scope>(options.scopes);
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<Scope>(scopes));
        }
    }
}
