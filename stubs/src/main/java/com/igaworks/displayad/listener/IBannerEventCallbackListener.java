// Stand-in for the IGAWorks display-ad SDK's banner listener (the ad service is not here).
package com.igaworks.displayad.listener;

import com.igaworks.displayad.common.DAErrorCode;

public interface IBannerEventCallbackListener {
	void OnBannerAdReceiveSuccess();

	void OnBannerAdReceiveFailed(DAErrorCode errorCode);
}
