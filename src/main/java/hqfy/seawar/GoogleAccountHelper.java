/*
 * Signs the player in with a Google account and loads the profile name and id. connect takes the
 * account from the launching intent or from the account picker. getProfileInfo then runs
 * ProfileTask in the background, which gets an OAuth token, calls the userinfo endpoint and hands
 * the JSON body to tasked. tasked sets SUCCED or FAILED. For recoverable errors it opens a
 * resolution screen instead, and that screen's result returns through onActivityResult and retries
 * the fetch. DOING marks a pending pick or fetch and blocks a second connect.
 */
package hqfy.seawar;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesUtil;

import hqfy.seawar.AppSet.ConnectType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GoogleAccountHelper implements IAccountHelper{
	
    private static final String EXTRA_ACCOUNTNAME = "extra_accountname";
    /**
     * These two codes tell the picker result apart from the recovery-screen result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    private static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1001;
	private Account __account = null;
	private PlatformUser __user = null;
	private ConnectType __state = ConnectType.DEFAULT;
	private ProfileTask __task = null;
	
	@Override
	public void onStop() {
		
	}
	
	public GoogleAccountHelper(){
		__user = new PlatformUser("google");
    }
	
	public Account getAccount()
	{
		return __account;
	}
	
	@Override
	public boolean connected() {
		return __state == ConnectType.SUCCED;
	}
	
	@Override
	public boolean logined() {
		return __state == ConnectType.SUCCED || __state == ConnectType.FAILED;
	}

	@Override
	public String getAccountInfo() {
		return __user.uid;
	}
	
	@Override
	public boolean connect(boolean p_clear_default) {
		// A pending pick or fetch is left to finish, and the call reports true.
		if(__state==ConnectType.DOING){return true;}
		if(__account==null){
			// An account name passed in the launching activity's extras is used, so no picker is
			// shown.
			Bundle extras = AccountRef.getActivity().getIntent().getExtras();
			if(extras!=null && extras.containsKey(EXTRA_ACCOUNTNAME)){
				__account = new Account(extras.getString(EXTRA_ACCOUNTNAME), GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
			}
		}
		// When already signed in, only p_clear_default forces a fresh pick; without it nothing is
		// done and false is returned.
		if(__state==ConnectType.SUCCED){
			if(p_clear_default){
				__account = null;
				chooseUserAccount();
				return true;
			}else{
				return false;
			}
		}
		if(__account==null){
			chooseUserAccount();
		}else{
			getProfileInfo();
		}
		return true;
	}

	/**
	 * Called from ProfileTask.doInBackground on the worker thread, so UI work is posted to the
	 * activity's UI thread.
	 */
	private void tasked(boolean p_succesed, final String p_info, final Exception p_error){
		if(p_succesed){
			try{
				// If the body lacks name or id, the error is printed but the state still becomes
				// SUCCED, and fields read before the failing key keep their new values.
				JSONObject jo = new JSONObject(p_info);
				__user.name = jo.getString("name");
				__user.uid = jo.getString("id");
			}catch(Exception e){
				e.printStackTrace();
			}
			__state = ConnectType.SUCCED;
		}else{
			final boolean isAvailability = (p_error instanceof GooglePlayServicesAvailabilityException);
			final boolean isRecoverableAuth = (p_error instanceof UserRecoverableAuthException);
			// Errors the user cannot fix end the attempt. The two recoverable kinds leave the
			// state at DOING until the resolution screen or dialog reports back.
			if(!isAvailability && !isRecoverableAuth){
				__state = ConnectType.FAILED;
			}else{
				AccountRef.getActivity().runOnUiThread(new Runnable(){
					public void run() {
						if(isRecoverableAuth){
							Intent it = ((UserRecoverableAuthException)p_error).getIntent();
							AccountRef.getActivity().startActivityForResult(it, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
						}else if(isAvailability){
							int code = ((GooglePlayServicesAvailabilityException)p_error).getConnectionStatusCode();
							// Cancelling the dialog counts as failure and drops the account, so
							// the next connect shows the picker.
							GooglePlayServicesUtil.showErrorDialogFragment(code, AccountRef.getActivity(), null, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR, new DialogInterface.OnCancelListener(){
								@Override
								public void onCancel(DialogInterface dialog) {
									__state = ConnectType.FAILED;
									__account = null;
								}});
						}
					}
				});
			}
		}
		// Drops the task's references to this helper and its result; each fetch builds a new task.
		__task.clear();
		__task = null;
	}
	
	private void chooseUserAccount(){
		__state = ConnectType.DOING;
		// The picker lists only Google accounts, and its answer arrives in onActivityResult under
		// REQUEST_CODE_PICK_ACCOUNT.
		Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE}, false, null, null, null, null);
		AccountRef.getActivity().startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
	}

	private void getProfileInfo(){
		__state = ConnectType.DOING;
		__task = new ProfileTask(this);
		__task.execute(new Void[]{});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
            	// Resetting from DOING keeps the following connect from returning early as if
            	// busy; with an account now set, connect goes on to fetch the profile.
            	__state = ConnectType.DEFAULT;
            	String name = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            	__account = new Account(name, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
            	connect(false);
            	
            } else if (resultCode == Activity.RESULT_CANCELED) {
            	__state = ConnectType.FAILED;
            	__account = null;
            }
        } else if ((requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR)){
        	// A missing result intent counts as failure whatever the result code.
        	if(data==null){
        		__state = ConnectType.FAILED;
        		__account = null;
        	}else{
	            // The fetch is retried with the account already held.
	            if (resultCode == Activity.RESULT_OK) {
					getProfileInfo();
	            }else if(resultCode == Activity.RESULT_CANCELED){
	            	__state = ConnectType.FAILED;
	            	__account = null;
	            }else{
	            	__state = ConnectType.FAILED;
	            	__account = null;
	            }
        	}
        }
	}
	
	private class ProfileTask extends AsyncTask<Void,Void,Void>{
		/**
		 * Token scope passed to GoogleAuthUtil.getToken for reading the basic profile.
		 */
		private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";
		private GoogleAccountHelper __ah = null;
		private boolean __errored = false;
		private String __result = null;
		public ProfileTask(GoogleAccountHelper p_ah){
			__ah = p_ah;
			// Starts as errored, and only a fully read 200 response clears the flag in readInfo.
			__errored = true;
		}
		public void clear(){
			__ah = null;
			__result = null;
		}
		private void doFetch()throws Exception{
			__errored = true;
			// Blocking call, run on the worker thread; the recoverable exceptions it can throw
			// reach tasked through doInBackground.
			String token = GoogleAuthUtil.getToken(AccountRef.getActivity(), __ah.getAccount(), SCOPE);
			URL url = new URL("https://www.googleapis.com/oauth2/v1/userinfo?access_token="+token);
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			int sc = con.getResponseCode();
			if(sc==200){
				InputStream is = con.getInputStream();
				try{
					readInfo(is);
				}finally{
					is.close();
					con.disconnect();
				}
				return;
			}else if(sc==401){
				AppUtils.log(new String[]{"server auth error, need try again."});
				GoogleAuthUtil.clearToken(AccountRef.getActivity(), token);
			}else{
				AppUtils.log(new String[]{"server returned the following error code: "+ sc});
			}
			con.disconnect();
		}
		private void readInfo(InputStream p_is)throws Exception{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final byte[] data = new byte[2048];
            int len = 0;
            // Reads 2048-byte chunks until read returns -1, then decodes the whole body as UTF-8.
            while ((len = p_is.read(data, 0, data.length)) >= 0) {
              bos.write(data, 0, len);
            }
            __result =  new String(bos.toByteArray(), "UTF-8");
            __errored = false;
		}
		@Override
		protected Void doInBackground(Void... params) {
			Exception error = null;
			try {
				doFetch();
			}catch(final Exception e) {
				e.printStackTrace();
				error = e;
				__errored = true;
			}
			// The outcome is reported straight from the worker thread, not through onPostExecute.
			__ah.tasked(!__errored, __result, error);
			return null;
		}
	}
}
