/*
 * Unlike GameTestBase, this grants every permission the manifest requests, read through
 * GET_PERMISSIONS. It asserts nothing, so it fails only on an exception.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android would, with Robolectric as the device: the installer grants the
 * manifest's permissions, GameActivity goes through its start-up, and what the app logged is
 * printed. Run alone: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String[] permissions = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		Robolectric.buildActivity(GameActivity.class).setup();
		// Adjust starts two seconds after onCreate, on its own threads.
		Thread.sleep(3000);
		// Printed after the sleep, so the lines Adjust's threads wrote in that time are included.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
