/*
 * Opens the highscore scene three times through open, which waits five seconds and taps the
 * scene's second menu item to reach the global list. With global highscores off, the alert label
 * says online data is off. With them on but no list loaded, it reports no online data. With a
 * filled list, lines read "place. name (score)". formatStringNumber must group digits by threes
 * with dots.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCLabel;
import org.junit.Test;

/** HighscoreScene's messages, number format and the wrap of the global list. */
public class HighscoreSceneTest extends GameTest {

	private HighscoreScene open() {
		tap(button(scene(), string(R.string.menu4)));
		play(5);
		HighscoreScene highscores = activity.sceneHighscoreScene;
		tap(items(highscores).get(1));
		return highscores;
	}

	@Test
	public void messagesFormatAndWrap() {
		launchToMenu();
		app.alchemistOptionsGlobalHighscores = false;
		HighscoreScene highscores = open();
		assertEquals(string(R.string.onlinedataoff), ((CCLabel) field(highscores, "alertLabel")).getString());
		assertEquals("7", highscores.formatStringNumber("7"));
		assertEquals("123", highscores.formatStringNumber("123"));
		assertEquals("1.234", highscores.formatStringNumber("1234"));
		assertEquals("123.456", highscores.formatStringNumber("123456"));
		assertEquals("1.234.567", highscores.formatStringNumber("1234567"));
		assertEquals("1.234.567.890", highscores.formatStringNumber("1234567890"));
		press(KeyEvent.KEYCODE_BACK);

		app.alchemistOptionsGlobalHighscores = true;
		highscores = open();
		assertEquals("the server is out of reach", string(R.string.noonlinedata), ((CCLabel) field(highscores, "alertLabel")).getString());
		press(KeyEvent.KEYCODE_BACK);

		for (int i = 0; i < 1000; i++) {
			// Place i + 1 gets score 1000 - i, so place 1 has 1000 and place 1000 has 1, as the
			// two checked lines expect.
			app.alchemistHighscoreData[i] = (1000 - i) + ":player" + (i + 1);
		}
		app.alchemistGlobalHighscoresLoaded = true;
		highscores = open();
		assertTrue(texts(highscores).contains("1. player1 (1.000)"));
		// dragged down from the top, the list wraps round to its last places
		float x = app.width / 2, y = app.height / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y - 30);
		touch(MotionEvent.ACTION_UP, x, y - 30);
		play(0.1);
		assertTrue(texts(highscores).contains("1000. player1000 (1)"));
	}
}
