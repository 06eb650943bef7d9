/*
 * Taps through the options while reading the sound engine's record of music and effects. It checks
 * that each toggle takes hold at once and that the chosen state holds in the menu.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

/** Music and effects follow the options. */
public class SoundTest extends GameTest {

	@Test
	public void followsTheOptions() {
		launchToMenu();
		List<String> effects = SoundEngine.sharedEngine().getPlayedEffects();
		assertEquals(R.raw.music, SoundEngine.sharedEngine().getPlayingSound());
		tap(button(scene(), string(R.string.menu3)));
		// Each effect is recorded as id, rate and volume; a tap plays the fusion sound at rate 2.0
		// and volume 0.5.
		assertEquals("tap sound", R.raw.fusion + " rate 2.0 volume 0.5", effects.get(effects.size() - 1));

		OptionsScene options = activity.sceneOptionsScene;
		tap(field(options, "toggleItemMusic"));
		assertEquals(0, SoundEngine.sharedEngine().getPlayingSound());
		tap(field(options, "toggleItemSound"));
		// Counted after sound is off, so the tap on motion and the tap to leave must add nothing.
		int played = effects.size();
		tap(field(options, "toggleItemMotion"));
		tap(items(options).get(5));
		assertEquals("no effects", played, effects.size());
		assertEquals("no music in the menu", 0, SoundEngine.sharedEngine().getPlayingSound());

		tap(button(scene(), string(R.string.menu3)));
		tap(field(activity.sceneOptionsScene, "toggleItemMusic"));
		assertEquals(R.raw.music, SoundEngine.sharedEngine().getPlayingSound());
	}
}
