/*
 * Builds the options screen as a cocos2d scene with a dimmed background, headline art, six text
 * labels, five checkbox-style menu items and a back button, all positioned and scaled through
 * helpers on the shared app object. Each checkbox mirrors one setting held on that object; its
 * selected state shows the "off" sprite, so selected means off. onEnter switches items off to
 * match the stored settings and records the graphics mode. The tap handlers flip a setting and its
 * item together. The back handler saves, then shows the menu or restarts depending on whether the
 * graphics mode changed.
 */
package de.belladex.magicalchemistspringtime;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class OptionsScene extends CCScene {
    
    /**
     * Resolved once, when the class is loaded, so the application object must exist before the
     * first OptionsScene is created; every instance shares it.
     */
    private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();
    /**
     * The graphics mode as it was in onEnter; buttonMenuTapped compares the current mode against
     * it.
     */
    public String hdGraphics;
    private CCMenuItemSprite toggleItemMusic; 
    private CCMenuItemSprite toggleItemSound;
    private CCMenuItemSprite toggleItemGraphics;
    private CCMenuItemSprite toggleItemHighscore;
    private CCMenuItemSprite toggleItemMotion;
    private CCMenu buttonMenu;

    public OptionsScene() {
        setTag(2);
        // Background art is loaded from the folder named by the current graphics mode ("sd" or
        // "hd"), so a mode change made on this screen cannot affect sprites that are already
        // built.
        CCSprite background = CCSprite.sprite(app.alchemistOptionsHD + "/backgrounds/menu_background.png");
        background.setScaleX(app.sx);
        background.setScaleY(app.sy);
        background.setPosition(app.realCenterPoint());
        // 175 of a possible 255 leaves the background partly transparent.
        background.setOpacity(175);
        background.getTexture().setAntiAliasTexParameters();
        addChild(background);

        CCSprite headlineBack = CCSprite.sprite(app.alchemistOptionsHD + "/backgrounds/magic_alchemist.png");
        headlineBack.setScale(app.szG);
        headlineBack.setPosition(app.width / 2f, app.calcCGPoint(0, 910).y);
        headlineBack.getTexture().setAntiAliasTexParameters();
        addChild(headlineBack);

        CCSprite backgroundNova = CCSprite.sprite(app.alchemistOptionsHD + "/backgrounds/background_supernova.png");
        backgroundNova.setScale(3.125f * app.szG);
        backgroundNova.setPosition(app.realCenterPoint().x - app.calcPoint(72), app.calcCGPoint(0, 923).y);
        backgroundNova.getTexture().setAntiAliasTexParameters();
        addChild(backgroundNova);

        CCSprite headlineSun = CCSprite.sprite(app.alchemistOptionsHD + "/backgrounds/background_sonne.png");
        headlineSun.setScale(.8f * app.szG);
        // Same position as the supernova sprite; because it is added later, the sun is drawn on
        // top of it.
        headlineSun.setPosition(app.realCenterPoint().x - app.calcPoint(72), app.calcCGPoint(0, 923).y);
        headlineSun.getTexture().setAntiAliasTexParameters();
        addChild(headlineSun);

//Optionen->
        CCLabel label1 = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.optionsbackgroundmusic), CGSize.make(640, 38), CCLabel.TextAlignment.LEFT, "DroidSans", 32);
        label1.setPosition(app.calcCGPoint(490, 760));
        label1.setScale(app.sz);
        addChild(label1);

        CCLabel label2 = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.optionssounds), CGSize.make(640, 38), CCLabel.TextAlignment.LEFT, "DroidSans", 32);
        label2.setPosition(app.calcCGPoint(490, 610));
        label2.setScale(app.sz);
        addChild(label2);

        CCLabel label3 = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.optionsgraphics), CGSize.make(640, 38), CCLabel.TextAlignment.LEFT, "DroidSans", 32);
        label3.setPosition(app.calcCGPoint(490, 485));
        label3.setScale(app.sz);
        addChild(label3);

        // A taller 54-unit box with a smaller 22 font holds the second, explanatory line under the
        // graphics label at y 485.
        CCLabel label3b = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.optionsgraphicsb), CGSize.make(640, 54), CCLabel.TextAlignment.LEFT, "DroidSans", 22);
        label3b.setPosition(app.calcCGPoint(490, 439));
        label3b.setScale(app.sz);
        addChild(label3b);
        
        CCLabel label4 = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.optionsglobalscore), CGSize.make(640, 38), CCLabel.TextAlignment.LEFT, "DroidSans", 32);
        label4.setPosition(app.calcCGPoint(490, 310));
        label4.setScale(app.sz);
        addChild(label4);
        
        CCLabel label5 = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.optionsmotion), CGSize.make(640, 38), CCLabel.TextAlignment.LEFT, "DroidSans", 32);
        label5.setPosition(app.calcCGPoint(490, 160));
        label5.setScale(app.sz);
        addChild(label5);

        //Optionen<-
        CCSprite spriteHaken = CCSprite.sprite("button_haken.png", true);
        CCSprite spriteHakenOff = CCSprite.sprite("button_haken_off.png", true);
        //Musik
        toggleItemMusic = CCMenuItemSprite.item(spriteHaken, spriteHakenOff, spriteHakenOff, this, "buttonOptionMusicTapped");
        toggleItemMusic.setScale(app.szG);
        toggleItemMusic.setPosition(app.calcCGPoint(80, 760));
        //Sounds
        toggleItemSound = CCMenuItemSprite.item(spriteHaken, spriteHakenOff, spriteHakenOff, this, "buttonOptionSoundTapped");
        toggleItemSound.setScale(app.szG);
        toggleItemSound.setPosition(app.calcCGPoint(80, 610));
        //Graphics
        toggleItemGraphics = CCMenuItemSprite.item(spriteHaken, spriteHakenOff, spriteHakenOff, this, "buttonOptionGraphicsTapped");
        toggleItemGraphics.setScale(app.szG);
        // y 460 sits between the graphics label (485) and its second line (439), so one checkbox
        // serves both lines.
        toggleItemGraphics.setPosition(app.calcCGPoint(80, 460));
        //Globaler Highscore
        toggleItemHighscore = CCMenuItemSprite.item(spriteHaken, spriteHakenOff, spriteHakenOff, this, "buttonOptionHighscoreTapped");
        toggleItemHighscore.setScale(app.szG);
        toggleItemHighscore.setPosition(app.calcCGPoint(80, 310));
        //Motion
        toggleItemMotion = CCMenuItemSprite.item(spriteHaken, spriteHakenOff, spriteHakenOff, this, "buttonOptionMotionTapped");
        toggleItemMotion.setScale(app.szG);
        toggleItemMotion.setPosition(app.calcCGPoint(80, 160));

        //Back
        CCSprite spriteBack = CCSprite.sprite("button_menu.png", true);
        CCMenuItem buttonBack = CCMenuItemSprite.item(spriteBack, spriteBack, spriteBack, this, "buttonMenuTapped");
        buttonBack.setScale(app.szG);
        // The y value is derived from the button's own scaled height: with a height of 100 and szG
        // 1, it is 100 / 1.7 ≈ 58.8.
        buttonBack.setPosition(CGPoint.make(app.calcPoint(320), buttonBack.getContentSize().height * app.szG / 1.7f));

        //Buttonmenu
        buttonMenu = CCMenu.menu(toggleItemMusic, toggleItemSound, toggleItemGraphics, toggleItemHighscore, toggleItemMotion, buttonBack);
        // With the menu at the origin, the items' calcCGPoint positions act as scene coordinates.
        buttonMenu.setPosition(0, 0);
        addChild(buttonMenu);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Captured on every entry so the back button can tell whether the graphics mode changed
        // during this visit.
        hdGraphics = app.alchemistOptionsHD;

        // Items are built unselected (on), so only the settings that are off need switching here.
        if (!app.alchemistOptionsMusic) {
            toggleItemMusic.selected();
        }
        if (!app.alchemistOptionsSound) {
            toggleItemSound.selected();
        }
        if (app.alchemistOptionsHD.equals("sd")) {
            toggleItemGraphics.selected();
        }
        if (!app.alchemistOptionsGlobalHighscores) {
            toggleItemHighscore.selected();
        }
        if (!app.alchemistOptionsMotion) {
            toggleItemMotion.selected();
        }
    }

    @Override
    public void onEnterTransitionDidFinish() {
        super.onEnterTransitionDidFinish();
        app.deleteScenes("options");
    }

    public void buttonMenuTapped(Object sender) {
        if (sender != null) {
            CCMenuItemSprite item = (CCMenuItemSprite) sender;
            // A quick pulse, shrinking over 0.1 s to szG / 1.15 (about 0.87 when szG is 1) and
            // growing back. The null check lets the handler be called without a menu item.
            item.runAction(CCSequence.actions(CCScaleTo.action(0.1f, app.szG / 1.15f), CCScaleTo.action(0.1f, app.szG)));
        }
        MagicAlchemist.appDelegate.playTapSound();
        // Settings are saved before leaving, so both branches below persist the changes.
        app.saveData();

        // An unchanged mode returns to the menu. A changed mode triggers a restart, because the
        // sprites were loaded from the old mode's folder.
        if (app.alchemistOptionsHD.equals(hdGraphics)) {
            MagicAlchemist.appDelegate.showMenu();
        } else {
            MagicAlchemist.appDelegate.restart();
        }
    }

    public void buttonOptionMusicTapped(Object sender) {
        MagicAlchemist.appDelegate.playTapSound();
        // Turning music on also starts playback, and turning it off pauses it, keeping audio in
        // step with the flag.
        if (!app.alchemistOptionsMusic) {
            toggleItemMusic.unselected();
            app.alchemistOptionsMusic = true;
            MagicAlchemist.appDelegate.playMusic();
        } else {
            toggleItemMusic.selected();
            app.alchemistOptionsMusic = false;
            MagicAlchemist.appDelegate.pauseMusic();
        }
    }

    public void buttonOptionSoundTapped(Object sender) {
        if (!app.alchemistOptionsSound) {
            toggleItemSound.unselected();
            app.alchemistOptionsSound = true;
            // Enabling sound raises the start counter to at least 20: a value of 5 becomes 20,
            // while 30 stays 30.
            if (app.alchemistStartCounter < 20) {
                app.alchemistStartCounter = 20;
            }
        } else {
            toggleItemSound.selected();
            app.alchemistOptionsSound = false;
            // In this handler the tap sound is played only in the off branch, after the flag has
            // been cleared.
            MagicAlchemist.appDelegate.playTapSound();
        }
    }

    public void buttonOptionGraphicsTapped(Object sender) {
        //nur wenn genug Speicher, ansonsten immer auf sd-Modus
        if((Runtime.getRuntime().maxMemory()/1024/1024)<24){
            toggleItemGraphics.selected();
        } else {
            MagicAlchemist.appDelegate.playTapSound();
            // The mode alternates strictly between "sd" and "hd". The change takes effect only
            // through the restart in buttonMenuTapped.
            if (app.alchemistOptionsHD.equals("sd")) {
                toggleItemGraphics.unselected();
                app.alchemistOptionsHD = "hd";
            } else {
                toggleItemGraphics.selected();
                app.alchemistOptionsHD = "sd";
            }
        }        

    }

    public void buttonOptionHighscoreTapped(Object sender) {
        MagicAlchemist.appDelegate.playTapSound();

        // Same toggle pattern as the music handler: the item state and the flag change together,
        // with no side effect beyond them.
        if (!app.alchemistOptionsGlobalHighscores) {
            toggleItemHighscore.unselected();
            app.alchemistOptionsGlobalHighscores = true;
        } else {
            toggleItemHighscore.selected();
            app.alchemistOptionsGlobalHighscores = false;
        }
    }

    public void buttonOptionMotionTapped(Object sender) {
        MagicAlchemist.appDelegate.playTapSound();

        // The motion flag is only stored here; nothing on this screen acts on it.
        if (!app.alchemistOptionsMotion) {
            toggleItemMotion.unselected();
            app.alchemistOptionsMotion = true;
        } else {
            toggleItemMotion.selected();
            app.alchemistOptionsMotion = false;
        }
    }
}
