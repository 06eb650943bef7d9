/*
 * Builds and drives the score HUD: a bitmap-font score counter, a column of form icons with their
 * score values, and pools of particle emitters and flying point labels. The constructor creates
 * every node stopped or invisible, onEnter re-schedules emitter updates and hides the fly labels,
 * and onExit stops emission. addPointsFly adds to the app's total at once but shows the gain on
 * the counter only when a free fly label reaches the HUD, through the addPoints callback, or
 * immediately if no label is free. The other methods move and restart emitters at playfield
 * objects, list rows or touch points, reading positions from the app's playfield array.
 */
package de.belladex.magicalchemistspringtime;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.particlesystem.CCParticleExplosion;
import org.cocos2d.particlesystem.CCParticleGalaxy;
import org.cocos2d.particlesystem.CCParticleMeteor;
import org.cocos2d.particlesystem.CCParticleSun;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4F;

public class ScoreLayer extends CCLayer
{
	/**
	 * Cached once at class load from the director's application; every position and size here goes
	 * through its calc* helpers and its sz/szG factors.
	 */
	private static MagicAlchemist app = (MagicAlchemist)CCDirector.theApp.getApplication();
	/**
	 * One icon per list row. An oForm of 0 means the row shows its own object texture, and any
	 * other value (i+1) means it still shows the generic symbol; highlightListObject uses that
	 * difference.
	 */
	private AlchemistObject
		[] alchemistInfoObjects = new AlchemistObject[12];
	/**
	 * Slot i of pointsEmitter, fusionEmitter and flyPoint is used by index; the two touch emitters
	 * are used in turn.
	 */
	private CCParticleSystem
		touchEmitter[] = new CCParticleSystem[2],
		pointsEmitter[] = new CCParticleSystem[5],
		fusionEmitter[] = new CCParticleSystem[5],
		lastEmitter, listEmitter,
		headlineEmitter;
	private CCBitmapFontAtlas
		flyPoint[] = new CCBitmapFontAtlas[5],
		scoreLabel;
	/**
	 * touchEmitterNr toggles between 0 and 1 and picks the touch emitter that follows the finger.
	 * alchemistLabelPoints is the number shown on scoreLabel and can lag app.alchemistPoints while
	 * fly labels are still travelling.
	 */
	private int touchEmitterNr = 0, alchemistLabelPoints;

	public ScoreLayer()
	{
		int
			i, i_end;
		String
			s, nr;
		CGPoint
			oldPoint;
		CCLabel
			label;

		scoreLabel = CCBitmapFontAtlas.bitmapFontAtlas("0", "fonts/score-hd.fnt");
		scoreLabel.setPosition(app.calcCGPoint(46f, 786f));
		addChild(scoreLabel);

		label = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.points), CGSize.make(82f, 20f), CCLabel.TextAlignment.CENTER, "DroidSans", app.calcPoint(20f));
		label.setPosition(app.calcCGPoint(46f, 816f));
		addChild(label);

		// Rows are 52 units apart, with the value label 24 units below its icon: row 0 has its
		// icon at y 746 and label at 722, and row 3 has them at 590 and 566.
		i_end = MagicAlchemist.alchemistScores.length;
		for(i = 0; i < i_end; i++)
		{
			nr = Integer.toString(MagicAlchemist.alchemistScores[i]);
			alchemistInfoObjects[i] = new AlchemistObject();
			// Only the first three rows start with their object texture; the rest show the symbol
			// until initData or highlightListObject changes them.
			if(i < 3)
			{
				alchemistInfoObjects[i].oForm = 0;
				s = "objekt_" + (i+1) + ".png";
			} else
			{
				alchemistInfoObjects[i].oForm = i+1;
				s = "symbol.png";
			}
			oldPoint = app.calcCGPoint(26f, 746 - i*52);
			// The row position is stored so that addListMorphEmitter can place listEmitter on this
			// icon later.
			alchemistInfoObjects[i].oXS = oldPoint.x;	alchemistInfoObjects[i].oYS = oldPoint.y;
			alchemistInfoObjects[i].changeTexture(s);
			alchemistInfoObjects[i].oSprite.setPosition(oldPoint.x, oldPoint.y);
			alchemistInfoObjects[i].oSprite.setScale(0.4f*app.szG);
			addChild(alchemistInfoObjects[i].oSprite);

			label = CCLabel.makeLabel(nr, CGSize.make(85f, 20f), CCLabel.TextAlignment.RIGHT, "DroidSans", 18f);
			label.setPosition(app.calcCGPoint(38f, 722 - i*52));
			label.setScale(app.sz);
			addChild(label);
		}

		// A duration of -1 makes this explosion emit until it is stopped. It is stopped right away
		// and started only through resetLastEmitter, then ended by clearLastEmitter.
		lastEmitter = CCParticleExplosion.node();
		lastEmitter.setPosition(0,0);
		lastEmitter.setGravity(app.calcRealPoint(0,0));
		lastEmitter.setTexture( CCTextureCache.sharedTextureCache().addImage(app.alchemistOptionsHD + "/leaf.png") );
		lastEmitter.setStartSize(app.calcPoint( 30f ));
		lastEmitter.setStartSizeVar(app.calcPoint( 30f ));
		lastEmitter.setEndSize(app.calcPoint( 60f ));
		lastEmitter.setEndSizeVar(app.calcPoint( 30f ));
		lastEmitter.setSpeed(app.calcPoint( 80f ));
		lastEmitter.setSpeedVar(app.calcPoint( 16f ));
		lastEmitter.setDuration(-1);
		lastEmitter.setEmissionRate(80f);
		lastEmitter.setStartSpin(180f);
		lastEmitter.setStartSpinVar(90f);
		lastEmitter.setEndSpin(180f);
		lastEmitter.setEndSpinVar(90f);
		lastEmitter.setAngle(180f);
		lastEmitter.setAngleVar(180f);
		lastEmitter.setLife(1.0f);
		lastEmitter.setLifeVar(0.3f);
		lastEmitter.setStartColor(new ccColor4F(1,1,1,1));
		lastEmitter.setStartColorVar(new ccColor4F(1,1,1,0));
		lastEmitter.setEndColor(new ccColor4F(0.5f,0,0,0));
		lastEmitter.setEndColorVar(new ccColor4F(0,0,0,0));
		lastEmitter.setBlendAdditive(true);
		lastEmitter.stopSystem();
		addChild(lastEmitter);

		// A short 0.5 s burst that addListMorphEmitter places on a list row when that row's form
		// is revealed.
		listEmitter = CCParticleGalaxy.node();
		listEmitter.setTexture( CCTextureCache.sharedTextureCache().addImage(app.alchemistOptionsHD + "/backgrounds/background_sonne.png") );
		listEmitter.setStartSize(app.calcPoint( 100f ));
		listEmitter.setEndSize(app.calcPoint( 10f ));
		listEmitter.setSpeed(app.calcPoint( 20f ));
		listEmitter.setSpeedVar(app.calcPoint( 1f ));
		listEmitter.setDuration(0.5f);
		listEmitter.setEmissionRate(10f);
		listEmitter.setLife(1.7f);
		listEmitter.setLifeVar(0.5f);
		listEmitter.setStartColor(new ccColor4F(1,1,0,0.9f));
		listEmitter.setStartColorVar(new ccColor4F(0,1,0,0));
		listEmitter.setEndColor(new ccColor4F(1,1,0,0));
		listEmitter.setEndColorVar(new ccColor4F(0,0,0,0));
		listEmitter.setBlendAdditive(true);
		listEmitter.stopSystem();
		addChild(listEmitter);

		// Runs for 3.5 s, longer than the 3 s move along the top that addListMorphEmitter gives
		// it, so it is still emitting when it arrives.
		headlineEmitter = CCParticleSun.node();
		headlineEmitter.setGravity(app.calcRealPoint(0,-50f));
		headlineEmitter.setTexture( CCTextureCache.sharedTextureCache().addImage(app.alchemistOptionsHD + "/backgrounds/background_sonne.png") );
		headlineEmitter.setStartSize(app.calcPoint( 50f ));
		headlineEmitter.setEndSize(0f);
		headlineEmitter.setSpeed(app.calcPoint( 17f ));
		headlineEmitter.setSpeedVar(app.calcPoint( 4f ));
		headlineEmitter.setDuration(3.5f);
		headlineEmitter.setEmissionRate(30f);
		headlineEmitter.setLife(1.0f);
		headlineEmitter.setLifeVar(0.2f);
		headlineEmitter.setStartColor(new ccColor4F(1,1,1,0.9f));
		headlineEmitter.setStartColorVar(new ccColor4F(1,1,1,0));
		headlineEmitter.setEndColor(new ccColor4F(1,1,1,0));
		headlineEmitter.setEndColorVar(new ccColor4F(1,1,1,0));
		headlineEmitter.setBlendAdditive(true);
		headlineEmitter.setPositionType(0);
		headlineEmitter.stopSystem();
		addChild(headlineEmitter);

		// Slot i pairs pointsEmitter[i] with flyPoint[i]; a flyPoint opacity of 0 marks the slot
		// free for addPointsFly.
		for(i = 0; i < 4; i++)
		{
			pointsEmitter[i] = CCParticleMeteor.node();
			pointsEmitter[i].setGravity(app.calcRealPoint(0,-60f));
			pointsEmitter[i].setTexture( CCTextureCache.sharedTextureCache().addImage(app.alchemistOptionsHD + "/backgrounds/background_sonne.png") );
			pointsEmitter[i].setStartSize(app.calcPoint( 20f));
			pointsEmitter[i].setStartSizeVar(app.calcPoint( 10f ));
			pointsEmitter[i].setEndSize(app.calcPoint( 2f ));
			pointsEmitter[i].setSpeed(app.calcPoint( 1f ));
			pointsEmitter[i].setSpeedVar(app.calcPoint( 2f ));
			pointsEmitter[i].setDuration(1.5f);
			pointsEmitter[i].setEmissionRate(40f);
			pointsEmitter[i].setLife(0.7f);
			pointsEmitter[i].setLifeVar(0.3f);
			pointsEmitter[i].setStartSpin(-90f);
			pointsEmitter[i].setStartSpinVar(90f);
			pointsEmitter[i].setEndSpin(90f);
			pointsEmitter[i].setEndSpinVar(90f);
			pointsEmitter[i].setAngle(180f);
			pointsEmitter[i].setAngleVar(180f);
			pointsEmitter[i].setStartColorVar(new ccColor4F(0,0,0,0));
			pointsEmitter[i].setEndColorVar(new ccColor4F(0,0,0,0));
			pointsEmitter[i].setEndColor(new ccColor4F(0f,0.5f,0f,0.5f));
			pointsEmitter[i].setBlendAdditive(true);
			pointsEmitter[i].setPositionType(0);
			pointsEmitter[i].stopSystem();
			addChild(pointsEmitter[i]);

			fusionEmitter[i] = CCParticleExplosion.node();
			fusionEmitter[i].setGravity(app.calcRealPoint(0,0));
			fusionEmitter[i].setTexture( CCTextureCache.sharedTextureCache().addImage(app.alchemistOptionsHD + "/smoke_particle.png") );
			fusionEmitter[i].setStartSize(app.calcPoint( 100f ));
			fusionEmitter[i].setEndSize(app.calcPoint( 2f ));
			fusionEmitter[i].setSpeed(app.calcPoint( 120f ));
			fusionEmitter[i].setSpeedVar(app.calcPoint( 16f ));
			fusionEmitter[i].setStartSpin(180f);
			fusionEmitter[i].setStartSpinVar(90f);
			fusionEmitter[i].setEndSpin(180f);
			fusionEmitter[i].setEndSpinVar(90f);
			fusionEmitter[i].setAngle(180f);
			fusionEmitter[i].setAngleVar(180f);
			fusionEmitter[i].setDuration(0.25f);
			fusionEmitter[i].setEmissionRate(30f);
			fusionEmitter[i].setLife(0.7f);
			fusionEmitter[i].setLifeVar(0);
			fusionEmitter[i].setStartColor(new ccColor4F(1,1,1,1));
			fusionEmitter[i].setStartColorVar(new ccColor4F(1,1,1,0));
			fusionEmitter[i].setEndColor(new ccColor4F(1,1,1,0));
			fusionEmitter[i].setEndColorVar(new ccColor4F(0,0,0,0));
			fusionEmitter[i].setBlendAdditive(false);
			fusionEmitter[i].stopSystem();
			addChild(fusionEmitter[i]);

			// Created with a blank string and opacity 0 so that every slot starts out free.
			flyPoint[i] = CCBitmapFontAtlas.bitmapFontAtlas(" ", "fonts/score_big-hd.fnt");
			flyPoint[i].setOpacity(0);
			addChild(flyPoint[i]);
		}

		// Speed 0 and infinite duration, so particles only fall under gravity and form a trail
		// that follows the emitter's position until stopTouchEmitter stops it.
		for(i = 0; i < 2; i++)
		{
			touchEmitter[i] = CCParticleExplosion.node();
			touchEmitter[i].setGravity(app.calcRealPoint(0,-200));
			touchEmitter[i].setTexture( CCTextureCache.sharedTextureCache().addImage(app.alchemistOptionsHD + "/smoke_particle.png") );
			touchEmitter[i].setStartSize(app.calcPoint( 28f ));
			touchEmitter[i].setStartSizeVar(app.calcPoint( 4f ));
			touchEmitter[i].setEndSize(0);
			touchEmitter[i].setEndSizeVar(0);
			touchEmitter[i].setSpeed(0);
			touchEmitter[i].setSpeedVar(0);
			touchEmitter[i].setDuration(-1);
			touchEmitter[i].setEmissionRate(40f);
			touchEmitter[i].setLife(1.0f);
			touchEmitter[i].setLifeVar(0.25f);
			touchEmitter[i].setStartColor(new ccColor4F(0f,1f,1f,1));
			touchEmitter[i].setStartColorVar(new ccColor4F(0,1f,1f,0));
			touchEmitter[i].setEndColor(new ccColor4F(0,1f,1f,0));
			touchEmitter[i].setEndColorVar(new ccColor4F(0,1f,1f,0));
			touchEmitter[i].setBlendAdditive(true);
			touchEmitter[i].setPositionType(0);
			touchEmitter[i].setPosVar(app.calcRealPoint(5f, 5f));
			touchEmitter[i].stopSystem();
			addChild(touchEmitter[i]);
		}
	}

    @Override
    public void onEnter() 
    {
    	int
    		i;
        super.onEnter();	// ALWAYS call super onEnter first

        // Each emitter is unscheduled before it is scheduled, so every entry of the layer starts
        // from a single update registration.
        lastEmitter.unscheduleUpdate();
        listEmitter.unscheduleUpdate();
        headlineEmitter.unscheduleUpdate();

        lastEmitter.scheduleUpdate();
        listEmitter.scheduleUpdate();
        headlineEmitter.scheduleUpdate();

        for(i=0; i < 4; i++)
        {
        	pointsEmitter[i].unscheduleUpdate();
        	fusionEmitter[i].unscheduleUpdate();

        	pointsEmitter[i].scheduleUpdate();
        	fusionEmitter[i].scheduleUpdate();
        	
        	// Hides all four labels on entry, so each fly slot counts as free again.
        	flyPoint[i].setOpacity(0);
        }

        for(i=0; i < 2; i++)
        {
        	touchEmitter[i].unscheduleUpdate();
        	touchEmitter[i].scheduleUpdate();
        }
    }

    @Override
    public void onExit()
    {
    	int
			i;

        // Stops emission so that no emitter keeps spawning while the layer is off screen;
        // listEmitter ends by itself after its 0.5 s duration.
        super.onExit();
        lastEmitter.stopSystem();
        headlineEmitter.stopSystem();

        for(i=0; i < 4; i++)
        {
        	pointsEmitter[i].stopSystem();
        	fusionEmitter[i].stopSystem();
        }

        for(i=0; i < 2; i++)
        {
        	touchEmitter[i].stopSystem();
        }
     }
 
	/**
	 * Syncs the displayed points to app.alchemistPoints and sets every row: with alchemistMaxForm
	 * 3, rows 0 to 2 show their object and rows 3 and up show the symbol with oForm i+1.
	 */
	public void initData()
	{
		int
			i, i_end;

		alchemistLabelPoints = app.alchemistPoints;
		changeScore();

		i_end = alchemistInfoObjects.length;
		for(i = 0; i < i_end; i++)
		{
			if(i < app.alchemistMaxForm)
			{
				alchemistInfoObjects[i].oForm = 0;
				alchemistInfoObjects[i].changeTexture("objekt_" + (i+1) + ".png");
			} else
			{
				alchemistInfoObjects[i].oForm = i+1;
				alchemistInfoObjects[i].changeTexture("symbol.png");
			}
		}
	}

	/**
	 * Pulses the counter, first to 1.4 and then back to 1.0 (both through calcPoint), over 0.2 s
	 * each, and writes alchemistLabelPoints as its text.
	 */
	public void changeScore()
	{
		CCAction
			a;

		a = CCSequence.actions(
				CCScaleTo.action(0.2f, app.calcPoint(1.4f), app.calcPoint(1.4f)),
				CCScaleTo.action(0.2f, app.calcPoint(1.0f), app.calcPoint(1.0f))
			);
		scoreLabel.runAction(a);
		scoreLabel.setString(Integer.toString(alchemistLabelPoints));
	}

	/**
	 * The (sender, data) signature fits CCCallFuncND, which passes the fly label and the points.
	 * It is also called directly with "" as sender, and points must be an Integer or the cast
	 * throws.
	 */
	public void addPoints(Object s, Object points)
	{
		alchemistLabelPoints += (Integer)points;
		changeScore();
	}

	/**
	 * Called through CCCallFuncN with the fly label as sender; opacity 0 frees its slot for the
	 * next addPointsFly.
	 */
	public void clearFlyObject(Object sender)
	{
		((CCBitmapFontAtlas)sender).setOpacity(0);
	}

	/**
	 * When a row still shows the symbol, this plays the morph emitters and switches the row to an
	 * object texture. Because oForm then becomes 0, later calls for the same row only repeat the
	 * pulse from 0.5 to 0.4 times szG, where 0.4 matches the constructor's scale.
	 */
	public void highlightListObject(int index)
	{
		CCAction
	    	a;

		if(alchemistInfoObjects[index].oForm > 0)
		{
			addListMorphEmitter(index);
			if(alchemistInfoObjects[index].oForm == 12)
			{	// the last form gets its own object texture
				alchemistInfoObjects[index].oForm = 0;
				alchemistInfoObjects[index].changeTexture("objekt_12.png");
			} else
			{
				alchemistInfoObjects[index].changeTexture("");
				alchemistInfoObjects[index].oForm = 0;
			}
		}

		a = CCSequence.actions(
			CCScaleTo.action(0.15f, 0.5f*app.szG),
			CCScaleTo.action(0.15f, 0.4f*app.szG));
		alchemistInfoObjects[index].oSprite.runAction(a);
	}

	/**
	 * fnr is a random x between 20 and 599: Math.random()*580 gives 0 to 579 after the int cast,
	 * and adding 20 shifts that range. It bends the lower control point of both curves.
	 */
	public void addPointsFly(int points, int index)
	{
		int
			fnr = (int)(Math.random()*580)+20,
			j, found = -1;
		CCAction
	    	a, b;
		CCBezierConfig
    		bezier1, bezier2;

		// The total changes at once, while the counter changes only when addPoints runs.
		app.alchemistPoints += points;

		// only the first four fly points and emitters are created
		for(j = 0; j < 4; j++)
			if(flyPoint[j].getOpacity() == 0)
			{
				found = j;
				break;
			}

		// With every slot busy, the points skip the animation and go straight onto the counter.
		if(found == -1)
			addPoints("", points);
		else
		{	// auf HUD fliegen lassen
			// The label curve ends at (45, 791) and the emitter curve at (45, 781), with control
			// points 10 units lower, so the sparkle trail runs just under the number for the same
			// 1.5 s.
			bezier1 = new CCBezierConfig();
			bezier1.endPosition = app.calcCGPoint(45f, 791f);
			bezier1.controlPoint_1 = CGPoint.make(app.alchemistPlayfield[index].oXS, app.calcPoint(960f));
			bezier1.controlPoint_2 = app.calcCGPoint(fnr, 0);

			bezier2 = new CCBezierConfig();
			bezier2.endPosition = app.calcCGPoint(45f, 781f);
			bezier2.controlPoint_1 = CGPoint.make(app.alchemistPlayfield[index].oXS, app.calcPoint(950f));
			bezier2.controlPoint_2 = app.calcCGPoint(fnr, -10f);

			// The spawn runs the 1.5 s flight followed by addPoints alongside a 0.7 s grow and a
			// 0.8 s shrink, which also add up to 1.5 s. clearFlyObject therefore runs after both
			// branches, so the slot is freed only after the points are counted.
			a = CCSequence.actions(
				CCSpawn.actions(
					CCSequence.actions(
						CCBezierTo.action(1.5f, bezier1),
						CCCallFuncND.action(this, "addPoints", points) ),
					CCSequence.actions(
							CCScaleTo.action(0.7f, app.calcPoint(1.0f)),
							CCScaleTo.action(0.8f, app.calcPoint(0.4f)) ) ),
				CCCallFuncN.action(this, "clearFlyObject")
				);
			b = CCBezierTo.action(1.5f, bezier2);

			flyPoint[found].setString(Integer.toString(points));
			flyPoint[found].setPosition(app.alchemistPlayfield[index].oXS, app.alchemistPlayfield[index].oYS);
			flyPoint[found].setScale( app.calcPoint(0.5f)	);
			// Opacity 255 marks the slot busy before the actions start, so a second call in the
			// same frame picks another slot.
			flyPoint[found].setOpacity(255);

			pointsEmitter[found].setPosition(app.alchemistPlayfield[index].oXS, app.alchemistPlayfield[index].oYS - app.calcPoint(4f));
			pointsEmitter[found].setPosVar(app.calcRealPoint(5f, 5f));
			// Start size grows with the form: oForm 4 gives 20+4*3 = 32 before calcPoint. The
			// colour is looked up by oForm, so alchemistFusionColors needs an entry for every form
			// value.
			pointsEmitter[found].setStartSize(app.calcPoint( 20f+app.alchemistPlayfield[index].oForm*3));
			pointsEmitter[found].setStartColor(MagicAlchemist.alchemistFusionColors[app.alchemistPlayfield[index].oForm]);
			// resetSystem restarts the 1.5 s emission at the new position, and the emitter then
			// follows bezier2.
			pointsEmitter[found].resetSystem();

			flyPoint[found].runAction(a);
			pointsEmitter[found].runAction(b);
		}
	}

	public void addListMorphEmitter(int index)
	{
		CCAction
	    	a;

		// Bursts at the row's stored icon position, then sweeps headlineEmitter along y 938 from x
		// 20 to x 490 over 3 s.
		listEmitter.setPosition(alchemistInfoObjects[index].oXS, alchemistInfoObjects[index].oYS);
		listEmitter.resetSystem();

		a = CCMoveTo.action(3f, app.calcCGPoint(490f, 938f));
		headlineEmitter.setPosition(app.calcCGPoint(20f, 938f));
		headlineEmitter.resetSystem();
		headlineEmitter.runAction(a);
	}

	public void addFusionEmitter(int index)
	{
		int
			i;

		// Reuses the first emitter that has no live particles; if all four are still busy, the
		// call shows nothing.
		for(i=0; i < 4; i++)
			if(fusionEmitter[i].getParticleCount() <= 0)
			{
				fusionEmitter[i].setPosition(app.alchemistPlayfield[index].oPositionGet(false));
				fusionEmitter[i].resetSystem();
					break;
			}
	}

	public void moveTouchEmitter(CGPoint coords, int modus)
	{
		CCAction
    		a;

		// Mode 0 starts a touch and switches to the other emitter, so the previous trail can fade
		// while a new one starts at coords.
		if(modus == 0)
		{
			if(touchEmitterNr == 1)	touchEmitterNr = 0;
			else	touchEmitterNr = 1;

			touchEmitter[touchEmitterNr].setPosition(coords);
			touchEmitter[touchEmitterNr].resetSystem();
		}

		// Modes 0 and 1 place the active emitter at coords. Mode 2 or more glides it there in 0.1
		// s and then stops it through the callback.
		if(modus < 2)
		{
			touchEmitter[touchEmitterNr].setPosition(coords);
		} else
		{
			a = CCSequence.actions(
				CCMoveTo.action(0.1f, coords),
				CCCallFuncN.action(this, "stopTouchEmitter"));
			touchEmitter[touchEmitterNr].runAction(a);
		}
	}

	/**
	 * The sender is the touch emitter that ran the move action.
	 */
	public void stopTouchEmitter(Object s)
	{
		((CCParticleSystem)s).stopSystem();
	}

	/**
	 * The signature fits CCCallFuncND, with z holding the playfield index as an Integer. This only
	 * moves lastEmitter to that object and plays the fusion sound for its form; it does not
	 * restart emission.
	 */
	public void setLastEmitter(Object s, Object z)
	{
		int index = (Integer)z;

		lastEmitter.setPosition(app.alchemistPlayfield[index].oPositionGet(false));
		MagicAlchemist.appDelegate.playFusionSound(app.alchemistPlayfield[index].oForm, 0.2f);
	}

	/**
	 * Positions this layer's lastEmitter at the playfield object, then restarts the lastEmitter
	 * held by the game scene's score layer.
	 */
	public void resetLastEmitter(int index)
	{
		lastEmitter.setPosition(app.alchemistPlayfield[index].oPositionGet(false));
		MagicAlchemist.appDelegate.sceneGameScene.layerScore.lastEmitter.resetSystem();
	}

	/**
	 * Stops emission through the game scene's score layer; particles already alive finish their
	 * life.
	 */
	public void clearLastEmitter()
	{
		MagicAlchemist.appDelegate.sceneGameScene.layerScore.lastEmitter.stopSystem();
	}
}
