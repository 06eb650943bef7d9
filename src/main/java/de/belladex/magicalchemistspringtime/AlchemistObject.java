/*
 * Game-board piece that ties grid coordinates (oX, oY), a stored screen position (oXS, oYS) and a
 * form number to one sprite whose frame comes from the shared sprite-frame cache. oPositionSet
 * only stores a position, and the sprite moves when oPositionSetSprite is called. clearObject
 * resets the piece to form 0 at its stored spot.
 */
package de.belladex.magicalchemistspringtime;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

public class AlchemistObject {
	
	 private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();
	 
	 public int oX				= -1;
	 public int oY				= -1;
	 public float oXS			= -1;
	 public float oYS			= -1;
	 public int oForm			= 0;
	public final CCSprite oSprite = new CCSprite();
	
	public void changeTexture (String newImage) {
		if (newImage == "") {
			newImage = ("objekt_" + oForm + ".png");
		}
		oSprite.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(newImage));
		// Stopping old actions first keeps a previous pulse from stacking with a new one.
		oSprite.stopAllActions();
		// Form 12 pulses forever: 1.5 s pause, shrink to 0.6×szG, swell to 1.2×szG, settle at szG.
		if (oForm == 12 && newImage != "symbol.png") {
			oSprite.runAction(CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(1.5f), CCScaleTo.action(0.2f, app.szG*0.6f), CCScaleTo.action(0.2f, app.szG*1.2f), CCScaleTo.action(0.1f, app.szG) )));
		}
	}
	
	public void clearObject() {
		this.oForm = 0;
		oSprite.stopAllActions();
		oSprite.setScale(app.szG);
		oSprite.setRotation(0f);
		oSprite.setOpacity(255);
		this.changeTexture("");
		this.oPositionSetSprite();
	}
	
	public void oPositionSetSprite() {
		oSprite.setPosition(this.oXS, this.oYS);
	}
	
	public void oPositionSet(CGPoint position) {
		this.oXS = position.x;
		this.oYS = position.y;
	}
	
	public int oNumberGet() {
		// Board index in rows of six, e.g. oX=2, oY=3 gives 3*6+2 = 20.
		return this.oY*6 + this.oX;
	}
	
	public CGPoint oPositionGet(boolean particle) {
		if (!particle) {
			return CGPoint.make(this.oXS,this.oYS);
		}
		else {
			return CGPoint.make(this.oXS, this.oYS + app.syAdd);
		}
	}
}
