/*
 * Drives the SmartLock Cordova plugin inside a launched MainActivity and captures each result its
 * callback sends. call() runs an action and drains the main looper before reading the result; a
 * null result means the plugin is waiting on a started chooser or picker, which answer() completes
 * through onActivityResult.
 */
package com.milevio.smartLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.credentials.Credential;
import com.milevio.mondly.languages.MainActivity;

import org.apache.cordova.AppView;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SmartLockTest {

	/**
	 * Compared as ordinals because PluginResult.getStatus() returns an int.
	 */
	private static final int OK = PluginResult.Status.OK.ordinal();
	private static final int ERROR = PluginResult.Status.ERROR.ordinal();

	private CordovaPlugin plugin;
	private ShadowActivity activity;
	private CallbackContext callback;
	private PluginResult result;

	@Before
	public void start() {
		MainActivity main = AppView.launch(MainActivity.class, false).get();
		activity = shadowOf(main);
		plugin = AppView.of(main).getPluginManager().getPlugin("SmartLock");
		callback = new CallbackContext("SmartLock1", AppView.of(main)) {
			@Override
			public void sendPluginResult(PluginResult pluginResult) {
				result = pluginResult;
			}
		};
	}

	private PluginResult call(String action, String args) throws JSONException {
		// Cleared first so an action that sends nothing yet returns null rather than the previous
		// result.
		result = null;
		plugin.execute(action, new JSONArray(args), callback);
		// Runs pending main-thread work, such as task listeners, so an answer posted there arrives
		// before the result is read.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/** Answers the activity started for requestCode, with a credential when one is given. */
	private PluginResult answer(int requestCode, Credential credential) {
		// Checks which activity the plugin started: in these tests 2 is the hint picker and 3 the
		// account chooser.
		assertEquals(requestCode, activity.getLastIntentSenderRequest().requestCode);
		result = null;
		activity.callOnActivityResult(requestCode, credential == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
				new Intent().putExtra(Credential.EXTRA_KEY, credential));
		return result;
	}

	private static JSONObject credential(PluginResult result) throws JSONException {
		assertEquals(OK, result.getStatus());
		return new JSONObject(result.getMessage());
	}

	@Test
	public void oneSavedCredentialSignsInAndSeveralGoThroughTheChooser() throws JSONException {
		// One stored credential of type 1 with auto sign-in on is answered directly, and the
		// password given on save is not returned.
		assertEquals(OK, call("saveCredential", "[1, 'g@example.com', 'ignored']").getStatus());
		JSONObject google = credential(call("getCredentials", "[false]"));
		assertEquals(1, google.getInt("type"));
		assertEquals("g@example.com", google.getString("email"));
		assertFalse(google.has("password"));

		assertEquals(OK, call("saveCredential", "[0, 'p@example.com', 'secret']").getStatus());
		// A second stored credential makes two matches, so the chooser is started and nothing is
		// sent until answer(3, …).
		assertNull(call("getCredentials", "[false]"));
		JSONObject chosen = credential(answer(3, new Credential.Builder("p@example.com").setPassword("secret").build()));
		assertEquals(0, chosen.getInt("type"));
		assertEquals("secret", chosen.getString("password"));

		assertNull(call("getCredentials", "[false]"));
		assertEquals(ERROR, answer(3, null).getStatus());
	}

	@Test
	public void disabledAutoSignInUsesTheChooserAndNoCredentialGivesTheStatus() throws JSONException {
		PluginResult none = call("getCredentials", "[false]");
		assertEquals(ERROR, none.getStatus());
		// With nothing stored the read fails with SIGN_IN_REQUIRED, CommonStatusCodes value 4, and
		// the plugin sends that code as the message.
		assertEquals("4", none.getMessage());

		call("saveCredential", "[0, 'p@example.com', 'secret']");
		// true turns off auto sign-in for this read only, so even a single match goes through the
		// chooser.
		assertNull(call("getCredentials", "[true]"));
		assertEquals("p@example.com", credential(answer(3, new Credential.Builder("p@example.com").build())).getString("email"));
	}

	@Test
	public void hintPickerAnswersAsCredentialOrError() throws JSONException {
		assertNull(call("getHints", "[]"));
		assertEquals("h@example.com", credential(answer(2, new Credential.Builder("h@example.com").build())).getString("email"));
		call("getHints", "[]");
		assertEquals(ERROR, answer(2, null).getStatus());

		// Makes the next start of the picker's intent sender throw, which the plugin must turn
		// into ERROR instead of waiting.
		activity.setThrowIntentSenderException(true);
		assertEquals(ERROR, call("getHints", "[]").getStatus());
	}

	@Test
	public void saveConfirmationAnswerGivesOkOrError() throws JSONException {
		call("saveCredential", "[0, 'p@example.com', 'secret']");
		// Request code 1 is the save confirmation; it is fed directly because the stub client's
		// save never asks for one.
		plugin.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(OK, result.getStatus());
		plugin.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals(ERROR, result.getStatus());
	}

	@Test
	public void removeLastCredentialDeletesWhatWasRead() throws JSONException {
		call("saveCredential", "[0, 'p@example.com', 'secret']");
		// Nothing has been read yet, so no answer is sent.
		assertNull(call("removeLastCredential", "[]"));
		call("getCredentials", "[false]");
		assertEquals(OK, call("removeLastCredential", "[]").getStatus());
		// The first delete removed the credential, so this delete fails and so does the read after
		// it.
		assertEquals(ERROR, call("removeLastCredential", "[]").getStatus());
		assertEquals(ERROR, call("getCredentials", "[false]").getStatus());
	}

	@Test
	public void unknownActionIsRefusedAndBadArgumentsThrow() throws JSONException {
		// false is how a Cordova plugin reports an action it does not know; Cordova answers the
		// page with an invalid-action error.
		assertFalse(plugin.execute("unknown", new JSONArray(), callback));
		assertThrows(JSONException.class, () -> plugin.execute("getCredentials", new JSONArray(), callback));
		assertThrows(JSONException.class, () -> plugin.execute("saveCredential", new JSONArray("[0, 'a']"), callback));
	}
}
