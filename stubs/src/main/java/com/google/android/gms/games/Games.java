// Stand-in for Google Play Games (the service is not here): the signed-in account is the player,
// and each player's unlocked achievements and best scores are kept in this process.
package com.google.android.gms.games;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public final class Games {
	public static final String EXTRA_UNLOCKED = "unlocked";
	public static final String EXTRA_LEADERBOARD = "leaderboard";
	public static final String EXTRA_SCORE = "score";

	public static final Api<GamesOptions> API = new Api<GamesOptions>();
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	/**
	 * Kept only in this process and lost when it ends; the real service stores them per player on
	 * its servers.
	 */
	private static final Map<String, TreeSet<String>> UNLOCKED = new HashMap<String, TreeSet<String>>();
	private static final Map<String, Map<String, Long>> BEST_SCORES = new HashMap<String, Map<String, Long>>();

	public static final class GamesOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public GamesOptions build() {
				return new GamesOptions();
			}
		}
	}

	public static PendingResult<Status> signOut(GoogleApiClient client) {
		client.disconnect();
		return new PendingResult<Status>(new Status(Status.SUCCESS));
	}

	private static String playerId(GoogleApiClient client) {
		return client.getAccount().name;
	}

	public static final class Players {
		public static Player getCurrentPlayer(GoogleApiClient client) {
			return client.isConnected()
					? new Player(playerId(client), AccountManager.get(client.getContext()).getUserData(client.getAccount(), "icon"))
					: null;
		}
	}

	public static final class Achievements {
		public static void unlock(GoogleApiClient client, String id) {
			TreeSet<String> ids = UNLOCKED.get(playerId(client));
			if (ids == null) {
				ids = new TreeSet<String>();
				UNLOCKED.put(playerId(client), ids);
			}
			ids.add(id);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			TreeSet<String> ids = UNLOCKED.get(playerId(client));
			// The real intent opens the Play Games screen; this one only carries the unlocked ids
			// as an extra.
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
					.putStringArrayListExtra(EXTRA_UNLOCKED, ids == null ? new ArrayList<String>() : new ArrayList<String>(ids));
		}
	}

	public static final class Leaderboards {
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Map<String, Long> best = BEST_SCORES.get(playerId(client));
			if (best == null) {
				best = new HashMap<String, Long>();
				BEST_SCORES.put(playerId(client), best);
			}
			Long old = best.get(leaderboardId);
			// Higher always wins here, while a real leaderboard may rank lower scores first.
			if (old == null || score > old) {
				best.put(leaderboardId, score);
			}
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra(EXTRA_LEADERBOARD, leaderboardId);
			Map<String, Long> best = BEST_SCORES.get(playerId(client));
			if (best != null && best.containsKey(leaderboardId)) {
				intent.putExtra(EXTRA_SCORE, best.get(leaderboardId).longValue());
			}
			return intent;
		}
	}
}
