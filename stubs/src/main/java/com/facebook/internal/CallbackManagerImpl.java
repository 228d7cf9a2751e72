// Stand-in for the Facebook SDK's callback manager (the sign-in service is not here): one
// callback a request code, a later registration replacing an earlier one.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
	public interface Callback {
		boolean onActivityResult(int resultCode, Intent data);
	}

	public enum RequestCodeOffset {
		Login(0);

		private final int offset;

		RequestCodeOffset(int offset) {
			this.offset = offset;
		}

		public int toRequestCode() {
			return 0xface + offset;
		}
	}

	private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

	public void registerCallback(int requestCode, Callback callback) {
		callbacks.put(requestCode, callback);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Callback callback = callbacks.get(requestCode);
		// Without a registered callback this returns false, where the SDK first tries its static
		// callbacks.
		return callback != null && callback.onActivityResult(resultCode, data);
	}
}
