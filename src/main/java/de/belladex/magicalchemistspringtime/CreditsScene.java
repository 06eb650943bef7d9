/*
 * Builds a fixed credits screen from a dimmed background, stacked headline graphics, localized
 * credit labels and two menu buttons. Positions and font sizes pass through app.calcCGPoint,
 * app.calcPoint and app.realCenterPoint rather than being raw pixels, and most items are centered
 * horizontally. The review button opens this package's store listing through an Android view
 * intent, and the menu button hands control back to appDelegate.showMenu. Once the entry
 * transition has finished, the scene calls app.deleteScenes("credits").
 */
package de.belladex.magicalchemistspringtime;

import android.content.Intent;
import android.net.Uri;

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
import org.cocos2d.types.ccColor3B;

public class CreditsScene extends CCScene {
	
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();

	public CreditsScene() {
		
		CCSprite background = CCSprite.sprite( app.alchemistOptionsHD +"/backgrounds/menu_background.png");
		// Width and height are stretched separately with sx and sy, and opacity 175 of 255 dims
		// the background behind the text.
		background.setScaleX(app.sx);
		background.setScaleY(app.sy);
		background.setPosition (app.realCenterPoint());
		background.setOpacity(175);
		background.getTexture().setAntiAliasTexParameters();
		this.addChild(background);
		
		CCSprite headlineBack = CCSprite.sprite( app.alchemistOptionsHD +"/backgrounds/magic_alchemist.png");
		headlineBack.setScale(app.szG);
		// Only the y of calcCGPoint is used, so the headline stays centered horizontally whatever
		// x is passed.
		headlineBack.setPosition ( app.realCenterPoint().x, app.calcCGPoint(0f, 910f).y);
		headlineBack.getTexture().setAntiAliasTexParameters();
		this.addChild(headlineBack);
		
		CCSprite backgroundNova = CCSprite.sprite( app.alchemistOptionsHD +"/backgrounds/background_supernova.png");
		backgroundNova.setScale(app.szG *3.125f);
		// Supernova and sun share one spot 72 units left of center, and the sun is added later, so
		// it draws over the nova.
		backgroundNova.setPosition ( app.realCenterPoint().x - app.calcPoint(72f), app.calcCGPoint(0f, 923f).y);
		backgroundNova.getTexture().setAntiAliasTexParameters();
		this.addChild(backgroundNova);
		
		CCSprite headlineSun = CCSprite.sprite( app.alchemistOptionsHD +"/backgrounds/background_sonne.png");
		headlineSun.setScale(app.szG*0.8f);
		headlineSun.setPosition ( app.realCenterPoint().x - app.calcPoint(72f), app.calcCGPoint(0f, 923f).y);
		headlineSun.getTexture().setAntiAliasTexParameters();
		this.addChild(headlineSun);
		
		// Labels alternate between green 30-size headings and 34-size entries with no color set,
		// stacked downward from y 760 to 390.
		CCLabel label1 = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.credits1),"DroidSans", app.calcPoint(30f));
		label1.setColor(ccColor3B.ccc3(0,255,0));
		label1.setPosition(app.realCenterPoint().x, app.calcCGPoint(0f, 760f).y);
		this.addChild(label1);
		
		CCLabel label2 = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.credits2),"DroidSans", app.calcPoint(34f));
		label2.setPosition(app.realCenterPoint().x, app.calcCGPoint(0f, 720f).y);
		this.addChild(label2);
		
		CCLabel label3 = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.credits3),"DroidSans", app.calcPoint(30f));
		label3.setColor(ccColor3B.ccc3(0,255,0));
		label3.setPosition(app.realCenterPoint().x, app.calcCGPoint(0f, 640f).y);
		this.addChild(label3);
		
		// The fixed 640×90 box with centered alignment lets this longer credit wrap inside a known
		// area.
		CCLabel label4 = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.credits4),app.calcRealSize(640f, 90f), CCLabel.TextAlignment.CENTER, "DroidSans", app.calcPoint(34f));
		label4.setPosition(app.realCenterPoint().x, app.calcCGPoint(0f, 580f).y);
		this.addChild(label4);
		
		CCLabel label5 = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.credits5),"DroidSans", app.calcPoint(30f));
		label5.setColor(ccColor3B.ccc3(0,255,0));
		label5.setPosition(app.realCenterPoint().x, app.calcCGPoint(0f, 470f).y);
		this.addChild(label5);
		
		CCLabel label6 = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.credits6),"DroidSans", app.calcPoint(34f));
		label6.setPosition(app.realCenterPoint().x, app.calcCGPoint(0f, 430f).y);
		this.addChild(label6);
		
		CCLabel label6b = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.credits6b),"DroidSans", app.calcPoint(30f));
		label6b.setPosition(app.realCenterPoint().x, app.calcCGPoint(0f, 390f).y);
		this.addChild(label6b);
		
		CCSprite button_review_border = CCSprite.sprite("menu-button-rahmen.png",true);
		// Border and caption are children of the button, which is scaled by szG further down, so
		// their positions and font size are divided by szG to land at the intended size. With szG
		// = 2, a font of calcPoint(30)/2 is doubled back to calcPoint(30).
		button_review_border.setPosition(app.calcPoint(200f)/app.szG, app.calcPoint(70f)/app.szG);
		CCLabel label_review = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.menu6),"DroidSans", app.calcPoint(30f)/app.szG);
		label_review.setColor(ccColor3B.ccc3(255,255,255));
		label_review.setPosition(app.calcPoint(200f)/app.szG, app.calcPoint(70f)/app.szG);
		CCSprite sprite_3 = CCSprite.sprite("menu-button.png",true);
		// The same sprite is used for the normal, selected and disabled states, so a tap changes
		// no image; the only feedback is the scale action in the handler.
		CCMenuItem button_review = CCMenuItemSprite.item(sprite_3,sprite_3,sprite_3,this, "buttonReviewTapped");
		button_review.setTag(3);
		button_review.addChild (label_review);
		button_review.addChild(button_review_border);
		button_review.setScale(app.szG);
		button_review.setPosition(app.realCenterPoint().x, app.calcCGPoint(0f,240f).y);
		
		CCSprite sprite_menu = CCSprite.sprite("button_menu.png",true);
		CCMenuItem button_menu = CCMenuItemSprite.item(sprite_menu,sprite_menu,sprite_menu,this, "buttonMenuTapped");
		button_menu.setScale(app.szG);
		// The center sits at the scaled height divided by 1.7, about 0.59 of that height, which
		// leaves the button's bottom edge just above the screen bottom.
		button_menu.setPosition(CGPoint.make (app.realCenterPoint().x, button_menu.getContentSize().height*app.szG/1.7f));
						
		CCMenu menu = CCMenu.menu(button_review,button_menu); 
		// Putting the menu at the origin makes the items' positions act as scene coordinates.
		menu.setPosition(0,0);
		this.addChild(menu);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// Runs only after the transition is done, so this scene is already fully shown when
		// app.deleteScenes is called.
		app.deleteScenes("credits");
	}
	
	public void buttonReviewTapped(Object sender) {
		((CCMenuItemSprite)sender).runAction(CCSequence.actions(CCScaleTo.action(0.1f, app.szG/1.15f), CCScaleTo.action(0.1f, app.szG)));
		MagicAlchemist.appDelegate.playTapSound();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// An ACTION_VIEW intent with a market URI for this app's package is started from the app
		// delegate.
		intent.setData(Uri.parse("market://details?id=de.belladex.magicalchemistspringtime"));
		MagicAlchemist.appDelegate.startActivity(intent);
	}
	
	public void buttonMenuTapped (Object sender) {
		((CCMenuItemSprite)sender).runAction(CCSequence.actions(CCScaleTo.action(0.1f, app.szG/1.15f), CCScaleTo.action(0.1f, app.szG)));
		MagicAlchemist.appDelegate.playTapSound();
		MagicAlchemist.appDelegate.showMenu();
	}
}
