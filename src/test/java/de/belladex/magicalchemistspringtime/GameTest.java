package de.belladex.magicalchemistspringtime;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import highscores.HighscoreServer;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as a player does and plays it through its view: the director runs on the main looper's
 * clock, touches go to the game's view. Each test class launches one app in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	ActivityController<MagicAlchemistSpringtime> controller;
	MagicAlchemistSpringtime activity;
	MagicAlchemist app;
	/** The highscore server stand-in, where a test starts it. */
	HighscoreServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Launches the game and plays until the menu's buttons have slid in. */
	void launchToMenu() {
		controller = Robolectric.buildActivity(MagicAlchemistSpringtime.class).setup();
		activity = controller.get();
		app = (MagicAlchemist) activity.getApplication();
		play(3);
	}

	/** Lets the main looper's clock run for the given seconds. */
	static void play(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	static CCScene scene() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	/** A touch at a point of the screen (y up), given to the game's view. */
	void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, app.height - y, 0);
		activity.mGLSurfaceView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the middle of a node, and lets the game answer. */
	void tap(CCNode node) {
		CGPoint point = node.getPosition();
		for (CCNode parent = node.getParent(); parent != null; parent = parent.getParent()) {
			point.x += parent.getBoundingBox().origin.x;
			point.y += parent.getBoundingBox().origin.y;
		}
		touch(MotionEvent.ACTION_DOWN, point.x, point.y);
		touch(MotionEvent.ACTION_UP, point.x, point.y);
		play(1.5);
	}

	/** From the menu: a new game whose first drop fills the workshop, with the given points; plays until the
	 * end layer has slid in and asked for the global list. */
	void endGame(int points) {
		tap(button(scene(), string(R.string.menu2)));
		// rows 2 to 8 full in a checkerboard of forms 1 and 2, so nothing fuses
		for (int cell = 12; cell < 54; cell++) {
			app.alchemistPlayfield[cell].oForm = (cell / 6 + cell % 6) % 2 + 1;
		}
		app.alchemistNewObjects[0].oForm = 2;
		app.alchemistNewObjects[1].oForm = 1;
		app.alchemistPoints = points;
		drag(0, -60);
		play(4);
	}

	/** A drag from the middle of the screen. */
	void drag(float dx, float dy) {
		float x = app.width / 2, y = app.height / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
		play(0.5);
	}

	/** Waits (in real time, the clock stands) for what the game does in the background. */
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
	}

	/** Waits (in real time) until the end layer's thread that posts the score has ended. */
	static void awaitPosting() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() == EndLayer.class) {
				thread.join(5000);
			}
		}
	}

	/** Holds the highscore server's list from another thread for the given real seconds: it answers late. */
	Thread slowServer(double seconds) throws InterruptedException {
		Object entries = field(server, "entries");
		Thread holder = new Thread(() -> {
			synchronized (entries) {
				try {
					Thread.sleep(Math.round(seconds * 1000));
				} catch (InterruptedException e) {
				}
			}
		});
		holder.start();
		await(() -> holder.getState() == Thread.State.TIMED_WAITING);
		return holder;
	}

	/** A key pressed, and the game's answer. */
	void press(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		play(1.5);
	}

	/** The text of the end layer. */
	String endText() {
		return ((CCLabel) field(activity.sceneGameScene.layerEnd, "endTextLabel")).getString();
	}

	/** A greeting of the end layer with its places filled in. */
	String greeting(int id, int points, int global, int local) {
		return string(id).replace("$POINTS$", "" + points).replace("$POSITION$", "" + global).replace("$POSITIONLOCAL$", "" + local);
	}

	/** The menu item below node that carries the label text. */
	static CCMenuItem button(CCNode node, String text) {
		for (CCNode child : node.getChildren()) {
			if (child instanceof CCMenuItem && texts(child).contains(text)) {
				return (CCMenuItem) child;
			}
			CCMenuItem item = button(child, text);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	/** The menu items below node, in scene order. */
	static List<CCMenuItem> items(CCNode node) {
		List<CCMenuItem> items = new ArrayList<CCMenuItem>();
		for (CCNode child : node.getChildren()) {
			if (child instanceof CCMenuItem) {
				items.add((CCMenuItem) child);
			}
			items.addAll(items(child));
		}
		return items;
	}

	/** The texts of all labels below node. */
	static List<String> texts(CCNode node) {
		List<String> texts = new ArrayList<String>();
		for (CCNode child : node.getChildren()) {
			if (child instanceof CCLabel) {
				texts.add(((CCLabel) child).getString());
			}
			texts.addAll(texts(child));
		}
		return texts;
	}

	String string(int id) {
		return activity.getResources().getString(id);
	}

	/** A private field of the game's own code. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
