/*
 * Runs with the German resource qualifier, so the menu must offer the German new-game label. After
 * ten seconds of a game without ad fill, the in-house ad's tag picks which of four German texts
 * its label must show.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** In German the game speaks German, and its in-house ad may be any of its four kinds. */
@Config(qualifiers = "de")
public class GermanTest extends GameTest {

	@Test
	public void germanTextsAndAds() {
		launchToMenu();
		assertNotNull(button(scene(), "Neues Spiel"));
		tap(button(scene(), "Neues Spiel"));
		play(10);
		CCMenuItemSprite ad = field(activity.sceneGameScene, "inHouseAd");
		String[] texts = { "Das neue Spiel vom Magic Alchemist Team.", "Die besten 3DS Spiele auf games-portal.example",
				"Alles \u00fcber die neue Wii U auf games-portal.example", "Die besten Wii Spiele auf games-portal.example" };
		// The tag is used directly as the index, so it must lie between 0 and 3.
		assertEquals(texts[ad.getTag()], ((CCLabel) field(activity.sceneGameScene, "adLabel")).getString());
	}
}
