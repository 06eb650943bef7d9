/*
 * Ends a game with 500 points and global highscores off, then checks the end state: the game-over
 * flag, scene tag 4, the last cell's sprite rotated, the end layer slid to x 0 with its greeting,
 * and the name field visible. Entering a name and tapping OK stores score and name as the local
 * list's first pair. The next score stays 0, and the game returns to the menu.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** A full workshop ends the game; the name goes into the local list. */
public class GameOverTest extends GameTest {

	@Test
	public void endsAndKeepsTheScore() throws Exception {
		launchToMenu();
		app.alchemistOptionsGlobalHighscores = false;
		endGame(500);

		assertTrue(app.alchemistGameOver);
		assertEquals(4, scene().getTag());
		assertTrue("spun away", app.alchemistPlayfield[53].oSprite.getRotation() > 0);
		play(1);
		EndLayer end = activity.sceneGameScene.layerEnd;
		assertEquals(0, end.getPosition().x, 0.01f);
		assertEquals(greeting(R.string.greetings2b, 500, 9999, 1), endText());
		assertEquals(View.VISIBLE, activity.myTextField.getVisibility());

		activity.myTextField.setText("Alice");
		tap(field(end, "buttonOk"));
		await(() -> "Alice".equals(app.alchemistHighscoreDataLocal[1]));
		awaitPosting();
		play(1.5);
		assertEquals("500", app.alchemistHighscoreDataLocal[0]);
		assertEquals("Alice", app.alchemistHighscoreDataLocal[1]);
		assertEquals("0", app.alchemistHighscoreDataLocal[2]);
		assertSame(activity.sceneMenuScene, scene());
	}
}
