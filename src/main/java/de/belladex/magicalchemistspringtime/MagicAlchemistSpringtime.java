/*
 * Runs the game's single Android activity: it sets up a full-screen portrait OpenGL view driven by
 * the cocos2d director, starts on a splash scene and then swaps scenes with flip transitions. It
 * stores itself in MagicAlchemist.appDelegate so other code can call back into it. It also holds
 * Runnables that add, show, fade out or remove a name text field and an ad banner on top of the GL
 * view; these are posted with runOnUiThread. Music and effects play through the shared
 * SoundEngine, gated by the app's options. Back and volume keys are routed here, data is saved on
 * pause and destroy, and ad callbacks record whether an ad arrived.
 */
package de.belladex.magicalchemistspringtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation.AnimationListener;
import android.widget.EditText;
import android.widget.FrameLayout.LayoutParams;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFlipXTransition;

@SuppressWarnings("deprecation")
public class MagicAlchemistSpringtime extends Activity implements AdListener {

	public CCGLSurfaceView mGLSurfaceView;
	/**
	 * Static, so every instance of this activity shares the application object stored by the
	 * latest onCreate; the lifecycle methods below check it for null before saving.
	 */
	private static MagicAlchemist app;

	public AdView myAdmobAd;

	public SplashScene splashScreen;
	public EditText myTextField;
	/**
	 * These Runnables touch views, so they are posted with runOnUiThread rather than run from the
	 * game thread, as onReceiveAd and buttonMenuTapped do.
	 */
	public Runnable addTextField;
	public Runnable addAdmobAd;
	public Runnable admobAdInvisible;
	public Runnable admobAdDestroy;
	public Runnable textFieldInVisible;

	private AudioManager audio;

	public MenuScene sceneMenuScene;
	public GameScene sceneGameScene;
	public OptionsScene sceneOptionsScene;
	public CreditsScene sceneCreditsScene;
	public HighscoreScene sceneHighscoreScene;
	public ManualScene sceneManualScene;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The GL view must be attached to the director before the orientation, FPS and
		// frame-interval settings, and before runWithScene starts the splash scene.
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		 mGLSurfaceView = new CCGLSurfaceView(this);
		 setContentView(mGLSurfaceView);
		 CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		 CCDirector.sharedDirector().setDeviceOrientation(1);
		 CCDirector.sharedDirector().setLandscape(false);
		 CCDirector.sharedDirector().setDisplayFPS(false);
		 // A frame interval of 1/60 s targets 60 frames per second.
		 CCDirector.sharedDirector().setAnimationInterval(1.0f/60.0f);

		audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		app = (MagicAlchemist) getApplication();
		// The Runnables built next read app and appDelegate when they run, so they can only be
		// posted after these two assignments.
		MagicAlchemist.appDelegate = this; // Auf sich selbst referenzieren
		initTextBox();
		initAdmobAd();
		app.initData();
		app.loadData();

		app.getResolution();
		
		splashScreen = new SplashScene();
		CCDirector.sharedDirector().runWithScene(splashScreen);
		

	}

	/**
	 * Mit dieser Methode wird das Textfeld für die Punktevergabe initialisiert
	 * 
	 */
	public void initTextBox() {
		// The first run creates the field and adds it over the GL view; later runs only make it
		// visible again. Each run resets the colours and the text to the stored player name, then
		// fades it in over one second.
		addTextField = new Runnable() {

			@Override
			public void run() {
				if (myTextField == null) {
					myTextField = new EditText(MagicAlchemist.appDelegate);
					// Caps the entered name at 30 characters.
					InputFilter[] filter = { new LengthFilter(30) };
					myTextField.setFilters(filter);
					myTextField.setSingleLine();
					// The width is a fraction of the screen width: for a width of 480 it is
					// (int)(480 / 1.7) = 282 pixels.
					LayoutParams lp = new LayoutParams((int) (app.width / 1.7),
							LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.CENTER_HORIZONTAL;
					lp.topMargin = (int) app.calcPoint(370);
					MagicAlchemist.appDelegate.addContentView(myTextField, lp);

				} else {
					myTextField.setVisibility(View.VISIBLE);
				}
				myTextField.setBackgroundColor(0x88777777);
				myTextField.setText(app.alchemistPlayerName);
				myTextField.setTextColor(Color.rgb(152, 215, 48));

				AlphaAnimation animation = new AlphaAnimation(0, 1);
				animation.setDuration(1000);
				myTextField.startAnimation(animation);

			}

		};
		// Fades the field out over half a second and sets it GONE only when the animation ends;
		// while the fade is running, a second call starts it again.
		textFieldInVisible = new Runnable() {

			@Override
			public void run() {
				if (myTextField != null
						&& myTextField.getVisibility() != View.GONE) {
					AlphaAnimation animation = new AlphaAnimation(1, 0);
					animation.setDuration(500);
					animation.setAnimationListener(new AnimationListener() {
						public void onAnimationStart(
								android.view.animation.Animation animation) {
						}

						public void onAnimationRepeat(
								android.view.animation.Animation animation) {
						}

						public void onAnimationEnd(
								android.view.animation.Animation animation) {
							myTextField.setVisibility(View.GONE);
						}

					});
					// Clears any running fade-in first so it doesn't compete with the fade-out.
					myTextField.clearAnimation();
					myTextField.startAnimation(animation);

				}

			}

		};
	}

	/**
	 * Methode zum initalisieren der Admob-Werbung
	 */
	public void initAdmobAd() {

		// The first run builds a full-width banner at the bottom, registers this activity as its
		// AdListener, adds it over the GL view and requests an ad; later runs only make it
		// visible. It fades in over two seconds only once an ad has been received.
		addAdmobAd = new Runnable() {

			@Override
			public void run() {
				if (myAdmobAd == null) {
					LayoutParams lp = new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.BOTTOM;
					lp.bottomMargin = (int) app.calcPoint(0);

					myAdmobAd = new AdView(MagicAlchemist.appDelegate,
							AdSize.SMART_BANNER,
							"YOUR_ADMOB_PUBLISHER_ID");// Publisher ID
					myAdmobAd.setBackgroundColor(0x88FFFFFF);
					myAdmobAd.setAdListener(MagicAlchemist.appDelegate);

					MagicAlchemist.appDelegate.addContentView(myAdmobAd, lp);
					AdRequest adRequest = new AdRequest();
					myAdmobAd.loadAd(adRequest);

				} else {
					myAdmobAd.setVisibility(View.VISIBLE);
				}
				if (app.adReceived) {
					myAdmobAd.setBackgroundColor(0x88FFFFFF);
					AlphaAnimation animation = new AlphaAnimation(0, 1);
					animation.setDuration(2000);
					myAdmobAd.startAnimation(animation);

				}
			}

		};

		// Fades the banner out over one second and sets it GONE only at the end, keeping the view
		// so addAdmobAd can show it again.
		admobAdInvisible = new Runnable() {
			@Override
			public void run() {
				if (myAdmobAd != null && myAdmobAd.getVisibility() != View.GONE) {
					AlphaAnimation animation = new AlphaAnimation(1, 0);
					animation.setDuration(1000);
					animation.setAnimationListener(new AnimationListener() {
						public void onAnimationStart(
								android.view.animation.Animation animation) {
						}

						public void onAnimationRepeat(
								android.view.animation.Animation animation) {
						}

						public void onAnimationEnd(
								android.view.animation.Animation animation) {
							myAdmobAd.setVisibility(View.GONE);
						}

					});
					myAdmobAd.startAnimation(animation);

				}

			}
		};

		// Destroys the banner and detaches it from its parent. Setting the field to null makes the
		// next addAdmobAd build and load a new one.
		admobAdDestroy = new Runnable() {

			@Override
			public void run() {
				if (myAdmobAd != null) {
					myAdmobAd.destroy();
					((ViewGroup) myAdmobAd.getParent()).removeView(myAdmobAd);
					myAdmobAd = null;
				}
			}

		};
	}

	/**
	 * Zeigt einen Dialog an, in dem man gefragt wird ob man das Spiel bewerten
	 * m&ouml;chte.
	 * 
	 */
	public void showMarketDialog() {
		// Builds the dialog on the UI thread because callers may be on the game thread. Being
		// non-cancelable, it can only be closed with one of its buttons.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CCDirector.sharedDirector().getActivity());
				builder.setMessage(
						MagicAlchemist.appDelegate.getResources().getString(
								R.string.review1))
						.setCancelable(false)
						.setPositiveButton(
								MagicAlchemist.appDelegate.getResources()
										.getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										intent.setData(Uri
												.parse("market://details?id=de.belladex.magicalchemistspringtime"));
										MagicAlchemist.appDelegate
												.startActivity(intent);
									}
								})
						.setNegativeButton(
								MagicAlchemist.appDelegate.getResources()
										.getString(R.string.no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}

		});

	}

	/** Zeigt einen Dialog an, der auf S2-Bug hinweist */
	public void showS2Dialog() {
		// Same dialog pattern as showMarketDialog; the positive button switches to the options
		// scene.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CCDirector.sharedDirector().getActivity());
				builder.setMessage(
						MagicAlchemist.appDelegate.getResources().getString(
								R.string.s2bug))
						.setCancelable(false)
						.setPositiveButton(
								MagicAlchemist.appDelegate.getResources()
										.getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										MagicAlchemist.appDelegate.showOptions();
									}
								})
						.setNegativeButton(
								MagicAlchemist.appDelegate.getResources()
										.getString(R.string.no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}

		});

	}

	/** Zeigt einen Dialog an, der auf MindSensus hinweist */
	public void showMindSensusDialog() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CCDirector.sharedDirector().getActivity());
				builder.setMessage(
						MagicAlchemist.appDelegate.getResources().getString(
								R.string.mindsensus))
						.setCancelable(false)
						.setPositiveButton(
								MagicAlchemist.appDelegate.getResources()
										.getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent goToMarket = new Intent(
												Intent.ACTION_VIEW)
												.setData(Uri
														.parse("market://details?id=de.belladex.mindsensus"));
										// The intent is started only if some activity resolves it;
										// otherwise the yes button does nothing, which avoids the
										// exception startActivity throws when no handler exists.
										ResolveInfo resInfo = MagicAlchemist.appDelegate
												.getPackageManager()
												.resolveActivity(
														goToMarket,
														PackageManager.MATCH_DEFAULT_ONLY);
										if (resInfo != null)
											MagicAlchemist.appDelegate
													.startActivity(goToMarket);
									}
								})
						.setNegativeButton(
								MagicAlchemist.appDelegate.getResources()
										.getString(R.string.no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}

		});

	}

	/**
	 * myTextField is created only by addTextField, so that must have run before this call.
	 */
	public void changeTextField(String text) {
		myTextField.setText(text);
	}

	/**
	 * Zeigt das Hauptmen&uuml; an.
	 */
	public void showMenu() {
		// No transition is started when the running scene already has tag 1.
		if (CCDirector.sharedDirector().getRunningScene().getTag() != 1) {
			CCDirector.sharedDirector()
					.replaceScene(
							CCFlipXTransition.transition(0.7f, sceneMenuScene,
									1));
		}
	}

	/**
	 * Zeigt das Spielfeld an.
	 */
	public void showGame() {
		// Reuses the instance stored in sceneGameScene, as showMenu does with sceneMenuScene; the
		// other show methods below build a new scene on each call.
		CCDirector.sharedDirector().replaceScene(
				CCFlipXTransition.transition(0.7f, sceneGameScene,
						0));
	}

	/**
	 * Zeigt die Credits-Seite an.
	 */
	public void showCredits() {
		sceneCreditsScene = new CreditsScene();
		CCDirector.sharedDirector().replaceScene(
				CCFlipXTransition.transition(0.7f, sceneCreditsScene,
						0));
	}

	/**
	 * Zeigt die Einstellungen an.
	 */
	public void showOptions() {
		sceneOptionsScene = new OptionsScene();
		CCDirector.sharedDirector().replaceScene(
				CCFlipXTransition.transition(0.7f, sceneOptionsScene,
						0));
	}

	/**
	 * Zeigt die Punktzahl an.
	 */
	public void showHighscores() {
		sceneHighscoreScene = new HighscoreScene();
		CCDirector.sharedDirector().replaceScene(
				CCFlipXTransition.transition(0.7f, sceneHighscoreScene,
						0));
	}

	/**
	 * Zeigt die Anleitung an.
	 */
	public void showManual() {
		sceneManualScene = new ManualScene();
		CCDirector.sharedDirector()
				.replaceScene(
						CCFlipXTransition.transition(0.7f, sceneManualScene,
								0));
	}

	public void playMusic() {
		// Musik initialisieren und abspielen
		if (!app.alchemistOptionsMusic) {

		} else {
			SoundEngine.sharedEngine().preloadSound(MagicAlchemist.appDelegate,
					R.raw.music);
			// Loops the music track; with the music option off, nothing plays.
			SoundEngine.sharedEngine().playSound(this, R.raw.music, true);

		}

	}

	public void pauseMusic() {
		SoundEngine.sharedEngine().pauseSound();
	}

	public void playMoveSound() {
		if (!app.alchemistOptionsSound) {

		} else {
			// Rate and volume are shared engine settings, so each effect method sets both before
			// playing to undo values left by an earlier call.
			SoundEngine.sharedEngine().setEffectsRate(1);
			SoundEngine.sharedEngine().setEffectsVolume(0.1f);
			SoundEngine.sharedEngine().playEffect(
					MagicAlchemist.appDelegate, R.raw.move);
		}
	}

	public void playFallSound() {
		if (!app.alchemistOptionsSound) {

		} else {
			SoundEngine.sharedEngine().setEffectsRate(1);
			SoundEngine.sharedEngine().setEffectsVolume(0.2f);
			SoundEngine.sharedEngine().playEffect(
					MagicAlchemist.appDelegate, R.raw.fall);
		}

	}

	public void playFusionSound(int count, float volume) {
		if (!app.alchemistOptionsSound) {

		} else {
			if (volume == 0)
				volume = 0.3f;
			// The pitch rises with count: 0 gives 0.5, 4 gives 1.0, 8 gives 1.5.
			float rate = 0.5f + count * 0.125f;
			SoundEngine.sharedEngine().setEffectsRate(rate);
			SoundEngine.sharedEngine().setEffectsVolume(volume);
			SoundEngine.sharedEngine().playEffect(MagicAlchemist.appDelegate,R.raw.fusion);
		}

	}

	public void playEndSound() {
		if (!app.alchemistOptionsSound) {

		} else {
		}

	}

	public void playTapSound() {
		if (!app.alchemistOptionsSound) {

		} else {

			SoundEngine.sharedEngine().setEffectsVolume(0.5f);
			// Plays the fusion sample at twice its normal rate as the tap sound.
			SoundEngine.sharedEngine().setEffectsRate(2f);
			SoundEngine.sharedEngine().playEffect(MagicAlchemist.appDelegate,
					R.raw.fusion);
		}
	}

	public void restart() {
		finish();

	}

	/** Behandelt den Zurück-Button und die Lautstärketasten */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is passed on to the director after buttonMenuTapped has handled it.
			buttonMenuTapped();
			return CCDirector.sharedDirector().onKeyDown(event);
		case KeyEvent.KEYCODE_VOLUME_UP:
			// The volume keys change the music stream, show the system volume UI and are reported
			// as handled; any other key returns false.
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		}

		return false;

	}

	// Zurück-Button
	public void buttonMenuTapped() {
		// Chooses by the running scene's tag. Tag 1 closes the activity. Every other tag except 4
		// runs only while app.iAmBusy is false and sets it first, so repeated presses start no
		// second transition; nothing in this class clears the flag.
		if (CCDirector.sharedDirector().getRunningScene() != null) {
			if (CCDirector.sharedDirector().getRunningScene()
					.getTag() == 1) {
				finish();
			} else if (CCDirector.sharedDirector().getRunningScene()
					.getTag() == 2) {
				if (!app.iAmBusy) {
					app.iAmBusy = true;
					sceneOptionsScene.buttonMenuTapped(null);
				}
			} else if (CCDirector.sharedDirector().getRunningScene()
					.getTag() == 3) {
				if (!app.iAmBusy) {
					app.iAmBusy = true;
					MagicAlchemist.appDelegate.playTapSound();
					MagicAlchemist.appDelegate.sceneGameScene.fadeOutAd();
					MagicAlchemist.appDelegate.showMenu();
				}
			} else if (CCDirector.sharedDirector().getRunningScene()
					.getTag() == 4) {
				// Tag 4 skips the busy check: it retags the game scene to 3, fades out the ad and
				// the name field, and returns to the menu.
				sceneGameScene.setTag(3);
				app.iAmBusy = true;
				MagicAlchemist.appDelegate.playTapSound();
				MagicAlchemist.appDelegate.sceneGameScene.fadeOutAd();
				CCDirector.theApp
						.runOnUiThread(MagicAlchemist.appDelegate.textFieldInVisible);
				MagicAlchemist.appDelegate.showMenu();

			} else { // alle anderen Szenen
				if (!app.iAmBusy) {
					app.iAmBusy = true;
					MagicAlchemist.appDelegate.playTapSound();
					MagicAlchemist.appDelegate.showMenu();
				}
			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (app != null)
			app.saveData(); // speichere evtl. geladene Werte in das DataObjekt
		// Sound is paused whatever the music option; onResume resumes it only when music is
		// enabled.
		SoundEngine.sharedEngine().pauseSound();

		CCDirector.sharedDirector().onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (app != null && app.alchemistOptionsMusic)
			SoundEngine.sharedEngine().resumeSound();
		CCDirector.sharedDirector().onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (app != null) {
			app.saveData(); // speichere evtl. geladene Werte in das DataObjekt
		}

		// The engine's sounds are released before purgeSharedEngine discards the engine, and the
		// director is ended last.
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.sharedEngine().realesAllEffects();
		SoundEngine.purgeSharedEngine();
		CCDirector.sharedDirector().end(); // Speicher löschen

	}

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		// Cleared here so a later addAdmobAd shows the banner without fading it in.
		app.adReceived = false;
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		if (CCDirector.sharedDirector() != null) {
			app.adReceived = true;

			// Once an ad arrives, the banner is faded out unless the running scene has tag 3.
			if (CCDirector.sharedDirector().getRunningScene().getTag() != 3)
				CCDirector.theApp
						.runOnUiThread(MagicAlchemist.appDelegate.admobAdInvisible);
		}
	}

}
