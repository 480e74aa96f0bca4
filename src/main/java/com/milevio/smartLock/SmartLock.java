/*
 * Bridges JavaScript calls to the Play services Credentials API: execute dispatches four actions
 * that read, hint, save or delete stored sign-in credentials. Each call stores its CallbackContext
 * in a shared field, and every asynchronous outcome (task listener, resolution screen or hint
 * picker) replies through whichever context was stored last. When a request needs user
 * interaction, resolveResult or getHints registers the plugin for activity results, and
 * onActivityResult maps the request code back to a reply. The last credential that was read or
 * picked is kept so that removeLastCredential can delete it.
 */
package com.milevio.smartLock;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartLock extends CordovaPlugin {

	public static final String TAG = "SmartLock";

	/**
	 * Type codes shared with the JavaScript side: saveCredential reads one from its first
	 * argument, and createResultFromCredential writes one back as "type".
	 */
	private static final int TYPE_PASSWORD = 0;
	private static final int TYPE_GOOGLE = 1;

	/**
	 * Request codes passed when launching picker or resolution screens; onActivityResult uses them
	 * to tell which pending operation a result belongs to.
	 */
	private static final int RC_SAVE = 1;
	private static final int RC_HINT = 2;
	private static final int RC_READ = 3;

	// Actions
	private static final String ACTION_GET_CREDENTIALS = "getCredentials";
	private static final String ACTION_GET_HINTS = "getHints";
	private static final String ACTION_SAVE_CREDENTIAL = "saveCredential";
	private static final String ACTION_REMOVE_LAST_CREDENTIAL = "removeLastCredential";

	/**
	 * Replaced on every execute call; all later replies from listeners and onActivityResult go to
	 * the most recently stored context.
	 */
	private CallbackContext mCallbackContext;
	private CredentialsClient mCredentialsClient;
	/**
	 * Set after a successful read, a resolved read or a hint pick; only removeLastCredential uses
	 * it.
	 */
	private Credential mLastCredential;

	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
		mCallbackContext = callbackContext;

		if (action.equals(ACTION_GET_CREDENTIALS)) {
			// Argument layout is [disableAutoSignIn]; a missing entry makes getBoolean throw
			// JSONException, which execute passes on to Cordova.
			boolean disableAutoSignIn = data.getBoolean(0);
			getCredentials(disableAutoSignIn);
			return true;
		} else if (action.equals(ACTION_GET_HINTS)) {
			getHints();
			return true;
		} else if (action.equals(ACTION_SAVE_CREDENTIAL)) {
			// Argument layout is [type, email, password]; type 1 selects a Google account
			// credential and any other number a password credential.
			int type = data.getInt(0);
			String email = data.getString(1);
			String password = data.getString(2);
			saveCredential(type, email, password);
			return true;
		} else if (action.equals(ACTION_REMOVE_LAST_CREDENTIAL)) {
			removeLastCredential();
			return true;
		}

		// Returning false tells Cordova the action name is not recognized.
		return false;
	}

	/**
	 * Lazily initializes CredentialsClient.
	 */
	private CredentialsClient getCredentialsClient() {
		if (mCredentialsClient == null) {
			mCredentialsClient = Credentials.getClient(cordova.getActivity());
		}
		return mCredentialsClient;
	}

	private void getCredentials(boolean disableAutoSignIn) {
		// Request a Credential.
		CredentialRequest request = new CredentialRequest.Builder()
			.setPasswordLoginSupported(true)
			.setAccountTypes(IdentityProviders.GOOGLE)
			.setIdTokenRequested(true)
			.build();

		CredentialsClient credentialsClient = getCredentialsClient();
		// Called before the request so that this read does not sign the user in automatically.
		if (disableAutoSignIn) {
			credentialsClient.disableAutoSignIn();
		}
				
		credentialsClient.request(request).addOnCompleteListener(
				new OnCompleteListener<CredentialRequestResponse>() {
					@Override
					public void onComplete(@NonNull Task<CredentialRequestResponse> task) {
						// A successful task with a result replies OK with the credential as JSON
						// and remembers it for removeLastCredential.
						if (task.isSuccessful() && task.getResult() != null) {
							Log.d(TAG, "Credential found");
							JSONObject result = createResultFromCredential(task.getResult().getCredential());
							mLastCredential = task.getResult().getCredential();
							mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
							return;
						}
						
						Exception exception = task.getException();
						if (exception instanceof ResolvableApiException) {
							// Resolving the read request requires showing UI.
							ResolvableApiException rae = (ResolvableApiException) exception;
							// RESOLUTION_REQUIRED means the user must choose in a UI;
							// resolveResult shows it and the reply arrives later in
							// onActivityResult under RC_READ. Any other resolvable status is sent
							// as an ERROR carrying the numeric status code.
							if (rae.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
								resolveResult(rae, RC_READ);
							} else {
								Log.d(TAG, "Unsuccessful credential request. No credentials");
								mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, rae.getStatusCode()));
							}
							
						} else {
							// A non-recoverable error has occurred.
							Log.e(TAG, "Unsuccessful credential request.", exception);
							// A successful task with a null result also lands here, since its null
							// exception fails the instanceof check, and gets a bare ERROR.
							mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
						}
					}
				}
				);
	}

	private void getHints() {
		// The picker lists email identifiers and Google accounts and has a cancel button; a cancel
		// comes back as a non-OK result code and is answered with ERROR in onActivityResult.
		HintRequest hintRequest = new HintRequest.Builder()
			.setHintPickerConfig(new CredentialPickerConfig.Builder()
					.setShowCancelButton(true)
					.build())
			.setEmailAddressIdentifierSupported(true)
			.setAccountTypes(IdentityProviders.GOOGLE)
			.setIdTokenRequested(true)
			.build();

		PendingIntent intent = getCredentialsClient().getHintPickerIntent(hintRequest);
		try {
			// Registration has to happen before the launch so that Cordova routes the picker's
			// result to this plugin's onActivityResult.
			cordova.setActivityResultCallback(this);
			cordova.getActivity().startIntentSenderForResult(
					intent.getIntentSender(),
					RC_HINT,
					null, 
					0,
					0,
					0
					);
		} catch (IntentSender.SendIntentException e) {
			Log.e(TAG, "Could not start hint picker Intent", e);
			mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
	}

	private void saveCredential(int type, String email, String password) {
		Credential credential;
		// A Google credential stores only the email and account type, so the password argument is
		// ignored; any other type stores email and password.
		if (type == TYPE_GOOGLE) {
			credential = new Credential.Builder(email)
				.setAccountType(IdentityProviders.GOOGLE)
				.build();
		}else {
			credential = new Credential.Builder(email)
				.setPassword(password)
				.build();
		}

		getCredentialsClient().save(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				if (task.isSuccessful()) {
					Log.d(TAG, "Credential saved");
					mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				}else {
					Exception e = task.getException();
					if (e instanceof ResolvableApiException) {
						// Try to resolve the save request.
						ResolvableApiException rae = (ResolvableApiException) e;
						// The resolution screen's outcome is answered later in onActivityResult
						// under RC_SAVE.
						resolveResult(rae, RC_SAVE);
					} else {
						// Request has no resolution
						Log.e(TAG, "Failed to save from resolvable", e);
						mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
					}
				}
			}
		});
	}

	private void removeLastCredential() {
		// With nothing remembered, the method returns without replying to the callback.
		if (mLastCredential == null) {
			return;
		}

		// mLastCredential keeps its value after deletion, so a second call sends the same
		// credential to delete again.
		getCredentialsClient().delete(mLastCredential).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				if (task.isSuccessful()) {
					Log.d(TAG, "Credential deleted");
					mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				}else {
					Log.e(TAG, "Failed to delete credential");
					mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
				}
			}
		});
	}

	private JSONObject createResultFromCredential(Credential credential) {
		JSONObject obj = new JSONObject();
		try {
			// A Google account type yields 1; a null or any other account type yields 0, the
			// password code.
			obj.put("type", credential.getAccountType() != null && credential.getAccountType().equals(IdentityProviders.GOOGLE) ? TYPE_GOOGLE : TYPE_PASSWORD);
			obj.put("email", credential.getId());
			// For Android's JSONObject, putting a null value removes the key, so a credential
			// without a password or name just lacks that field.
			obj.put("password", credential.getPassword());
			obj.put("name", credential.getName());
			obj.put("picture", credential.getProfilePictureUri());

			// Only the first ID token is sent; with none, the "token" key is left out.
			if (!credential.getIdTokens().isEmpty()) {
				obj.put("token", credential.getIdTokens().get(0).getIdToken());
			}
		}catch (JSONException e) {}
		
		return obj;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each request code is checked in turn; a code that this plugin did not start matches none
		// of them and gets no reply.
		if (requestCode == RC_HINT) {
			if (resultCode == Activity.RESULT_OK) {
				Log.d(TAG, "Credential found");
				// The chosen credential arrives as the Credential.EXTRA_KEY parcelable and is
				// remembered just like a read result.
				Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
				mLastCredential = credential;
				JSONObject result = createResultFromCredential(credential);
				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
			}else {
				Log.e(TAG, "Failed to retrieve hint");
				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
			}
		}
		
		if (requestCode == RC_SAVE) {
			// RESULT_OK replies OK; any other code, such as a cancel, replies ERROR.
			if (resultCode == Activity.RESULT_OK) {
				Log.d(TAG, "Credential saved");
				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			} else {
				Log.e(TAG, "Failed to save credential");
				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
			}
		}

		if (requestCode == RC_READ) {
			if (resultCode == Activity.RESULT_OK) {
				Log.d(TAG, "Credential found");
				Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
				mLastCredential = credential;
				JSONObject result = createResultFromCredential(credential);
				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
			}else {
				Log.e(TAG, "Failed to retrieve credential");
				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
			}
		}
	}

	/**
	 * Used by both the read and save paths: it registers this plugin for the activity result, then
	 * shows the resolution UI; if that cannot be launched, the caller gets ERROR at once.
	 */
	private void resolveResult(ResolvableApiException rae, int requestCode) {
		try {
			cordova.setActivityResultCallback(this);
			rae.startResolutionForResult(cordova.getActivity(), requestCode);
		} catch (IntentSender.SendIntentException e) {
			Log.e(TAG, "Failed to send resolution.", e);
			mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
	}
}
