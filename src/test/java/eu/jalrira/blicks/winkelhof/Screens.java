package eu.jalrira.blicks.winkelhof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.jalrira.blicks.winkelhof.map.StorelistFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The app as a user meets it: the launcher resolved through the PackageManager, then every screen
 * a screen starts, each with its lifecycle; results go back when a screen finishes.
 */
final class Screens {

	/** An open screen: its controller, who started it, and results waiting for it. */
	private static final class Screen {
		ActivityController<? extends Activity> controller;
		Activity requester;
		boolean forResult;
		final List<Runnable> results = new ArrayList<>();
	}

	private final Deque<Screen> stack = new ArrayDeque<>();

	/**
	 * Grants what the manifest asks for (install time, targetSdk 16) and starts the launcher as in a new
	 * process: the store screen's static list starts empty.
	 */
	Activity launch() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		Field stores = StorelistFragmentActivity.class.getDeclaredField("storeList");
		stores.setAccessible(true);
		stores.set(null, null);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		return start(main, null, false);
	}

	/** Starts the screen the intent resolves to, on top of the current one. */
	Activity start(Intent intent, Activity requester, boolean forResult) throws Exception {
		if (intent.getComponent() == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
					.resolveActivity(intent, 0);
			assertNotNull("no activity for " + intent, info);
			intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		}
		if (!stack.isEmpty()) {
			stack.peek().controller.pause().stop();
		}
		Screen screen = new Screen();
		screen.requester = requester;
		screen.forResult = forResult;
		stack.push(screen);
		screen.controller = Robolectric.buildActivity(Class.forName(intent.getComponent()
				.getClassName()).asSubclass(Activity.class), intent).setup();
		idle();
		return top();
	}

	/** Follows the screens the app started since, in their order; returns the one on top. */
	Activity next() throws Exception {
		Activity requester = top();
		List<Intent> started = new ArrayList<>();
		List<Intent> withResult = new ArrayList<>();
		for (Intent i; (i = shadowOf(requester).getNextStartedActivity()) != null;) {
			started.add(0, i);
		}
		for (IntentForResult r; (r = shadowOf(requester).getNextStartedActivityForResult()) != null;) {
			if (r.requestCode >= 0) {
				withResult.add(r.intent);
			}
		}
		assertNotNull("no screen was started", started.isEmpty() ? null : started);
		for (Intent intent : started) {
			start(intent, requester, withResult.stream().anyMatch(intent::filterEquals));
		}
		return top();
	}

	/** Clicks the view with this id on the top screen; returns the screen it started. */
	Activity tap(int id) throws Exception {
		top().findViewById(id).performClick();
		return next();
	}

	/** The top screen, left for another app (a browser), is started again with this intent (singleTask). */
	Activity newIntent(Intent intent) {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(top().getClass().getName(), info.activityInfo.name);
		stack.peek().controller.pause().stop().newIntent(intent).restart().resume();
		idle();
		return top();
	}

	/** Leaves the top screen (it has finished); its result waits for the screen that asked. */
	Activity back() {
		Screen gone = stack.pop();
		Activity child = gone.controller.get();
		gone.controller.pause().stop().destroy();
		if (gone.forResult) {
			for (Screen s : stack) {
				if (s.controller.get() == gone.requester) {
					s.results.add(() -> shadowOf(gone.requester).receiveResult(child.getIntent(),
							shadowOf(child).getResultCode(), shadowOf(child).getResultIntent()));
				}
			}
		}
		Screen below = stack.peek();
		below.controller.restart();
		below.results.forEach(Runnable::run);
		below.results.clear();
		below.controller.resume();
		idle();
		return top();
	}

	/** The user leaves the app and comes back to the top screen. */
	Activity reopen() {
		stack.peek().controller.pause().stop().restart().resume();
		idle();
		return top();
	}

	/** The device turns: the top screen is built again from its saved state. */
	Activity rotate() {
		stack.peek().controller.recreate();
		idle();
		return top();
	}

	Activity top() {
		return stack.peek().controller.get();
	}

	/** Runs the main looper, then again until the condition holds (background work), for 20 s. */
	static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (idle() && !done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the AsyncTasks started so far have run, then runs the main looper. */
	static void tasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(20, TimeUnit.SECONDS);
		idle();
	}

	static boolean idle() {
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** The texts shown on the screen, one a line, after a layout pass (a view with an animation is drawn). */
	String texts() {
		View root = top().getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
