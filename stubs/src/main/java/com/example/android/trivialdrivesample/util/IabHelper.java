// Stand-in for the Play billing sample's helper (the billing service is not here). Answers are
// synchronous. A purchase screen is started for the sku, and only the result that screen returns
// (extras INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE) carries a purchase: nothing is ever paid
// by the stand-in itself, and no signature is checked. Purchases owned and not yet consumed are
// kept for this process, as the store would keep them for the account.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

	private static final Map<String, Purchase> OWNED = new HashMap<String, Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private boolean debugLog = false;
	private String debugTag = "IabHelper";
	private int requestCode = -1;
	private OnIabPurchaseFinishedListener purchaseListener;

	/**
	 * Ignores the context and the key, which the sample keeps to bind the billing service and
	 * check purchases.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable, String tag) {
		debugLog = enable;
		debugTag = tag;
	}

	private void logDebug(String msg) {
		if (debugLog) {
			Log.d(debugTag, "In-app billing: " + msg);
		}
	}

	/**
	 * Always reports success at once, where the sample binds the billing service first and can
	 * report it unavailable.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory(OWNED));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
		this.requestCode = requestCode;
		purchaseListener = listener;
		// Starts a plain activity for result, where the sample gets a buy intent from the billing
		// service and starts its IntentSender.
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku)
				.putExtra("developerPayload", extraData), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (purchaseListener == null || requestCode != this.requestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return true;
		}
		String json = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String signature = data == null ? null : data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		// Null data with RESULT_OK ends here as an unknown purchase response; the sample reports a
		// bad response for it.
		if (resultCode != Activity.RESULT_OK || json == null || signature == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
			return true;
		}
		Purchase purchase;
		try {
			purchase = new Purchase(ITEM_TYPE_INAPP, json, signature);
		} catch (Exception e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			return true;
		}
		OWNED.put(purchase.getSku(), purchase);
		logDebug("Purchase successful: " + purchase.getSku());
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		OWNED.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	public void dispose() {
		requestCode = -1;
		purchaseListener = null;
	}
}
