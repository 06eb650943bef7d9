/*
 * Builds and runs the main menu: a full-screen background, a headline, seven tappable menu items,
 * two rotating sprites behind the headline and two particle emitters. The constructor creates
 * every node once. onEnter runs on every entry; it puts the buttons back at their start spots and
 * slides them into place. onEnterTransitionDidFinish then starts the rotation, the one-time
 * headline burst, the music and the dialogs. Taps reach buttonTapped, which reads the item's tag.
 * Tags 0–5 go through buttonsFadeOut, which calls changeScene with that tag after a short delay;
 * tag 10 opens a dialog at once. Options, counters and the game-over flag are shared through
 * fields of the static app object.
 */
package de.belladex.magicalchemistspringtime;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseBackOut;
import org.cocos2d.actions.ease.CCEaseBounceIn;
import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSun;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4F;

public class MenuScene extends CCScene {
	/**
	 * Fetched once, when the class is first loaded, from the director's app, so the director must
	 * already hold the running application at that point.
	 */
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();
	/**
	 * Tags set in the constructor tie each item to a changeScene case: continue 0, start 1,
	 * options 2, highscores 3, manual 4, credits 5. The leaf item uses 10, which changeScene has
	 * no case for.
	 */
	private CCMenuItemSprite buttonContinue, buttonStart, buttonOptions, buttonHighScores, buttonManual, buttonCredits,
			buttonLeaf;
	private CCSprite backgroundNova, headlineSun;
	/**
	 * emitterBack emits without end; headlineEmitter fires a single short burst when the scene is
	 * first shown.
	 */
	private CCParticleSystem emitterBack, headlineEmitter;

	public MenuScene() {
		// init Tag
		setTag(1);

		// init Background
		CCSprite backBackground = CCSprite.sprite(app.alchemistOptionsHD + "/backgrounds/menu_background.png");
		// Scaled separately in x and y, so the image stretches to fill the screen. The headline
		// below uses the single factor szG instead.
		backBackground.setScaleX(app.sx);
		backBackground.setScaleY(app.sy);
		backBackground.setPosition(app.realCenterPoint());
		backBackground.getTexture().setAntiAliasTexParameters();
		addChild(backBackground);

		// init Headline
		CCSprite backgroundHeadline = CCSprite.sprite(app.alchemistOptionsHD + "/backgrounds/magic_alchemist.png");
		backgroundHeadline.setScale(app.szG);
		backgroundHeadline.setPosition(app.realCenterPoint().x, app.calcCGPoint(0, 910).y);
		backgroundHeadline.getTexture().setAntiAliasTexParameters();
		addChild(backgroundHeadline);

		// init Button Border
		CCSprite button_continue_border = CCSprite.sprite("menu-button-rahmen.png", true);
		// Child offsets are divided by szG because onEnter scales the parent button by szG, which
		// cancels this division. For example, if calcPoint(200) is 400 and szG is 2, the local
		// offset is 200 and the border ends up 400 away on screen.
		button_continue_border.setPosition(app.calcPoint(200) / app.szG, app.calcPoint(70) / app.szG);

		CCSprite button_newgame_border = CCSprite.sprite("menu-button-rahmen.png", true);
		button_newgame_border.setPosition(app.calcPoint(200) / app.szG, app.calcPoint(70) / app.szG);

		// pimp it up
		button_newgame_border.setFlipX(true);
		button_newgame_border.setFlipY(true);
		button_newgame_border.setScaleX(0.95f);
		button_newgame_border.setScaleY(0.9f);

		CCSprite button_options_border = CCSprite.sprite("menu-button-rahmen.png", true);
		button_options_border.setPosition(app.calcPoint(200) / app.szG, app.calcPoint(70) / app.szG);

		// pimp it up
		button_options_border.setFlipX(true);
		button_options_border.setScaleY(0.85f);

		CCSprite button_highscores_border = CCSprite.sprite("menu-button-rahmen.png", true);
		button_highscores_border.setPosition(app.calcPoint(200) / app.szG, app.calcPoint(70) / app.szG);

		// pimp it up
		button_highscores_border.setFlipY(true);

		button_highscores_border.setScaleX(0.9f);
		button_highscores_border.setScaleY(0.97f);

		CCSprite button_manual_border = CCSprite.sprite("menu-button-rahmen.png", true);
		button_manual_border.setPosition(app.calcPoint(200) / app.szG, app.calcPoint(70) / app.szG);

		// init Button Label
		CCLabel labelContinue = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources()
				.getString(R.string.menu1), "DroidSans", app.calcPoint(40) / app.szG);
		labelContinue.setColor(ccColor3B.ccc3(255, 255, 255));
		labelContinue.setPosition(app.calcPoint(200) / app.szG, app.calcPoint(70) / app.szG);

		CCLabel labelNewGame = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources()
				.getString(R.string.menu2), "DroidSans", app.calcPoint(40) / app.szG);
		labelNewGame.setColor(ccColor3B.ccc3(255, 255, 255));
		labelNewGame.setPosition(app.calcPoint(200) / app.szG, app.calcPoint(70) / app.szG);

		CCLabel labelOptions = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources()
				.getString(R.string.menu3), "DroidSans", app.calcPoint(40) / app.szG);
		labelOptions.setColor(ccColor3B.ccc3(255, 255, 255));
		labelOptions.setPosition(app.calcPoint(200) / app.szG, app.calcPoint(70) / app.szG);

		CCLabel labelHighscores = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources()
				.getString(R.string.menu4), "DroidSans", app.calcPoint(40) / app.szG);
		labelHighscores.setColor(ccColor3B.ccc3(255, 255, 255));
		labelHighscores.setPosition(app.calcPoint(200) / app.szG, app.calcPoint(70) / app.szG);

		CCLabel labelManual = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources()
				.getString(R.string.menu5), "DroidSans", app.calcPoint(40) / app.szG);
		labelManual.setColor(ccColor3B.ccc3(255, 255, 255));
		labelManual.setPosition(app.calcPoint(200) / app.szG, app.calcPoint(70) / app.szG);

		// init Buttons and Menu
		CCSprite button_continue = CCSprite.sprite("menu-button.png", true);
		// One sprite serves as the normal, selected and disabled image, so pressing changes
		// nothing by itself; the tap pulse in buttonsFadeOut is the only feedback. The selector is
		// passed as the string "buttonTapped", so renaming that method breaks every item.
		buttonContinue = CCMenuItemSprite.item(button_continue, button_continue, button_continue, this, "buttonTapped");
		buttonContinue.setTag(0);
		// The label is added before the border, so at equal z order the border is drawn over the
		// text.
		buttonContinue.addChild(labelContinue);
		buttonContinue.addChild(button_continue_border);

		CCSprite button_newgame = CCSprite.sprite("menu-button.png", true);
		buttonStart = CCMenuItemSprite.item(button_newgame, button_newgame, button_newgame, this, "buttonTapped");
		buttonStart.setTag(1);
		buttonStart.addChild(labelNewGame);
		buttonStart.addChild(button_newgame_border);

		CCSprite button_options = CCSprite.sprite("menu-button.png", true);
		buttonOptions = CCMenuItemSprite.item(button_options, button_options, button_options, this, "buttonTapped");
		buttonOptions.setTag(2);
		buttonOptions.addChild(labelOptions);
		buttonOptions.addChild(button_options_border);

		CCSprite button_highscores = CCSprite.sprite("menu-button.png", true);
		buttonHighScores = CCMenuItemSprite.item(button_highscores, button_highscores, button_highscores, this,
				"buttonTapped");
		buttonHighScores.setTag(3);
		buttonHighScores.addChild(labelHighscores);
		buttonHighScores.addChild(button_highscores_border);

		CCSprite button_manual = CCSprite.sprite("menu-button.png", true);
		buttonManual = CCMenuItemSprite.item(button_manual, button_manual, button_manual, this, "buttonTapped");
		buttonManual.setTag(4);
		buttonManual.addChild(labelManual);
		buttonManual.addChild(button_manual_border);

		CCSprite spriteCredits = CCSprite.sprite("button_credits.png", true);
		buttonCredits = CCMenuItemSprite.item(spriteCredits, spriteCredits, spriteCredits, this, "buttonTapped");
		buttonCredits.setTag(5);
		// Credits and leaf keep this 0.8·szG scale; onEnter does not rescale them, and their tap
		// pulses return to this same value.
		buttonCredits.setScale(app.szG * 0.8f);

		CCSprite spriteLeaf = CCSprite.sprite("button_leaf.png", true);
		buttonLeaf = CCMenuItemSprite.item(spriteLeaf, spriteLeaf, spriteLeaf, this, "buttonTapped");
		buttonLeaf.setTag(10);
		buttonLeaf.setScale(app.szG * 0.8f);

		CCMenu buttonMenu = CCMenu.menu(buttonContinue, buttonStart, buttonOptions, buttonHighScores, buttonManual,
				buttonCredits, buttonLeaf);
		// With the menu at the origin, item positions set in onEnter are scene coordinates.
		buttonMenu.setPosition(0, 0);
		addChild(buttonMenu);

		// init Supernova Background
		backgroundNova = CCSprite.sprite(app.alchemistOptionsHD + "/backgrounds/background_supernova.png");
		// The nova, the sun and the headline emitter share one centre: calcPoint(72) left of the
		// screen centre, at the height of calcCGPoint(0, 923). This stacks them as a single effect
		// behind the headline.
		backgroundNova.setScale(3.125f * app.szG);
		backgroundNova.setPosition(app.realCenterPoint().x - app.calcPoint(72), app.calcCGPoint(0, 923).y);
		backgroundNova.getTexture().setAntiAliasTexParameters();
		addChild(backgroundNova);

		headlineSun = CCSprite.sprite(app.alchemistOptionsHD + "/backgrounds/background_sonne.png");
		headlineSun.setScale(0.8f * app.szG);
		headlineSun.setPosition(app.realCenterPoint().x - app.calcPoint(72), app.calcCGPoint(0, 923).y);
		headlineSun.getTexture().setAntiAliasTexParameters();
		addChild(headlineSun);

		// init backEmitter
		emitterBack = CCParticleSun.node();
		emitterBack.setPosition(app.calcCGPoint(320, 480));

		// The position variance spreads spawn points across most of the screen around the centre
		// set above.
		emitterBack.setPosVar(app.calcRealPoint(300, 470));

		emitterBack.setGravity(app.calcRealPoint(0, -5));
		emitterBack.setTexture(CCTextureCache.sharedTextureCache().addImage(
				app.alchemistOptionsHD + "/smoke_particle.png"));

		emitterBack.setStartSize(app.calcPoint(2));
		emitterBack.setStartSizeVar(app.calcPoint(0));
		emitterBack.setEndSize(app.calcPoint(56));
		emitterBack.setEndSizeVar(app.calcPoint(8));

		emitterBack.setSpeed(app.calcPoint(2));
		emitterBack.setSpeedVar(app.calcPoint(2));

		emitterBack.setStartSpin(0);
		emitterBack.setStartSpinVar(180);
		emitterBack.setEndSpin(360);
		emitterBack.setEndSpinVar(180);
		emitterBack.setAngle(180);
		emitterBack.setAngleVar(180);

		// A duration of -1 keeps the system emitting without end. At 5 particles per second and a
		// life of 5±1 s, about 25 particles are alive at once.
		emitterBack.setDuration(-1);
		emitterBack.setEmissionRate(5);
		emitterBack.setLife(5);
		emitterBack.setLifeVar(1);

		// Particles start white with random extra colour and fade toward black at alpha 0.8. With
		// additive blending, dark colours add little, so they seem to fade out.
		emitterBack.setStartColor(new ccColor4F(1, 1, 1, 1));
		emitterBack.setStartColorVar(new ccColor4F(1, 1, 1, 0));
		emitterBack.setEndColor(new ccColor4F(0, 0, 0, 0.8f));
		emitterBack.setEndColorVar(new ccColor4F(0, 0, 0, 0));
		emitterBack.setBlendAdditive(true);

		addChild(emitterBack);

		// init headlineEmitter
		headlineEmitter = CCParticleSun.node();
		headlineEmitter.setPosition(app.realCenterPoint().x - app.calcPoint(72), app.calcCGPoint(0, 923).y);

		headlineEmitter.setGravity(app.calcRealPoint(0, -150));
		headlineEmitter.setTexture(CCTextureCache.sharedTextureCache().addImage(
				app.alchemistOptionsHD + "/smoke_particle.png"));

		headlineEmitter.setStartSize(app.calcPoint(32));
		headlineEmitter.setEndSize(8);

		headlineEmitter.setSpeed(app.calcPoint(120));
		headlineEmitter.setSpeedVar(app.calcPoint(20));

		headlineEmitter.setDuration(1);
		headlineEmitter.setEmissionRate(20);

		headlineEmitter.setStartSpin(180);
		headlineEmitter.setStartSpinVar(720);
		headlineEmitter.setEndSpin(0);
		headlineEmitter.setEndSpinVar(0);
		headlineEmitter.setAngle(180);
		headlineEmitter.setAngleVar(180);

		headlineEmitter.setLife(2.5f);
		headlineEmitter.setLifeVar(0.5f);

		headlineEmitter.setStartColor(new ccColor4F(1, 1, 0, 1));
		headlineEmitter.setStartColorVar(new ccColor4F(1, 1, 0, 0));
		headlineEmitter.setEndColor(new ccColor4F(1, 1, 0, 0));
		headlineEmitter.setEndColorVar(new ccColor4F(1, 1, 0, 0));
		headlineEmitter.setBlendAdditive(true);

		// The emitter is stopped right away so nothing shows until startHeadlineEmitter calls
		// resetSystem. Once the burst ends, auto-remove takes it out of the scene.
		headlineEmitter.setAutoRemoveOnFinish(true);
		headlineEmitter.setPositionType(0);
		headlineEmitter.stopSystem();
		addChild(headlineEmitter);
	}

	/**
	 * Runs on every entry, not just the first, so everything here is reset each time the menu
	 * comes back.
	 */
	public void onEnter() {
		super.onEnter();

		// Unscheduling before scheduling leaves the back emitter with exactly one update
		// registration, however many times the scene is entered.
		emitterBack.unscheduleUpdate();
		emitterBack.scheduleUpdate();

		backgroundNova.setColor(ccColor3B.ccc3(255, 255, 255));

		// zur Sicherheit
		buttonContinue.setScale(app.szG);
		buttonContinue.setOpacity(230);
		buttonContinue.setPosition(app.calcCGPoint(840, 760));
		buttonStart.setScale(app.szG);
		buttonStart.setPosition(app.calcCGPoint(840, 600));
		buttonOptions.setScale(app.szG);
		buttonOptions.setPosition(app.calcCGPoint(840, 440));
		buttonHighScores.setScale(app.szG);
		buttonHighScores.setPosition(app.calcCGPoint(840, 280));
		buttonManual.setScale(app.szG);
		buttonManual.setPosition(app.calcCGPoint(840, 120));
		// The credits y is its scaled height divided by 1.6, which keeps it near the bottom edge.
		// The leaf uses the same y but starts at calcPoint(-200) on the left.
		buttonCredits.setPosition(
				CGPoint.make(app.calcPoint(840),
						(buttonCredits.getContentSize().getHeight() * buttonCredits.getScale()) / 1.6f));

		buttonLeaf.setPosition(CGPoint.make(app.calcPoint(-200), buttonCredits.getPosition().y));

		if (app.alchemistGameOver) {
			buttonContinue.setOpacity(100);
		}

		// Durations rise from 1.0 s to 1.8 s from top to bottom, so the buttons land one after
		// another. The back-out ease overshoots the centre slightly, then settles.
		CCMoveTo move1 = CCMoveTo.action(1f,
				CGPoint.make(app.realCenterPoint().x, app.calcCGPoint(0, 760).y));
		CCEaseBackOut easeAction1 = CCEaseBackOut.action(move1);
		buttonContinue.runAction(easeAction1);

		CCMoveTo move2 = CCMoveTo.action(1.2f,
				CGPoint.make(app.realCenterPoint().x, app.calcCGPoint(0, 600).y));
		CCEaseBackOut easeAction2 = CCEaseBackOut.action(move2);
		buttonStart.runAction(easeAction2);

		CCMoveTo move3 = CCMoveTo.action(1.4f,
				CGPoint.make(app.realCenterPoint().x, app.calcCGPoint(0, 440).y));
		CCEaseBackOut easeAction3 = CCEaseBackOut.action(move3);
		buttonOptions.runAction(easeAction3);

		CCMoveTo move4 = CCMoveTo.action(1.6f,
				CGPoint.make(app.realCenterPoint().x, app.calcCGPoint(0, 280).y));
		CCEaseBackOut easeAction4 = CCEaseBackOut.action(move4);
		buttonHighScores.runAction(easeAction4);

		CCMoveTo move5 = CCMoveTo.action(1.8f,
				CGPoint.make(app.realCenterPoint().x, app.calcCGPoint(0, 120).y));
		CCEaseBackOut easeAction5 = CCEaseBackOut.action(move5);
		buttonManual.runAction(easeAction5);

		// Credits slides to 50 points from the right edge and the leaf to 55 from the left; both
		// take 1.8 s.
		CCMoveTo move6 = CCMoveTo.action(1.8f,
				CGPoint.make(app.width - app.calcPoint(50), buttonCredits.getPosition().y));
		CCEaseBackOut easeAction6 = CCEaseBackOut.action(move6);
		buttonCredits.runAction(easeAction6);

		CCMoveTo move7 = CCMoveTo.action(1.8f,
				CGPoint.make(app.calcPoint(55), buttonCredits.getPosition().y));
		CCEaseBackOut easeAction7 = CCEaseBackOut.action(move7);
		buttonLeaf.runAction(easeAction7);

		// The counter goes up on each New Game in changeScene. The manual button therefore pulses
		// until five games have been started.
		if (app.alchemistStartCounter < 5) {
			moveTutorialButton();
		}

	}

	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();

		// Clearing the busy flag here means it stays set through the whole transition, not just
		// until onEnter.
		app.iAmBusy = false;

		// delete the other scenes
		app.deleteScenes("menu");

		// rotate
		rotateNova();

		// emitter
		if (!app.alchemistFirstTimeEmitter) {
			// The flag is set before the burst starts, so later entries skip it. Because the flag
			// lives on app, the burst plays once for as long as that value stays false.
			app.alchemistFirstTimeEmitter = true;
			startHeadlineEmitter();
		}

		// play Music
		if (app.alchemistOptionsMusic) {
			MagicAlchemist.appDelegate.playMusic();
		} else {
			MagicAlchemist.appDelegate.pauseMusic();
		}

		// S2 Dialog
		if ((MagicAlchemist.alchemistDeviceName.equals("GT-I9100")
				|| MagicAlchemist.alchemistDeviceName.equals("GT-I9100T")
				|| MagicAlchemist.alchemistDeviceName.equals("GT-I9103")
				|| MagicAlchemist.alchemistDeviceName.equals("SC-02C")
				|| MagicAlchemist.alchemistDeviceName.equals("SHW-M250K")
				|| MagicAlchemist.alchemistDeviceName.equals("SHW-M250L")
				|| MagicAlchemist.alchemistDeviceName.equals("SPH-D710")
				|| MagicAlchemist.alchemistDeviceName.equals("SGH-T989")
				|| MagicAlchemist.alchemistDeviceName.equals("SGH-I777")
				|| MagicAlchemist.alchemistDeviceName.equals("SGH-I727")
				|| MagicAlchemist.alchemistDeviceName.equals("SGH-I927")
				|| MagicAlchemist.alchemistDeviceName.equals("SCH-R760")
				|| MagicAlchemist.alchemistDeviceName.equals("SGH-i727R")
				|| MagicAlchemist.alchemistDeviceName.equals("GT-I9100M")
				|| MagicAlchemist.alchemistDeviceName.equals("SGH-T989D")
				|| MagicAlchemist.alchemistDeviceName.equals("SHW-M250S")
				|| MagicAlchemist.alchemistDeviceName.equals("SC-02C")
				|| MagicAlchemist.alchemistDeviceName.equals("SC-02B")
				|| MagicAlchemist.alchemistDeviceName.equals("GT-I9103)") || MagicAlchemist.alchemistDeviceName
					.equals("SPH-D710"))
				&& (app.alchemistStartCounter < 20)
				&& (app.alchemistOptionsSound == true)
				&& MagicAlchemist.alchemistVersionName.startsWith("2.")) {
			MagicAlchemist.appDelegate.showS2Dialog();
			app.alchemistOptionsSound = false;
		}

		// The equality check fires only at exactly 32. Raising the counter to 33 stops the dialog
		// from showing again on the next entry.
		if (app.alchemistStartCounter == 32) {
			MagicAlchemist.appDelegate.showMarketDialog();
			app.alchemistStartCounter++;
		}

	}

	/**
	 * The burst emitter is removed with cleanup when the scene is left. The constructor does not
	 * run again, so it is never re-added on a later entry.
	 */
	public void onExit() {
		super.onExit();
		removeChild(headlineEmitter, true);
	}

	/**
	 * Called by the menu with the tapped item as sender. A tap on Continue while the game is over
	 * returns early, without even the tap sound.
	 */
	public void buttonTapped(Object sender) {

		int index = ((CCMenuItemSprite) sender).getTag();
		if (index == 0 && app.alchemistGameOver == true)
			return;
		MagicAlchemist.appDelegate.playTapSound();

		if (index == 10) {
			// The leaf shrinks to 1/1.15 of its 0.8·szG scale and back, 0.1 s each, while its
			// dialog opens straight away with no scene change.
			buttonLeaf.runAction(CCSequence.actions(CCScaleTo.action(0.1f, (app.szG * 0.8f) / 1.15f),
					CCScaleTo.action(0.1f, app.szG * 0.8f)));

			MagicAlchemist.appDelegate.showMindSensusDialog();
		}

		else
			buttonsFadeOut(index);

	}

	/**
	 * Reached through the delayed CCCallFuncND in buttonsFadeOut, which passes the tag boxed as an
	 * Integer. Any tag without a case does nothing.
	 */
	public void changeScene(Object sender, Object index) {
		switch ((Integer) index) {
		case 0:
			// Continue keeps the saved game state and only re-initialises the score layer before
			// showing the game.
			MagicAlchemist.appDelegate.sceneGameScene.layerScore.initData();
			MagicAlchemist.appDelegate.showGame();
			break;

		case 1:
			// New Game counts a start, clears the game-over flag and resets all game data before
			// showing the game. This is the counter that onEnter and onEnterTransitionDidFinish
			// check.
			app.alchemistStartCounter++;
			app.alchemistGameOver = false;
			app.initAllData();
			MagicAlchemist.appDelegate.showGame();
			break;

		case 2:
			MagicAlchemist.appDelegate.showOptions();
			break;

		case 3:
			MagicAlchemist.appDelegate.showHighscores();
			break;

		case 4:
			MagicAlchemist.appDelegate.showManual();
			break;

		case 5:
			MagicAlchemist.appDelegate.showCredits();
			break;

		}

	}

	public void buttonMenuTapped(Object sender) {

		MagicAlchemist.appDelegate.playTapSound();
	}

	public void rotateNova() {

		// The sun turns 360° every 20 s (18°/s) and the nova 1080° every 40 s (27°/s). Each call
		// adds a new endless rotation.
		headlineSun.runAction(CCRepeatForever.action(CCRotateBy.action(20, 360)));

		backgroundNova.runAction(CCRepeatForever.action(CCRotateBy.action(40, 1080)));

	}

	public void startHeadlineEmitter() {

		if (app.alchemistOptionsSound) {
			// These rate and volume settings are set on the shared sound engine, so they stay in
			// effect for later effects too.
			SoundEngine.sharedEngine().setEffectsRate(1.3f);
			SoundEngine.sharedEngine().setEffectsVolume(0.7f);
			SoundEngine.sharedEngine()
					.playEffect(CCDirector.sharedDirector().getActivity(), R.raw.fusionstart);
		}

		// Resetting restarts the stopped one-second burst built in the constructor.
		headlineEmitter.resetSystem();
	}

	private void buttonsFadeOut(int index) {

		float on = 0.1f;

		// The scene change fires 0.1 s after the tap, while the 0.2 s pulse below is still
		// running.
		runAction(CCSequence.actions(CCDelayTime.action(on),
				CCCallFuncND.action(this, "changeScene", index)));

		if (index == 0) {
			// Each pulse shrinks the tapped button to scale/1.15 in 0.1 s, then restores it.
			// Credits uses its own 0.8·szG base so it comes back to the right size.
			buttonContinue.runAction(CCSequence.actions(CCScaleTo.action(on, app.szG / 1.15f),
					CCScaleTo.action(on, app.szG)));

		}
		if (index == 1) {
			buttonStart.runAction(CCSequence.actions(CCScaleTo.action(on, app.szG / 1.15f),
					CCScaleTo.action(on, app.szG)));

		}
		if (index == 2) {
			buttonOptions.runAction(CCSequence.actions(CCScaleTo.action(on, app.szG / 1.15f),
					CCScaleTo.action(on, app.szG)));

		}
		if (index == 3) {
			buttonHighScores.runAction(CCSequence.actions(CCScaleTo.action(on, app.szG / 1.15f),
					CCScaleTo.action(on, app.szG)));

		}
		if (index == 4) {
			buttonManual.runAction(CCSequence.actions(CCScaleTo.action(on, app.szG / 1.15f),
					CCScaleTo.action(on, app.szG)));

		}
		if (index == 5) {
			buttonCredits.runAction(CCSequence.actions(CCScaleTo.action(on, (app.szG * 0.8f) / 1.15f),
					CCScaleTo.action(on, app.szG * 0.8f)));

		}

	}

	private void moveTutorialButton() {

		// The manual button swings between 1.05·szG and szG/1.05, 0.5 s each, with bounce easing,
		// without end. For szG = 1 that is 1.05 and about 0.952.
		buttonManual.runAction(CCRepeatForever.action(CCSequence.actions(
				CCEaseBounceIn.action(CCScaleTo.action(0.5f, app.szG * 1.05f)),
				CCEaseBounceOut.action(CCScaleTo.action(0.5f, app.szG / 1.05f)))));

	}

}
