// Stand-in for Smart Lock for Passwords' credential (play-services-auth needs the Play services
// app): an id, a password or an account type; it knows no name or picture and holds no ID tokens.
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class Credential implements Parcelable {
    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";

    private final String id, password, accountType;

    /**
     * Accepts any id, null included; the library's Credential rejects a null id with an exception.
     */
    private Credential(String id, String password, String accountType) {
        this.id = id;
        this.password = password;
        this.accountType = accountType;
    }

    public String getId() { return id; }
    public String getPassword() { return password; }
    public String getAccountType() { return accountType; }
    public String getName() { return null; }
    public Uri getProfilePictureUri() { return null; }
    public List<IdToken> getIdTokens() { return Collections.emptyList(); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(password);
        out.writeString(accountType);
    }

    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            return new Credential(in.readString(), in.readString(), in.readString());
        }

        @Override
        public Credential[] newArray(int size) { return new Credential[size]; }
    };

    public static class Builder {
        private final String id;
        private String password, accountType;

        public Builder(String id) { this.id = id; }
        public Builder setPassword(String password) { this.password = password; return this; }
        public Builder setAccountType(String accountType) { this.accountType = accountType; return this; }
        public Credential build() { return new Credential(id, password, accountType); }
    }
}
