/*
 * Opens a new game with the ad view and checks that no ad has arrived, then waits for the in-house
 * ad that the game scene makes when none comes. Tapping that ad starts a store view. Reporting an
 * ad and going back to the menu then hides the banner. The scene's inHouseAd and adLabel fields
 * are read by reflection through field.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.junit.Test;

/** The banner in the game, hidden elsewhere, and the in-house ad when no ad comes. */
public class AdsTest extends GameTest {

	@Test
	public void bannerAndInHouseAd() {
		launchToMenu();
		tap(button(scene(), string(R.string.menu2)));
		assertNotNull("banner added", activity.myAdmobAd.getParent());
		assertEquals(View.VISIBLE, activity.myAdmobAd.getVisibility());
		assertFalse("no fill", app.adReceived);

		play(8);
		// With no fill the in-house ad is still absent after 8 played seconds and present 1.5
		// seconds later.
		assertNull(field(activity.sceneGameScene, "inHouseAd"));
		play(1.5);
		CCMenuItemSprite ad = field(activity.sceneGameScene, "inHouseAd");
		assertEquals("English: kind 0", 0, ad.getTag());
		assertEquals("The new game by the creators of Magic Alchemist.", ((CCLabel) field(activity.sceneGameScene, "adLabel")).getString());
		tap(ad);
		assertEquals("market://details?id=de.belladex.mindsensus", shadowOf(activity).getNextStartedActivity().getDataString());

		activity.onReceiveAd(activity.myAdmobAd);
		press(KeyEvent.KEYCODE_BACK);
		play(0.5);
		assertEquals("hidden in the menu", View.GONE, activity.myAdmobAd.getVisibility());
	}
}
