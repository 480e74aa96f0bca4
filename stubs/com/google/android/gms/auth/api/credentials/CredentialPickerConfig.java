// Stand-in for Smart Lock's picker settings; the picker itself is not rebuilt.
package com.google.android.gms.auth.api.credentials;

public class CredentialPickerConfig {
    public static class Builder {
        public Builder setShowCancelButton(boolean show) { return this; }
        public CredentialPickerConfig build() { return new CredentialPickerConfig(); }
    }
}
