/*
 * Runs one banner cycle against the shared fields of the enclosing object. It stops the current
 * banner adapter, empties the container, builds a new adapter from NetworkAdapterFactory, and adds
 * that adapter's view before starting it. The adapter it builds depends on two checks on
 * networkManager for the zone. When the first check passes, the code rotates through networkIndex.
 * When the second passes, it asks for the "IGAW" adapter. If neither passes, the container is
 * hidden and the banner listener gets error code 5002. Nothing happens when the container is null
 * or isBannerRunning is false.
 */
package com.igaworks.displayad.a;

import android.view.View;

import com.igaworks.displayad.adapter.NetworkAdapterFactory;
import com.igaworks.displayad.common.DAErrorCode;

class BannerRunnable implements Runnable{
	BannerRunnable(a p_outer, String p_zoneid){
		outer = p_outer;
		zoneId = p_zoneid;
	}
	private final String zoneId;
	final a outer;
	@Override
	public void run() {	
		com.igaworks.displayad.common.j.a(outer.a, "runBanner()/isBannerRunning : "+outer.isBannerRunning, 2, false);
		// Every branch below uses the container, so a missing container ends the run here.
		if(outer.bannerContainer==null)
			return;
		
		if(outer.isBannerRunning)
		{
			if(outer.networkManager.c(zoneId)){
				// Wraps the index back to 0 once it reaches the size of the collection. For
				// example, with 3 entries an index of 3 becomes 0 before the lookup below.
				if(outer.networkIndex>=outer.networkManager.b(zoneId).h().size()){
					outer.networkIndex=0;	
				}
					
				String networkName = outer.networkManager.a(outer.networkSequence, outer.networkIndex);
			
				// The old adapter is stopped and the container emptied before the new view goes
				// in, so the container holds at most the one view added on this run.
				if(outer.bannerAdapter!=null){
					outer.bannerAdapter.stopBannerAd();
				}
				outer.bannerContainer.removeAllViews();
				outer.bannerContainer.removeAllViewsInLayout();
				
				com.igaworks.displayad.common.j.a(outer.a, "runBanner()/networkName : "+networkName, 2, false);
				
				// When this check passes, the factory gets "IGAW" first and networkName second.
				// Otherwise networkName goes first with an empty second argument, and
				// requestNetwork runs before the view is made.
				if(outer.networkManager.b(networkName, zoneId)){
					outer.bannerAdapter = NetworkAdapterFactory.getBannerAdapter("IGAW", networkName, zoneId, outer.bannerContainer);
					if(outer.bannerAdapter!=null){
						View view = outer.bannerAdapter.makeBannerView(outer.adListener);
						// A null view means nothing is added and startBannerAd is not called, but
						// the new adapter stays assigned to outer.bannerAdapter.
						if(view!=null){
							outer.bannerContainer.addView(view);
							outer.bannerAdapter.startBannerAd(outer.adListener);
						}
					}	
				}else{
					outer.bannerAdapter = NetworkAdapterFactory.getBannerAdapter(networkName, "", zoneId, outer.bannerContainer);
					if(outer.bannerAdapter!=null){
						outer.requestNetwork(networkName, true, e.REQEUST.ordinal());
						View view = outer.bannerAdapter.makeBannerView(outer.adListener);
						
						if(view!=null){
							outer.bannerContainer.addView(view);
							outer.bannerAdapter.startBannerAd(outer.adListener);
						}
					
					}
				
				}
							
				// Reached only on the rotating path, not on the "IGAW"-only or failure paths.
				outer.f();
			}else if(outer.networkManager.d(zoneId, "Banner")){
				if(outer.bannerAdapter!=null){
					outer.bannerAdapter.stopBannerAd();
				}
				
				outer.bannerContainer.removeAllViews();
				outer.bannerContainer.removeAllViewsInLayout();
				outer.bannerAdapter = NetworkAdapterFactory.getBannerAdapter("IGAW", "IGAW", zoneId, outer.bannerContainer);
				if(outer.bannerAdapter != null){
					View view = outer.bannerAdapter.makeBannerView(outer.adListener);
					if(view!=null){
						outer.bannerContainer.addView(view);
						outer.bannerAdapter.startBannerAd(outer.adListener);
					}
				}
			}else{
				if(outer.bannerContainer!=null){
					outer.bannerContainer.setVisibility(View.GONE);
				}

				if(outer.bannerListener!=null){
					outer.bannerListener.OnBannerAdReceiveFailed(new DAErrorCode(5002));	
				}
			}	
		}
	}
	
}
