/*
 * Runs a Google Play in-app purchase of one consumable product through IabHelper and reports
 * progress through __buy_state, which callers poll. buy() records the product, then PayGooglePlay
 * creates a fresh helper and runs setup, an inventory query, and then either consumes an
 * unconsumed earlier purchase of the product or launches the purchase flow and consumes the new
 * purchase. getBuyState and getPurchaseInfo expose the outcome. The activity must pass its results
 * to onActivityResult so the purchase flow can finish.
 */
package hqfy.seawar;

import android.content.Intent;
import android.util.Base64;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import java.io.Serializable;

public class GooglePayHelper
{
	/**
	 * Request code for the purchase flow, matched by IabHelper when onActivityResult forwards a
	 * result.
	 */
	private static final int RC_REQUEST = 10001;

	private String productId = null;
	private IabHelper mHelper = null;
	private String payLoad = null;
	/**
	 * Set only by a successful consume and never reset by buy, so it keeps the last consumed
	 * purchase.
	 */
	private Purchase purchaseInfo = null;
	/**
	 * Kept so that PayGooglePlay can build a new helper for each purchase.
	 */
	private String gpaBase64Key = null;
	private int __buy_state;

	public GooglePayHelper(String p_base64_encoded_public_key)
	{
		mHelper = new IabHelper(AccountRef.getActivity(), p_base64_encoded_public_key);
		mHelper.enableDebugLogging(AppUtils.debug() ,"SeaWar");
		__buy_state = AppSet.PAY_STATUS_DEFAULT;
	    gpaBase64Key = p_base64_encoded_public_key;
	}

	private String getPayload(String str)
	{
		return Base64.encodeToString( (str + System.currentTimeMillis()).getBytes(), Base64.DEFAULT );
	}

	/**
	 * After a successful purchase, __buy_state stays PROCESSING until the consume finishes.
	 */
	IabHelper.OnIabPurchaseFinishedListener __purchase_finished_listener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			// disposed of in the meantime or purchase failed: report failure.
			if( mHelper == null || result.isFailure() ) {
				__buy_state = AppSet.PAY_STATUS_FAILED;
				AppUtils.log(new String[]{
						"buy failed:",
						result.toString()
				});
				return;
			}

			AppUtils.log(new String[]{
					"Purchase is inapp. Starting consume item.",
					purchase.getSku(),
					purchase.getDeveloperPayload(),
					payLoad
			});
			mHelper.consumeAsync(purchase, __query_consume_finished_listener);
		}
	};

	/**
	 * Serves both newly bought items and earlier ones found in inventory; in the second case no
	 * new purchase is launched, so SUCCESS reports the earlier purchase.
	 */
	IabHelper.OnConsumeFinishedListener __query_consume_finished_listener = new IabHelper.OnConsumeFinishedListener()
	{
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
			// if we were disposed of in the meantime, quit.
			if( mHelper == null )
			{
				return;
			}
			if( result.isSuccess() )
			{
				purchaseInfo = purchase;
				AppUtils.log(new String[]{
						"query consume successful.",
						purchase.getSku()
				});
				AppUtils.log(new String[]{
						"purchaseInfo: ",
						purchaseInfo.toString()
				});
				__buy_state = AppSet.PAY_STATUS_SUCCESS;
			}
			else
			{
				__buy_state = AppSet.PAY_STATUS_FAILED;
				AppUtils.log(new String[]{
						"query consume " + purchase.getSku() + " error: " + result.toString()
				});
			}
		}
	};

	IabHelper.QueryInventoryFinishedListener __gotInventory_listener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result,
											 Inventory inventory)
		{
			// Have we been disposed of in the meantime? If so, quit.
			if( mHelper == null )
				return;
			if( result.isFailure() ) {
				// handle error
				__buy_state = AppSet.PAY_STATUS_FAILED_QUERY_INV;
				AppUtils.log(new String[]{
						"query inventory failed: " + result.toString()
				});
				return;
			} else {
				AppUtils.log(new String[]{
						"query inventory successed."
				});
			}
			// an owned, not yet consumed purchase of this item is consumed first
			Purchase shopPurchase = inventory.getPurchase(productId);

			if( shopPurchase == null )
			{
				mHelper.launchPurchaseFlow(AccountRef.getActivity(),
						productId, RC_REQUEST,
						__purchase_finished_listener, null);
			}
			else
			{
				AppUtils.log(new Serializable[]{
						"consume purchase when start.",
						shopPurchase.getSku(),
						shopPurchase.getItemType(),
						shopPurchase.getPurchaseState(),
				});

				mHelper.consumeAsync(shopPurchase, __query_consume_finished_listener);
			}
		}

	};

	/**
	 * Sequence for a good purchase: PROCESSING, then SUCCESS once the consume completes.
	 */
	public int getBuyState(){
		return __buy_state;
	}

	public Purchase getPurchaseInfo(){
		return purchaseInfo;
	}

	/**
	 * Does nothing once the helper has been disposed.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (mHelper != null)
		{
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public void PayGooglePlay(String item)
	{
		// Disposing first means each purchase starts from a new helper and setup runs every time.
		dispose();
		mHelper = new IabHelper(AccountRef.getActivity(), gpaBase64Key);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result)
			{

				if (!result.isSuccess())
				{
					// Oh noes, there was a problem.
					AppUtils.log(new String[]{
							"initError PayGooglePlay"
					});

					// A setup failure is reported with the not-logged-in status.
					__buy_state = AppSet.PAY_STATUS_FAILED_GACCOUNT_NOTLOGINED;
					return;
				}

				__buy_state = AppSet.PAY_STATUS_PROCESSING;
				// The listener continues with productId as set by buy().
				mHelper.queryInventoryAsync(true, __gotInventory_listener);
			}
		});
	}

	public int buy(String p_item)
	{
		// Always returns 0; the real outcome arrives later through getBuyState.
		__buy_state = AppSet.PAY_STATUS_PROCESSING;
		productId = p_item;
		PayGooglePlay(productId);
		return 0;
	}

	/**
	 * Nulls mHelper, so a second call does nothing and pending listeners stop at their null
	 * checks.
	 */
	public void dispose()
	{
		if (mHelper != null)
		{
			mHelper.dispose();
			mHelper = null;
		}
	}
}
