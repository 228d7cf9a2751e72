// Stand-in for the Play billing sample's purchase (the billing service is not here): parsed from
// the purchase JSON, which it keeps as given together with its signature.
package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String itemType;
	private final String originalJson;
	private final String signature;
	private final String sku;
	private final String orderId;
	private final String developerPayload;
	private final int purchaseState;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// A missing productId throws JSONException here, where the sample reads it with optString
		// and gets an empty sku.
		sku = o.getString("productId");
		orderId = o.optString("orderId");
		developerPayload = o.optString("developerPayload");
		purchaseState = o.optInt("purchaseState");
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public int getPurchaseState() {
		return purchaseState;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "PurchaseInfo(type:" + itemType + ", order:" + orderId + "):" + originalJson;
	}
}
