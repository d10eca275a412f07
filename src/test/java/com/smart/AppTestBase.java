package com.smart;

import com.smart.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Shared set-up: a fresh backend stand-in per test (sport.server points at it) and a bounded wait for
 * work the app does on its thread pool.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		resetStatics();
		server = StubServer.start();
	}

	/** Robolectric gives each test a fresh application and files; the app's static singletons are cleared. */
	private static void resetStatics() throws Exception {
		clear(com.smart.db.ISqliteDataBase.class, "sqLiteDatabase");
		clear(com.smart.db.ISqliteDataBase.class, "timeSqLiteDatabase");
		clear(com.smart.third.WebChat.class, "webChat");
		com.smart.newsport.SportParam.init();
		clear(com.smart.baidu.BaiduLocationHelper.class, "baiduLocationHelper");
		clear(com.baidu.tts.client.SpeechSynthesizer.class, "speechSynthesizer"); // keeps what it spoke
		clear(com.smart.voice.BaiduVoice.class, "baiduVoice");
		java.lang.reflect.Field pool = com.utils.lib.ss.common.ThreadPool.class.getDeclaredField("pool");
		pool.setAccessible(true);
		if (!(pool.get(null) instanceof AppPool)) {
			pool.set(null, new AppPool());
		}
		clear(com.smart.ble.BleNewHelper.class, "bleNewHelper");
		clear(com.smart.ble.BleSearchHelper.class, "bleSearchHelper");
		clear(com.smart.ble.BleDataRecorder.class, "bleDataRecorder");
		clear(com.smart.ble.ExceptHrHandle.class, "exceptHrHandle");
		java.lang.reflect.Field check = com.smart.ble.HrExceptionCheck.class.getDeclaredField("hrExceptionCheck");
		check.setAccessible(true);
		if (check.get(null) != null) {
			com.smart.ble.HrExceptionCheck.getInstance().onDisconnect();
			check.set(null, null);
		}
	}

	private static void clear(Class<?> owner, String singleton) throws Exception {
		java.lang.reflect.Field f = owner.getDeclaredField(singleton);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The Bluetooth watch of the last BleService created. */
	protected static Runnable bleWatch;

	/**
	 * The app's pool, but the two tasks that poll for as long as the process lives are kept out of it, so
	 * stopServer waits only for work that ends: HrExceptionCheck's check gets a thread of its own (resetStatics
	 * stills the last test's), BleService's Bluetooth watch does not run (it would report the next tests'
	 * Bluetooth state into them): it is kept in bleWatch for a test that runs and stops it itself.
	 */
	private static class AppPool extends java.util.concurrent.ThreadPoolExecutor {
		/** Tasks given and not yet run to their end (the executor's own counts miss a worker still starting). */
		final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();

		AppPool() {
			super(50, 50, 0, java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.LinkedBlockingQueue<Runnable>());
		}

		@Override
		public void execute(Runnable task) {
			String name = task.getClass().getName();
			if (name.equals("com.smart.ble.HrExceptionCheck$1")) {
				Thread thread = new Thread(task);
				thread.setDaemon(true);
				thread.start();
			} else if (name.equals("com.smart.ble.BleService$1")) {
				bleWatch = task;
			} else {
				pending.incrementAndGet();
				super.execute(task);
			}
		}

		@Override
		protected void afterExecute(Runnable task, Throwable thrown) {
			pending.decrementAndGet();
		}
	}

	/** Lets the app's pool threads finish this test's work, so none of it reaches the next test's server. */
	@After
	public void stopServer() throws Exception {
		// LoginHelper sends on its own single thread: a no-op queued there runs after its pending logins.
		java.lang.reflect.Field login = com.smart.util.LoginHelper.class.getDeclaredField("executor");
		login.setAccessible(true);
		((java.util.concurrent.ExecutorService) login.get(com.smart.util.LoginHelper.getInstance())).submit(() -> { }).get();
		awaitPool();
		server.stop();
	}

	/** Waits until the app's thread pool has run every task it was given. */
	protected static void awaitPool() throws Exception {
		java.lang.reflect.Field f = com.utils.lib.ss.common.ThreadPool.class.getDeclaredField("pool");
		f.setAccessible(true);
		final AppPool pool = (AppPool) f.get(null);
		await(() -> pool.pending.get() == 0);
	}

	/** Opens the main screen's profile tab (我) and taps the view with this id; the intent of what it starts. */
	protected static android.content.Intent tapOnProfileTab(int id) {
		com.smart.main.MainActivity main = org.robolectric.Robolectric.buildActivity(com.smart.main.MainActivity.class).setup().get();
		android.widget.GridView menu = (android.widget.GridView) main.findViewById(com.aimer.sport.R.id.main_gridview);
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		main.findViewById(333).findViewById(id).performClick();
		return org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}
}
