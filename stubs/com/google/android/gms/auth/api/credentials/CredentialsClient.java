// Stand-in for Smart Lock for Passwords' client over an in-process credential store. Play
// services' account chooser and hint picker are not rebuilt: their PendingIntents only stand for
// them, and their answer comes back through onActivityResult with a Credential under EXTRA_KEY.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CredentialsClient {
    private final Activity activity;
    private final List<Credential> store = new ArrayList<>();
    private boolean autoSignIn = true;

    CredentialsClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always succeeds at once; the real client may fail with a ResolvableApiException so that the
     * user can confirm the save.
     */
    public Task<Void> save(Credential credential) {
        remove(credential);
        store.add(credential);
        return Tasks.forResult(null);
    }

    public Task<CredentialRequestResponse> request(CredentialRequest request) {
        List<Credential> found = new ArrayList<>();
        for (Credential c : store) {
            if (c.getAccountType() == null ? request.passwordLoginSupported : request.accountTypes.contains(c.getAccountType())) {
                found.add(c);
            }
        }
        boolean auto = autoSignIn;
        autoSignIn = true;
        if (found.size() == 1 && auto) {
            return Tasks.forResult(new CredentialRequestResponse(found.get(0)));
        }
        Status status = found.isEmpty() ? new Status(CommonStatusCodes.SIGN_IN_REQUIRED)
                : new Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, picker("CHOOSE_ACCOUNT"));
        return Tasks.forException(new ResolvableApiException(status));
    }

    public Task<Void> disableAutoSignIn() {
        autoSignIn = false;
        return Tasks.forResult(null);
    }

    /**
     * Ignores the request, while the real client builds its picker from it.
     */
    public PendingIntent getHintPickerIntent(HintRequest request) {
        return picker("PICK_HINT");
    }

    public Task<Void> delete(Credential credential) {
        return remove(credential) ? Tasks.forResult(null)
                : Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR)));
    }

    private boolean remove(Credential credential) {
        return store.removeIf(c -> c.getId().equals(credential.getId())
                && Objects.equals(c.getAccountType(), credential.getAccountType()));
    }

    private PendingIntent picker(String action) {
        Intent intent = new Intent("com.google.android.gms.auth.api.credentials." + action);
        return PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
