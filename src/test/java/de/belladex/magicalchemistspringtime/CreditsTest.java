/*
 * Opens the credits with the menu's credits button and checks that each of the seven credit
 * strings is shown as a label. The button labelled menu6 must start a store view for the game's
 * own package, and the credits' second menu item must lead back to the menu.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/** The credits, the review button to the store page, and back to the menu. */
public class CreditsTest extends GameTest {

	@Test
	public void showsCreditsAndReview() {
		launchToMenu();
		tap(field(activity.sceneMenuScene, "buttonCredits"));
		CreditsScene credits = activity.sceneCreditsScene;
		assertSame(credits, scene());
		for (int id : new int[] { R.string.credits1, R.string.credits2, R.string.credits3, R.string.credits4,
				R.string.credits5, R.string.credits6, R.string.credits6b }) {
			assertTrue(texts(credits).contains(string(id)));
		}
		tap(button(credits, string(R.string.menu6)));
		assertEquals("market://details?id=de.belladex.magicalchemistspringtime",
				shadowOf(activity).getNextStartedActivity().getDataString());
		tap(items(credits).get(1));
		assertSame(activity.sceneMenuScene, scene());
	}
}
