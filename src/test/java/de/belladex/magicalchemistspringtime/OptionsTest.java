/*
 * Toggles the four options on the options scene, leaves by the item at index 5, and checks the
 * saved preferences. It then changes the graphics mode, which finishes the activity, and
 * relaunches to see the game come up with that mode.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

/** The options toggle, show their state and are saved; a new graphics mode restarts the game. */
public class OptionsTest extends GameTest {

	@Test
	public void togglesAndSaves() {
		launchToMenu();
		tap(button(scene(), string(R.string.menu3)));
		OptionsScene options = activity.sceneOptionsScene;
		assertSame(options, scene());
		for (String toggle : new String[] { "toggleItemMusic", "toggleItemSound", "toggleItemHighscore", "toggleItemMotion" }) {
			CCMenuItem item = field(options, toggle);
			// A selected toggle shows off, so each one starts on.
			assertFalse("shows on", item.isSelected());
			tap(item);
			assertTrue("shows off", item.isSelected());
		}
		// Turning music off stops it; 0 means nothing plays.
		assertEquals(0, SoundEngine.sharedEngine().getPlayingSound());
		tap(items(options).get(5));
		assertSame(activity.sceneMenuScene, scene());
		SharedPreferences saved = activity.getSharedPreferences("MagicAlchemist", Context.MODE_PRIVATE);
		// Each default is true, so a missing key fails the same way a true one does.
		assertFalse(saved.getBoolean("optionsMusic", true) || saved.getBoolean("optionsSound", true)
				|| saved.getBoolean("optionsGlobalHighscores", true) || saved.getBoolean("optionsMotion", true));

		tap(button(scene(), string(R.string.menu3)));
		options = activity.sceneOptionsScene;
		assertTrue("shows off again", ((CCMenuItem) field(options, "toggleItemMusic")).isSelected());
		tap(field(options, "toggleItemGraphics"));
		tap(items(options).get(5));
		assertTrue("closes for the restart", activity.isFinishing());
		// The default "hd" makes a missing key fail.
		assertEquals("sd", saved.getString("optionsHD", "hd"));

		// A full shutdown and then a fresh launch, so the mode is read back from the preferences.
		controller.pause().stop().destroy();
		launchToMenu();
		assertEquals("sd", app.alchemistOptionsHD);
		assertSame(activity.sceneMenuScene, scene());
	}
}
