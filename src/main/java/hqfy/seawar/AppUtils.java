/*
 * One call writes one Log.d line. DEBUG is a compile-time switch read through debug(), so when it
 * is false, log returns before it builds anything.
 */
package hqfy.seawar;

import android.util.Log;

import java.io.Serializable;

/**
 * Logging shared by the game's Java side: items joined by spaces, under the tag SeaWar.
 */
public class AppUtils {
	private static final String TAG = "SeaWar";
	private static final boolean DEBUG = true;

	public static boolean debug(){
		return DEBUG;
	}

	public static void log(Serializable[] p_items){
		if (!debug()){
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0;i < p_items.length;i++){
			if (i > 0){
				sb.append(' ');
			}
			// append(Object) writes a null item as "null".
			sb.append(p_items[i]);
		}
		Log.d(TAG, sb.toString());
	}
}
