/*
 * Drives three dialogs through yes, which waits, checks the latest alert's message and clicks its
 * positive button. The leaf button's dialog starts a store view only once the package manager
 * resolves the store intent. The rating dialog comes on going back to the menu when the counter
 * was 31 before a new game, and leaves the counter at 33. The sound warning comes after the device
 * name is set and the counter is 10, once the highscore scene's first item is tapped; it turns
 * sound off and ends in the options scene.
 */
package de.belladex.magicalchemistspringtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The leaf button's dialog, the rating dialog at the 32nd start and the sound warning. */
public class DialogsTest extends GameTest {

	/** Answers yes to the dialog that shows, after checking its message. */
	private void yes(int message) {
		play(0.5);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(string(message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		play(0.5);
	}

	@Test
	public void dialogs() {
		launchToMenu();
		tap(field(activity.sceneMenuScene, "buttonLeaf"));
		yes(R.string.mindsensus);
		// With no activity to resolve the intent, confirming starts nothing.
		assertNull("nothing can open the store", shadowOf(activity).getNextStartedActivity());
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.belladex.mindsensus"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
		tap(field(activity.sceneMenuScene, "buttonLeaf"));
		yes(R.string.mindsensus);
		assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());

		app.alchemistStartCounter = 31;
		tap(button(scene(), string(R.string.menu2)));
		press(KeyEvent.KEYCODE_BACK);
		yes(R.string.review1);
		assertEquals(33, app.alchemistStartCounter);
		assertEquals("market://details?id=de.belladex.magicalchemistspringtime", shadowOf(activity).getNextStartedActivity().getDataString());

		MagicAlchemist.alchemistDeviceName = "GT-I9100";
		app.alchemistStartCounter = 10;
		tap(button(scene(), string(R.string.menu4)));
		tap(items(activity.sceneHighscoreScene).get(0));
		yes(R.string.s2bug);
		assertFalse(app.alchemistOptionsSound);
		play(1.5);
		assertSame(activity.sceneOptionsScene, scene());
	}
}
