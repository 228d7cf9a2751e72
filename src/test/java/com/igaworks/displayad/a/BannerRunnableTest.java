/*
 * Robolectric tests that build an a from the context, a zone id, the container and a
 * NetworkManager over the zones map, register a listener, start it and run the main looper. Each
 * test then checks the container's single TextView and the listener's tallies. refresh() moves the
 * looper clock ahead by one REFRESH_INTERVAL_MS so that the next load runs.
 */
package com.igaworks.displayad.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.igaworks.displayad.common.DAErrorCode;
import com.igaworks.displayad.listener.IBannerEventCallbackListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerRunnableTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final FrameLayout container = new FrameLayout(context);
	/**
	 * Each test fills this before start(), which passes it to a new NetworkManager.
	 */
	private final Map<String, NetworkManager.Zone> zones = new HashMap<String, NetworkManager.Zone>();
	/**
	 * Error codes from OnBannerAdReceiveFailed, in the order they arrived.
	 */
	private final List<Integer> failures = new ArrayList<Integer>();
	private int received = 0;

	private void start(String zoneId) {
		a banner = new a(context, zoneId, container, new NetworkManager(zones));
		banner.setBannerEventListener(new IBannerEventCallbackListener() {
			@Override
			public void OnBannerAdReceiveSuccess() {
				received++;
			}

			@Override
			public void OnBannerAdReceiveFailed(DAErrorCode errorCode) {
				failures.add(errorCode.getErrorCode());
			}
		});
		banner.startBannerAd();
		// Runs what is already due on the main looper, so the listener calls have happened before
		// start returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String shown() {
		// Fails unless there is exactly one child, so a new ad must replace the old view rather
		// than stack on it.
		assertEquals(1, container.getChildCount());
		return ((TextView) container.getChildAt(0)).getText().toString();
	}

	private void refresh() {
		// Runs every task scheduled within one refresh interval of the current fake time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(a.REFRESH_INTERVAL_MS));
	}

	@Test
	public void mediationNetworksRotate() {
		zones.put("zone1", new NetworkManager.Zone("Banner", Arrays.asList("adfit", "admob"), Collections.<String>emptyList()));
		start("zone1");
		assertEquals("adfit", shown());
		refresh();
		assertEquals("admob", shown());
		refresh();
		assertEquals("adfit", shown());
		assertEquals(3, received);
	}

	@Test
	public void igawOwnBanners() {
		zones.put("zone1", new NetworkManager.Zone("Banner", Arrays.asList("IGAW_DA"), Arrays.asList("IGAW_DA")));
		start("zone1");
		assertEquals("IGAW", shown());
		zones.put("zone2", new NetworkManager.Zone("Banner", null, Collections.<String>emptyList()));
		start("zone2");
		assertEquals("IGAW", shown());
		assertEquals(2, received);
	}

	@Test
	public void zoneWithoutBannerFails() {
		zones.put("zone1", new NetworkManager.Zone("Interstitial", null, Collections.<String>emptyList()));
		start("zone1");
		assertEquals(View.GONE, container.getVisibility());
		assertEquals(Arrays.asList(5002), failures);
		assertEquals(0, received);
	}
}
