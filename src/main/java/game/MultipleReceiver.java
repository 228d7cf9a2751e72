/*
 * Broadcast receiver that forwards every intent it receives to an AdjustReferrerReceiver created
 * in its constructor, and logs both creation and each receive.
 */
package game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;

import hqfy.seawar.AppUtils;

public class MultipleReceiver extends BroadcastReceiver {
	private AdjustReferrerReceiver receiver;
	
	public MultipleReceiver(){
		super();
		AppUtils.log(new String[]{"MultipleReceiver created"});
		receiver = new AdjustReferrerReceiver();
	}

  @Override
  public void onReceive(Context context, Intent intent) {
	  // Adjust handles the intent first; the log comes after.
	  receiver.onReceive(context,intent);
	  AppUtils.log(new String[]{"MultipleReceiver onReceive"});
  }
}
