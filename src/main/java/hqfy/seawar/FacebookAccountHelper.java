/*
 * Signs the player in with the Facebook SDK and records the profile name and id in a PlatformUser.
 * The constructor starts SDK initialization, whose callback captures the current token and the
 * login request code. connect lazily builds the login and callback managers, then starts a
 * read-permission login. The activity result comes back through onActivityResult to the callback
 * manager. Its login callback then sets the user and a SUCCED or FAILED state, which connected and
 * logined read.
 */
package hqfy.seawar;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import hqfy.seawar.AppSet.ConnectType;

import java.io.Serializable;
import java.util.Arrays;

public class FacebookAccountHelper implements IAccountHelper {
	/**
	 * Set from the SDK login offset in the init callback; onActivityResult compares incoming
	 * request codes against it.
	 */
	private int __callback_manager_request_code = 0;
	private boolean __inited = false;
	private ConnectType __state = ConnectType.DEFAULT;
	private CallbackManagerImpl __callback_manager = null;
	private LoginManager __login_manager = null;
	private PlatformUser __user = null;
	private AccessToken __token = null;
	
	public FacebookAccountHelper(){
		__state = ConnectType.DEFAULT;
		__user = new PlatformUser("facebook");
		// Needs AccountRef.initref to have set the activity first, because getActivity is
		// dereferenced here.
		FacebookSdk.sdkInitialize(AccountRef.getActivity().getApplicationContext(), new FacebookSdk.InitializeCallback(){
			@Override
			public void onInitialized() {
				__inited = true;
				__token = AccessToken.getCurrentAccessToken();
				__callback_manager_request_code = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
			}});
	}
	
	/**
	 * Builds the managers and callbacks once and returns the cached instance afterwards. The raw
	 * callback is registered under the request code captured at init, so SDK initialization should
	 * have finished before the first connect.
	 */
	private LoginManager getLoginManager(){
		if(__login_manager==null){
			__login_manager = LoginManager.getInstance();
			__login_manager.setDefaultAudience(DefaultAudience.FRIENDS);
			__login_manager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
			__callback_manager = (CallbackManagerImpl)(CallbackManager.Factory.create());
			__callback_manager.registerCallback(__callback_manager_request_code, new CallbackManagerImpl.Callback(){
				@Override
				public boolean onActivityResult(int resultCode, Intent data) {
					AppUtils.log(new String[]{"callbackmanger.onActivityResult"});
					return false;
				}
			});
			__login_manager.registerCallback(__callback_manager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					AppUtils.log(new String[]{"facebook login onSuccess."});
					__token = loginResult.getAccessToken();
					// The profile may not be loaded yet right after login; a tracker then waits
					// for the next profile change and fills the user from it.
					Profile profile = Profile.getCurrentProfile();
					if(profile!=null){
						// Logs the user's previous name and uid, because it runs before they are
						// overwritten.
						AppUtils.log(new String[]{"succ", __user.name, __user.uid});	
						__user.name = profile.getName();
						__user.uid = profile.getId();
						__state= ConnectType.SUCCED;
					}else{
						AppUtils.log(new String[]{"succ and track"});				
						ProfileTracker tracker = new ProfileTracker(){
							@Override
							protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
								// Tracking stops on the first change, so the user is filled only
								// once for each login.
								stopTracking();
								Profile.setCurrentProfile(currentProfile);
								__user.name = currentProfile.getName();
								__user.uid = currentProfile.getId();
								__state = ConnectType.SUCCED;
								AppUtils.log(new String[]{"succ", __user.name, __user.uid});							
							}
						};
						tracker.startTracking();
					}
				}
	
				@Override
				public void onCancel() {
					AppUtils.log(new String[]{"facebook login onCancel."});
					__state= ConnectType.FAILED;
				}
	
				@Override
				public void onError(FacebookException error) {
					AppUtils.log(new String[]{"facebook login onError."});
					__state= ConnectType.FAILED;
					error.printStackTrace();
				}
			});
		}
		return __login_manager;
	}
	
	@Override
	public void onStop() {
		
	}	
	
	@Override
	public boolean connected() {
		// Needs a successful login and a present, unexpired token; for example, SUCCED with an
		// expired token gives false.
		return __state == ConnectType.SUCCED && __token!=null && !__token.isExpired();
	}
	
	@Override
	public boolean logined() {
		// True once an attempt has finished, whether it succeeded or failed, so callers can tell
		// the flow has ended; DEFAULT and DOING give false.
		return connected() || __state == ConnectType.FAILED;
	}
	
	@Override
	public String getAccountInfo() {
		return __user.uid;
	}
	
	@Override
	public boolean connect(boolean p_clear_default) {
		// A login already in progress is not restarted, and the method still returns true.
		if(__state != ConnectType.DOING){
			__login_manager = getLoginManager();		
			__state = ConnectType.DOING;
			if(p_clear_default){
				AppUtils.log(new String[]{"loginout and login"});	
				// Discards the current Facebook session before the new login starts.
				__login_manager.logOut();			
			}
			__login_manager.logInWithReadPermissions(AccountRef.getActivity(), Arrays.asList("public_profile"));	
		}
		return true;
	}
	
	@Override
	public void onActivityResult(int p_request_code, int p_result_code, Intent p_data) {
		AppUtils.log(new Serializable[]{"facebook activie result",p_request_code, p_result_code, __callback_manager_request_code});		
		
		// Only results carrying the login request code reach the callback manager; results with
		// any other code are ignored here.
		if(p_request_code == __callback_manager_request_code){
			__callback_manager.onActivityResult(p_request_code, p_result_code, p_data);
		}
	}
}
