/*
 * Polls a condition every 20 ms, idling the main looper between checks so that callbacks posted by
 * other threads run, and fails with "timed out" once the limit passes. request() uses this to wait
 * for a request on a path.
 */
package stubserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits for work on other threads, running the main looper meanwhile. */
public final class Await {
	public static void until(long seconds, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the server has seen a request on this path, and returns the latest. */
	public static StubServer.Request request(StubServer server, String path, long seconds)
			throws InterruptedException {
		until(seconds, () -> !server.requests(path).isEmpty());
		List<StubServer.Request> found = server.requests(path);
		// The latest request is the last element that requests() returns.
		return found.get(found.size() - 1);
	}
}
