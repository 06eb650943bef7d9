package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.junit.Test;

/** A new game, the pair moved by drags, a fusion and what it brings. */
public class NewGameTest extends GameTest {

	@Test
	public void playsAFusion() {
		launchToMenu();
		int starts = app.alchemistStartCounter;
		tap(button(scene(), string(R.string.menu2)));
		assertSame(activity.sceneGameScene, scene());
		assertEquals(starts + 1, app.alchemistStartCounter);

		// a form 3 on the bottom left, and a pair of form 3 dealt
		app.alchemistPlayfield[48].oForm = 3;
		for (AlchemistObject object : app.alchemistNewObjects) {
			object.oForm = 3;
		}
		int nextLeft = app.alchemistPreviewObjects[0].oForm, nextRight = app.alchemistPreviewObjects[1].oForm;
		drag(-40, 0);
		drag(-40, 0);
		assertEquals(0, app.alchemistNewObjects[0].oX);
		drag(0, 40);
		assertEquals("turned upright", 0, app.alchemistNewObjects[0].oY);
		drag(0, 40);
		drag(0, -40);
		play(3);

		// cells 48, 42 (above) and 49 (beside) fused into form 4 at the lowest, leftmost cell
		assertEquals(4, app.alchemistPlayfield[48].oForm);
		assertEquals(0, app.alchemistPlayfield[42].oForm + app.alchemistPlayfield[49].oForm);
		assertEquals(MagicAlchemist.alchemistScores[3], app.alchemistPoints);
		assertEquals(Integer.toString(app.alchemistPoints), ((CCBitmapFontAtlas) field(activity.sceneGameScene.layerScore, "scoreLabel")).getString());
		assertEquals(4, app.alchemistMaxForm);
		assertEquals("list reveals form 4", 0, ((AlchemistObject[]) field(activity.sceneGameScene.layerScore, "alchemistInfoObjects"))[3].oForm);
		assertEquals("background brightens", 166, ((CCSprite) field(activity.sceneGameScene, "background")).getOpacity());
		assertEquals("the preview's pair is dealt", nextLeft, app.alchemistNewObjects[0].oForm);
		assertEquals(nextRight, app.alchemistNewObjects[1].oForm);
	}
}
