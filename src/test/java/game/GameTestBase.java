/*
 * Shared fixture. startGame grants two permissions and then runs GameActivity through setup(),
 * from create to resume. stopGame destroys it if still alive and tears down Adjust's default
 * instance after every test. The static helpers run the main looper, count or wait for log lines,
 * and walk a view tree.
 */
package game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts GameActivity as Android does, after the installer granted the manifest's permissions. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected Application app;
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void startGame() {
		app = RuntimeEnvironment.getApplication();
		// Granted before the activity exists, as an installer would, so onCreate already sees
		// them.
		shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stopGame() {
		// A test may destroy the activity itself, as appStartsAndEnds does, so it is not destroyed
		// twice.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		Adjust.getDefaultInstance().teardown(true);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static int countLogs(String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Substring match over every log ShadowLog holds; null messages are skipped.
			if (item.msg != null && item.msg.contains(text)) {
				n++;
			}
		}
		return n;
	}

	/** Waits for a line that Adjust logs from its own threads. */
	protected static void awaitLog(String text) throws InterruptedException {
		// Checks up to 200 times, 50 ms apart, about 10 seconds, before failing.
		for (int i = 0; i < 200 && countLogs(text) == 0; i++) {
			Thread.sleep(50);
		}
		if (countLogs(text) == 0) {
			fail("not logged: " + text);
		}
	}

	protected static <T extends View> List<T> findViews(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth first, root before children in index order. A match inside a matching group is
		// collected too.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(findViews(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}
}
