package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The rules of the playfield: drag lengths, moves and turns at the edges, gravity, fusion, and game over. */
public class ObjectsLayerTest extends GameTest {

	/** Columns and rows of the falling pair: left object, then right one. */
	private int[] pair() {
		AlchemistObject left = app.alchemistNewObjects[0], right = app.alchemistNewObjects[1];
		return new int[] { left.oX, left.oY, right.oX, right.oY };
	}

	@Test
	public void rules() {
		launchToMenu();
		tap(button(scene(), string(R.string.menu2)));

		// without sensitive motion a move takes a longer drag
		app.alchemistOptionsMotion = false;
		drag(40, 0);
		assertArrayEquals(new int[] { 2, 1, 3, 1 }, pair());
		drag(60, 0);
		assertArrayEquals(new int[] { 3, 1, 4, 1 }, pair());
		drag(-60, 0);
		app.alchemistOptionsMotion = true;

		// moves stop at the right edge; turns there stay inside the field
		for (int i = 0; i < 3; i++) {
			drag(40, 0);
		}
		assertArrayEquals(new int[] { 4, 1, 5, 1 }, pair());
		drag(0, 40);
		assertArrayEquals("upright, left on top", new int[] { 4, 0, 4, 1 }, pair());
		drag(40, 0);
		drag(0, 40);
		assertArrayEquals("lies down leftwards at the edge", new int[] { 5, 1, 4, 1 }, pair());
		drag(0, 40);
		assertArrayEquals("upright, right on top", new int[] { 4, 1, 4, 0 }, pair());
		drag(0, 40);
		assertArrayEquals(new int[] { 4, 1, 5, 1 }, pair());
		for (int i = 0; i < 5; i++) {
			drag(-40, 0);
		}
		assertArrayEquals("stops at the left edge", new int[] { 0, 1, 1, 1 }, pair());

		// gravity closes the gap in column 5; four of form 3 fuse in the lowest cell, not the leftmost one
		app.alchemistPlayfield[53].oForm = 2;
		app.alchemistPlayfield[35].oForm = 1;
		app.alchemistPlayfield[48].oForm = 1;
		app.alchemistPlayfield[42].oForm = 3;
		app.alchemistPlayfield[49].oForm = 3;
		app.alchemistNewObjects[0].oForm = 3;
		app.alchemistNewObjects[1].oForm = 3;
		drag(0, -40);
		play(3);
		assertEquals(1, app.alchemistPlayfield[47].oForm);
		assertEquals(0, app.alchemistPlayfield[35].oForm);
		assertEquals(4, app.alchemistPlayfield[49].oForm);
		assertEquals(0, app.alchemistPlayfield[36].oForm + app.alchemistPlayfield[42].oForm + app.alchemistPlayfield[43].oForm);
		assertEquals("points for four", MagicAlchemist.alchemistScores[3] * 2, app.alchemistPoints);
		assertEquals(4, app.alchemistMaxForm);

		// a full field does not end the game while the pair fuses away out of row 1
		for (int cell = 12; cell < 54; cell++) {
			app.alchemistPlayfield[cell].oForm = (cell / 6 + cell % 6) % 2 + 1;
		}
		app.alchemistPlayfield[14].oForm = 3;
		app.alchemistNewObjects[0].oForm = 3;
		app.alchemistNewObjects[1].oForm = 3;
		drag(0, -40);
		play(3);
		assertFalse(app.alchemistGameOver);
		assertEquals(4, app.alchemistPlayfield[14].oForm);
		assertEquals(0, app.alchemistPlayfield[8].oForm + app.alchemistPlayfield[9].oForm);
	}
}
