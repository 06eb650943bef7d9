/*
 * Launches to the menu and checks what the start left behind: the game scene's layers built,
 * sprite frames loaded, music playing and all five menu buttons in place. It then prints the scene
 * and the button labels.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

/** The README's start command: prints the scene the game runs and the menu's buttons. */
public class StartTest extends GameTest {

	@Test
	public void splashHandsOverToTheMenu() {
		launchToMenu();

		assertSame(activity.sceneMenuScene, scene());
		assertNotNull(activity.sceneGameScene.layerObjects);
		assertNotNull(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("objekt_12.png"));
		assertEquals(R.raw.music, SoundEngine.sharedEngine().getPlayingSound());
		List<String> labels = new ArrayList<String>();
		for (int id : new int[] { R.string.menu1, R.string.menu2, R.string.menu3, R.string.menu4, R.string.menu5 }) {
			CCMenuItem button = button(scene(), string(id));
			// Each button must end centred on the screen, within half a pixel, after sliding in.
			assertEquals("slid in", app.width / 2, button.getPosition().x, 0.5f);
			labels.add(string(id));
		}
		// Printed for the start command to show.
		System.out.println("running scene: " + scene().getClass().getSimpleName());
		System.out.println("menu buttons: " + String.join(" | ", labels));
	}
}
