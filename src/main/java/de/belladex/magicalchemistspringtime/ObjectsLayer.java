/*
 * Runs the falling-pair game on a 6-by-9 grid of 54 cells kept in shared app arrays, with the cell
 * index computed as row * 6 + column. A swipe moves, rotates or drops the pair of new objects. A
 * drop copies the pair into the grid and runs checkHole, which lets objects fall. Then
 * checkPlayfield looks for a group of three or more equal forms, and objectsFusion merges that
 * group into the next form and clears the other cells, which leads back to checkHole.
 * alchemistMoveCounter counts pending animations, and the check that follows runs only when the
 * counter reaches zero; app.iAmBusy blocks swipes while the pair moves. When no group is left and
 * row 1 holds an object, gameOver clears the board and shows the end layer.
 */
package de.belladex.magicalchemistspringtime;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.ease.CCEaseBackIn;
import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.ease.CCEaseExponentialIn;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class ObjectsLayer extends CCLayer {

	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();

	/**
	 * Cells marked by the last checkFusion flood fill, indexed like the grid; objectsFusion reads
	 * these marks afterwards, so they must still hold the group that checkPlayfield found.
	 */
	private boolean[] alchemistFusion = new boolean[54];
	/**
	 * Number of unfinished fall or fusion animations plus one for the pass that started them;
	 * goCheckPlayfield and goCheckHole decrement it and run the next check only at zero.
	 */
	private int alchemistMoveCounter;

	/**
	 * Point from which the current swipe distance is measured; it is moved after each recognised
	 * step, so one long drag can trigger several moves.
	 */
	private CGPoint touchCoord;

	/**
	 * Fall time per row, so a fall of four rows lasts 4 * 0.08 = 0.32 s.
	 */
	private static final float alchemistFallDuration = 0.08f;
	private static final float alchemistMoveDuration = 0.15f;
	private static final float alchemistFusionDuration = 0.30f;

	// INIT

	public ObjectsLayer() {
		this.setIsTouchEnabled(true);

		alchemistMoveCounter = 0;
		Arrays.fill(alchemistFusion, false);
		touchCoord = CGPoint.make(0, 0);
	}

	@Override
	public void onEnter() {
		super.onEnter();

		for (int z = 0; z < 2; z++) {
			app.alchemistPreviewObjects[z].oSprite.setOpacity(255);
			app.alchemistNewObjects[z].oSprite.setScale(app.szG);
			app.alchemistNewObjects[z].oPositionSetSprite();
		}

		// Refreshes the texture of cells holding form 12, which objectsFusion uses as the highest
		// form.
		for (int z = 0; z < 54; z++) {
			if (app.alchemistPlayfield[z].oForm == 12)
				app.alchemistPlayfield[z].changeTexture("");
		}
	}

	@Override
	public void onExit() {
		super.onExit();

		// Stops the actions run on this layer itself, such as the delayed clearLastEmitter call
		// that gameOver starts.
		this.stopAllActions();
	}

	// RESET

	public void setNewObjects() {
		for (int z = 0; z < 2; z++) {
			// The pair starts side by side in columns 2 and 3 of row 1, so track is 1 * 6 + 2 = 8
			// and then 9, and the targets are taken from those cells.
			app.alchemistNewObjects[z].oX = z + 2;
			app.alchemistNewObjects[z].oY = 1;

			int track = app.alchemistNewObjects[z].oY * 6
					+ app.alchemistNewObjects[z].oX;

			app.alchemistNewObjects[z].oPositionSet(app.alchemistPlayfield[track]
					.oPositionGet(true));
			app.alchemistNewObjects[z].oPositionSetSprite();

			// Starts at preview size, 0.4 of full scale; animateStartObjects grows the sprites to
			// full size while moving them into the grid.
			app.alchemistNewObjects[z].oSprite.setScale(app.szG * 0.4f);
			app.alchemistNewObjects[z].oSprite.setOpacity(255);
			app.alchemistNewObjects[z].changeTexture("");

			// Hides the preview, and animateFadeIn shows it again 0.14 s later with the newly
			// drawn forms.
			app.alchemistPreviewObjects[z].oSprite.setOpacity(0);
			app.alchemistPreviewObjects[z].changeTexture("");
		}

		animateStartObjects();

		this.schedule("animateFadeIn", 0.14f);
	}

	public void initNewObjects() {
		for (int z = 0; z < 2; z++) {
			// The previous preview forms become the new pair, and a form of 0 (nothing drawn yet)
			// is replaced by a random one. The random formula gives 1 to alchemistMaxForm - 1; for
			// example, with a maximum of 4 it yields 1, 2 or 3, and with a maximum of 1 it always
			// yields 1.
			app.alchemistNewObjects[z].oForm = app.alchemistPreviewObjects[z].oForm;

			if (app.alchemistNewObjects[z].oForm == 0)
				app.alchemistNewObjects[z].oForm = (int) (Math.random()
						* (app.alchemistMaxForm - 1) + 1);

			app.alchemistPreviewObjects[z].oForm = (int) (Math.random()
					* (app.alchemistMaxForm - 1) + 1);

		}

		this.setNewObjects();
	}

	public void buildPlayfield() {
		for (int z = 0; z < 2; z++) {
			// Places the two preview sprites side by side, 38 design units apart.
			CGPoint point1 = app.calcCGPoint(26 + z * 38, 854);

			app.alchemistPreviewObjects[z].oX = z;
			app.alchemistPreviewObjects[z].oY = 0;
			app.alchemistPreviewObjects[z].oXS = point1.x;
			app.alchemistPreviewObjects[z].oYS = point1.y;
			app.alchemistPreviewObjects[z].oPositionSetSprite();
			app.alchemistPreviewObjects[z].oSprite.setScale(app.szG * 0.4f);
			app.alchemistPreviewObjects[z].changeTexture("");

			app.alchemistNewObjects[z].changeTexture("");
		}

		for (int z1 = 0; z1 < 9; z1++) {
			for (int z2 = 0; z2 < 6; z2++) {
				// Row-major index; for example, column 4 in row 2 gives 2 * 6 + 4 = 16, the same
				// formula that the moves and checks use.
				int track = z1 * 6 + z2;

				CGPoint point = app.calculatePosition(z2, z1);

				app.alchemistPlayfield[track].oX = z2;
				app.alchemistPlayfield[track].oY = z1;
				app.alchemistPlayfield[track].oXS = point.x;
				app.alchemistPlayfield[track].oYS = point.y;
				app.alchemistPlayfield[track].oPositionSetSprite();
				app.alchemistPlayfield[track].changeTexture("");
				app.alchemistPlayfield[track].oSprite.setScale(app.szG);
			}
		}

		// Lets the scene build the board first; the pair is then placed on the finished cells.
		MagicAlchemist.appDelegate.sceneGameScene.createPlayfield();

		this.setNewObjects();
	}

	public void clearPlayfield() {
		for (int z = 0; z < 2; z++) {
			app.alchemistNewObjects[z].clearObject();
			app.alchemistPreviewObjects[z].clearObject();
			app.alchemistPreviewObjects[z].oSprite.setScale(app.szG * 0.4f);
		}

		for (int z2 = 0; z2 < 54; z2++) {
			app.alchemistPlayfield[z2].clearObject();
		}
	}

	public void animateFadeIn(float dt) {
		// Unscheduling at once makes this scheduled callback run a single time.
		this.unschedule("animateFadeIn");
		for (int z = 0; z < 2; z++) {
			app.alchemistPreviewObjects[z].oSprite.runAction(CCFadeIn
					.action(0.2f));
		}
	}

	// ANIMATIONS

	private void animateStartObjects() {

		// Blocks swipes for 0.25 s, the same time as the drop animation, until iAmNotBusyAnymore
		// clears the flag.
		app.iAmBusy = true;
		for (int z = 1; z >= 0; z--) {

			// Each pair sprite jumps to its preview slot and then moves and scales from there into
			// its grid target.
			app.alchemistNewObjects[z].oSprite
					.setPosition(app.alchemistPreviewObjects[z]
							.oPositionGet(false));

			CCAction actionDrop = CCSpawn.actions(CCMoveTo.action(0.25f,
					app.alchemistNewObjects[z].oPositionGet(false)), CCScaleTo
					.action(0.25f, app.szG));

			app.alchemistNewObjects[z].oSprite.runAction(actionDrop);

		}
		this.schedule("iAmNotBusyAnymore", 0.25f);
	}

	private void animateNewObject() {

		for (int z = 0; z < 2; z++) {

			// Moves each sprite to the target that the caller stored with oPositionSet just before
			// this call.
			CCAction actionDrop = CCMoveTo.action(alchemistMoveDuration,
					app.alchemistNewObjects[z].oPositionGet(false));

			app.alchemistNewObjects[z].oSprite.runAction(actionDrop);
		}

		MagicAlchemist.appDelegate.playMoveSound();

		// Frees input once the move animation has had time to finish.
		this.schedule("iAmNotBusyAnymore", alchemistMoveDuration);
	}

	private void animatePlayfieldObject(int track, CGPoint targetPoint) {

		// The merged cell slides into the fusion target while fading out; goCheckHole then
		// receives its track, clears the cell and decrements the counter.
		CCAction actionObject = CCSequence
				.actions(
						CCSpawn
								.actions(
										CCEaseBackIn.action(CCMoveTo.action(
												alchemistFusionDuration,
														targetPoint)),
										CCEaseExponentialIn.action(CCFadeOut
												.action(alchemistFusionDuration))),
						CCCallFuncND.action(this, "goCheckHole", track));

		app.alchemistPlayfield[track].oSprite.runAction(actionObject);
	}

	private void animateFallObject(int track1, int track2) {

		// Duration grows with the rows fallen. For example, from row 2 to row 6 it is 0.32 s and
		// the sound plays after 0.12 s; a one-row fall (0.08 s) would give a negative delay, which
		// is clamped to 0.
		float duration = alchemistFallDuration
				* (app.alchemistPlayfield[track2].oY - app.alchemistPlayfield[track1].oY);

		float soundDelay = duration - 0.2F;
		if (soundDelay < 0.0f) {
			soundDelay = 0.0f;
		}

		// checkHole has already moved the form to track2, so the target cell's sprite is placed at
		// the source and animated down from there.
		app.alchemistPlayfield[track2].oSprite
				.setPosition(app.alchemistPlayfield[track1].oPositionGet(false));

		app.alchemistPlayfield[track2].changeTexture("");
		app.alchemistPlayfield[track1].changeTexture("");

		CCAction actionObject = CCSequence.actions(CCSpawn.actions(
				CCEaseBounceOut.action(CCMoveTo.action(duration,
						app.alchemistPlayfield[track2].oPositionGet(false))),
				CCSequence.actions(CCDelayTime.action(soundDelay),
						CCCallFunc.action(MagicAlchemist.appDelegate, "playFallSound"))), CCCallFunc
				.action(this, "goCheckPlayfield"));

		app.alchemistPlayfield[track2].oSprite.runAction(actionObject);

		MagicAlchemist.appDelegate.playMoveSound();
	}

	public void goCheckPlayfield() {

		// Only the last finished animation of a batch (counter at zero) starts the fusion check.
		alchemistMoveCounter = alchemistMoveCounter - 1;
		if (alchemistMoveCounter == 0)
			this.checkPlayfield();
	}

	public void goCheckHole(Object sender, Object track) {

		// The track arrives boxed, because CCCallFuncND passes it as an Object.
		app.alchemistPlayfield[(Integer)track].clearObject();
		
		alchemistMoveCounter = alchemistMoveCounter - 1;
		if (alchemistMoveCounter == 0)
			this.checkHole();
	}

	public void iAmNotBusyAnymore(float dt) {
		this.unschedule("iAmNotBusyAnymore");
		app.iAmBusy = false;
	}

	// MOVES

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		if (CCDirector.sharedDirector() == null || touchCoord == null)
			return true;

		// Converts the touch to GL coordinates, where y grows upward, so the vertical tests in
		// ccTouchesMoved compare y in that frame.
		touchCoord = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		MagicAlchemist.appDelegate.sceneGameScene.layerScore
				.moveTouchEmitter(touchCoord, 0);

		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		if (CCDirector.sharedDirector() == null || touchCoord == null)
			return true;

		CGPoint coord = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		MagicAlchemist.appDelegate.sceneGameScene.layerScore.moveTouchEmitter(
				coord, 1);

		float xValue, yValue;
		xValue = Math.abs(coord.x - touchCoord.x);
		yValue = Math.abs(coord.y - touchCoord.y);

		// The swipe threshold is width / 24 with the motion option and width / 7.5 without it, and
		// never less than 20. For example, a width of 480 gives 20 or 64.
		float longTouch = app.width / 24.f;
		if (!app.alchemistOptionsMotion)
			longTouch = app.width / 7.5f;

		if (longTouch < 20)
			longTouch = 20;

		// The axis with the larger movement decides: horizontal moves the pair, a downward drag
		// (smaller GL y) drops it, and an upward drag rotates it.
		if (xValue > yValue) {
			if (coord.x < touchCoord.x - longTouch) {
				moveNewObjects(-1);
				touchCoord = coord;
			} else {
				if (coord.x > touchCoord.x + longTouch) {
					moveNewObjects(1);
					touchCoord = coord;
				}
			}
		} else {
			if (coord.y < touchCoord.y - longTouch) {
				moveObjectDown();
				touchCoord = coord;
			} else {
				if (coord.y > touchCoord.y + longTouch) {
					moveObjectRotate();
					touchCoord = coord;
				}
			}
		}

		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (CCDirector.sharedDirector() == null || touchCoord == null)
			return true;

		MagicAlchemist.appDelegate.sceneGameScene.layerScore.moveTouchEmitter(
				touchCoord, 2);

		return true;
	}

	// HELPER

	private void moveNewObjects(int offset) {
		if (app.iAmBusy)
			return;

		// A move is cancelled when either object already sits in column 0 (moving left) or column
		// 5 (moving right).
		if (offset < 0
				&& (app.alchemistNewObjects[0].oX == 0 || app.alchemistNewObjects[1].oX == 0)) {
			offset = 0;
		}
		if (offset > 0
				&& (app.alchemistNewObjects[0].oX == 5 || app.alchemistNewObjects[1].oX == 5)) {
			offset = 0;
		}

		if (offset == 0)
			return;

		app.iAmBusy = true;

		for (int z = 0; z < 2; z++) {
			app.alchemistNewObjects[z].oX += offset;
			int track = app.alchemistNewObjects[z].oNumberGet();

			app.alchemistNewObjects[z].oPositionSet(app.alchemistPlayfield[track].oPositionGet(true));
		}

		animateNewObject();
	}

	private void moveObjectRotate() {
		if (app.iAmBusy)
			return;

		app.iAmBusy = true;

		AlchemistObject objectLeft = app.alchemistNewObjects[0];
		AlchemistObject objectRight = app.alchemistNewObjects[1];

		// Rotates the pair one quarter turn around the lower object. For example, left (2,1) with
		// right (3,1) becomes left (2,0) with right (2,1); that becomes left (3,1) with right
		// (2,1); then right (2,0) with left (2,1); then back to the start. In column 5 the other
		// object shifts left instead of going out of the grid.
		if (objectLeft.oX < objectRight.oX) {
			objectLeft.oY--;
			objectRight.oX--;
		} else {
			if (objectLeft.oX > objectRight.oX) {
				objectRight.oY--;
				objectLeft.oX--;
			} else {
				if (objectLeft.oY < objectRight.oY) {
					if (objectLeft.oX < 5) {
						objectLeft.oX++;
						objectLeft.oY++;
					} else {
						objectRight.oX--;
						objectLeft.oY++;
					}
				} else if (objectLeft.oY > objectRight.oY) {
					if (objectLeft.oX < 5) {
						objectRight.oY++;
						objectRight.oX++;
					} else {
						objectRight.oY++;
						objectLeft.oX--;
					}
				}
			}
		}

		objectLeft.oPositionSet(app.alchemistPlayfield[objectLeft.oY * 6
				+ objectLeft.oX].oPositionGet(true));
		objectRight.oPositionSet(app.alchemistPlayfield[objectRight.oY * 6
				+ objectRight.oX].oPositionGet(true));

		animateNewObject();
	}

	private void moveObjectDown() {
		if (app.iAmBusy)
			return;

		app.iAmBusy = true;

		for (int z = 0; z < 2; z++) {
			int track = app.alchemistNewObjects[z].oY * 6
					+ app.alchemistNewObjects[z].oX;
			// Copies the pair's forms into the grid cells under them in rows 0 or 1 and hides the
			// pair sprites; checkHole then lets these new cells fall.
			app.alchemistPlayfield[track].oForm = app.alchemistNewObjects[z].oForm;
			app.alchemistPlayfield[track].oSprite.setPosition(
					app.alchemistPlayfield[track].oXS,
					app.alchemistPlayfield[track].oYS);
			app.alchemistNewObjects[z].oSprite.setOpacity(0);

			app.alchemistPlayfield[track].changeTexture("objekt_"
					+ app.alchemistPlayfield[track].oForm + ".png");
		}

		this.checkHole();
	}

	// GAME

	private void checkHole() {

		// This extra count is released by the goCheckPlayfield call at the end. checkPlayfield
		// therefore cannot run before every fall is scheduled, and it runs immediately if nothing
		// falls.
		alchemistMoveCounter++;

		// Scanning from row 7 upward moves lower objects first, so objects above land on them.
		for (int z0 = 7; z0 >= 0; z0--) {
			for (int z1 = 0; z1 < 6; z1++) {
				int track1 = z0 * 6 + z1;
				int track2 = track1 + 6;
				if (app.alchemistPlayfield[track1].oForm > 0
						&& app.alchemistPlayfield[track2].oForm == 0) {
					// Walks down while cells are empty and steps back at the first occupied cell.
					// For example, with an object in row 3, rows 4 to 6 empty and row 7 occupied,
					// track2 ends in row 6; with nothing below, it ends in row 8.
					for (int zfall = z0 + 2; zfall < 9; zfall++) {
						track2 = track2 + 6;
						if (app.alchemistPlayfield[track2].oForm > 0) {
							track2 -= 6;
							break;
						}
					}

					app.alchemistPlayfield[track2].oForm = app.alchemistPlayfield[track1].oForm;
					app.alchemistPlayfield[track1].oForm = 0;

					alchemistMoveCounter++;
					animateFallObject(track1, track2);
				}
			}
		}

		this.goCheckPlayfield();
	}

	private void checkPlayfield() {
		int track;
		int fusions = 0;

		// Tries forms in ascending order and rows from the bottom up, and stops at the first group
		// of more than two connected cells, leaving that group marked in alchemistFusion.
		for (int zf = 1; zf <= app.alchemistMaxForm; zf++) {
			for (int zy = 8; zy >= 0; zy--) {
				for (int zx = 0; zx < 6; zx++) {
					track = zy * 6 + zx;

					if (app.alchemistPlayfield[track].oForm != zf)
						continue;

					Arrays.fill(alchemistFusion, false);
					fusions = checkFusion(zf, zx, zy);

					if (fusions > 2)
						break;
				}
				if (fusions > 2)
					break;
			}
			if (fusions > 2)
				break;
		}

		// Without a group, an object left in row 1 (tracks 6 to 11) ends the game; otherwise the
		// next pair is dealt.
		if (fusions <= 2) {
			for (int z = 0; z < 6; z++) {
				if (app.alchemistPlayfield[z + 6].oForm > 0) {
					gameOver(z + 6);
					return;
				}
			}

			this.initNewObjects();
		} else
			this.schedule("objectsFusion", 0.05f);
	}

	/**
	 * Recursive four-neighbour flood fill that counts connected cells of the same form. Marks stop
	 * a cell being counted twice, so an L of three cells returns 3.
	 */
	private int checkFusion(int form, int x, int y) {

		int score = 0;

		if (x < 0 || y < 0 || x >= 6 || y >= 9)
			return score;

		int track = y * 6 + x;

		if (form != app.alchemistPlayfield[track].oForm)
			return score;

		if (alchemistFusion[track] == true)
			return score;
		else {

			alchemistFusion[track] = true;

			score++;
			score = score + checkFusion(form, x -1, y);
			score = score + checkFusion(form, x +1, y);
			score = score + checkFusion(form, x, y -1);
			score = score + checkFusion(form, x, y +1);
		}

		return score;
	}

	public void objectsFusion(float dt) {
		this.unschedule("objectsFusion");

		int track = 0;
		int points = 0;
		int z2 = 0;
		int z1;
		int z0;

		// Counts the group and picks as target its lowest cell (largest oY), taking the leftmost
		// cell on a tie.
		for (z2 = 0, z1 = alchemistFusion.length; z2 < z1; z2++) {
			if (alchemistFusion[z2] == false)
				continue;

			if (app.alchemistPlayfield[z2].oY > app.alchemistPlayfield[track].oY
					|| (app.alchemistPlayfield[z2].oY == app.alchemistPlayfield[track].oY && app.alchemistPlayfield[z2].oX < app.alchemistPlayfield[track].oX)) {
				track = z2;
			}
			points++;
		}

		// Unmarked, so the target stays in place and takes the new form, while the other marked
		// cells are animated away.
		alchemistFusion[track] = false;

		// The next form, capped at 12; reaching a form above alchemistMaxForm raises that maximum.
		z0 = app.alchemistPlayfield[track].oForm + 1;
		if (z0 > 12)
			z0 = 12;

		if (z0 > app.alchemistMaxForm) {
			app.alchemistMaxForm = z0;
			MagicAlchemist.appDelegate.sceneGameScene.playfieldToBlack(true);
		}

		// calc points
		points = MagicAlchemist.alchemistScores[z0 - 1]
				* (points - 2);

		app.alchemistPlayfield[track].oForm = z0;

		MagicAlchemist.appDelegate.sceneGameScene.layerScore
				.highlightListObject(z0 - 1);
		MagicAlchemist.appDelegate.sceneGameScene.layerScore.addPointsFly(
				points, track);

		// Every other group cell is emptied and slides into the target. After the last slide,
		// goCheckHole starts checkHole, so falls and further fusions can follow.
		for (int z3 = 0, z4 = alchemistFusion.length; z3 < z4; z3++) {
			if (alchemistFusion[z3] == false)
				continue;

			alchemistMoveCounter++;
			app.alchemistPlayfield[z3].oForm = 0;
			animatePlayfieldObject(z3,
					app.alchemistPlayfield[track].oPositionGet(false));
		}

		MagicAlchemist.appDelegate.sceneGameScene.layerScore
				.addFusionEmitter(track);

		MagicAlchemist.appDelegate.playFusionSound(z0, 0.0F);

		app.alchemistPlayfield[track].changeTexture("");
	}

	private void gameOver(int track) {

		ArrayList<Integer> list = new ArrayList<Integer>();

		// Each object gets a delay 0.15 s longer than the one before, so objects vanish one after
		// another, starting with the overflowing cell.
		float delay = alchemistFusionDuration;

		MagicAlchemist.appDelegate.sceneGameScene.setTag(4);

		app.alchemistGameOver = true;

		MagicAlchemist.appDelegate.playEndSound();

		MagicAlchemist.appDelegate.sceneGameScene.layerEnd = new EndLayer();
		MagicAlchemist.appDelegate.sceneGameScene.layerEnd
				.setPosition(app.calcPoint(640.0f), 0);
		MagicAlchemist.appDelegate.sceneGameScene.layerEnd
				.setAnchorPoint(0.5f, 0.5f);

		// Emptied before the scan, so the overflowing cell is not listed twice once it is put at
		// the front of the shuffled list.
		app.alchemistPlayfield[track].oForm = 0;

		for (int z = 0; z < 54; z++) {
			if (app.alchemistPlayfield[z].oForm > 0)
				list.add(z);
		}
		Collections.shuffle(list);
		list.add(0, track);
		MagicAlchemist.appDelegate.sceneGameScene.layerScore
				.resetLastEmitter(track);

		for (int z2 : list) {

			CCAction action = CCSpawn
					.actions(
							CCEaseExponentialIn.action(CCRotateBy.action(delay,
									180f * delay)),
							CCSequence
									.actions(
											CCDelayTime.action(delay * 0.95f),
											CCCallFuncND
													.action(
															MagicAlchemist.appDelegate.sceneGameScene.layerScore,
															"setLastEmitter",
															z2),
											CCFadeOut.action(0.15f)));

			app.alchemistPlayfield[z2].oSprite.runAction(action);
			delay = delay + 0.15f;
		}

		// Clears the emitter after the last object's delay.
		this.runAction(CCSequence.actions(CCDelayTime.action(delay), CCCallFunc
				.action(
						MagicAlchemist.appDelegate.sceneGameScene.layerScore,
						"clearLastEmitter")));

		// The end layer appears 2 s later, regardless of how long the board animation runs.
		this.schedule("endGameOver", 2F);
	}

	public void endGameOver(float dt) {
		this.unschedule("endGameOver");

		MagicAlchemist.appDelegate.sceneGameScene.fadeOutAd();
		
		MagicAlchemist.appDelegate.sceneGameScene
				.addChild(MagicAlchemist.appDelegate.sceneGameScene.layerEnd);
		// Slides the end layer from its start position off to the side to 0,0 while fading it to
		// half opacity, then calls checkGlobalHighscores.
		MagicAlchemist.appDelegate.sceneGameScene.layerEnd
				.runAction(CCSequence.actions(CCSpawn.actions(CCFadeTo.action(
						2.0f, 128), CCMoveTo.action(2.0f, CGPoint.make(0, 0))),
						CCCallFunc.action(
								MagicAlchemist.appDelegate.sceneGameScene.layerEnd,
								"checkGlobalHighscores")));
	}
}
