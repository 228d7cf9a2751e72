// Stand-in for a Google Play Games player (the service is not here): made from the signed-in
// account's name, which is its id; the display name is the part before '@'. The profile image is
// the account's "icon" user data, and a player without one has none.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
	private final String accountName;
	private final String icon;

	Player(String accountName, String icon) {
		this.accountName = accountName;
		this.icon = icon;
	}

	public String getPlayerId() {
		// Real player ids are service-issued, not account names.
		return accountName;
	}

	public String getDisplayName() {
		int at = accountName.indexOf('@');
		return at < 0 ? accountName : accountName.substring(0, at);
	}

	public Uri getIconImageUri() {
		return icon == null ? null : Uri.parse(icon);
	}
}
