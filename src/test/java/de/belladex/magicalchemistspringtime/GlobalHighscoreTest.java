package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import highscores.HighscoreServer;

import org.junit.Test;

/** The global list comes from the highscore server, and OK posts the score to it, also without a name. */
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

		// the name field as a new player finds it: empty; the server answers late
		app.alchemistGlobalHighscoresLoaded = false;
		Thread slow = slowServer(3);
		tap(field(end, "buttonOk"));
		assertSame("the game runs on while the score is posted", activity.sceneGameScene, scene());
		slow.join();
		await(() -> app.alchemistGlobalHighscoresLoaded);
		awaitPosting();
		play(1.5);
		assertSame(activity.sceneMenuScene, scene());
		assertEquals(1000, app.alchemistHighscoreData.length);
		assertEquals("0:-", app.alchemistHighscoreData[1]);
		assertEquals(Arrays.asList("500", ""), Arrays.asList(app.alchemistHighscoreDataLocal).subList(0, 2));
		tap(button(scene(), string(R.string.menu4)));
		tap(items(activity.sceneHighscoreScene).get(1));
		assertTrue(texts(activity.sceneHighscoreScene).contains("1. - (500)"));
	}
}
