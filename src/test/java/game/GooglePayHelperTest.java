/*
 * Buys through LuaChannel with IabHelper answering at once. buy() checks that the call returns 0,
 * that buystate reads 2 while the purchase screen is open under request code 10001, and that the
 * sku was passed. Each test then answers that screen.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class GooglePayHelperTest extends GameTestBase {

	private IntentForResult buy(String sku) {
		assertEquals(0, LuaChannel.buy(sku));
		assertEquals(2, LuaChannel.buystate());
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10001, screen.requestCode);
		assertEquals(sku, screen.intent.getStringExtra("sku"));
		return screen;
	}

	@Test
	public void paidPurchaseIsConsumed() {
		IntentForResult screen = buy("gem_100");
		String json = "{\"orderId\":\"GPA.1\",\"productId\":\"gem_100\",\"purchaseState\":0,\"developerPayload\":\"\"}";
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
				new Intent().putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "sig=="));
		// On success the purchase is consumed and buystate goes back to 0, with the exact JSON and
		// signature kept for Lua.
		assertEquals(0, LuaChannel.buystate());
		assertEquals(json, LuaChannel.getLastPurchaseInfo());
		assertEquals("sig==", LuaChannel.getLastPurchaseSignature());
	}

	@Test
	public void cancelledPurchaseFails() {
		shadowOf(activity).receiveResult(buy("gem_100").intent, Activity.RESULT_CANCELED, null);
		// Cancelling ends at buystate 3 and logs IabHelper's cancel message.
		assertEquals(3, LuaChannel.buystate());
		assertEquals(1, countLogs("User canceled."));
	}
}
