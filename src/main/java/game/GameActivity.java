/*
 * Activity that ties the Lua game to accounts, Adjust tracking and the user agreement overlay.
 * onCreate registers the activity with LuaChannel so its static bridge calls can reach it, builds
 * the AccountRef from a string resource, and starts Adjust with listeners that only log results.
 * Lifecycle callbacks are forwarded to Adjust (pause/resume) and to the account
 * (start/stop/destroy and activity results). trackEvent and trackRevenue turn the string arguments
 * from Lua into Adjust events. The agreement flag becomes true when setAgreemented closes the
 * overlay.
 */
package game;

import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.alsalin.mmoship.SEA.R;

import hqfy.seawar.AccountRef;
import hqfy.seawar.AppUtils;
import hqfy.seawar.IAccountHelper;

import java.util.Iterator;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class GameActivity extends AppActivity {

	/**
	 * Built in onCreate and set back to null in onDestroy after the account's own onDestroy has
	 * run.
	 */
	private AccountRef __account = null;
	
	private UserAgreementView __uav = null;
	/**
	 * Only setAgreemented writes this, setting it to true; no code in this class sets it back to
	 * false.
	 */
	private boolean __agreemented = false;
	private boolean __popup_resource_loaded = false;
	private boolean __popup_init = false;
	private String __popup_spacekey = null;
	
	@Override
	protected void onCreate(Bundle p_savedInstanceState) {
		super.onCreate(p_savedInstanceState);
		// Registered before anything else, so LuaChannel's static calls that use the stored
		// activity have a target.
		LuaChannel.setActivity(this);
		
		// The null check keeps an AccountRef that was already built.
		if (__account == null) {
			__account = new AccountRef().initref(this,getString(R.string.base64_encoded_public_key));
		}
		
		AdjustConfig config = new AdjustConfig(this,getString(R.string.adjust_token),getString(R.string.adjust_mode));
		config.setLogLevel(LogLevel.VERBOSE);
		// Adjust's start is delayed by 2.0 seconds, and sending while the app is in the background
		// is allowed.
		config.setDelayStart(2.0);
		config.setSendInBackground(true);
		config.setOnEventTrackingSucceededListener(__on_event_succ);
		config.setOnEventTrackingFailedListener(__on_event_failed);
		config.setOnSessionTrackingSucceededListener(__on_session_succ);
		config.setOnSessionTrackingFailedListener(__on_session_failed);
		Adjust.onCreate(config);
	}
	
	public AccountRef account(){
		return __account;
	}
	
	public IAccountHelper google(){
		return __account.google();
	}
	
	public IAccountHelper facebook(){
		return __account.facebook();
	}
	
	@Override
	protected void onActivityResult(int p_request_code, int p_result_code, Intent p_data) {
		super.onActivityResult(p_request_code, p_result_code, p_data);
		// Every result is passed to the account, whatever the request code.
		__account.onActivityResult(p_request_code, p_result_code, p_data);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Adjust's pause and resume calls mirror the activity's own onPause and onResume.
		Adjust.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		Adjust.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (__account != null) {
			__account.onStart();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (__account != null) {
			__account.onStop();
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (__account != null){
			__account.onDestroy();
			__account = null;
		}
	}
	
	/**
	 * Each of the four Adjust listeners only logs the response through AppUtils.
	 */
	private OnEventTrackingSucceededListener __on_event_succ =new OnEventTrackingSucceededListener(){
		@Override
		public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
			AppUtils.log(new String[]{"adjust track succ.",eventSuccessResponseData.toString()});
		}
	};
	
	private OnEventTrackingFailedListener __on_event_failed =new OnEventTrackingFailedListener(){
		@Override
		public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
			AppUtils.log(new String[]{"adjust track failed.",eventFailureResponseData.toString()});
		}
	};
	
	private OnSessionTrackingSucceededListener __on_session_succ =new OnSessionTrackingSucceededListener(){
		@Override
		public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
			AppUtils.log(new String[]{"adjust session succ",sessionSuccessResponseData.toString()});
		}
	};
	
	private OnSessionTrackingFailedListener __on_session_failed =new OnSessionTrackingFailedListener(){
		@Override
		public void onFinishedSessionTrackingFailed(AdjustSessionFailure failureResponseData) {
			AppUtils.log(new String[]{"adjust session failed",failureResponseData.toString()});
		}
	};
	
	/**
	 * Guide steps are tracked as plain events with the same type and arguments.
	 */
	public void trackGuide(String p_type,String p_json_args){
		trackEvent(p_type,p_json_args);
	}
	
	public void trackEvent(String p_type,String p_json_args){
		AdjustEvent ae = new AdjustEvent(p_type);
		// Null or empty args send the event with no partner parameters. Otherwise each top-level
		// key becomes a partner parameter with its value read as a string, so {"lv":5} adds
		// lv="5". Bad JSON is caught, and the event is still sent.
		if (p_json_args!=null && !p_json_args.equals("")){
			try{
				JSONObject jo = new JSONObject(p_json_args);
				Iterator<String> keys = jo.keys();
				while(keys.hasNext()){
					String key = keys.next();
					String value = jo.getString(key);
					ae.addPartnerParameter(key, value);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		Adjust.trackEvent(ae);
		
		AppUtils.log(new String[]{"track task: "+p_type+"  done .."});
	}
	
	public void trackRevenue(String p_type,String p_value,String p_unit,String orderId){
		// "4.99" parses to 4.99. An unparsable value such as "" logs the error, and no event is
		// tracked.
		double value = 0;
		boolean parseOk = true;
		try{
			value = Double.parseDouble(p_value);
		}catch(NumberFormatException e){
			parseOk = false;
			AppUtils.log(new String[]{"double value paser error when trace revenue."});
			e.printStackTrace();
		}
		if (parseOk){
			AppUtils.log(new String[]{"trackRevenue: ",p_type,p_value,p_unit,orderId});
			// Revenue always goes under this fixed event token; p_type and orderId are only
			// logged.
			AdjustEvent ae = new AdjustEvent("simyhg");
			ae.setRevenue(value,p_unit);
			
			Adjust.trackEvent(ae);
			AppUtils.log(new String[]{"trackRevenue: end"});
		}
	}
	
	public void showCouponInput(){
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
			}
		});
	}
	
	public boolean isAgreemented(){
		return __agreemented;
	}
	
	/**
	 * The view is created lazily and reused until setAgreemented drops it.
	 */
	public void openUserAgreement(){
		if (__uav == null){
			__uav = new UserAgreementView(this);
		}
		__uav.open();
	}
	
	/**
	 * The view's enter button calls this. It closes and drops the view, so a later
	 * openUserAgreement builds a fresh one.
	 */
	public void setAgreemented(){
		__agreemented = true;
		if (__uav != null){
			__uav.close();
			__uav = null;
		}
	}
}
