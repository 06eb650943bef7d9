/*
 * Opens the manual from the menu and taps OK through every step. Each step gets 3 seconds before
 * the label is compared with the expected string resource.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;

import org.cocos2d.nodes.CCLabel;
import org.junit.Test;

/** The tutorial runs step by step with the OK button and marks itself as seen. */
public class ManualTest extends GameTest {

	@Test
	public void runsStepByStep() {
		launchToMenu();
		tap(button(scene(), string(R.string.menu5)));
		ManualScene manual = activity.sceneManualScene;
		CCLabel label = field(manual, "label");
		assertEquals(string(R.string.tutorial1), label.getString());
		assertEquals(5, app.alchemistStartCounter);
		// Without a tap, 3 seconds turn tutorial1 into tutorial1b.
		play(3);
		// tutorial2 and tutorial3 each appear twice, so one OK tap there keeps the same text.
		String[] texts = { "tutorial1c", "tutorial2", "tutorial2", "tutorial3", "tutorial3b", "tutorial4", "tutorial5",
				"tutorial6", "tutorial7", "tutorial8", "tutorial9", "tutorial10", "tutorial11", "tutorial12", "tutorial13",
				"tutorial14", "tutorial15" };
		assertEquals(string(R.string.tutorial1b), label.getString());
		for (String text : texts) {
			tap(manual.buttonOk);
			play(3);
			assertEquals(text, string(app.getStringIdentifier(text)), label.getString());
		}
		assertEquals("no step left", 0, manual.buttonOk.getOpacity());
	}
}
