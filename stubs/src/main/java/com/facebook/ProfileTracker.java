// Stand-in for the Facebook SDK's profile tracker (the sign-in service is not here).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * A new tracker stays stopped until startTracking, unlike the SDK's.
 */
public abstract class ProfileTracker {
	private static final List<ProfileTracker> STARTED = new ArrayList<ProfileTracker>();

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	public void startTracking() {
		if (!STARTED.contains(this)) {
			STARTED.add(this);
		}
	}

	public void stopTracking() {
		STARTED.remove(this);
	}

	static void profileChanged(Profile oldProfile, Profile currentProfile) {
		for (ProfileTracker tracker : new ArrayList<ProfileTracker>(STARTED)) {
			tracker.onCurrentProfileChanged(oldProfile, currentProfile);
		}
	}
}
