package de.belladex.magicalchemistspringtime;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.os.Looper;
import android.view.MotionEvent;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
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
