// Stand-in for the Facebook SDK's current user profile (the sign-in service is not here): a
// change of the current profile is told to every started ProfileTracker.
package com.facebook;

public final class Profile {
	private static Profile current;

	private final String id;
	private final String name;

	public Profile(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static Profile getCurrentProfile() {
		return current;
	}

	public static void setCurrentProfile(Profile profile) {
		Profile old = current;
		current = profile;
		if (!same(old, profile)) {
			// Trackers hear at once on this thread; the SDK uses a broadcast.
			ProfileTracker.profileChanged(old, profile);
		}
	}

	private static boolean same(Profile a, Profile b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.id.equals(b.id) && a.name.equals(b.name);
	}
}
