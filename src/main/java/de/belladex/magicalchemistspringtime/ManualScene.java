/*
 * Runs a step-by-step tutorial scene. The constructor builds the static layout: a dimmed
 * background, two counter-rotating suns, one icon and number per score entry, a text label, an OK
 * button, a back button, a hand sprite and four demo objects placed on playfield positions.
 * onEnter schedules startTutorial, which fires once after one second. Each step method stores the
 * name of the next step in currentMethod, swaps the label text through a shrink, replace and grow
 * animation, animates the hand or objects, and fades OK back in. buttonOkTapped calls
 * currentMethod by name, so the steps advance one tap at a time.
 */
package de.belladex.magicalchemistspringtime;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseElasticOut;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Das Anleitungsmenu von MagicAlchemist
 *
 */
public class ManualScene extends CCScene {
	public CCSprite hand, object1, object2, object3, object4;
	/**
	 * Fetched once when the class is initialised, so the director's application must already be a
	 * MagicAlchemist by then.
	 */
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();
	/**
	 * The single tutorial text label that changeLabelAnim and changeLabelText update. The
	 * constructor loop declares a local label that shadows this field without changing it.
	 */
	private CCLabel label;
	/**
	 * Name of the public one-argument method that the next OK tap runs through CCCallFuncN. A
	 * wrong name is not caught by the compiler.
	 */
	public String currentMethod;
	public CCMenuItemSprite buttonOk;
	public CCMenu buttonMenu1;

	/**
	 * initiation of scene
	 */
	public ManualScene() {

		CCSprite background = CCSprite.sprite(app.alchemistOptionsHD
				+ "/backgrounds/background-dark.png");
		background.setPosition(app.calcCGPoint(320, 448));
		background.getTexture().setAntiAliasTexParameters();
		background.setScale(app.szG);
		// Opacity 128 of 255 shows the background at about half strength.
		background.setOpacity(128);
		addChild(background);

		CCSprite headlineSun = CCSprite.sprite(app.alchemistOptionsHD
				+ "/backgrounds/background_sonne.png");
		headlineSun.setPosition(app.calcCGPoint(176, 924));
		headlineSun.getTexture().setAntiAliasTexParameters();
		headlineSun.setScale(0.6f * app.szG);
		addChild(headlineSun);

		CCSprite headlineSun2 = CCSprite.sprite(app.alchemistOptionsHD
				+ "/backgrounds/background_sonne.png");
		headlineSun2.setPosition(app.calcCGPoint(176, 924));
		headlineSun2.getTexture().setAntiAliasTexParameters();
		// The second sun sits at the same position, flipped vertically. It spins at a different
		// speed from the first, so the two overlaid rays shift against each other.
		headlineSun2.setFlipY(true);
		headlineSun2.setScale(0.6f * app.szG);
		addChild(headlineSun2);

		// Turns 360 degrees every 30 seconds for the first sun and every 20 seconds for the
		// second, with no end.
		headlineSun.runAction(CCRepeatForever.action(CCRotateBy.action(30,
				360)));
		headlineSun2.runAction(CCRepeatForever.action(CCRotateBy.action(20,
				360)));

		CCSprite spriteBack = CCSprite.sprite("button_menu.png", true);
		// The same sprite is used for the normal, selected and disabled states, so only the scale
		// pulse in buttonMenuTapped shows a tap.
		CCMenuItem buttonBack = CCMenuItemSprite.item(spriteBack, spriteBack,
				spriteBack, this, "buttonMenuTapped");
		// Base scale 0.6 × szG. buttonMenuTapped pulses from this same value, so both must change
		// together.
		buttonBack.setScale(0.6f * app.szG);
		buttonBack.setPosition(app.calcCGPoint(604, 918));

		CCSprite spriteOk = CCSprite.sprite("button_ok.png", true);
		buttonOk = CCMenuItemSprite.item(spriteOk, spriteOk, spriteOk, this,
				"buttonOkTapped");
		buttonOk.setScale(app.szG);
		buttonOk.setPosition(app.calcCGPoint(320, 68));

		// Einzelne Levelobjekte aufsammeln anzeigen
		for (int i = 0, i_end = MagicAlchemist.alchemistScores.length; i < i_end; i++) {
			// Builds one row per entry of alchemistScores. Entries 0 to 2 use objekt_1 to objekt_3
			// and every later entry uses symbol.png. Rows are 52 units apart: entry 0 has its icon
			// at y 746 and its number at 722, entry 1 at 694 and 670.
			String nr = Integer.toString(MagicAlchemist.alchemistScores[i]);
			String filename;
			if (i < 3)
				filename = "objekt_" + (i + 1) + ".png";
			else
				filename = "symbol.png";

			CGPoint pos = app.calcCGPoint(26, 746 - i * 52);

			CCSprite alchemistInfoObjects = CCSprite.sprite(filename, true);
			alchemistInfoObjects.setPosition(pos.x, pos.y);
			alchemistInfoObjects.setScale(0.4f * app.szG);
			addChild(alchemistInfoObjects);

			CCLabel label = CCLabel.makeLabel(nr, CGSize.make(85, 20),
					CCLabel.TextAlignment.RIGHT, "DroidSans", 18);
			label.setPosition(app.calcCGPoint(38, 722 - i * 52));
			label.setScale(app.sz);

			addChild(label);

		}

		// Starts as a single space. changeLabelText sets the real text once the tutorial runs.
		label = CCLabel.makeLabel(" ", app.calcRealSize(540, 720),
				CCLabel.TextAlignment.CENTER, "DroidSans",
				app.calcPoint(24));
		label.setPosition(app.calcCGPoint(370, 690));
		addChild(label);

		buttonMenu1 = CCMenu.menu(buttonOk);
		// Setting each menu at the origin lets the items' own calcCGPoint positions act as screen
		// positions.
		buttonMenu1.setPosition(0, 0);
		addChild(buttonMenu1);

		CCMenu buttonMenu2 = CCMenu.menu(buttonBack);
		buttonMenu2.setPosition(0, 0);
		addChild(buttonMenu2);

		hand = CCSprite.sprite("tutorialhand.png", true);
		hand.setPosition(app.calcRealPoint(720, 200));
		hand.setScale(app.szG);
		// The hand starts fully transparent. startTutorial moves it to the field and fades it in.
		hand.setOpacity(0);

		int field = 8;
		object1 = CCSprite.sprite("objekt_1.png", true);
		object1.setPosition(app.alchemistPlayfield[field].oPositionGet(true));
		object1.setScale(app.szG);

		field = 9;
		object2 = CCSprite.sprite("objekt_2.png", true);
		object2.setPosition(app.alchemistPlayfield[field].oPositionGet(true));
		object2.setScale(app.szG);

		field = 8;
		object3 = CCSprite.sprite("objekt_1.png", true);
		object3.setPosition(app.alchemistPlayfield[field].oPositionGet(true));
		object3.setScale(app.szG);
		// object3 and object4 overlap fields 8 and 9 but stay invisible until step8 fades them in.
		object3.setOpacity(0);

		field = 9;
		object4 = CCSprite.sprite("objekt_1.png", true);
		object4.setPosition(app.alchemistPlayfield[field].oPositionGet(true));
		object4.setScale(app.szG);
		object4.setOpacity(0);

		addChild(hand);
		addChild(object1);
		addChild(object2);
		addChild(object3);
		addChild(object4);

	}

	/**
	 * starts the tutorial after a short delay
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		// A repeating one-second timer. startTutorial unschedules it on its first call, so it
		// fires once.
		schedule("startTutorial", 1f);
		// With opacity 0, buttonOkTapped ignores taps until a step fades the button in.
		buttonOk.setOpacity(0);

		// Values verändern, wenn Anleitung gestartet wird
		if (app.alchemistStartCounter < 5) {
			// Raises the counter to at least 5. Higher values are left unchanged.
			app.alchemistStartCounter = 5;
		}
	}

	/**
	 * removes the previous screen
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// Called only after the transition ends, so the previous screen is not removed while still
		// on display.
		app.deleteScenes("manual");
	}

	@Override
	public void onExit() {
		super.onExit();

	}

	// Ein Button des Menüs wurde gedrückt

	public void buttonMenuTapped(Object sender) {
		CCMenuItemSprite item = (CCMenuItemSprite) sender;
		// Shrinks by a factor of 1.15 over 0.1 s, then returns to the base 0.6 × szG scale before
		// the app shows the menu.
		item.runAction(CCSequence.actions(
				CCScaleTo.action(0.1f, app.szG * 0.6f / 1.15f),
				CCScaleTo.action(0.1f, app.szG * 0.6f)));
		MagicAlchemist.appDelegate.playTapSound();

		MagicAlchemist.appDelegate.showMenu();
	}

	public void buttonOkTapped(Object sender) {
		// Acts only when the button is fully opaque. This ignores taps while it is hidden or still
		// in its 0.1 s fade-in.
		if (buttonOk.getOpacity() == 255) {
			CCMenuItemSprite item = (CCMenuItemSprite) sender;
			item.runAction(CCSequence.actions(
					CCScaleTo.action(0.1f, app.szG / 1.15f),
					CCScaleTo.action(0.1f, app.szG)));
			MagicAlchemist.appDelegate.playTapSound();

			// nächsten Tutorialschritt aufrufen
			buttonOk.runAction(CCCallFuncN.action(this, currentMethod));

			// Hiding the button at once stops a second tap from running the same step again before
			// that step fades the button back in.
			buttonOkFadeOut();
		}
	}

	// Buttons ein- und ausblenden
	public void buttonOkFadeIn(Object s) {
		// The argument is ignored. Steps pass false, and CCCallFuncN passes the node that ran the
		// action.
		buttonOk.runAction(CCFadeIn.action(0.1f));
	}

	public void buttonOkFadeOut() {
		buttonOk.setOpacity(0);
	}

	// Stringaenderungsanimationen
	public void changeLabelAnim(String text) {
		// Shrinks the label to 0.1 over 0.25 s and swaps the text while it is smallest. After a
		// 0.1 s pause it springs back to scale 1 over 0.8 s with an elastic ease.
		CCAction action = CCSequence.actions(CCScaleTo.action(0.25f, 0.1f,
				0.1f), CCCallFuncND.action(this, "changeLabelText", text),
				CCDelayTime.action(0.1f), CCEaseElasticOut
						.action(CCScaleTo.action(0.8f, 1, 1)));
		label.runAction(action);
	}

	public void changeLabelText(Object s, Object text) {
		// The argument is a string key such as "tutorial3". getStringIdentifier turns it into a
		// resource id, and the text comes from the app's resources.
		label.setString(MagicAlchemist.appDelegate.getResources().getString(
				app.getStringIdentifier((String) text)));
	}

	/**
	 * shows the first text and moves the hand in
	 */

	public void startTutorial(float dl) {
		// Unscheduling first makes this run once, although it was scheduled as a repeating timer.
		unschedule("startTutorial");

		changeLabelAnim("tutorial1");
		// Waits 2 s, then moves the hand to (380, 480) over 1 s while it fades in over 0.75 s, and
		// finally calls step1.
		CCAction action = CCSequence.actions(CCDelayTime.action(2),
				CCSpawn.actions(CCMoveTo.action(1, app.calcCGPoint(380, 480)),
				CCFadeIn.action(0.75f)), CCCallFuncN.action(this, "step1"));
		hand.runAction(action);
	}

	public void step1(Object s) {
		currentMethod = "step1b";
		changeLabelAnim("tutorial1b");
		// Steps that only show text bring the button straight back. Steps with motion attach the
		// fade-in to the end of an object's action.
		buttonOkFadeIn(false);
	}

	public void step1b(Object s) {
		currentMethod = "step1c";
		changeLabelAnim("tutorial1c");
		buttonOkFadeIn(false);
	}

	public void step1c(Object s) {
		currentMethod = "step2";
		changeLabelAnim("tutorial2");

		buttonOkFadeIn(false);
	}

	// Objekt bewegen
	public void step2(Object s) {
		currentMethod = "step3";

		// Shows a move: the hand slides left, and after 1 s object1 moves from field 8 to 7 and
		// object2 from 9 to 8. Only object1's sequence fades OK in, because both finish at the
		// same time.
		hand.runAction(CCMoveTo.action(1, app.calcCGPoint(280, 480)));

		int field = 7;
		CCAction action1 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(1f, app.alchemistPlayfield[field].oPositionGet(true)), CCCallFuncN
				.action(this, "buttonOkFadeIn"));

		object1.runAction(action1);

		field = 8;
		CCAction action2 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(1f, app.alchemistPlayfield[field].oPositionGet(true)));

		object2.runAction(action2);
	}

	// Objekte zusammenfügen
	public void step3(Object s) {
		currentMethod = "step3b";
		changeLabelAnim("tutorial3");

		// Reverses step2: both objects return to fields 8 and 9 and the hand returns to (380,
		// 480).
		CCAction action1 = CCSequence.actions(CCDelayTime.action(1f),
				CCMoveTo.action(1f, app.calcCGPoint(380, 480)));
		hand.runAction(action1);

		int field = 8;
		CCAction action2 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(1f, app.alchemistPlayfield[field].oPositionGet(true)), CCCallFuncN
				.action(this, "buttonOkFadeIn"));

		object1.runAction(action2);

		field = 9;
		CCAction action3 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(1f, app.alchemistPlayfield[field].oPositionGet(true)));

		object2.runAction(action3);
	}

	public void step3b(Object s) {
		currentMethod = "step4";
		changeLabelAnim("tutorial3b");
		buttonOkFadeIn(false);
	}

	// Objekt spalten
	public void step4(Object s) {
		currentMethod = "step5";
		changeLabelAnim("tutorial4");
		hand.runAction(CCMoveTo.action(1f, app.calcCGPoint(380, 540)));

		// object1 goes to field 2 and object2 to field 8, while the hand moves up to (380, 540).
		int field = 2;
		CCAction action1 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(1f, app.alchemistPlayfield[field].oPositionGet(true)), CCCallFuncN
				.action(this, "buttonOkFadeIn"));

		object1.runAction(action1);

		field = 8;
		CCAction action2 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(1f, app.alchemistPlayfield[field].oPositionGet(true)));

		object2.runAction(action2);

	}

	// Objekte zusammenfügen
	public void step5(Object s) {
		currentMethod = "step6";
		changeLabelAnim("tutorial5");
		hand.runAction(CCMoveTo.action(1f, app.calcCGPoint(380, 600)));

		int field = 9;
		// object1 moves to field 9 in 0.7 s, so OK appears 1.7 s after the tap. object2 stays on
		// field 8.
		CCAction action1 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(0.7f, app.alchemistPlayfield[field].oPositionGet(true)), CCCallFuncN
				.action(this, "buttonOkFadeIn"));

		object1.runAction(action1);

	}

	// Objekt auf Eis legen
	public void step6(Object s) {
		currentMethod = "step7";
		changeLabelAnim("tutorial6");
		hand.runAction(CCMoveTo.action(1f, app.calcCGPoint(380, 480)));

		int field = 51;
		CCAction action1 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(1f, app.alchemistPlayfield[field].oPositionGet(false)), CCCallFuncN
				.action(this, "buttonOkFadeIn"));

		object1.runAction(action1);

		field = 50;
		CCAction action2 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(1f, app.alchemistPlayfield[field].oPositionGet(false)));

		object2.runAction(action2);
	}

	public void step7(Object s) {
		currentMethod = "step8";
		changeLabelAnim("tutorial7");
		// The hand fades out over 1 s after a 1 s wait and does not return in later steps.
		CCAction action = CCSequence.actions(CCDelayTime.action(1), CCFadeOut
				.action(1), CCCallFuncN.action(this, "buttonOkFadeIn"));
		hand.runAction(action);
	}

	public void step8(Object s) {
		currentMethod = "step9";
		changeLabelAnim("tutorial8");

		// object3 and object4 appear on fields 8 and 9 from the constructor. object4 fades at once
		// over 1 s, and object3 waits 1 s before fading, so OK appears after 2 s.
		CCAction action = CCSequence.actions(CCDelayTime.action(1), CCFadeIn
				.action(1), CCCallFuncN.action(this, "buttonOkFadeIn"));
		object3.runAction(action);
		object4.runAction(CCFadeIn.action(1));

	}

	public void step9(Object s) {
		currentMethod = "step10";
		changeLabelAnim("tutorial9");
		buttonOkFadeIn(false);
	}

	public void step10(Object s) {
		currentMethod = "step11";
		changeLabelAnim("tutorial10");
		buttonOkFadeIn(false);
	}

	public void step11(Object s) {
		currentMethod = "step12";
		changeLabelAnim("tutorial11");

		int field = 44;
		// Moves object3 to field 44 and object4 to field 45.
		CCAction action1 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(1f, app.alchemistPlayfield[field].oPositionGet(false)), CCCallFuncN
				.action(this, "buttonOkFadeIn"));

		object3.runAction(action1);

		field = 45;
		CCAction action2 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(1f, app.alchemistPlayfield[field].oPositionGet(false)));

		object4.runAction(action2);
	}

	public void step12(Object s) {
		// Does not set currentMethod or show OK. step13 runs when object3 reaches field 51, with
		// no tap needed.
		changeLabelAnim("tutorial12");

		int field = 51;
		CCAction action1 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(1f, app.alchemistPlayfield[field].oPositionGet(false)), CCCallFuncN
				.action(this, "step13"));

		object3.runAction(action1);

		field = 51;
		CCAction action2 = CCSequence.actions(CCDelayTime.action(1f), CCMoveTo
				.action(1f, app.alchemistPlayfield[field].oPositionGet(false)));

		object4.runAction(action2);
	}

	public void step13(Object s) {
		currentMethod = "step14";
		buttonOkFadeIn(false);

		// Replaces object1's image with the cached objekt_2 frame and hides object3 and object4.
		// This makes the two moved objects look merged into one. The frame must already be in the
		// shared cache.
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("objekt_2.png");
		object1.setDisplayFrame(frame);
		object3.setOpacity(0);
		object4.setOpacity(0);
	}

	public void step14(Object s) {
		currentMethod = "step15";
		changeLabelAnim("tutorial13");
		buttonOkFadeIn(false);
	}

	public void step15(Object s) {
		currentMethod = "step16";
		changeLabelAnim("tutorial14");
		buttonOkFadeIn(false);
	}

	public void step16(Object s) {
		// The last step. It neither sets currentMethod nor fades OK in, so only the back button
		// stays usable.
		changeLabelAnim("tutorial15");
	}
}
