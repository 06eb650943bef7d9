/*
 * Builds the in-game scene: two stacked backgrounds, a pair of rotating sun sprites with a leaf
 * particle emitter, a menu button, the object and score layers, and a timed in-house ad. The
 * `alchemistMaxForm` value drives how bright the backgrounds are and how large the suns grow
 * through `playfieldToBlack` and `sizeSun`. Entering the scene starts the sun rotation and, once
 * the transition ends, swaps the banner and schedules `checkInHouseAd` ten seconds later. The ad
 * fields `buttonAd`, `adLabel` and `inHouseAd` are created together in `showInHouseAd` and cleared
 * together in `destroyInHouseAd`.
 */
package de.belladex.magicalchemistspringtime;

import android.content.Intent;
import android.net.Uri;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSun;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4F;

public class GameScene extends CCScene
	{
	/**
	 * Resolved once, when the class loads, from the director's activity; every instance shares it.
	 */
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();
	private CCSprite background, background2, headlineSun, headlineSun2;
	private CCParticleSystem headlineSun3;
	private CCMenuItemSprite inHouseAd;
	private CCMenu buttonAd;
	private CCLabel adLabel;
	public EndLayer layerEnd;
	public ObjectsLayer layerObjects;
	public ScoreLayer layerScore;

	public GameScene() {
		// The order of the `addChild` calls at the end sets draw order: backgrounds at the bottom,
		// then the menu and objects, then the suns, with the score layer on top.
		this.background = CCSprite.sprite(app.alchemistOptionsHD+"/backgrounds/background-dark.png");
		this.background.setPosition(app.calcCGPoint(320f, 448f));
		this.background.getTexture().setAntiAliasTexParameters();
		this.background.setScale(app.szG);
		this.background2 = CCSprite.sprite(app.alchemistOptionsHD+"/backgrounds/background-bright.png");
		this.background2.setPosition(app.calcCGPoint(320f, 448f));
		this.background2.getTexture().setAntiAliasTexParameters();
		// Starts fully transparent; `playfieldToBlack` fades it in only past form 6.
		this.background2.setOpacity(0);
		this.background2.setScale(app.szG);
		this.headlineSun = CCSprite.sprite(app.alchemistOptionsHD+"/backgrounds/background_sonne.png");
		this.headlineSun.setPosition(app.calcCGPoint(196.0f, 926.0f));
		this.headlineSun.getTexture().setAntiAliasTexParameters();
		// Both suns start at scale 0 and stay invisible until `sizeSun` scales them up.
		this.headlineSun.setScale(0.0f);
		this.headlineSun2 = CCSprite.sprite(app.alchemistOptionsHD+"/backgrounds/background_sonne.png");
		this.headlineSun2.setPosition(app.calcCGPoint(196.0f, 926.0f));
		this.headlineSun2.getTexture().setAntiAliasTexParameters();
		this.headlineSun2.setFlipY(true);
		this.headlineSun2.setScale(0.0f);
		this.headlineSun3 = CCParticleSun.node();
		this.headlineSun3.setPosition(app.calcCGPoint(196.0f, 924.0f));
		this.headlineSun3.setGravity(app.calcRealPoint(0.0f, -4.0f));
		this.headlineSun3.setTexture(CCTextureCache.sharedTextureCache().addImage(app.alchemistOptionsHD+"/leaf.png"));
		this.headlineSun3.setStartSize(app.calcPoint(0.0f));
		this.headlineSun3.setStartSizeVar(app.calcPoint(2.0f));
		this.headlineSun3.setEndSize(app.calcPoint(6.0f));
		this.headlineSun3.setEndSizeVar(app.calcPoint(2.0f));
		this.headlineSun3.setSpeed(10.0f);
		this.headlineSun3.setSpeedVar(3.0f);
		// A duration of -1 makes the emitter run without end, giving one leaf per second for as
		// long as it is scheduled.
		this.headlineSun3.setDuration(-1.0f);
		this.headlineSun3.setEmissionRate(1.0f);
		this.headlineSun3.setStartSpin(64.0f);
		this.headlineSun3.setStartSpinVar(180.0f);
		this.headlineSun3.setEndSpin(16.0f);
		this.headlineSun3.setEndSpinVar(180.0f);
		this.headlineSun3.setAngle(270.0f);
		this.headlineSun3.setAngleVar(90.0f);
		this.headlineSun3.setLife(3.0f);
		this.headlineSun3.setLifeVar(1.5f);
		this.headlineSun3.setStartColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.9f));
		this.headlineSun3.setStartColorVar(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));
		this.headlineSun3.setEndColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));
		this.headlineSun3.setEndColorVar(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));
		this.headlineSun3.setBlendAdditive(true);
		this.headlineSun3.setPositionType(0);
		CCSprite spriteBack = CCSprite.sprite("button_menu.png", true);
		CCMenuItem buttonBack = CCMenuItemSprite.item(spriteBack, spriteBack, spriteBack, this, "buttonMenuTapped");
		buttonBack.setScale(app.szG*0.6f);
		buttonBack.setPosition(app.calcCGPoint(604.0f, 918.0f));
		CCMenu buttonMenu = CCMenu.menu(buttonBack);
		buttonMenu.setPosition(0.0f, 0.0f);
		this.layerScore = new ScoreLayer();
		this.layerScore.setPosition(0.0f, 0.0f);
		this.layerObjects = new ObjectsLayer();
		this.layerObjects.setPosition(0.0f, 0.0f);
		addChild(this.background);
		addChild(this.background2);
		addChild(buttonMenu);
		addChild(this.layerObjects);
		addChild(this.headlineSun);
		addChild(this.headlineSun2);
		addChild(this.headlineSun3);
		addChild(this.layerScore);
	}

	public void onEnter() {
		super.onEnter();
		setTag(3);
		// Unscheduling first keeps a scene that re-enters from registering the emitter's update
		// twice.
		this.headlineSun3.unscheduleUpdate();
		this.headlineSun3.scheduleUpdate();
		playfieldToBlack(false);
		// The two suns turn at different speeds, one turn per 30 s and per 20 s, so the copy
		// flipped on Y keeps shifting against the first.
		this.headlineSun.runAction(CCRepeatForever.action(CCRotateBy.action(30.0f, 360.0f)));
		this.headlineSun2.runAction(CCRepeatForever.action(CCRotateBy.action(20.0f, 360.0f)));
	}

	public void onExit() {
		super.onExit();
		stopAllActions();
		destroyInHouseAd();
		// The end layer is dropped on every exit, so a later entry starts without one.
		removeChild(this.layerEnd, true);
		this.layerEnd = null;
	}

	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		app.deleteScenes("game");
		destroyInHouseAd();
		// A banner object that exists but never got an ad is destroyed before a new one is
		// requested; both steps run on the Android UI thread.
		if ((MagicAlchemist.appDelegate.myAdmobAd != null) && (!app.adReceived))
			CCDirector.theApp.runOnUiThread(MagicAlchemist.appDelegate.admobAdDestroy);
		CCDirector.theApp.runOnUiThread(MagicAlchemist.appDelegate.addAdmobAd);
		runAction(CCSequence.actions(CCDelayTime.action(10.0f), CCCallFunc.action(this, "checkInHouseAd")));
	}

	public void createPlayfield() {
		// Adds 2 preview and 2 new object sprites, then 54 playfield sprites, so the arrays must
		// hold at least that many entries.
		for (int i = 0; i < 2; i++) {
			this.layerObjects.addChild(app.alchemistPreviewObjects[i].oSprite);
			this.layerObjects.addChild(app.alchemistNewObjects[i].oSprite);
		}

		for (int i = 0; i < 54; i++)
			this.layerObjects.addChild(app.alchemistPlayfield[i].oSprite);
	}

	public void buttonMenuTapped(Object sender)
	{
		// `iAmBusy` blocks repeated taps; nothing here resets it.
		if (!app.iAmBusy)
		{
			app.iAmBusy = true;
			((CCMenuItemSprite) sender).runAction(CCSequence.actions(CCScaleTo.action(0.1f, 0.6f * app.szG / 1.15f), CCScaleTo.action(0.1f, 0.6f * app.szG)));
			MagicAlchemist.appDelegate.playTapSound();
			schedule("waitALittleBitbeforeMenu", 0.06f);
		}
	}

	public void waitALittleBitbeforeMenu(float dt) {
		// Unscheduling itself first makes this callback run only once per tap, 0.06 s after it.
		unschedule("waitALittleBitbeforeMenu");
		fadeOutAd();
		MagicAlchemist.appDelegate.showMenu();
	}

	public void playfieldToBlack(boolean modus) {
		// Example: form 3 gives opacity 155 and no bright layer; form 8 gives 155 + 55 = 210 and
		// 42 * 2 = 84; form 12 gives 254 and 252.
		int opacity = (int)(155.0D + 11.0D * (app.alchemistMaxForm - 3.0D));
		int opacity2 = 0;
		if (app.alchemistMaxForm > 6) {
			opacity2 = (int)(42.0D * (app.alchemistMaxForm - 6.0D));
		}
		this.background.runAction(CCFadeTo.action(0.5f, opacity));
		this.background2.runAction(CCFadeTo.action(0.5f, opacity2));
		sizeSun(modus);
	}

	public void sizeSun(boolean modus) {
		// Example: form 7 gives size 1.0 and form 12 gives 2.0; at form 2 the size is 0 and the
		// suns vanish.
		float size = 0.2f * (app.alchemistMaxForm - 2.0f);
		// Only at form 12 with `modus` set do the suns pulse out to four times the size before
		// settling; the second sun then settles at 0.7 of the size instead of 0.8.
		if ((app.alchemistMaxForm == 12) && (modus)) {
			this.headlineSun.runAction(CCSequence.actions(CCScaleTo.action(1.0f, 4.0f * size * app.szG), CCScaleTo.action(1.0f, size * app.szG)));
			this.headlineSun2.runAction(CCSequence.actions(CCScaleTo.action(1.0f, 4.0f * size * app.szG), CCScaleTo.action(1.0f, 0.7f * size * app.szG)));
			this.headlineSun3.runAction(CCSequence.actions(CCScaleTo.action(1.0f, 4.0f * size * app.szG), CCScaleTo.action(1.0f, 2.0f * size * app.szG)));
		} else {
			this.headlineSun.runAction(CCScaleTo.action(1.0f, size * app.szG));
			this.headlineSun2.runAction(CCScaleTo.action(1.0f, 0.8f * size * app.szG));
			this.headlineSun3.runAction(CCScaleTo.action(1.0f, 2.0f * size * app.szG));
		}
	}

	public void checkInHouseAd() {
		// The in-house ad appears only when no banner ad has arrived and the game is still
		// running.
		if ((!app.adReceived) && (!app.alchemistGameOver))
			showInHouseAd();
	}

	public void showInHouseAd()
	{
		// Picks 0 to 3; any language other than "de" forces kind 0.
		int adKind = (int) (Math.random() * 4.0D);

		if (!MagicAlchemist.appDelegate.getResources().getString(R.string.lang).equals("de")) {
			adKind = 0;
		}
		CCSprite spriteAd;
		CCSprite spriteAdSelected;
		if (adKind == 0) {
			spriteAd = CCSprite.sprite("ad-mindsensus.png", true);
			spriteAdSelected = CCSprite.sprite("ad-mindsensus.png", true);
		}
		else {
			spriteAd = CCSprite.sprite("ad-button.png", true);
			spriteAdSelected = CCSprite.sprite("ad-button.png", true);
		}
		this.inHouseAd = CCMenuItemSprite.item(spriteAd, spriteAdSelected, spriteAdSelected, this, "buttonAdTapped");
		// The tag carries the kind to `buttonAdTapped`, which maps it to the URL to open.
		this.inHouseAd.setTag(adKind);
		String text;
		if (adKind > 0)
			this.inHouseAd.setScale(2.0f * app.szG);
		else {
			this.inHouseAd.setScale(1.25f * app.szG);
		}
		// Centred horizontally, with its centre half its scaled height up, so its lower edge rests
		// on y = 0.
		this.inHouseAd.setPosition(app.realCenterPoint().x, this.inHouseAd.getBoundingBox().size.height / 2.0f);

		switch (adKind) {
		case 0:
			// The German line is reached only when the language is "de" and the draw gave kind 0.
			if (MagicAlchemist.appDelegate.getResources().getString(R.string.lang).equals("de"))
				text = "Das neue Spiel vom Magic Alchemist Team.";
			else {
				text = "The new game by the creators of Magic Alchemist.";
			}
			break;
		case 1:
			text = "Die besten 3DS Spiele auf games-portal.example";
			break;
		case 2:
			text = "Alles \u00fcber die neue Wii U auf games-portal.example";
			break;
		default:
			text = "Die besten Wii Spiele auf games-portal.example";
		}
		// Kind 0 puts a smaller light label near the bottom; the other kinds centre a larger blue
		// label on the button.
		if (adKind == 0) {
			this.adLabel = CCLabel.makeLabel(text, "DroidSans", app.calcPoint(24.0f));
			this.adLabel.setPosition(this.inHouseAd.getPosition().x, app.calcPoint(24.0f));
			this.adLabel.setColor(ccColor3B.ccc3(180, 220, 255));
		} else {
			this.adLabel = CCLabel.makeLabel(text, "DroidSans", app.calcPoint(32.0f));
			this.adLabel.setPosition(this.inHouseAd.getPosition());
			this.adLabel.setColor(ccColor3B.ccc3(0, 68, 204));
		}
		this.adLabel.setOpacity(0);
		this.buttonAd = CCMenu.menu(this.inHouseAd);
		this.buttonAd.setPosition(0.0f, 0.0f);
		addChild(this.buttonAd);
		addChild(this.adLabel);
		this.inHouseAd.setOpacity(0);
		// The button fades in over 2 s and then dims to half opacity (127) over 10 s; the label
		// stays fully opaque.
		this.inHouseAd.runAction(CCSequence.actions(CCFadeTo.action(2.0f, 255), CCFadeTo.action(10.0f, 127)));
		this.adLabel.runAction(CCFadeTo.action(2.0f, 255));
	}

	public void fadeOutAd() {
		if (!app.adReceived) {
			// `adLabel` is set and cleared together with `inHouseAd`, so it is non-null here.
			if (this.inHouseAd != null) {
				// Stops the running fade sequence so its 10 s dim cannot override this fade to 0.
				this.inHouseAd.stopAllActions();
				this.inHouseAd.runAction(CCFadeTo.action(1.0f, 0));
				this.adLabel.runAction(CCFadeTo.action(1.0f, 0));
			}
		}
		else
			CCDirector.theApp.runOnUiThread(MagicAlchemist.appDelegate.admobAdInvisible);
	}

	public void buttonAdTapped(Object sender)
	{
		int adKind = ((CCMenuItemSprite)sender).getTag();
		String url;

		// Kind 3 and any unexpected tag fall through to the default URL.
		switch (adKind) {
		case 0:
			url = "market://details?id=de.belladex.mindsensus";
			break;
		case 1:
			url = "http://www.games-portal.example/3ds-spiele/";
			break;
		case 2:
			url = "http://www.games-portal.example/wiiu-spiele/";
			break;
		default:
			url = "http://www.games-portal.example/wii-spiele/";
		}

		// Opens the URL through an `ACTION_VIEW` intent started from the app delegate, leaving the
		// scene in place.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		MagicAlchemist.appDelegate.startActivity(intent);
	}

	public void destroyInHouseAd() {
		removeChild(this.buttonAd, true);
		removeChild(this.adLabel, true);
		removeChild(this.inHouseAd, true);
		// Clearing the fields keeps `fadeOutAd` from touching removed nodes and lets
		// `showInHouseAd` build fresh ones.
		this.buttonAd = null;
		this.adLabel = null;
		this.inHouseAd = null;
	}
}
