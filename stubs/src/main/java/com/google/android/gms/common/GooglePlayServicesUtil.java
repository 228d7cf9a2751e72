// Stand-in for Google Play services' old error-dialog helper (the service is not here).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;

public class GooglePlayServicesUtil {
	public static boolean showErrorDialogFragment(int errorCode, Activity activity, Fragment fragment,
			int requestCode, DialogInterface.OnCancelListener cancelListener) {
		Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, errorCode, requestCode);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		// Always true, even where the real method returns false.
		return true;
	}
}
