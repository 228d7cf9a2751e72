// Stand-in for an IGAWorks display-ad network adapter (the ad service is not here): its banner
// is a plain view that names the network, and it is received at once.
package com.igaworks.displayad.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igaworks.displayad.listener.IBannerEventCallbackListener;

public class BannerAdapter {
	private final String network;
	private final ViewGroup container;

	BannerAdapter(String network, ViewGroup container) {
		this.network = network;
		this.container = container;
	}

	public View makeBannerView(IBannerEventCallbackListener listener) {
		TextView view = new TextView(container.getContext());
		view.setText(network);
		return view;
	}

	public void startBannerAd(IBannerEventCallbackListener listener) {
		if (listener != null) {
			listener.OnBannerAdReceiveSuccess();
		}
	}

	public void stopBannerAd() {
		// A plain view holds no request or timer to stop.
	}
}
