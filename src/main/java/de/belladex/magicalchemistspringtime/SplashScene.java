/*
 * Runs the splash screen as a timed chain of one-shot callbacks: the constructor places the
 * background, headline, nova and sun sprites and schedules init. init preloads sounds, textures
 * and sprite frames, builds the game and menu scenes, then schedules moveHeadline. moveHeadline
 * starts the headline animation and schedules goMenu, which swaps in the prebuilt menu scene. Each
 * callback unschedules itself first, so every step runs once, in that order.
 */
package de.belladex.magicalchemistspringtime;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

@SuppressWarnings("unused")
public class SplashScene extends CCScene {

	/**
	 * Shared application object; its sizing values, screen width and asset folder prefix are read
	 * throughout the scene.
	 */
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();
	private CCSprite backgroundNova, headlineBack, headlineSun; 
	
	// ===========================================================
	// Constructors
	// ===========================================================
	
	public SplashScene(){		
		
		this.setTag(1);
		
		// BACKGROUND
		CCSprite backgroundSplashScreen = CCSprite.sprite(app.alchemistOptionsHD+"/backgrounds/menu_background.png");
		// Scaled separately on each axis, while the other sprites use one uniform factor.
		backgroundSplashScreen.setScaleX(app.sx);
		backgroundSplashScreen.setScaleY(app.sy);
		backgroundSplashScreen.setPosition(app.realCenterPoint());
		backgroundSplashScreen.getTexture().setAntiAliasTexParameters();
		this.addChild(backgroundSplashScreen);
		
		// HEADLINE IMAGE
		headlineBack = CCSprite.sprite(app.alchemistOptionsHD+"/backgrounds/magic_alchemist.png");
		headlineBack.setScale(app.szG);
		headlineBack.setPosition(app.width/2, app.calcCGPoint(0.0f, 590.0f).y);
		headlineBack.getTexture().setAntiAliasTexParameters();
		this.addChild(headlineBack);
		
		// BACKGROUND NOVA
		backgroundNova = CCSprite.sprite(app.alchemistOptionsHD+"/backgrounds/background_supernova.png");
		// Starts at 1.125 times the shared factor; moveHeadline grows it to 3.125 times, about 2.8
		// times larger.
		backgroundNova.setScale(app.szG*1.125f);
		// Same start point as the sun, and both get the same move target later, so the sun stays
		// centred on the nova.
		backgroundNova.setPosition(app.width/2-app.calcPoint(72.0f), app.calcCGPoint(0.0f, 603.0f).y);
		backgroundNova.getTexture().setAntiAliasTexParameters();
		// moveHeadline rotates this back to 0 degrees over 0.8 seconds.
		backgroundNova.setRotation(-21.6f);
		this.addChild(backgroundNova);
				
		// HEADLINE IMAGE SUN
		headlineSun = CCSprite.sprite(app.alchemistOptionsHD+"/backgrounds/background_sonne.png");
		// Starts at 0.2 times the shared factor and grows to 0.8 times, four times larger.
		headlineSun.setScale(app.szG*0.2f);
		headlineSun.setPosition(app.width/2-app.calcPoint(72.0f), app.calcCGPoint(0.0f, 603.0f).y);
		headlineSun.getTexture().setAntiAliasTexParameters();
		headlineSun.setRotation(-14.4f);
		this.addChild(headlineSun);
		
		// PRELOAD SOUNDS
		schedule("init", 0.1f);
		
	}

	/**
	 * Heavy loading runs here, 0.1 seconds after construction, rather than in the constructor; the
	 * unschedule call makes it run once.
	 */
	public void init(float dt){
		// INIT ALL OBJECTS
		unschedule("init");
				
		SoundEngine.sharedEngine().preloadEffect(MagicAlchemist.appDelegate, R.raw.fusion);
		SoundEngine.sharedEngine().preloadEffect(MagicAlchemist.appDelegate, R.raw.fusionstart);
		SoundEngine.sharedEngine().preloadEffect(MagicAlchemist.appDelegate, R.raw.move);
		SoundEngine.sharedEngine().preloadEffect(MagicAlchemist.appDelegate, R.raw.fall);
		
		CCTextureCache.sharedTextureCache().addImage(app.alchemistOptionsHD+"/smoke_particle.png");
		CCTextureCache.sharedTextureCache().addImage(app.alchemistOptionsHD+"/backgrounds/background_sonne.png");
		
		// ADD FRAMES
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(app.alchemistOptionsHD+"/objects.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(app.alchemistOptionsHD+"/menu-buttons.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(app.alchemistOptionsHD+"/inhousead.plist");
		
		// GAME LAYERS
		MagicAlchemist.appDelegate.sceneGameScene = new GameScene();
		// BUILD PLAYFIELD
		MagicAlchemist.appDelegate.sceneGameScene.layerObjects.buildPlayfield();
		
		// Built here so that goMenu can switch to it without delay.
		MagicAlchemist.appDelegate.sceneMenuScene = new MenuScene();

		// PRELOAD MUSIC
		if(app.alchemistOptionsMusic){
			// Music is preloaded only when the music option is on.
			SoundEngine.sharedEngine().preloadSound(MagicAlchemist.appDelegate, R.raw.music);
		}
		
		// SCHEDULE FOR HEADLINE MOVEMNT
		schedule("moveHeadline", 0.1f);

	}
	
	public void moveHeadline(float dt) {
		unschedule("moveHeadline");

		// MAGIC ALCHEMIST
		CCMoveTo action1 = CCMoveTo.action(0.75f, CGPoint.make(app.width/2, app.calcCGPoint(0.0f, 910.0f).y));
		
		// NOVA
		
		CCScaleTo actionNovaScale = CCScaleTo.action(0.65f, app.szG*3.125f);
		CCRotateTo actionNovaRotate = CCRotateTo.action(0.8f, 0.0f);
		// The y target goes from 603 to 923 design units, a rise of 320, the same rise as the
		// headline's 590 to 910.
		CCMoveTo actionNovaMove = CCMoveTo.action(0.75f, CGPoint.make(app.width/2-app.calcPoint(72.0f), app.calcCGPoint(0.0f, 923.0f).y));

		// Scale, rotate and move run in parallel, so the whole spawn lasts as long as its longest
		// part, the 0.8 second rotation.
		CCSpawn actionNova = CCSpawn.actions(actionNovaScale, actionNovaRotate, actionNovaMove);
		
		// SUN
		CCScaleTo actionSunScale = CCScaleTo.action(0.65f, app.szG*0.8f);
		CCRotateTo actionSunRotate = CCRotateTo.action(0.8f, 0.0f);
		CCMoveTo actionSunMove = CCMoveTo.action(0.75f, CGPoint.make(app.width/2-app.calcPoint(72.0f), app.calcCGPoint(0.0f, 923.0f).y));

		CCSpawn actionSun = CCSpawn.actions(actionSunScale, actionSunRotate, actionSunMove);
		
		headlineBack.runAction(action1);
		backgroundNova.runAction(actionNova);
		headlineSun.runAction(actionSun);

		// The 0.8 second delay matches the longest animation, so the menu appears once the motion
		// has finished.
		schedule("goMenu", 0.8f);
	}
	
	public void goMenu(float dt){
		unschedule("goMenu");
		// Reuses the menu scene built in init rather than creating a new one.
		CCDirector.sharedDirector().replaceScene(MagicAlchemist.appDelegate.sceneMenuScene);	
	}
}
