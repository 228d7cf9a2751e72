/*
 * Static bridge that the Lua side calls into. It routes each request to the GameActivity
 * registered by setActivity. Most methods forward to the activity or to its AccountRef helpers
 * (google, facebook, googlepay), so setActivity must run before them. UI work such as toasts, the
 * settings screen and web links is posted to the UI thread. One pending Lua callback is held as a
 * mark plus a Lua function handle. setCallback stores it, and exeCallback calls it once with a
 * string and then releases it.
 */
package game;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.example.android.trivialdrivesample.util.Purchase;

import hqfy.seawar.AppUtils;

import java.io.Serializable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaChannel {

	/**
	 * Set by GameActivity.onCreate and shared by every method here that reaches the activity.
	 */
	private static GameActivity __activity = null;
	/**
	 * Handle of a Lua function from Cocos2dxLuaJavaBridge; 0 when nothing is stored.
	 * __callback_luamark, not this value, decides whether a callback is pending.
	 */
	private static int __callback_luamethod = 0;
	private static String __callback_luamark = null;
	
	public static void setActivity(GameActivity p_activity){
		__activity = p_activity;
	}
	
	public static GameActivity getActivity(){
		return __activity;
	}
	
	/**
	 * The message is captured as final so the runnable can show it on the UI thread.
	 */
	public static void showMessage(final String p_msg){
		__activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(__activity, p_msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * True only when there is an active network that reports both isConnected and the CONNECTED
	 * state; no active network gives false.
	 */
	public static boolean isConnectable(){
		ConnectivityManager manager = (ConnectivityManager) __activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info!=null && info.isConnected() && info.getState()==NetworkInfo.State.CONNECTED)
			return true;
		else
			return false;
	}
	
	public static void showSystemOption(){
		__activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Android 3.0 or later opens the general settings screen. Older versions open the
				// wireless screen.
				if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1){//3.0+
					__activity.startActivity(new Intent("android.settings.SETTINGS"));		
				}else{
					__activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
				}
	
			}
		});
	}
	
	/**
	 * Calls the stored function once, then releases it and clears both fields. A second call
	 * without a new setCallback only logs.
	 */
	public static void exeCallback(String p_arg){
		if (__callback_luamark != null){		
			AppUtils.log(new String[]{"exeCallback",__callback_luamark,p_arg});
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(__callback_luamethod, p_arg);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(__callback_luamethod);
			__callback_luamark = null;
			__callback_luamethod = 0;
		}else{
			AppUtils.log(new String[]{"callback method is null when callback to lua",p_arg});
		}
	}
	
	/**
	 * A new call replaces any pending callback and releases its Lua reference.
	 */
	public static void setCallback(String p_mark,int p_method){
		AppUtils.log(new Serializable[]{"setCallback",p_mark,p_method});
		// Storing a null p_mark makes exeCallback treat the callback as absent.
		if (__callback_luamark != null)
			Cocos2dxLuaJavaBridge.releaseLuaFunction(__callback_luamethod);
		__callback_luamethod = p_method;
		__callback_luamark = p_mark;
	}
	
	public static String getDeviceInfo(){
		return __activity.getDeviceInfo();
	}
	
	/**
	 * p_clear_default is passed straight through to the helper's connect.
	 */
	public static void doGoogleLogin(boolean p_clear_default){
		__activity.account().google().connect(p_clear_default);
	}
	
	public static boolean isGoogleLogined(){
		return __activity.account().google().logined();
	}
	
	public static String getGoogleInfo(){
		return __activity.account().google().getAccountInfo();
	}
	
	public static void doFacebookLogin(boolean p_clear_default){
		__activity.account().facebook().connect(p_clear_default);
	}
	
	public static boolean isFacebookLogined(){
		return __activity.account().facebook().logined();
	}
	
	public static String getFacebookInfo(){
		return __activity.account().facebook().getAccountInfo();
	}

	public static int buy(final String itemId) {
		return __activity.account().googlepay().buy(itemId);
	}
	
	public static int buystate(){
		return __activity.account().googlepay().getBuyState();
	}
	

	/**
	 * Both this method and getLastPurchaseSignature read the last Purchase from the pay helper and
	 * log what they return.
	 */
	static public String getLastPurchaseInfo(){
		Purchase info = __activity.account().googlepay().getPurchaseInfo();
		AppUtils.log(new String[]{"json : ",info.getOriginalJson()});
		return info.getOriginalJson();
	}
	
	static public String getLastPurchaseSignature(){
		Purchase info = __activity.account().googlepay().getPurchaseInfo();
		AppUtils.log(new String[]{"returning sign : ",info.getSignature()});
		return info.getSignature();
	}

	
	/**
	 * p_first_type chooses the path. 1 (guide) and 2 (event) both end in trackEvent. 3 (payment)
	 * reads currency, orderId and amount from the JSON in p_arg. Any other value is only logged.
	 */
	public static void track(int p_first_type,String p_second_type,String p_arg){
		AppUtils.log(new Serializable[]{"track",p_first_type,p_second_type,p_arg==null?"":p_arg});

		if (p_first_type == 1){//guide当成event来跟踪
			__activity.trackGuide(p_second_type,p_arg);
		}else if (p_first_type == 2){//event
			AppUtils.log(new String[]{"p_arg",p_arg});
			__activity.trackEvent(p_second_type, p_arg);
		}else if (p_first_type == 3){//payment
			// These stay empty if the JSON fails, and optString gives "" for missing keys. An
			// empty amount then fails to parse in trackRevenue, so nothing is tracked.
			// {"currency":"USD","amount":"4.99"} tracks 4.99 USD.
			String currency = "";
			String orderId = "";
			String amount = "";

			
			try{
				JSONObject ja = new JSONObject(p_arg);
				
				currency = ja.optString("currency");
				orderId = ja.optString("orderId");
				amount = ja.optString("amount");
			}catch(JSONException e){
				e.printStackTrace();
			}
			
			trackRevenue(p_second_type,amount,currency,orderId);
		}
		
	}
	
	public static void trackRevenue(String p_type,String p_value,String p_currency,String orderId){
		__activity.trackRevenue(p_type,p_value,p_currency,orderId);
	}
	
	public static void showUserAgreement(){
		__activity.openUserAgreement();
	}
	
	public static boolean isUserAgreemented(){
		return __activity.isAgreemented();
	}
	
	public static boolean showAchievements(){
		return __activity.account().google().showAchievements();
	}
	
	public static boolean unlockAchievements(String p_achievement_id){
		return __activity.account().google().unlockAchievements(p_achievement_id);
	}
	
	public static boolean showLeaderboards(String p_leaderboard_id){
		return __activity.account().google().showLeaderboards(p_leaderboard_id);
	}
	
	public static boolean submitLeaderboards(String p_leaderboard_id,int p_score){
		return __activity.account().google().submitLeaderboards(p_leaderboard_id, p_score);
	}
	
	public static void showCafeNotice(){
	}
	
	public static void setAdbrixUserId(String p_userid){
	}
	
	public static void showAdbrixNotic(String p_content){
	}
	
	public static void showCouponInput(){
		__activity.showCouponInput();
	}
	
	/**
	 * Posted to the UI thread, it hands the URL to whatever activity handles ACTION_VIEW.
	 */
	public static void openWeb(final String p_url){
		__activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
		        Uri uri = Uri.parse(p_url);
		        Intent in = new Intent(Intent.ACTION_VIEW, uri);  
		        __activity.startActivity(in);
			}
		 });
	}
	
	public static void openAppstore(){
		// Builds the store page address from this app's package name.
		String url = "http://play.google.com/store/apps/details?id="+__activity.getPackageName();
		openWeb(url);
	}
	
	/**
	 * System.exit ends the process right away, so callbacks that finish() would trigger later may
	 * not run.
	 */
	public static void exitGame(){
		__activity.finish();
		System.exit(0);
	}
}
