/*
 * Holds the hosting activity in a static field and owns one helper each for Google sign-in, Google
 * payment and Facebook, built by initref and reached through the accessor methods. The activity's
 * lifecycle calls onStop, onDestroy and onActivityResult here, and these pass the call on to the
 * helpers.
 */
package hqfy.seawar;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class AccountRef {
	private static Activity __activity;
	private GoogleApiHelper __google = null;
	private GooglePayHelper __googlepay = null;
	private IAccountHelper  __facebook = null;
	
	public static Activity getActivity(){return __activity;}
	
	public AccountRef(){}
	
	public AccountRef initref(Activity p_activity, String p_base64_encoded_public_key) {
		// The activity is stored before the helpers are built because the Facebook helper's
		// constructor reads it through getActivity.
		__activity = p_activity;
		__google = new GoogleApiHelper();
		__facebook = new FacebookAccountHelper();
		__googlepay = new GooglePayHelper(p_base64_encoded_public_key);
		AppUtils.log(new String[]{"AccountRef created", Build.MODEL});		
		return this;
	}
	
	public void onStart(){
	}

	public void onStop(){
		if(__google!=null)__google.onStop();
	}

	public void onDestroy(){
		if(__googlepay!=null){
			__googlepay.dispose();
			__googlepay = null;
		}
	}
	
	/**
	 * Passes every result to all three helpers without null checks, so it needs initref to have
	 * run and onDestroy not yet to have cleared the payment helper.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		__google.onActivityResult(requestCode, resultCode, data);
		__googlepay.onActivityResult(requestCode, resultCode, data);
		__facebook.onActivityResult(requestCode, resultCode, data);
	}
	
	public GoogleApiHelper google(){return __google;}
	public IAccountHelper  facebook(){return __facebook;}
	public GooglePayHelper googlepay(){return __googlepay;}
}
