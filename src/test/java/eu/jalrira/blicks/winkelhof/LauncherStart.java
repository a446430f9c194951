/*
 * Starts the manifest's launcher, prints the texts of the loading screen, waits for that screen to
 * finish, then goes back, prints what is shown and checks that the offers text is there.
 */
package eu.jalrira.blicks.winkelhof;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start command (mvn -q test -Dtest=LauncherStart): starts the manifest's launcher with the
 * stand-ins up, lets the first start load the mall, and prints what the screen shows.
 */
@RunWith(AppTestRunner.class)
public class LauncherStart {

	@Test
	public void start() throws Exception {
		Screens s = new Screens();
		String launcher = s.launch().getClass().getName();
		s.next();
		System.out.println("\n=== " + launcher + " while loading: " + s.texts().replace('\n', ' '));
		Screens.until(() -> s.top().isFinishing());
		s.back();
		String shown = s.texts();
		System.out.println("=== " + launcher + " shows:\n" + shown + "===");
		assertTrue(shown.contains("Aanbiedingen"));
	}
}
