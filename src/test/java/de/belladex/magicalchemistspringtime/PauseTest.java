/*
 * Pauses, resumes and destroys the activity during a game. The headline sun's rotation tells
 * whether the director runs, while the saved points and the sound engine show what pause and close
 * do.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

/** Data saved on pause and close; sound and director pause and resume; close ends them. */
public class PauseTest extends GameTest {

	@Test
	public void pausesResumesCloses() {
		launchToMenu();
		tap(button(scene(), string(R.string.menu2)));
		SharedPreferences saved = activity.getSharedPreferences("MagicAlchemist", Context.MODE_PRIVATE);
		app.alchemistPoints = 77;
		CCNode sun = field(activity.sceneGameScene, "headlineSun");

		controller.pause();
		assertEquals(77, saved.getInt("points", 0));
		assertEquals(0, SoundEngine.sharedEngine().getPlayingSound());
		float turned = sun.getRotation();
		play(1);
		// Delta 0: not even a fraction of a degree may pass while paused.
		assertEquals("director paused", turned, sun.getRotation(), 0);

		controller.resume();
		assertEquals(R.raw.music, SoundEngine.sharedEngine().getPlayingSound());
		play(1);
		// One second of play turns the sun by about 12 degrees, give or take 0.5.
		assertEquals("director runs", turned + 12, sun.getRotation(), 0.5f);

		app.alchemistPoints = 88;
		controller.pause().stop().destroy();
		assertEquals(88, saved.getInt("points", 0));
		assertEquals("sounds released", 0, SoundEngine.sharedEngine().getPlayingSound());
		assertNull("director ended", scene());
	}
}
