// Stand-in for Smart Lock's hint request; the hint picker itself is not rebuilt.
package com.google.android.gms.auth.api.credentials;

public class HintRequest {
    public static class Builder {
        public Builder setHintPickerConfig(CredentialPickerConfig config) { return this; }
        public Builder setEmailAddressIdentifierSupported(boolean supported) { return this; }
        public Builder setAccountTypes(String... types) { return this; }
        public Builder setIdTokenRequested(boolean requested) { return this; }
        public HintRequest build() { return new HintRequest(); }
    }
}
