/*
 * End-to-end checks of GameActivity through the static LuaChannel entry points, each on a fresh
 * activity from GameTestBase. The tests look at what Android records: started intents, toasts,
 * decor view flags, views found in the window and log lines. That includes lines Adjust writes
 * from its own threads, which awaitLog polls for. partnerParameters reads Adjust's package queue
 * file to see the parameters actually queued for an event.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.adjust.sdk.ActivityPackage;
import com.alsalin.mmoship.SEA.R;

import hqfy.seawar.AccountRef;

import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.AppGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class GameActivityTest extends GameTestBase {

	@Test
	public void appStartsAndEnds() throws Exception {
		// Expects the account, AccountRef and LuaChannel to point at this activity, and account()
		// to become null once it is destroyed; stopGame then skips its own destroy.
		assertNotNull(activity.account());
		assertSame(activity, AccountRef.getActivity());
		assertSame(activity, LuaChannel.getActivity());
		// Adjust's sandbox line comes from another thread, so awaitLog waits for it.
		awaitLog("Adjust is running in Sandbox mode");
		controller.pause().stop().destroy();
		assertNull(activity.account());
	}

	@Test
	public void showMessageShowsToast() {
		LuaChannel.showMessage("hello sailor");
		// idle() runs what showMessage posted to the main looper before the toast is read.
		idle();
		assertEquals("hello sailor", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void isConnectableOnlyWhenConnected() {
		// The default active network must read as connected. A network still CONNECTING and no
		// network at all must both give false.
		assertTrue(LuaChannel.isConnectable());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertFalse(LuaChannel.isConnectable());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(LuaChannel.isConnectable());
	}

	@Test
	public void showSystemOptionOpensSettings() {
		LuaChannel.showSystemOption();
		assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void openWebAndStorePage() {
		LuaChannel.openWeb("https://example.org/news");
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://example.org/news", web.getDataString());
		LuaChannel.openAppstore();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.alsalin.mmoship.SEA", store.getDataString());
	}

	@Test
	public void luaCallbackRunsOnce() {
		// Handle 7 is registered for login. The first exeCallback calls it and releases it, so the
		// second finds no callback and only logs.
		LuaChannel.setCallback("login", 7);
		LuaChannel.exeCallback("ok");
		LuaChannel.exeCallback("again");
		assertEquals(1, countLogs("callLuaFunctionWithString 7 ok"));
		assertEquals(1, countLogs("releaseLuaFunction 7"));
		assertEquals(0, countLogs("callLuaFunctionWithString 7 again"));
		assertEquals(1, countLogs("callback method is null when callback to lua again"));
	}

	@Test
	public void deviceInfoForLua() throws Exception {
		// getDeviceInfo returns JSON text, and each field is compared with the Build values of the
		// Robolectric device.
		JSONObject info = new JSONObject(LuaChannel.getDeviceInfo());
		assertEquals(Build.MODEL, info.getString("model"));
		assertEquals(Build.MANUFACTURER, info.getString("manufacturer"));
		assertEquals(Build.VERSION.RELEASE, info.getString("os"));
		assertEquals(Build.VERSION.SDK_INT, info.getInt("sdk"));
		assertEquals("com.alsalin.mmoship.SEA", info.getString("package"));
		assertEquals("1.0", info.getString("version"));
	}

	@Test
	public void exitInputHidesNavigationBar() {
		View decor = activity.getWindow().getDecorView();
		// Exactly one AppGLSurfaceView must be in the window. After exitInput, idle() lets the
		// posted flag change run.
		List<AppGLSurfaceView> views = findViews(decor, AppGLSurfaceView.class);
		assertEquals(1, views.size());
		views.get(0).exitInput();
		idle();
		assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> partnerParameters(String eventToken) throws Exception {
		// Tries up to 100 times, 50 ms apart (about 5 s). Each read that throws or lacks the event
		// is retried.
		for (int i = 0; i < 100; i++) {
			try (ObjectInputStream in = new ObjectInputStream(app.openFileInput("AdjustIoPackageQueue"))) {
				for (ActivityPackage p : (List<ActivityPackage>) in.readObject()) {
					if (eventToken.equals(p.getParameters().get("event_token"))) {
						// The first queued package whose event_token matches; gd0001 is expected
						// to have a null partner map.
						return p.getPartnerParameters();
					}
				}
			} catch (Exception notYetWritten) {
				// Adjust writes the queue from its own thread.
			}
			Thread.sleep(50);
		}
		throw new AssertionError("not queued: " + eventToken);
	}

	@Test
	public void trackSendsEventsAndRevenueToAdjust() throws Exception {
		// Type 1 with null params, type 2 with JSON params and type 3 twice with revenue. The
		// amount abc is expected to send nothing, and 4.99 to log one revenue event of 4.99000
		// USD.
		LuaChannel.track(1, "gd0001", null);
		LuaChannel.track(2, "ev0001", "{\"lv\":3,\"map\":\"north\"}");
		LuaChannel.track(3, "pay", "{\"currency\":\"USD\",\"orderId\":\"o-1\",\"amount\":\"abc\"}");
		LuaChannel.track(3, "pay", "{\"currency\":\"USD\",\"orderId\":\"o-2\",\"amount\":\"4.99\"}");
		awaitLog("(event'gd0001')");
		awaitLog("(event'ev0001')");
		awaitLog("(event(4.99000 USD, 'simyhg'))");
		// Only one revenue event: the abc amount must not produce a second one.
		assertEquals(1, countLogs("'simyhg'))"));
		Map<String, String> partner = partnerParameters("ev0001");
		// JSON numbers arrive as strings: lv 3 becomes "3".
		assertEquals("3", partner.get("lv"));
		assertEquals("north", partner.get("map"));
		assertNull(partnerParameters("gd0001"));
	}

	@Test
	public void referrerBroadcastReachesAdjust() throws Exception {
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=fleet"));
		idle();
		awaitLog("Referrer to parse (utm_source=fleet)");
		// The referrer must reach the receiver exactly once and then be handed on, which the
		// Adjust parse line shows.
		assertEquals(1, countLogs("MultipleReceiver onReceive"));
	}

	@Test
	public void userAgreementOverlay() {
		assertFalse(LuaChannel.isUserAgreemented());
		LuaChannel.showUserAgreement();
		idle();
		View decor = activity.getWindow().getDecorView();
		List<UserAgreementView> overlays = findViews(decor, UserAgreementView.class);
		assertEquals(1, overlays.size());
		WebView web = findViews(overlays.get(0), WebView.class).get(0);
		assertEquals("http://game-terms.example/copyright.html", shadowOf(web).getLastLoadedUrl());
		ImageView button = null;
		for (ImageView image : findViews(overlays.get(0), ImageView.class)) {
			// Finds the enter button by the drawable resource it was created from, since the
			// overlay holds other images too.
			if (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.btn_enter_game_normal) {
				button = image;
			}
		}
		assertNotNull(button);
		long now = SystemClock.uptimeMillis();
		// ACTION_DOWN only swaps in the pressed drawable. ACTION_UP records the agreement and
		// removes the overlay from the window.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(R.drawable.btn_enter_game_down, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertFalse(LuaChannel.isUserAgreemented());
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(LuaChannel.isUserAgreemented());
		assertNull(overlays.get(0).getParent());
		assertTrue(findViews(decor, UserAgreementView.class).isEmpty());
	}
}
