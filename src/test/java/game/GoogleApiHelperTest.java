/*
 * Drives Google sign-in and the games calls through LuaChannel, against accounts and packages
 * faked in Robolectric's AccountManager and PackageManager. The cases are sign-in with an account,
 * without one (an add-account screen), without Play services (a dialog), and achievements and
 * leaderboards sent before and after connecting. These are checked through the intents the
 * activity starts and through log lines. As for Facebook, isGoogleLogined turns true when the
 * login ends, even when nobody signed in.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class GoogleApiHelperTest extends GameTestBase {

	private void installPlayServices() {
		// A bare PackageInfo with only the package name is enough to count as installed.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private Account addAccount(String name) {
		Account account = new Account(name, "com.google");
		shadowOf(AccountManager.get(app)).addAccount(account);
		return account;
	}

	@Test
	public void signInWithAccountOnDevice() {
		installPlayServices();
		// The log is expected to hold captain, the full address and the path /captain.png taken
		// from the icon URI.
		AccountManager.get(app).setUserData(addAccount("captain@example.com"), "icon", "content://photos/captain.png");
		LuaChannel.doGoogleLogin(false);
		assertTrue(LuaChannel.isGoogleLogined());
		assertEquals("captain@example.com", LuaChannel.getGoogleInfo());
		assertEquals(1, countLogs("on connected true captain captain@example.com /captain.png"));
	}

	@Test
	public void playerWithoutIconSignsInAndRunsPendingWork() {
		installPlayServices();
		addAccount("deckhand@example.com");
		// While not connected the call returns false, yet it connects and keeps the unlock, which
		// showAchievements later lists.
		assertFalse(LuaChannel.unlockAchievements("ach_first_voyage"));
		assertTrue(LuaChannel.isGoogleLogined());
		assertEquals("deckhand@example.com", LuaChannel.getGoogleInfo());
		assertTrue(LuaChannel.showAchievements());
		assertEquals(Arrays.asList("ach_first_voyage"),
				shadowOf(activity).getNextStartedActivityForResult().intent.getStringArrayListExtra("unlocked"));
	}

	@Test
	public void signInWithoutAccountAsksToAddOne() {
		installPlayServices();
		LuaChannel.doGoogleLogin(false);
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// With no account, sign-in starts the system add-account screen for com.google under
		// request code 1001.
		assertEquals(1001, screen.requestCode);
		assertEquals(Settings.ACTION_ADD_ACCOUNT, screen.intent.getAction());
		assertArrayEquals(new String[] {"com.google"}, screen.intent.getStringArrayExtra(Settings.EXTRA_ACCOUNT_TYPES));
		assertFalse(LuaChannel.isGoogleLogined());
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		// Cancelling ends the login with empty info.
		assertTrue(LuaChannel.isGoogleLogined());
		assertEquals("", LuaChannel.getGoogleInfo());

		LuaChannel.doGoogleLogin(false);
		screen = shadowOf(activity).getNextStartedActivityForResult();
		// The account is added while the screen is open, so the RESULT_OK answer finds it.
		addAccount("mate@example.com");
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
		assertTrue(LuaChannel.isGoogleLogined());
		assertEquals("mate@example.com", LuaChannel.getGoogleInfo());
	}

	@Test
	public void playServicesMissing() {
		addAccount("captain@example.com");
		LuaChannel.doGoogleLogin(false);
		idle();
		// Without the gms package a dialog is expected, and the login still ends, with empty info.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(LuaChannel.isGoogleLogined());
		assertEquals("", LuaChannel.getGoogleInfo());
	}

	@Test
	public void loginWithClearSignsOutAndConnectsAgain() {
		installPlayServices();
		addAccount("captain@example.com");
		LuaChannel.doGoogleLogin(false);
		// With true the helper signs out first: one sign-out line and a second connect.
		LuaChannel.doGoogleLogin(true);
		assertEquals(1, countLogs("sign out end true"));
		assertEquals(2, countLogs("on connected true"));
		assertTrue(LuaChannel.isGoogleLogined());
		assertEquals("captain@example.com", LuaChannel.getGoogleInfo());
	}

	@Test
	public void achievementsAndLeaderboards() {
		installPlayServices();
		addAccount("admiral@example.com");
		// Not connected: each call connects first, then does its work.
		assertFalse(LuaChannel.unlockAchievements("ach_first_voyage"));
		// Stopping is expected to drop the connection. The first call after resuming returns false
		// and reconnects, and the calls after it return true.
		controller.pause().stop();
		controller.start().resume();
		assertFalse(LuaChannel.submitLeaderboards("lb_gold", 50));
		assertTrue(LuaChannel.unlockAchievements("ach_sink_ten"));
		assertTrue(LuaChannel.submitLeaderboards("lb_gold", 20));

		assertTrue(LuaChannel.showAchievements());
		IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1003, achievements.requestCode);
		assertEquals(Arrays.asList("ach_first_voyage", "ach_sink_ten"), achievements.intent.getStringArrayListExtra("unlocked"));
		assertTrue(LuaChannel.showLeaderboards("lb_gold"));
		IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1004, leaderboard.requestCode);
		assertEquals("lb_gold", leaderboard.intent.getStringExtra("leaderboard"));
		// Expects 50 after 50 and then 20 were sent, so the lower later score does not replace it.
		assertEquals(50, leaderboard.intent.getLongExtra("score", 0));
	}
}
