/*
 * End-of-game overlay that fades in, waits for global highscores, ranks the score, greets the
 * player and submits the result. checkGlobalHighscores either polls testHighscoresLoad every 0.5 s
 * until the list is loaded or gives up, or goes straight to startEnd2. On timeout it offers retry
 * or skip buttons. startEnd2 sets positionGlobal and positionLocal and builds the final menu.
 * buttonOkTapped then uses both values on a background thread to post the score, insert the local
 * entry and return to the menu. The flag okTap is shared with that thread.
 */
package de.belladex.magicalchemistspringtime;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSun;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.types.ccColor4F;

public class EndLayer extends CCColorLayer {
	
	private CCLabel endTextLabel;
	private CCMenuItem buttonOk;
	private CCMenuItem buttonBack;
	private CCMenu endMenu;
	/**
	 * One-based ranks in the global and local lists; 9999 means no placing was found.
	 */
	private int positionGlobal;
	private int positionLocal;
	/**
	 * Number of 0.5 s polling ticks spent waiting for global highscores.
	 */
	private int counter;
	
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();
	
	/**
	 * Set while a submission is in progress to block repeat taps, and cleared when the upload
	 * fails.
	 */
	private boolean okTap;
	
	

	public EndLayer() {
		super (ccColor4B.ccc4(0, 0, 0, 255));
		
		// The layer is created black but fully transparent and only darkens when
		// checkGlobalHighscores fades it in.
		this.setOpacity(0);
		
		
		// The label starts with a loading message that is replaced once the ranking or an error is
		// known.
		endTextLabel = CCLabel.makeLabel(MagicAlchemist.appDelegate.getResources().getString(R.string.pleasewaitloading),app.calcRealSize(600f, 600f), CCLabel.TextAlignment.CENTER,"DroidSans", app.calcPoint(26f));
		endTextLabel.setPosition(app.calcCGPoint(320f, 776f));
		this.addChild(endTextLabel);
		
		CCSprite sprite_ok = CCSprite.sprite("button_ok.png",true);
		// Both buttons are built here but shown only once startEnd2 puts them into endMenu.
		buttonOk = CCMenuItemSprite.item(sprite_ok,sprite_ok,sprite_ok,this, "buttonOkTapped");
		buttonOk.setScale(app.szG);
		buttonOk.setPosition(app.calcCGPoint(320f, 336f));
		
		CCSprite sprite_back = CCSprite.sprite("button_menu.png",true);
		buttonBack = CCMenuItemSprite.item(sprite_back,sprite_back,sprite_back,this, "buttonMenuTapped");
		buttonBack.setScale(app.szG);
		buttonBack.setPosition(app.calcCGPoint(320f, 56f));
		
		
   	 	
   	 	// The sun emitter is retuned into slow, spinning smoke: zero speed, 3 particles per second
   	 	// living about 8 s, spread ±220×260 around the center, fading from 0.8-alpha white to
   	 	// transparent blue-white with additive blending.
   	 	CCParticleSystem emitterBack = CCParticleSun.node();
		emitterBack.setPosition(app.realCenterPoint());
		emitterBack.setGravity(app.calcRealPoint(0f, 0f));
		emitterBack.setTexture(CCTextureCache.sharedTextureCache().addImage(app.alchemistOptionsHD +"/smoke_particle.png"));
		emitterBack.setStartSize(5.0f);  		
		emitterBack.setEndSize(app.calcPoint(128f));
		emitterBack.setSpeed(0f);		
		emitterBack.setSpeedVar(0f);
       
		// Duration -1 makes the emitter run without end.
		emitterBack.setDuration(-1);
        	        
        emitterBack.setEmissionRate(3f);
		emitterBack.setLife(8f);
		emitterBack.setLifeVar(0.5f);
				
		emitterBack.setStartSpin(0);
		emitterBack.setStartSpinVar(45);
		emitterBack.setEndSpin(45);
		emitterBack.setEndSpinVar(90);
					
		emitterBack.setAngle(180f);
		emitterBack.setAngleVar(180);
						
		emitterBack.setRadialAccel(5.0f);
		emitterBack.setRadialAccelVar(0);
						
		emitterBack.setTangentialAccel(10.0f);
		emitterBack.setTangentialAccelVar(0);
						
		emitterBack.setPosVar(app.calcRealPoint(220f, 260f));
		emitterBack.setStartColor(new ccColor4F( 1.0f, 1.0f, 1.0f, 0.8f ));
		emitterBack.setStartColorVar(new ccColor4F( 0f, 0f, 0f, 0.0f ));
		emitterBack.setEndColor(new ccColor4F( 0.8f, 0.9f, 1.0f, 0.0f ));
		emitterBack.setEndColorVar(new ccColor4F( 0f, 0f, 0f, 0.0f ));
		emitterBack.setBlendAdditive(true);
		emitterBack.setAutoRemoveOnFinish(true);
		
		this.addChild(emitterBack);
			
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// Resets the per-visit state each time the layer enters the scene.
		okTap = false;
		counter = 0;
	}
	
	@Override
	public void onExit() {
		super.onExit();
		// Stops polling if the layer leaves while still waiting.
		unschedule("testHighscoresLoad");
	}
	
	public void checkGlobalHighscores() {
		counter = 0;
		
		// Fades to opacity 220 over 6 s, behind whichever text comes next.
		this.runAction(CCFadeTo.action(6, 220));
		if (app.alchemistOptionsGlobalHighscores) {
			if (app.alchemistGlobalHighscoresLoaded == false) {
				app.loadHighscoresURL();
			}
			schedule("testHighscoresLoad", 0.5f);
		}
		else {
			startEnd2();
		}
	}
	
	public void testHighscoresLoad(float dt) {
		counter++;
		// Polling ends on load or after 15 ticks, about 7.5 s at 0.5 s each.
		if ( app.alchemistGlobalHighscoresLoaded == true || counter == 15) {
			unschedule("testHighscoresLoad");
			if ( app.alchemistGlobalHighscoresLoaded == false) {
				// On timeout the rotate button retries the load, and the OK button continues with
				// local ranking only.
				endTextLabel.setString(MagicAlchemist.appDelegate.getResources().getString(R.string.alertglobalhighscore2));
				
				CCSprite sprite_menu = CCSprite.sprite("button_ok.png",true);
				CCMenuItem buttonNoReload = CCMenuItemSprite.item(sprite_menu,sprite_menu,sprite_menu,this, "buttonNoReloadTapped");
				buttonNoReload.setScale(app.szG);
				buttonNoReload.setPosition(app.calcRealPoint(320f, 290f));
				
				CCSprite sprite_rotate = CCSprite.sprite("button_rotate.png",true);
				CCMenuItem buttonReload = CCMenuItemSprite.item(sprite_rotate,sprite_rotate,sprite_rotate,this, "buttonReloadTapped");
				buttonReload.setScale(app.szG);
				buttonReload.setPosition(app.calcRealPoint(320f, 440f));
				
				endMenu = CCMenu.menu(buttonNoReload, buttonReload);
				endMenu.setPosition(0,0);
				this.addChild(endMenu);
			}
			else {
				startEnd2();
			}
		}
	}
		
	public void startEnd2() {
		positionGlobal = 9999;
		positionLocal = 9999;
		String endText = "";
		
		if (app.alchemistGlobalHighscoresLoaded) {
			int i_end = app.alchemistHighscoreData.length;
			for (int i = 0; i < i_end; i++) {
				// Global entries are colon-separated with the score first. The rank is that of the
				// first entry scoring below the player, e.g. scores 500, 300, 100 with 350 points
				// give 2. A tie does not count as beating an entry.
				String[] entry = app.alchemistHighscoreData[i].split(":");
				if (Integer.parseInt(entry[0]) < app.alchemistPoints) {
					positionGlobal = i+1;
					break;
				}
			}
		}
		
		// local data alternates score and player name
		int i_end = app.alchemistHighscoreDataLocal.length;
		// With local data [800, "A", 400, "B"] and 500 points, the match at i=2 gives
		// positionLocal 2. A score that beats no listed entry keeps 9999.
		for (int i = 0; i < i_end; i+=2) {
			if (Integer.parseInt(app.alchemistHighscoreDataLocal[i]) < app.alchemistPoints) {
				positionLocal = i/2+1;
				break;
			}
		}
		
		// The player qualifies when in the global top 1000 or the local top 20.
		if (positionGlobal <= 1000 || positionLocal <= 20) {
			endMenu = CCMenu.menu(buttonBack, buttonOk);
			// greetings1 is used for a global-only place, greetings2 or greetings2b for a
			// local-only place (2b when the global list never loaded), and greetings3 for both.
			if (positionGlobal <= 1000 && positionLocal > 20) {
				endText = MagicAlchemist.appDelegate.getResources().getString(R.string.greetings1);
			}
			else {
				if (positionLocal <= 20 && positionGlobal > 1000) {
					if (app.alchemistGlobalHighscoresLoaded == false) {
						endText = MagicAlchemist.appDelegate.getResources().getString(R.string.greetings2b);
					}
					else {
						endText = MagicAlchemist.appDelegate.getResources().getString(R.string.greetings2);
					}
				}
				else {
					if (positionGlobal <= 1000 && positionLocal <= 20) {
						endText = MagicAlchemist.appDelegate.getResources().getString(R.string.greetings3);
					}
				}
			}
			endText = endText.replace("$POINTS$", Integer.toString(app.alchemistPoints));
			endText = endText.replace("$POSITION$", Integer.toString(positionGlobal));
			endText = endText.replace("$POSITIONLOCAL$", Integer.toString(positionLocal));
			endTextLabel.setString(endText);
			// The name field is an Android view, so it is shown on the UI thread.
			CCDirector.theApp.runOnUiThread(MagicAlchemist.appDelegate.addTextField);
		}
		else {
			endText = MagicAlchemist.appDelegate.getResources().getString(R.string.nogreetings);
			endTextLabel.setString(endText);
			// A score with no placing gets only the back button and no name entry.
			endMenu = CCMenu.menu(buttonBack);
		}
		
		endMenu.setPosition(0,0);
		this.addChild(endTextLabel);
		this.addChild(endMenu);
	}
	
	public void buttonMenuTapped (Object sender) {
		// sender is null when the upload thread calls this, so the button animation is skipped.
		if (sender != null) {
			((CCMenuItemSprite)sender).runAction(CCSequence.actions(CCScaleTo.action(0.1f, app.szG/1.15f), CCScaleTo.action(0.1f, app.szG)));
		}
		MagicAlchemist.appDelegate.playTapSound();
		// Hides the name field on the UI thread before switching to the menu.
		CCDirector.theApp.runOnUiThread(MagicAlchemist.appDelegate.textFieldInVisible);
		MagicAlchemist.appDelegate.showMenu();
	}
	
	public void buttonReloadTapped (Object sender) {
		// The retry menu is removed first, and after a 2 s delay checkGlobalHighscores runs again
		// with its counter reset.
		this.removeChild(endMenu, true);
		((CCMenuItemSprite)sender).runAction(CCSequence.actions(CCScaleTo.action(0.1f, app.szG/1.15f), CCScaleTo.action(0.1f, app.szG)));
		endTextLabel.setString(MagicAlchemist.appDelegate.getResources().getString(R.string.pleasewaitloading));
		this.runAction(CCSequence.actions(CCDelayTime.action(2.0f), CCCallFunc.action(this, "checkGlobalHighscores")));
	}
	
	public void buttonNoReloadTapped (Object sender) {
		// Skipping the reload goes straight to ranking, so the global placing stays 9999.
		this.removeChild(endMenu, true);
		startEnd2();
	}
	
	public void buttonOkTapped (Object sender) {
		if (!okTap) {
			okTap = true;
			((CCMenuItemSprite)sender).runAction(CCSequence.actions(CCScaleTo.action(0.1f, app.szG/1.15f), CCScaleTo.action(0.1f, app.szG)));
			
			// The name is read before the field is hidden.
			app.alchemistPlayerName = MagicAlchemist.appDelegate.myTextField.getText().toString();
			CCDirector.theApp.runOnUiThread(MagicAlchemist.appDelegate.textFieldInVisible);
			
			// the score goes to the server off the game thread, which runs on meanwhile
			new Thread() {
				public void run() {
					InputStream isComments = null;
					HttpResponse response = null;
					// Only a global placing is uploaded, and only when global highscores are
					// enabled.
					if (app.alchemistOptionsGlobalHighscores && positionGlobal <= 1000) {
		
						endTextLabel.setString(MagicAlchemist.appDelegate.getResources().getString(R.string.pleasewait));
						buttonOk.setVisible(false);
				
						// score plus two hashes the server checks it against
						String points = Integer.toString(app.alchemistPoints);
						// The score is sent as field a, its MD5 as b, and the MD5 of the score
						// with a fixed suffix as c, with the player name in d.
						String md5_1 = app.buildMD5(points);
						String md5_2 = app.buildMD5(points+"SCORE_SALT_PLACEHOLDER");
				
				
						HttpClient httpclient = new DefaultHttpClient();
						HttpPost httppost = new HttpPost("http://highscores.example/magic-alchemist/score/score_android.php");
	
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("a", points));
						nameValuePairs.add(new BasicNameValuePair("b", md5_1));
						nameValuePairs.add(new BasicNameValuePair("c", md5_2));
						nameValuePairs.add(new BasicNameValuePair("d", app.alchemistPlayerName));
			
						try {
							// The fields are sent form-encoded as UTF-8.
							httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
							response = httpclient.execute(httppost);
						} catch (Exception e) {
							// A failed request clears okTap and shows the OK button again so the
							// player can resend.
							okTap = false;
							endTextLabel.setString(MagicAlchemist.appDelegate.getResources().getString(R.string.errortext));
							buttonOk.setVisible(true);

						} 
				
						String result = "";
						try
					    {
					        isComments = response.getEntity().getContent();
					        StringBuffer sb = new StringBuffer();
					        BufferedReader br = new BufferedReader(new InputStreamReader(isComments));
					        // Only the first line of the response body is read as the result.
					        String line = br.readLine().toString();
					        sb.append(line);
					        result = sb.toString();
					    } catch(Exception e) {
							okTap = false;
							endTextLabel.setString(MagicAlchemist.appDelegate.getResources().getString(R.string.errortext));
							buttonOk.setVisible(true);
					    }
						// Shutting down the connection manager releases the client's connections
						// after each attempt.
						httpclient.getConnectionManager().shutdown();
			           			
						// A "nok" reply shows a second error text, brings the name field back and
						// re-enables OK.
						if (result.equals("nok")) {
							okTap = false;
							endTextLabel.setString(MagicAlchemist.appDelegate.getResources().getString(R.string.errortext2));
							buttonOk.setVisible(true);
							CCDirector.theApp.runOnUiThread(MagicAlchemist.appDelegate.addTextField);
						}
				
			
						// Reloads the global list so it includes this submission.
						app.loadHighscoresURL();
					}
			
					if (positionLocal <= 20) {
						// The slot index pairs score and name, e.g. positionLocal 3 puts the score
						// at index 4 and the name at 5. Setting positionLocal to 999 keeps a later
						// pass from inserting the entry twice.
						int position = (positionLocal*2)-2;
						positionLocal = 999;
						app.alchemistHighscoreDataLocal = app.insertElement(app.alchemistHighscoreDataLocal, Integer.toString(app.alchemistPoints), position);
						app.alchemistHighscoreDataLocal = app.insertElement(app.alchemistHighscoreDataLocal, app.alchemistPlayerName, position+1);
					}
			
					// okTap is still true only when no failure cleared it, and then the layer
					// returns to the menu by itself.
					if (okTap) {
						buttonMenuTapped(null);
					}
				}
			}.start();
		}
	}
}
