/*
 * Starts a HighscoreServer on port 80 with the salt the game uses, so the global list comes from a
 * real HTTP answer. The test then opens the screen from the menu, checks both lists, and uses
 * flick to check that scrolling keeps going after release.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import highscores.HighscoreServer;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/** The local list first, the rotate button to the global list, which scrolls, and back. */
public class HighscoresTest extends GameTest {
	@Test
	public void showsBothLists() throws Exception {
		server = new HighscoreServer(80, HighscoreServer.SALT);
		launchToMenu();
		// The local list holds the score at [0] and the name at [1], in that order.
		app.alchemistHighscoreDataLocal[0] = "1234567";
		app.alchemistHighscoreDataLocal[1] = "Bob";
		tap(button(scene(), string(R.string.menu4)));
		await(() -> app.alchemistGlobalHighscoresLoaded);
		play(1);
		HighscoreScene highscores = activity.sceneHighscoreScene;
		CCLabel headline = field(highscores, "headline");
		assertEquals(string(R.string.highscoreheadlinelocal), headline.getString());
		// The score shows grouped by dots, 1234567 as 1.234.567; the empty place 20 shows no name
		// and 0.
		assertTrue(texts(highscores).contains("1. Bob (1.234.567)"));
		assertTrue(texts(highscores).contains("20.  (0)"));

		tap(items(highscores).get(1));
		assertEquals(string(R.string.highscoreheadlineglobal), headline.getString());
		// With nothing posted, the server pads every place with "0:-", so the first global row is
		// "- (0)".
		assertTrue(texts(highscores).contains("1. - (0)"));
		CCNode handle = field(highscores, "scrollHandle");
		float handleY = handle.getPosition().y;
		flick();
		int scrolled = field(highscores, "scoreStart");
		play(0.5);
		// scoreStart still changing half a second after the flick means the list runs on with
		// momentum.
		assertNotEquals("momentum", scrolled, (int) field(highscores, "scoreStart"));
		assertNotEquals(handleY, handle.getPosition().y, 0.01f);

		tap(items(highscores).get(1));
		assertEquals(string(R.string.highscoreheadlinelocal), headline.getString());

		// switched to the global list before it has come: it scrolls once it is there
		press(KeyEvent.KEYCODE_BACK);
		// Cleared so the await below waits for the new load, not the earlier one.
		app.alchemistGlobalHighscoresLoaded = false;
		Thread slow = slowServer(3);
		tap(button(scene(), string(R.string.menu4)));
		tap(items(activity.sceneHighscoreScene).get(1));
		slow.join();
		await(() -> app.alchemistGlobalHighscoresLoaded);
		play(1);
		flick();
		assertNotEquals(0, (int) field(activity.sceneHighscoreScene, "scoreStart"));
	}

	/** Drags the list up from the middle of the screen. */
	private void flick() {
		float y = app.height / 2;
		touch(MotionEvent.ACTION_DOWN, app.width / 2, y);
		touch(MotionEvent.ACTION_MOVE, app.width / 2, y + 10);
		touch(MotionEvent.ACTION_MOVE, app.width / 2, y + 40);
		touch(MotionEvent.ACTION_UP, app.width / 2, y + 40);
		play(0.5);
	}
}
