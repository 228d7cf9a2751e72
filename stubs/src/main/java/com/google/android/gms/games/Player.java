// Stand-in for a Google Play Games player (the service is not here): made from the signed-in
// account's name, which is its id; the display name is the part before '@'.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
	private final String accountName;

	Player(String accountName) {
		this.accountName = accountName;
	}

	public String getPlayerId() {
		return accountName;
	}

	public String getDisplayName() {
		int at = accountName.indexOf('@');
		return at < 0 ? accountName : accountName.substring(0, at);
	}

	public Uri getIconImageUri() {
		return Uri.parse("content://com.google.android.gms.games/icon/" + Uri.encode(accountName));
	}
}
