// Stand-in for Smart Lock's ID token; the stand-in client issues none.
package com.google.android.gms.auth.api.credentials;

public interface IdToken {
    String getIdToken();
}
