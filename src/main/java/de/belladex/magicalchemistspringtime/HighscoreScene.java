/*
 * Shows a high score screen with two lists: a local top twenty and an online list. The rotate
 * button switches between them, and the online list scrolls when dragged. The constructor builds
 * the backdrop, the buttons and a pool of row labels laid out between the headline and the
 * buttons. onEnter selects the local list. onEnterTransitionDidFinish then builds it at once or,
 * when online scores are enabled, first polls until they load. buildList writes the rows and, for
 * the online list, starts the per-frame update. update moves the pooled labels by scrollStep,
 * which TouchLayer sets through the app delegate's scene reference.
 */
package de.belladex.magicalchemistspringtime;

import android.view.MotionEvent;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class HighscoreScene extends CCScene {

	/**
	 * Static, so it is read once when the class initializes and every instance uses the same
	 * application object.
	 */
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();

	private CCLabel alertLabel;
	private CCLabel headline;
	private CCLabel scrollHandle;

	private float gapTop;
	private float gapBottom;
	/**
	 * Pixels the rows move per frame; a positive value moves them up and advances through the
	 * list.
	 */
	private float scrollStep;
	private int maxLabels;
	/**
	 * Index in scoreData of the entry shown in the top row while scrolling, kept within 0..999.
	 */
	private int scoreStart;
	/**
	 * 0 selects the online list, 1 the local list.
	 */
	private int activeList;
	private int counter;
	/**
	 * Static, so each new instance overwrites the values for all; labelHeight is one row's height
	 * and labelHeight2 half of it, used as the wrap and fade margin.
	 */
	private static float labelHeight;
	private static float labelHeight2;
	/**
	 * Pool of maxLabels + 1 row labels; buildList and update place and recycle only the first
	 * maxLabels.
	 */
	private CCLabel[] labelColumns;
	private String[] scoreData;
	private TouchLayer touchLayer;

	public HighscoreScene() {

		CCSprite spriteLayer1;
		CCMenu menu;
		CCSprite spriteMenu;
		CCMenuItemSprite buttonBack;
		CCSprite spriteRotate;
		CCMenuItemSprite buttonRotate;
		CCSprite backgroundSupernova;

		// background
		spriteLayer1 = CCSprite.sprite(app.alchemistOptionsHD + "/backgrounds/menu_background.png");
		spriteLayer1.setScaleX(app.sx);
		spriteLayer1.setScaleY(app.sy);
		spriteLayer1.setPosition(app.realCenterPoint());
		spriteLayer1.setOpacity(175);
		spriteLayer1.getTexture().setAntiAliasTexParameters();
		addChild(spriteLayer1);

		spriteLayer1 = CCSprite.sprite(app.alchemistOptionsHD + "/backgrounds/magic_alchemist.png");
		spriteLayer1.setScale(app.szG);
		spriteLayer1.setPosition(app.realCenterPoint().x, app.calcCGPoint(0, 910).y);
		spriteLayer1.getTexture().setAntiAliasTexParameters();
		addChild(spriteLayer1);

		// supernova
		backgroundSupernova = CCSprite.sprite(app.alchemistOptionsHD + "/backgrounds/background_supernova.png");
		backgroundSupernova.setScale(3.125f * app.szG);
		backgroundSupernova.setPosition(app.realCenterPoint().x - app.calcPoint(72), app.calcCGPoint(0, 923).y);
		backgroundSupernova.getTexture().setAntiAliasTexParameters();
		addChild(backgroundSupernova);

		spriteLayer1 = CCSprite.sprite(app.alchemistOptionsHD + "/backgrounds/background_sonne.png");
		spriteLayer1.setScale(0.8f * app.szG);
		spriteLayer1.setPosition(app.realCenterPoint().x - app.calcPoint(72), app.calcCGPoint(0, 923).y);
		spriteLayer1.getTexture().setAntiAliasTexParameters();
		addChild(spriteLayer1);

		alertLabel = CCLabel.makeLabel(" ", app.calcRealSize(600, 200), CCLabel.TextAlignment.CENTER, "DroidSans",
				app.calcPoint(30));
		alertLabel.setPosition(app.realCenterPoint());
		addChild(alertLabel);

		headline = CCLabel.makeLabel(" ", app.calcRealSize(640, 60), CCLabel.TextAlignment.CENTER, "DroidSans",
				app.calcPoint(30));
		headline.setPosition(app.realCenterPoint().x, app.calcCGPoint(0, 854).y);
		addChild(headline);
		
		scrollHandle = CCLabel.makeLabel("\u2195", "DroidSans", app.calcPoint(45));
		// Stays invisible until fadeIn, which shows it only for the online list.
		scrollHandle.setOpacity(0);
		addChild(scrollHandle, 1);

		// menu button
		spriteMenu = CCSprite.sprite("button_menu.png", true);
		buttonBack = CCMenuItemSprite.item(spriteMenu, spriteMenu, spriteMenu, this, "buttonMenuTapped");
		buttonBack.setScale(app.szG);
		buttonBack.setPosition(CGPoint.make(app.realCenterPoint().x + app.calcPoint(90),
				buttonBack.getContentSize().height * app.szG / 1.7f));

		// rotate button, switches between global and local list
		spriteRotate = CCSprite.sprite("button_rotate.png", true);
		buttonRotate = CCMenuItemSprite.item(spriteRotate, spriteRotate, spriteRotate, this, "buttonRotateTapped");
		buttonRotate.setScale(app.szG);
		buttonRotate.setPosition(CGPoint.make(app.realCenterPoint().x - app.calcPoint(90),
				buttonRotate.getContentSize().height * app.szG / 1.7f));

		menu = CCMenu.menu(buttonBack, buttonRotate);
		menu.setPosition(0, 0);
		addChild(menu, 1);

		maxLabels = 20;

		// The rows end 2.1 headline font sizes below the headline and start at the top edge of the
		// rotate button.
		gapTop = headline.getPosition().y - app.calcPoint(30) * 2.1f;
		gapBottom = buttonRotate.getPosition().y + buttonRotate.getBoundingBox().size.height / 2;

		labelColumns = new CCLabel[maxLabels + 1];
		// Splits the band into 20 equal rows, e.g. gapTop 800 and gapBottom 100 give rows 35 high.
		labelHeight = (gapTop - gapBottom) / maxLabels;
		labelHeight2 = labelHeight / 2;

		touchLayer = new TouchLayer();
		// Touch stays off until the online list is shown and its data has loaded.
		touchLayer.setIsTouchEnabled(false);
		addChild(touchLayer);
		
		for (int i = 0; i < maxLabels + 1; i++) {
			labelColumns[i] = CCLabel.makeLabel(" ", CGSize.make(app.width * .95f, labelHeight),
					CCLabel.TextAlignment.LEFT, "MONOSPACE", app.calcPoint(27));
			labelColumns[i].setColor(ccColor3B.ccc3(255, 255, 255));
			labelColumns[i].setOpacity(0);
			touchLayer.addChild(labelColumns[i], 0);
		}
	}

	@Override
	public void onEnter() {

		super.onEnter();

		// Resetting activeList to 0 makes the toggle below land on the local list; a null sender
		// skips the animation, sound and rebuild.
		scrollStep = 0;
		activeList = 0;

		buttonRotateTapped(null);

		alertLabel.setString(" ");

		// Overrides the blank message the toggle just set.
		if (app.alchemistOptionsGlobalHighscores && !app.alchemistGlobalHighscoresLoaded) {
			alertLabel.setString(MagicAlchemist.appDelegate.getResources().getString(R.string.pleasewaitloading));
		}

	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();

		app.iAmBusy = false;
		app.deleteScenes("highscore");

		if (app.alchemistOptionsGlobalHighscores) {

			if (!app.alchemistGlobalHighscoresLoaded) {
				app.loadHighscoresURL();
			}
			counter = 0;
			// Polls every 0.1 s; the list is built only once the poll ends.
			schedule("testHighscoresLoad", .1f);

		} else {
			buildList();
		}
	}

	public void testHighscoresLoad(float delta) {

		counter++;

		// wait until the online highscores are loaded or give up after 50 checks
		if (app.alchemistGlobalHighscoresLoaded || counter == 50) {

			unschedule("testHighscoresLoad");

			alertLabel.setString(" ");

			// the global list may have been switched to while it loaded
			touchLayer.setIsTouchEnabled(activeList == 0 && app.alchemistGlobalHighscoresLoaded);

			buildList();

		}

	}

	public void buttonMenuTapped(Object sender) {

		CCMenuItemSprite s = (CCMenuItemSprite) sender;
		// Press feedback: the button shrinks and returns to full scale over 0.2 s.
		s.runAction(CCSequence.actions(CCScaleTo.action(.1f, app.szG / 1.15f), CCScaleTo.action(.1f, app.szG)));

		MagicAlchemist.appDelegate.playTapSound();
		MagicAlchemist.appDelegate.showMenu();

	}

	public void buttonRotateTapped(Object sender) {

		scoreStart = 0;
		scrollStep = 0;

		if (activeList == 0) {
			activeList = 1;
			touchLayer.setIsTouchEnabled(false);
			alertLabel.setString(" ");
		} else {
			activeList = 0;

			// Switching to the online list without data shows why and leaves touch disabled.
			if (!app.alchemistGlobalHighscoresLoaded) {
				if (app.alchemistOptionsGlobalHighscores)
					alertLabel.setString(MagicAlchemist.appDelegate.getResources().getString(R.string.noonlinedata));
				else
					alertLabel.setString(MagicAlchemist.appDelegate.getResources().getString(R.string.onlinedataoff));
			} else {
				touchLayer.setIsTouchEnabled(true);
			}
		}
		
		if (sender != null) {

			CCMenuItemSprite s = (CCMenuItemSprite) sender;
			s.runAction(CCSequence.actions(CCScaleTo.action(.1f, app.szG / 1.15f), CCScaleTo.action(.1f, app.szG)));

			MagicAlchemist.appDelegate.playTapSound();

			// fadeOut reads the already toggled activeList, so the scroll handle fades only when
			// leaving the online list.
			fadeOut();

			// buildList runs between the headline's two fades, after 0.5 s when the rows are
			// invisible. An online list without data is not rebuilt, so its rows stay faded out.
			if (activeList == 1 || (activeList == 0 && app.alchemistGlobalHighscoresLoaded))
				headline.runAction(CCSequence.actions(CCFadeTo.action(.5f, 0),
						CCCallFunc.action(this, "buildList"), CCFadeTo.action(.5f, 255)));
		}
	}

	public void buildList() {

		int row = 0;
		int act_row = 0;

		if (activeList == 0)
			headline.setString(MagicAlchemist.appDelegate.getResources().getString(R.string.highscoreheadlineglobal));
		else
			headline.setString(MagicAlchemist.appDelegate.getResources().getString(R.string.highscoreheadlinelocal));

		// Maps scoreStart onto the band; e.g. gapTop 800, gapBottom 100, labelHeight 35 give 0.665
		// px per entry, so scoreStart 519 puts the handle at 800 - 0.665*500 = 467.5.
		scrollHandle.setPosition( app.width - scrollHandle.getBoundingBox().size.width, gapTop - ((gapTop - gapBottom - labelHeight) / 1000) * (scoreStart - 19 ) );
		
		alertLabel.setString(" ");
		
		if (activeList == 0) {
			scoreData = new String[app.alchemistHighscoreData.length];
			for (int i = 0; i < app.alchemistHighscoreData.length; i++) {
				// Each online entry has the form score:name, so text[0] is the score and text[1]
				// the name.
				String[] text = app.alchemistHighscoreData[i].split(":");
				scoreData[i] = (i + 1) + ". " + text[1] + " ("
						+ formatStringNumber(text[0]) + ")";
			}
		} else {
			// local highscores
			scoreData = new String[maxLabels];
			for (int i = 0; i < maxLabels; i++) {
				// The local array holds a score followed by its name, so entry i reads indices 2i
				// and 2i+1 and needs 40 elements.
				scoreData[i] = (i + 1) + ". " + app.alchemistHighscoreDataLocal[act_row + 1] + " ("
						+ formatStringNumber(app.alchemistHighscoreDataLocal[act_row]) + ")";
				act_row = act_row + 2;
			}
			labelColumns[maxLabels].setOpacity(0);
		}

		for (int i = 0; i < maxLabels; i++) {

			// Rows are laid from gapTop downwards, one labelHeight apart.
			float pos_y = gapTop - labelHeight * i;

			labelColumns[i].setString(scoreData[row]);

			labelColumns[i].setPosition(CGPoint.make(app.width / 2, pos_y));

			row++;
			// A list shorter than the pool starts over from its first entry.
			if (row > scoreData.length - 1)
				row = 0;

		}

		// Only the online list scrolls; scheduleUpdate calls update every frame.
		if (activeList == 0)
			scheduleUpdate();

		fadeIn();

	}

	public void update(float delta) {

		// Below 0.75 px per frame nothing moves and the damping below also stops, which ends the
		// motion.
		if (Math.abs(scrollStep) < .75f)
			return;

		// gap equals maxLabels rows, so shifting a label by it moves it to the other end of the
		// pool.
		float gap = (gapTop - gapBottom);

		float pos_y = gapTop - ((gapTop - gapBottom - labelHeight) / 1000) * (scoreStart - 19 );
		scrollHandle.setPosition(scrollHandle.getPosition().x, pos_y);
		
		for (int i = 0; i < maxLabels; i++) {

			pos_y = labelColumns[i].getPosition().y + scrollStep;

			// A label that passes the top goes to the bottom and shows entry scoreStart + 19
			// modulo 1000; e.g. scoreStart 985 becomes 986 and the label shows entry 5.
			if (pos_y > gapTop + labelHeight2) {
				pos_y -= gap;
				scoreStart++;
				if (scoreStart > 999)
					scoreStart = 0;
				int end = scoreStart + 19;
				if (end > 999)
					end -= 1000;
				labelColumns[i].setString(scoreData[end]);
			} else {
				// A label that passes the bottom goes to the top and shows the new scoreStart, the
				// new top row.
				if (pos_y < gapBottom + labelHeight2) {
					pos_y += gap;
					scoreStart--;
					if (scoreStart < 0)
						scoreStart = 999;
					labelColumns[i].setString(scoreData[scoreStart]);
				}
			}

			labelColumns[i].setPosition(app.width / 2, pos_y);

			// Rows fade out over half a row beyond the edges; e.g. labelHeight2 20 and a label 10
			// above gapTop give 255 - 12.75*10, about 128.
			int o = 255;
			if (pos_y > gapTop) {
				o = 255 - (int) ((255 / labelHeight2) * (pos_y - gapTop));
			} else {
				if (pos_y < gapBottom + labelHeight) {
					o = 255 - (int) ((255 / labelHeight2) * (gapBottom + labelHeight - pos_y));
				}
			}

			labelColumns[i].setOpacity(o);

		}

		// Damps the speed each frame, e.g. 10 becomes about 9.85, until it drops below 0.75.
		scrollStep = scrollStep / 1.015f;

	}

	public void setScrollStep(float step) {

		// Clamping to one row keeps each label from moving more than a row per frame, so it wraps
		// at most once per frame.
		float max = labelHeight;

		scrollStep = step;

		if (scrollStep > max)
			scrollStep = max;
		if (scrollStep < -max)
			scrollStep = -max;

	}
	
	public void fadeIn() {
		
		headline.runAction(CCFadeTo.action(.5f, 255));
		
		// The handle appears only with the online list.
		if (activeList == 0)
			scrollHandle.runAction(CCFadeTo.action(.5f, 255));
		
		for (int i = 0; i < maxLabels + 1; i++) {
			labelColumns[i].runAction(CCFadeTo.action(.5f, 255));
		}
		
	}
	
	public void fadeOut() {

		headline.runAction(CCFadeTo.action(.5f, 0));
		
		if (activeList == 1)
			scrollHandle.runAction(CCFadeTo.action(.5f, 0));
		
		for (int i = 0; i < maxLabels + 1; i++) {
			labelColumns[i].runAction(CCFadeTo.action(.5f, 0));
		}
		
	}

	/**
	 * Inserts a dot every three digits from the right for up to twelve digits, e.g. "1234567"
	 * gives point 1 and "1.234.567". Strings of three digits or fewer, including empty ones, come
	 * back unchanged, and digits beyond twelve stay in one leading group.
	 */
	public String formatStringNumber(String number) {

		int point = 0;

		int length = number.length();

		if (length > 9) {
			point = length - 9;
			number = number.substring(0, point) + "." + number.substring(point, point + 3) + "."
					+ number.substring(point + 3, point + 6) + "." + number.substring(point + 6, point + 9);
		} else {

			if (length > 6) {
				point = length - 6;
				number = number.substring(0, point) + "." + number.substring(point, point + 3) + "."
						+ number.substring(point + 3, point + 6);
			} else {
				if (length > 3) {
					point = length - 3;
					number = number.substring(0, point) + "." + number.substring(point, point + 3);
				}
			}
		}

		return number;
	}

	static class TouchLayer extends CCLayer {

		/**
		 * A y of -1 marks that the current touch has no previous point yet.
		 */
		private CGPoint touchCoord = CGPoint.make(-1, -1);

		public TouchLayer() {
		}

		@Override
		public boolean ccTouchesBegan(MotionEvent event) {

			if (CCDirector.sharedDirector() == null || touchCoord == null)
				return true;

			touchCoord = CGPoint.make(-1, -1);

			// A new touch cuts the remaining scroll speed to a tenth, braking any running
			// momentum.
			MagicAlchemist.appDelegate.sceneHighscoreScene.setScrollStep(MagicAlchemist.appDelegate.sceneHighscoreScene.scrollStep / 10 );

			return true;
		}

		@Override
		public boolean ccTouchesMoved(MotionEvent event) {

			if (CCDirector.sharedDirector() == null || touchCoord == null)
				return true;

			CGPoint tapCoord = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

			// The first move after touch down measures from itself, giving a zero step instead of
			// a jump.
			if (touchCoord.y == -1)
				touchCoord = tapCoord;

			float y_value = (tapCoord.y - touchCoord.y);

			// A drag of 30 px up gives a step of 20, which setScrollStep clamps to one row height.
			MagicAlchemist.appDelegate.sceneHighscoreScene.setScrollStep(y_value / 1.5f);

			touchCoord = tapCoord;

			return true;
		}

		@Override
		public boolean ccTouchesEnded(MotionEvent event) {

			if (CCDirector.sharedDirector() == null || touchCoord == null)
				return true;

			// Releasing changes nothing, so the last step carries on as momentum and decays in
			// update.
			return true;
		}

	}

}
