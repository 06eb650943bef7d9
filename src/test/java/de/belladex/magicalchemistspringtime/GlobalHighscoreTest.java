package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import highscores.HighscoreServer;

import org.junit.Test;

/** Job 4: the global list comes from the highscore server, and OK posts the score to it. */
public class GlobalHighscoreTest extends GameTest {
	@Test
	public void postsTheScore() throws Exception {
		server = new HighscoreServer(80, HighscoreServer.SALT);
		launchToMenu();
		endGame(500);
		await(() -> app.alchemistGlobalHighscoresLoaded);
		play(1);
		EndLayer end = activity.sceneGameScene.layerEnd;
		assertEquals(greeting(R.string.greetings3, 500, 1, 1), endText());

		activity.myTextField.setText("Alice");
		app.alchemistGlobalHighscoresLoaded = false;
		tap(field(end, "buttonOk"));
		assertSame(activity.sceneMenuScene, scene());
		await(() -> app.alchemistGlobalHighscoresLoaded);
		assertEquals("500:Alice", app.alchemistHighscoreData[0]);
		assertEquals(1000, app.alchemistHighscoreData.length);
		assertEquals("0:-", app.alchemistHighscoreData[1]);
		assertEquals(Arrays.asList("500", "Alice"), Arrays.asList(app.alchemistHighscoreDataLocal).subList(0, 2));
	}
}
