// Stand-in for the IGAWorks display-ad SDK's banner controller (the ad service is not here): it
// holds what BannerRunnable reads, posts BannerRunnable to the main looper, and after each shown
// banner moves on to the zone's next network once the refresh interval has passed.
package com.igaworks.displayad.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.igaworks.displayad.adapter.BannerAdapter;
import com.igaworks.displayad.common.j;
import com.igaworks.displayad.listener.IBannerEventCallbackListener;

import java.util.List;

public class a {
	public static final long REFRESH_INTERVAL_MS = 30000;

	Context a;
	boolean isBannerRunning;
	ViewGroup bannerContainer;
	NetworkManager networkManager;
	int networkIndex;
	List<String> networkSequence;
	BannerAdapter bannerAdapter;
	IBannerEventCallbackListener adListener;
	IBannerEventCallbackListener bannerListener;

	private final String zoneId;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public a(Context context, String zoneId, ViewGroup container, NetworkManager manager) {
		this.a = context;
		this.zoneId = zoneId;
		this.bannerContainer = container;
		this.networkManager = manager;
	}

	public void setBannerEventListener(IBannerEventCallbackListener listener) {
		bannerListener = listener;
		adListener = listener;
	}

	public void startBannerAd() {
		isBannerRunning = true;
		networkSequence = networkManager.c(zoneId) ? networkManager.b(zoneId).h() : null;
		runBanner();
	}

	public void stopBannerAd() {
		isBannerRunning = false;
		handler.removeCallbacksAndMessages(null);
		if (bannerAdapter != null) {
			bannerAdapter.stopBannerAd();
		}
	}

	void runBanner() {
		handler.post(new BannerRunnable(this, zoneId));
	}

	void requestNetwork(String networkName, boolean isBanner, int requestType) {
		j.a(a, "requestNetwork()/network : " + networkName + ", banner : " + isBanner + ", type : " + requestType, 2, false);
	}

	void f() {
		networkIndex++;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runBanner();
			}
		}, REFRESH_INTERVAL_MS);
	}
}
