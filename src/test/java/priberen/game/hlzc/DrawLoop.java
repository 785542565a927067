/*
 * Tests open a level with game and send touches with tap. Whenever the drawing thread must run,
 * they start a DrawLoop, wait with until and call stop before asserting on the game's state.
 */
package priberen.game.hlzc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Test helper. Under Robolectric no surface is ever created, so this runs the real GameDrawThread
 * on a SurfaceHolder whose canvas draws into a Bitmap, the host's surface.
 */
class DrawLoop {
	final Bitmap frame;
	final GameDrawThread thread;

	DrawLoop(GameView view) {
		// The frame holds both pictures and the gap between them; for example, a width of 320 and
		// a gap of 10 give 650 pixels.
		frame = Bitmap.createBitmap(view.viewWidth * 2 + view.gap_pixels, view.viewHeight,
				Bitmap.Config.ARGB_8888);
		// The proxy answers lockCanvas with a canvas on the frame and returns null for every other
		// method.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
				SurfaceHolder.class.getClassLoader(), new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(frame) : null);
		thread = new GameDrawThread(view, holder);
		thread.setDaemon(true);
		thread.start();
	}

	/** Lets the main looper run until done holds. */
	static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each pass runs the main looper tasks that the drawing thread has posted, and the
			// wait fails after 20 seconds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	void stop() throws InterruptedException {
		thread.stopped = true;
		thread.join();
	}

	static GameActivity game(int subRound) {
		Intent intent = new Intent().putExtra("main_round", 0).putExtra("sub_round", subRound);
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	static void tap(GameView view, float x, float y, float upX, float upY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, upY, 0));
	}

	/**
	 * Taps the centre of box, shifted right by dx; passing viewWidth plus gap_pixels hits the same
	 * spot in the right picture.
	 */
	static void tap(GameView view, DiffRect box, int dx) {
		float x = (box.x1 + box.x2) / 2 + dx, y = (box.y1 + box.y2) / 2;
		tap(view, x, y, x, y);
	}
}
