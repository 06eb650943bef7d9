/*
 * Steps through the menu, options, highscores, game and game-over scenes, pressing back in each
 * and checking which scene follows. It ends on the menu, where back finishes the activity.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

/** The back key leaves each kind of scene as buttonMenuTapped says; volume keys set the music. */
public class KeysTest extends GameTest {

	@Test
	public void backAndVolume() {
		launchToMenu();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 5 leaves room for one step up and one back down.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		press(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		tap(button(scene(), string(R.string.menu3)));
		tap(field(activity.sceneOptionsScene, "toggleItemMotion"));
		// Back from the options saves them: the optionsMotion preference, whose default is true,
		// reads false after the toggle.
		press(KeyEvent.KEYCODE_BACK);
		assertSame("options: save and leave", activity.sceneMenuScene, scene());
		assertFalse(activity.getSharedPreferences("MagicAlchemist", Context.MODE_PRIVATE).getBoolean("optionsMotion", true));

		tap(button(scene(), string(R.string.menu4)));
		press(KeyEvent.KEYCODE_BACK);
		assertSame("other scenes: to the menu", activity.sceneMenuScene, scene());

		tap(button(scene(), string(R.string.menu2)));
		press(KeyEvent.KEYCODE_BACK);
		assertSame("game: to the menu", activity.sceneMenuScene, scene());

		app.alchemistOptionsGlobalHighscores = false;
		endGame(100);
		play(1);
		press(KeyEvent.KEYCODE_BACK);
		assertSame("game over: to the menu", activity.sceneMenuScene, scene());
		// Leaving game over also hides the name text field.
		assertEquals(View.GONE, activity.myTextField.getVisibility());

		press(KeyEvent.KEYCODE_BACK);
		assertTrue("menu: closes the app", activity.isFinishing());
	}
}
