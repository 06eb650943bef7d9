/*
 * Checks MagicAlchemist's helpers and the saveData/loadData round trip. It sets one field of each
 * saved kind, saves, calls initData, loads, and expects every value back.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** MagicAlchemist's list insertion, hashes, and the save and load of a running game. */
public class MagicAlchemistTest extends GameTest {

	@Test
	public void listsHashesAndSavedGame() {
		launchToMenu();
		String[] list = { "a", "b", "c" };
		// insertElement keeps the length: items from the index on shift right by one and the last
		// falls off, so "c" is lost in each case.
		assertArrayEquals(new String[] { "x", "a", "b" }, app.insertElement(list, "x", 0));
		assertArrayEquals(new String[] { "a", "x", "b" }, app.insertElement(list, "x", 1));
		assertArrayEquals("the last one is dropped", new String[] { "a", "b", "x" }, app.insertElement(list, "x", 2));
		// The hash is 32 lowercase hex digits, the same form HighscoreServer compares against.
		assertEquals("cee631121c2ec9232f3a2f028ad5c89b", app.buildMD5("500"));
		assertEquals("leading zeros kept", "00411460f7c92d2124a67ea0f4cb5f85", app.buildMD5("363"));

		app.alchemistPlayfield[50].oForm = 7;
		app.alchemistNewObjects[1].oForm = 2;
		app.alchemistPreviewObjects[0].oForm = 3;
		app.alchemistPoints = 4321;
		app.alchemistMaxForm = 7;
		app.alchemistGameOver = false;
		app.alchemistStartCounter = 12;
		app.alchemistPlayerName = "Eve";
		app.alchemistHighscoreDataLocal[0] = "4000";
		app.alchemistOptionsMotion = false;
		app.saveData();
		// initData runs between save and load, so the values checked below have to come through
		// the saved data.
		app.initData();
		app.loadData();
		assertEquals(7, app.alchemistPlayfield[50].oForm);
		assertEquals(2, app.alchemistNewObjects[1].oForm);
		assertEquals(3, app.alchemistPreviewObjects[0].oForm);
		assertEquals(4321, app.alchemistPoints);
		assertEquals(7, app.alchemistMaxForm);
		assertEquals(false, app.alchemistGameOver);
		assertEquals(12, app.alchemistStartCounter);
		assertEquals("Eve", app.alchemistPlayerName);
		assertEquals("4000", app.alchemistHighscoreDataLocal[0]);
		assertEquals(false, app.alchemistOptionsMotion);
	}
}
