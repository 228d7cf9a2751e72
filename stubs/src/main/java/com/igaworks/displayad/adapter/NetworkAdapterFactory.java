// Stand-in for the IGAWorks display-ad SDK's adapter factory (the ad service is not here).
package com.igaworks.displayad.adapter;

import android.view.ViewGroup;

public class NetworkAdapterFactory {
	public static BannerAdapter getBannerAdapter(String network, String subNetwork, String zoneId, ViewGroup container) {
		return new BannerAdapter(network, container);
	}
}
