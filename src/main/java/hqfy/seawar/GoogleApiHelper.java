/*
 * Wraps a Google Play Games client for sign-in, achievements and leaderboards, tracking progress
 * in __state through DEFAULT, DOING, SUCCED and FAILED. A request made while disconnected is
 * stored in __connection_handler, the current client is dropped with onStop, and a new connect is
 * started. onConnected then fills __user and replays the stored request once. connect(true) signs
 * out and reconnects when already connected; when not connected it sets __clear_connect, so
 * onConnected calls connect(true) again. The host activity must forward its results to
 * onActivityResult so that a sign-in resolution can resume the connect.
 */
package hqfy.seawar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;

import java.io.Serializable;

/**
 * Google play service api helper class
 */
public class GoogleApiHelper implements IAccountHelper,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Request codes for activities started here; onActivityResult tests only
	 * REQUEST_CODE_RESOLUTION by value.
	 */
	private static final int REQUEST_CODE_RESOLUTION = 1001;
	private static final int REQUEST_CODE_PACKAGE_DIALOG = 1002;
	private static final int REQUEST_ACHIEVEMENTS = 1003;
	private static final int REQUEST_LEADERBOARD = 1004;

	private GoogleApiClient __client;
	/**
	 * DOING makes connect() return at once, and logined() counts both SUCCED and FAILED as a
	 * finished attempt.
	 */
	private AppSet.ConnectType __state;
	/**
	 * Set when connect(true) starts a fresh connection; onConnected reads it to run the sign-out
	 * pass.
	 */
	private boolean  __clear_connect;
	private PlatformUser __user;
	/**
	 * Holds a single pending action, replayed on the next onConnected and then cleared; each
	 * request made while disconnected overwrites the one before.
	 */
	private IClientConnection __connection_handler;

	/**
	 * Builds a new client bound to the current activity and resets __state; connect() calls this
	 * only when __client is null.
	 */
	private void newclient()
	{
		GoogleApiClient.Builder b = new GoogleApiClient.Builder(AccountRef.getActivity());
		b.addConnectionCallbacks(this);
		b.addOnConnectionFailedListener(this);

		b.addApi(Games.API, Games.GamesOptions.builder().build()).addScope(Games.SCOPE_GAMES);

		b.setViewForPopups(AccountRef.getActivity().findViewById(android.R.id.content));

		__client = b.build();
		__state = AppSet.ConnectType.DEFAULT;
	}

	public GoogleApiHelper()
	{
		__client = null;
		__state = AppSet.ConnectType.DEFAULT;
		__clear_connect = false;
		__user = new PlatformUser("google");
	}

	@Override
	public boolean connected()
	{
		if( null != __client )
		{
			AppUtils.log(new Serializable[]{
					"Google is connected? "
					,__client.isConnected()
			});
		}

		// True only when a client exists and reports itself connected.
		return !(null == __client|| !__client.isConnected());
	}

	@Override
	public boolean logined()
	{
		// Also true after a failure, so a caller polling this stops waiting whatever the outcome.
		return __state == AppSet.ConnectType.SUCCED || __state == AppSet.ConnectType.FAILED;
	}

	@Override
	public String getAccountInfo() {
		// Empty string until a connection has returned a player.
		return __user.uid;
	}

	/**
	 * Returns false for any status but SUCCESS, even when an error dialog is shown for the user to
	 * fix it.
	 */
	public boolean isAvailable(boolean p_alertable)
	{
		final int err = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
				AccountRef.getActivity()
		);

		if( err != ConnectionResult.SUCCESS )
		{
			if( p_alertable &&
				GoogleApiAvailability.getInstance().isUserResolvableError(err)
				)
			{
				// The dialog is built and shown on the UI thread, since the caller may be on
				// another thread.
				AccountRef.getActivity().runOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								GoogleApiAvailability.getInstance().getErrorDialog(
										AccountRef.getActivity(),err,REQUEST_CODE_PACKAGE_DIALOG
								).show();
							}
						});
			}

			return false;
		}

		return true;
	}

	/**
	 * Returns true when the achievements screen is launched; otherwise it queues itself,
	 * reconnects and returns false, and onConnected calls it again.
	 */
	public boolean showAchievements()
	{
		AppUtils.log(new Serializable[]{
				"showAchievements",
				this.connected(),
		});

		if( this.connected() )
		{
			AccountRef.getActivity().runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							AccountRef.getActivity().startActivityForResult(
								Games.Achievements.getAchievementsIntent(__client),
										REQUEST_ACHIEVEMENTS
							);
						}
					}
			);
		}
		else
		{
			__connection_handler = new IClientConnection() {
				@Override
				public void onConnected(GoogleApiHelper p_gah) {
					p_gah.showAchievements();
				}
			};
			// onStop nulls the client and resets __state to DEFAULT, so connect builds a new
			// client instead of returning early on DOING.
			this.onStop();
			this.connect(false);
			return false;
		}

		return true;
	}

	/**
	 * Same pattern as showAchievements; the leaderboard id is captured by the pending handler for
	 * the replay.
	 */
	public boolean showLeaderboards(String p_leaderboard_id)
	{
		AppUtils.log(new Serializable[]{
				"showLeaderboards",
				this.connected(),
		});

		if( this.connected() )
		{
			AccountRef.getActivity().runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							AccountRef.getActivity().startActivityForResult(
									Games.Leaderboards.getLeaderboardIntent(__client,p_leaderboard_id),
									REQUEST_LEADERBOARD
							);
						}
					}
			);
		}
		else
		{
			__connection_handler = new IClientConnection() {
				@Override
				public void onConnected(GoogleApiHelper p_gah) {
					p_gah.showLeaderboards(p_leaderboard_id);
				}
			};
			this.onStop();
			this.connect(false);
			return false;
		}

		return true;
	}

	/**
	 * The unlock is sent without waiting for a result; true means only that it was sent now.
	 */
	public boolean unlockAchievements(final String p_achievement_id)
	{
		if( connected() )
		{
			Games.Achievements.unlock(__client,p_achievement_id);
			return true;
		}
		else
		{
			__connection_handler = new IClientConnection() {
				@Override
				public void onConnected(GoogleApiHelper p_gah) {
					p_gah.unlockAchievements(p_achievement_id);
				}
			};
			onStop();
			connect(false);
		}

		return false;
	}

	/**
	 * True only when the score was sent at once; otherwise the submission is replayed after the
	 * reconnect.
	 */
	public boolean submitLeaderboards(final String p_leaderboard_id,final int p_score)
	{
		if( connected() )
		{
			Games.Leaderboards.submitScore(__client,p_leaderboard_id,p_score);
			return true;
		}
		else
		{
			__connection_handler = new IClientConnection() {
				@Override
				public void onConnected(GoogleApiHelper p_gah) {
					p_gah.submitLeaderboards(p_leaderboard_id,p_score);
				}
			};
			onStop();
			connect(false);
		}

		return false;
	}

	/**
	 * Disconnects whether the client is connected or still connecting, then discards it; __state
	 * is reset only when a client existed.
	 */
	@Override
	public void onStop()
	{
		if( __client != null )
		{
			if( __client.isConnected() )
			{
				__client.disconnect();
			}
			if( __client.isConnecting() )
			{
				__client.disconnect();
			}
			__client = null;
			__state = AppSet.ConnectType.DEFAULT;
		}
	}

	/**
	 * Returns false when Play services are missing (state FAILED) or when already connected with
	 * no clear requested, and true when a connect or sign-out is started or already under way.
	 */
	@Override
	public boolean connect(boolean p_clear_default)
	{
		if( !this.isAvailable(true) )
		{
			__state = AppSet.ConnectType.FAILED;
			return false;
		}

		if( __client == null )
		{
			newclient();
		}

		// A connect or sign-out is already running, and starting another would duplicate it.
		if( __state == AppSet.ConnectType.DOING )
		{
			return true;
		}
		else if( __client.isConnected() )
		{
			if( p_clear_default )
			{
				__clear_connect = false;
				__state = AppSet.ConnectType.DOING;
				// On a successful sign-out the client is rebuilt and connected again without a
				// clear, so the next sign-in starts from a signed-out state.
				Games.signOut(__client).setResultCallback(
						new ResultCallback<Status>() {
							@Override
							public void onResult(@NonNull Status status)
							{
								AppUtils.log(new Serializable[]{
									"sign out end",
										status.isSuccess()
								});
								if( status.isSuccess() )
								{
									onStop();
									connect(false);
								}
								else
								{
									// Sign-out failed: the existing connection is kept and counted
									// as a success.
									__state = AppSet.ConnectType.SUCCED;
									AppUtils.log(new Serializable[]{
											"connected",
											__client.isConnected(),
											__client.isConnecting(),
									});
								}
							}
						}
				);

				return true;
			}
			else
			{
				__clear_connect = false;
				AppUtils.log(new String[]{
					"connected when connect be exed."
				});
				return false;
			}
		}
		else
		{
			// Remembered until onConnected, which decides from it whether a sign-out pass must
			// follow.
			__clear_connect = p_clear_default;
			__state = AppSet.ConnectType.DOING;
			__client.connect();

			AppUtils.log(new String[]{
					"connect start when connect be exed."
			});
		}

		return true;
	}

	@Override
	public void onConnected(@Nullable Bundle p_bundle)
	{
		AppUtils.log(new String[]{
				"connected."
		});

		if( __clear_connect )
		{
			// __state is reset first so connect(true) does not stop on DOING; since the client is
			// now connected it takes the sign-out path.
			__state = AppSet.ConnectType.DEFAULT;
			AppUtils.log(new String[]{
					"must reconect when connected."
			});
			connect(true);
		}
		else
		{
			__state = AppSet.ConnectType.SUCCED;
			// When no player is returned, __user keeps its earlier values.
			final Player p = Games.Players.getCurrentPlayer(__client);
			boolean hasPlayer = p!=null;
			if( hasPlayer )
			{
				__user.name = p.getDisplayName();
				__user.uid = p.getPlayerId();
				__user.url = p.getIconImageUri() == null ? "" : p.getIconImageUri().getPath();
			}

			// The handler is cleared before it runs, so it runs once and any handler it sets
			// itself is not wiped out.
			IClientConnection cc = __connection_handler;
			__connection_handler = null;
			if( null != cc )
			{
				cc.onConnected(this);
			}

			AppUtils.log(new Serializable[]{
					"on connected",
					hasPlayer,
					__user.name,
					__user.uid,
					__user.url,
			});
		}
	}

	@Override
	public void onConnectionSuspended(int p_cause)
	{
		AppUtils.log(new String[]{
				"connect suspended."
		});

		// Reconnects the same client at once rather than building a new one.
		__state = AppSet.ConnectType.DOING;
		__client.connect();
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult p_result)
	{
		AppUtils.log(new String[]{
				"connect failed."
		});

		// A resolution opens an activity whose result returns through onActivityResult with
		// REQUEST_CODE_RESOLUTION; without one, or if launching it throws, the attempt ends as
		// FAILED.
		if( p_result.hasResolution() )
		{
			try
			{
				p_result.startResolutionForResult(AccountRef.getActivity(), REQUEST_CODE_RESOLUTION);
			}
			catch( Exception e )
			{
				__state = AppSet.ConnectType.FAILED;
				AppUtils.log(new Serializable[]{
						"errored while starting resolution activity",
						e
				});
			}
		}
		else
		{
			__state = AppSet.ConnectType.FAILED;
		}
	}

	@Override
	public void onActivityResult(int p_request_code,int p_result_code,Intent p_data)
	{
		AppUtils.log(new Serializable[]{
				"activity result:",
				p_request_code,
				p_result_code,
				REQUEST_CODE_RESOLUTION,
				Activity.RESULT_OK
		});

		if( p_request_code == REQUEST_CODE_RESOLUTION )
		{
			// FAILED is set before connect(false) so connect does not return early on DOING; when
			// the user cancels, the state stays FAILED, which logined() treats as finished.
			__state = AppSet.ConnectType.FAILED;
			if( p_result_code == Activity.RESULT_OK )
			{
				AppUtils.log(new String[]{
						"do connect when activity result."
				});
				connect(false);
			}
			else
			{
				AppUtils.log(new Serializable[]{
						"result failed when activity result.",
						connected()
				});
			}
		}
		else if( p_result_code == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED )
		{
			// The client is disconnected but kept, so connected() turns false and the next request
			// goes through the reconnect path.
			__client.disconnect();
		}
	}

}
