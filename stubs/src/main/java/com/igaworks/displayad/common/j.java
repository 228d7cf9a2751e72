// Stand-in for the IGAWorks display-ad SDK's logger (the ad service is not here): the message
// goes to logcat at the given priority.
package com.igaworks.displayad.common;

import android.content.Context;
import android.util.Log;

public class j {
	public static void a(Context context, String message, int priority, boolean force) {
		Log.println(priority, "IgawDisplayAd", message);
	}
}
