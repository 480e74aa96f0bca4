// Stand-in for Smart Lock's credential request: which kinds of stored credential a read accepts.
package com.google.android.gms.auth.api.credentials;

import java.util.Arrays;
import java.util.List;

public class CredentialRequest {
    final boolean passwordLoginSupported;
    final List<String> accountTypes;

    private CredentialRequest(Builder builder) {
        passwordLoginSupported = builder.passwordLoginSupported;
        accountTypes = builder.accountTypes;
    }

    public static class Builder {
        private boolean passwordLoginSupported;
        private List<String> accountTypes = Arrays.asList();

        public Builder setPasswordLoginSupported(boolean supported) { passwordLoginSupported = supported; return this; }
        public Builder setAccountTypes(String... types) { accountTypes = Arrays.asList(types); return this; }
        /** The stand-in issues no ID tokens, so this is not kept. */
        public Builder setIdTokenRequested(boolean requested) { return this; }
        public CredentialRequest build() { return new CredentialRequest(this); }
    }
}
