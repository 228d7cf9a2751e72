/*
 * Plays the Facebook screen for logins started by LuaChannel.doFacebookLogin. loginScreen takes
 * the activity started for result, and answer returns a RESULT_OK intent carrying a token for the
 * given user. Results are read through LuaChannel and log lines. @After logs out the LoginManager,
 * so no token carries into the next test.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class FacebookAccountHelperTest extends GameTestBase {

	@After
	public void logOut() {
		LoginManager.getInstance().logOut();
	}

	private IntentForResult loginScreen(boolean clearDefault) {
		LuaChannel.doFacebookLogin(clearDefault);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private void answer(IntentForResult screen, String userId, String name, int expiresIn) {
		Intent result = new Intent().putExtra("access_token", "token-" + userId).putExtra("user_id", userId)
				.putExtra("expires_in", expiresIn);
		// The name is left out when null, as for a second login whose profile is already current.
		if (name != null) {
			result.putExtra("name", name);
		}
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, result);
	}

	@Test
	public void firstLoginCompletesThroughProfileTracker() {
		IntentForResult screen = loginScreen(false);
		// Expected under request code 64206, asking for public_profile only.
		assertEquals(64206, screen.requestCode);
		assertEquals(Arrays.asList("public_profile"), screen.intent.getStringArrayListExtra("permissions"));
		// isFacebookLogined tells whether the login has ended, not whether it succeeded:
		// cancelledOrFailedLoginEndsFailed expects true with empty info.
		assertFalse(LuaChannel.isFacebookLogined());
		answer(screen, "fb-100", "Ann", 3600);
		// A single success line means the login finished once, through the profile tracker.
		assertEquals(1, countLogs("succ and track"));
		assertTrue(LuaChannel.isFacebookLogined());
		assertEquals("fb-100", LuaChannel.getFacebookInfo());
	}

	@Test
	public void loginWithClearLogsOutFirst() {
		answer(loginScreen(false), "fb-100", "Ann", 3600);
		IntentForResult screen = loginScreen(true);
		// Right after the clearing call, before any answer, the token and the profile are both
		// already gone.
		assertNull(AccessToken.getCurrentAccessToken());
		assertNull(Profile.getCurrentProfile());
		answer(screen, "fb-200", "Bob", 3600);
		assertEquals(2, countLogs("succ and track"));
		assertTrue(LuaChannel.isFacebookLogined());
		assertEquals("fb-200", LuaChannel.getFacebookInfo());
	}

	@Test
	public void loginWithCurrentProfileCompletesAtOnce() {
		answer(loginScreen(false), "fb-100", "Ann", 3600);
		answer(loginScreen(false), "fb-100", null, 3600);
		// The same user again, without a name, finishes without another tracker round, so the
		// count stays at 1.
		assertEquals(1, countLogs("succ and track"));
		assertTrue(LuaChannel.isFacebookLogined());
		assertEquals("fb-100", LuaChannel.getFacebookInfo());
	}

	@Test
	public void cancelledOrFailedLoginEndsFailed() {
		shadowOf(activity).receiveResult(loginScreen(false).intent, Activity.RESULT_CANCELED, null);
		assertTrue(LuaChannel.isFacebookLogined());
		assertEquals("", LuaChannel.getFacebookInfo());
		// An OK result without extras is expected to go to onError and still end the login, with
		// empty info.
		shadowOf(activity).receiveResult(loginScreen(false).intent, Activity.RESULT_OK, new Intent());
		assertEquals(1, countLogs("facebook login onError."));
		assertTrue(LuaChannel.isFacebookLogined());
		assertEquals("", LuaChannel.getFacebookInfo());
	}

	@Test
	public void expiredTokenIsNotConnected() {
		answer(loginScreen(false), "fb-100", "Ann", 0);
		// With expiresIn 0 the helper reads as not connected, and the Lua flag stays false.
		assertFalse(activity.facebook().connected());
		assertFalse(LuaChannel.isFacebookLogined());
	}
}
