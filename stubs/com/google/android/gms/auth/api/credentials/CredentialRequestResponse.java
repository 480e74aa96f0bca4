// Stand-in for Smart Lock's answer to a credential read.
package com.google.android.gms.auth.api.credentials;

public class CredentialRequestResponse {
    private final Credential credential;

    CredentialRequestResponse(Credential credential) { this.credential = credential; }

    public Credential getCredential() { return credential; }
}
