package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import highscores.HighscoreServer;

import android.view.KeyEvent;

import org.cocos2d.menus.CCMenuItem;
import org.junit.Test;

/** EndLayer's places and greetings, and its ways through an unloaded list, an unreachable server and "nok". */
public class EndLayerTest extends GameTest {
	@Test
	public void placesGreetingsAndErrors() throws Exception {
		launchToMenu();

		// the list does not load: go on without it, or load again
		endGame(300);
		play(8);
		assertEquals(string(R.string.alertglobalhighscore2), endText());
		tap(items(activity.sceneGameScene.layerEnd).get(0));
		assertEquals(greeting(R.string.greetings2b, 300, 9999, 1), endText());
		press(KeyEvent.KEYCODE_BACK);
		endGame(300);
		play(8);
		server = new HighscoreServer(80, HighscoreServer.SALT);
		tap(items(activity.sceneGameScene.layerEnd).get(1));
		assertEquals(string(R.string.pleasewaitloading), endText());
		play(0.6);
		await(() -> app.alchemistGlobalHighscoresLoaded);
		play(0.5);
		assertEquals(greeting(R.string.greetings3, 300, 1, 1), endText());
		press(KeyEvent.KEYCODE_BACK);

		// only a global place; the server out of reach, then reached
		Arrays.fill(app.alchemistHighscoreDataLocal, "1000");
		endGame(500);
		play(1);
		assertEquals(greeting(R.string.greetings1, 500, 1, 9999), endText());
		server.stop();
		CCMenuItem ok = field(activity.sceneGameScene.layerEnd, "buttonOk");
		tap(ok);
		await(() -> ok.getVisible() && string(R.string.errortext).equals(endText()));
		assertEquals(string(R.string.errortext), endText());
		assertTrue(ok.getVisible());
		server = new HighscoreServer(80, HighscoreServer.SALT);
		app.alchemistGlobalHighscoresLoaded = false;
		tap(ok);
		await(() -> app.alchemistGlobalHighscoresLoaded);
		awaitPosting();
		play(1.5);
		assertSame(activity.sceneMenuScene, scene());

		// the server refuses the score
		server.stop();
		server = new HighscoreServer(80, "another salt");
		endGame(400);
		play(1);
		CCMenuItem ok2 = field(activity.sceneGameScene.layerEnd, "buttonOk");
		tap(ok2);
		await(() -> ok2.getVisible() && string(R.string.errortext2).equals(endText()));
		assertEquals(string(R.string.errortext2), endText());
		assertTrue(ok2.getVisible());
		press(KeyEvent.KEYCODE_BACK);

		// only a local place, with the global list loaded; then no place at all
		Arrays.fill(app.alchemistHighscoreData, "9999:x");
		Arrays.fill(app.alchemistHighscoreDataLocal, "0");
		endGame(10);
		play(1);
		assertEquals(greeting(R.string.greetings2, 10, 9999, 1), endText());
		press(KeyEvent.KEYCODE_BACK);
		endGame(0);
		play(1);
		assertEquals(string(R.string.nogreetings), endText());
		assertEquals("only the menu button", 1, items(activity.sceneGameScene.layerEnd).size());
	}
}
