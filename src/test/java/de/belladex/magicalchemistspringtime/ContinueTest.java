/*
 * Checks that a running game survives going back to the menu and destroying the activity. After
 * one drop the points are set and the forms of all 58 objects are recorded. A fresh launch
 * continued from the menu's first button must bring back the same forms and points. After a game
 * over the first button leaves the menu in place.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.KeyEvent;

import org.junit.Test;

/** Continue resumes the stored game, after a restart too, and not after a game over. */
public class ContinueTest extends GameTest {

	@Test
	public void resumesTheStoredGame() {
		launchToMenu();
		tap(button(scene(), string(R.string.menu2)));
		drag(0, -40);
		play(2);
		app.alchemistPoints = 123;
		int[] forms = forms();
		press(KeyEvent.KEYCODE_BACK);
		assertSame(activity.sceneMenuScene, scene());

		controller.pause().stop().destroy();
		launchToMenu();
		tap(button(scene(), string(R.string.menu1)));
		assertSame(activity.sceneGameScene, scene());
		assertArrayEquals(forms, forms());
		assertEquals(123, app.alchemistPoints);

		app.alchemistOptionsGlobalHighscores = false;
		press(KeyEvent.KEYCODE_BACK);
		endGame(0);
		press(KeyEvent.KEYCODE_BACK);
		tap(button(scene(), string(R.string.menu1)));
		assertSame("no game to continue", activity.sceneMenuScene, scene());
	}

	/** The forms of playfield, pair and preview. */
	private int[] forms() {
		// Holds the 54 playfield cells, then the falling pair at 54 and 55 and the preview pair at
		// 56 and 57; the second loop fills both pairs at once.
		int[] forms = new int[58];
		for (int i = 0; i < 54; i++) {
			forms[i] = app.alchemistPlayfield[i].oForm;
		}
		for (int i = 0; i < 2; i++) {
			forms[54 + i] = app.alchemistNewObjects[i].oForm;
			forms[56 + i] = app.alchemistPreviewObjects[i].oForm;
		}
		return forms;
	}
}
