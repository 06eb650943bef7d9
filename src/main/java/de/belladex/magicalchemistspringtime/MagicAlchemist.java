package de.belladex.magicalchemistspringtime;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4F;

/**
 * The state that all scenes, layers and the activity share: screen, options, the running game and the
 * highscores. The scenes are laid out in a 640 x 960 design space.
 */
public class MagicAlchemist extends Application {

	public static MagicAlchemistSpringtime appDelegate;
	public static String alchemistDeviceName = Build.MODEL;
	public static String alchemistVersionName = "";

	// Punkte je Form: eine Fusion zur Form f bringt alchemistScores[f - 1] * (Objekte - 2)
	public static final int[] alchemistScores = { 5, 10, 20, 40, 80, 150, 300, 600, 1200, 2500, 5000, 10000 };

	// Farbe der Funken je Form 0 bis 12
	public static final ccColor4F[] alchemistFusionColors = { new ccColor4F(1, 1, 1, 1),
			new ccColor4F(1, 0.2f, 0.2f, 1), new ccColor4F(1, 0.5f, 0.1f, 1), new ccColor4F(1, 0.9f, 0.1f, 1),
			new ccColor4F(0.6f, 1, 0.1f, 1), new ccColor4F(0.1f, 0.9f, 0.3f, 1), new ccColor4F(0.1f, 0.9f, 0.8f, 1),
			new ccColor4F(0.1f, 0.6f, 1, 1), new ccColor4F(0.2f, 0.3f, 1, 1), new ccColor4F(0.6f, 0.2f, 1, 1),
			new ccColor4F(0.9f, 0.2f, 1, 1), new ccColor4F(1, 0.3f, 0.6f, 1), new ccColor4F(1, 0.85f, 0.3f, 1) };

	private static final String HIGHSCORES_URL = "http://highscores.example/magic-alchemist/score/highscores_android.php";

	// Bildschirm
	public float width, height, sx, sy, sz, szG, syAdd;
	private float offsetX, offsetY;

	// Optionen
	public String alchemistOptionsHD;
	public boolean alchemistOptionsMusic, alchemistOptionsSound, alchemistOptionsGlobalHighscores, alchemistOptionsMotion;

	// Spiel
	public AlchemistObject[] alchemistPlayfield, alchemistNewObjects, alchemistPreviewObjects;
	public int alchemistPoints, alchemistMaxForm, alchemistStartCounter;
	public boolean alchemistGameOver, alchemistFirstTimeEmitter, iAmBusy, adReceived;
	public String alchemistPlayerName;

	// Highscores: lokal Punkte und Name im Wechsel, global "Punkte:Name"
	public String[] alchemistHighscoreDataLocal, alchemistHighscoreData;
	public volatile boolean alchemistGlobalHighscoresLoaded;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			alchemistVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("MagicAlchemist", "No package info", e);
		}
	}

	/**
	 * Creates the objects and sets the defaults of a new install, which loadData then overrides with
	 * what was saved.
	 */
	public void initData() {
		alchemistPlayfield = newObjects(54);
		alchemistNewObjects = newObjects(2);
		alchemistPreviewObjects = newObjects(2);

		// wenig Speicher: immer sd-Grafik
		alchemistOptionsHD = (Runtime.getRuntime().maxMemory() / 1024 / 1024) < 24 ? "sd" : "hd";
		alchemistOptionsMusic = true;
		alchemistOptionsSound = true;
		alchemistOptionsGlobalHighscores = true;
		alchemistOptionsMotion = true;

		alchemistPoints = 0;
		alchemistMaxForm = 3;
		// no game to continue yet
		alchemistGameOver = true;
		alchemistStartCounter = 0;
		alchemistPlayerName = "";

		alchemistHighscoreDataLocal = new String[40];
		for (int i = 0; i < 40; i += 2) {
			alchemistHighscoreDataLocal[i] = "0";
			alchemistHighscoreDataLocal[i + 1] = "";
		}
		alchemistHighscoreData = new String[1000];
		for (int i = 0; i < 1000; i++) {
			alchemistHighscoreData[i] = "0:-";
		}
	}

	private static AlchemistObject[] newObjects(int count) {
		AlchemistObject[] objects = new AlchemistObject[count];
		for (int i = 0; i < count; i++) {
			objects[i] = new AlchemistObject();
		}
		return objects;
	}

	/**
	 * A fresh game: no points, the first three forms, an empty playfield and a new pair.
	 */
	public void initAllData() {
		alchemistPoints = 0;
		alchemistMaxForm = 3;
		appDelegate.sceneGameScene.layerObjects.clearPlayfield();
		appDelegate.sceneGameScene.layerScore.initData();
		appDelegate.sceneGameScene.layerObjects.initNewObjects();
	}

	public void loadData() {
		SharedPreferences data = getSharedPreferences("MagicAlchemist", MODE_PRIVATE);
		alchemistOptionsHD = data.getString("optionsHD", alchemistOptionsHD);
		alchemistOptionsMusic = data.getBoolean("optionsMusic", alchemistOptionsMusic);
		alchemistOptionsSound = data.getBoolean("optionsSound", alchemistOptionsSound);
		alchemistOptionsGlobalHighscores = data.getBoolean("optionsGlobalHighscores", alchemistOptionsGlobalHighscores);
		alchemistOptionsMotion = data.getBoolean("optionsMotion", alchemistOptionsMotion);
		alchemistStartCounter = data.getInt("startCounter", alchemistStartCounter);
		alchemistPlayerName = data.getString("playerName", alchemistPlayerName);
		for (int i = 0; i < alchemistHighscoreDataLocal.length; i++) {
			alchemistHighscoreDataLocal[i] = data.getString("local" + i, alchemistHighscoreDataLocal[i]);
		}

		// laufendes Spiel
		alchemistPoints = data.getInt("points", alchemistPoints);
		alchemistMaxForm = data.getInt("maxForm", alchemistMaxForm);
		alchemistGameOver = data.getBoolean("gameOver", alchemistGameOver);
		loadForms(alchemistPlayfield, data.getString("playfield", null));
		loadForms(alchemistNewObjects, data.getString("newObjects", null));
		loadForms(alchemistPreviewObjects, data.getString("previewObjects", null));
	}

	private static void loadForms(AlchemistObject[] objects, String forms) {
		if (forms != null) {
			String[] form = forms.split(",");
			for (int i = 0; i < objects.length; i++) {
				objects[i].oForm = Integer.parseInt(form[i]);
			}
		}
	}

	public void saveData() {
		SharedPreferences.Editor data = getSharedPreferences("MagicAlchemist", MODE_PRIVATE).edit();
		data.putString("optionsHD", alchemistOptionsHD);
		data.putBoolean("optionsMusic", alchemistOptionsMusic);
		data.putBoolean("optionsSound", alchemistOptionsSound);
		data.putBoolean("optionsGlobalHighscores", alchemistOptionsGlobalHighscores);
		data.putBoolean("optionsMotion", alchemistOptionsMotion);
		data.putInt("startCounter", alchemistStartCounter);
		data.putString("playerName", alchemistPlayerName);
		for (int i = 0; i < alchemistHighscoreDataLocal.length; i++) {
			data.putString("local" + i, alchemistHighscoreDataLocal[i]);
		}
		data.putInt("points", alchemistPoints);
		data.putInt("maxForm", alchemistMaxForm);
		data.putBoolean("gameOver", alchemistGameOver);
		data.putString("playfield", saveForms(alchemistPlayfield));
		data.putString("newObjects", saveForms(alchemistNewObjects));
		data.putString("previewObjects", saveForms(alchemistPreviewObjects));
		data.commit();
	}

	private static String saveForms(AlchemistObject[] objects) {
		StringBuilder forms = new StringBuilder();
		for (AlchemistObject object : objects) {
			forms.append(object.oForm).append(',');
		}
		return forms.toString();
	}

	/**
	 * Sets the screen values from the director's window size. "hd" art is drawn for 640 x 960, "sd" art
	 * at half that size.
	 */
	public void getResolution() {
		CGSize size = CCDirector.sharedDirector().winSize();
		width = size.width;
		height = size.height;
		sz = Math.min(width / 640f, height / 960f);
		szG = alchemistOptionsHD.equals("sd") ? sz * 2 : sz;
		sx = width / 640f * szG / sz;
		sy = height / 960f * szG / sz;
		offsetX = (width - 640f * sz) / 2;
		offsetY = (height - 960f * sz) / 2;
		// das fallende Paar schwebt etwas über seinen Feldern
		syAdd = calcPoint(30);
	}

	public float calcPoint(float value) {
		return value * sz;
	}

	public CGPoint calcCGPoint(float x, float y) {
		return CGPoint.make(offsetX + x * sz, offsetY + y * sz);
	}

	public CGPoint calcRealPoint(float x, float y) {
		return CGPoint.make(x * sz, y * sz);
	}

	public CGSize calcRealSize(float width, float height) {
		return CGSize.make(width * sz, height * sz);
	}

	public CGPoint realCenterPoint() {
		return CGPoint.make(width / 2, height / 2);
	}

	/**
	 * The centre of a cell of the 6 x 9 playfield, right of the score list; row 0 is at the top.
	 */
	public CGPoint calculatePosition(int column, int row) {
		return calcCGPoint(145 + column * 90, 805 - row * 90);
	}

	/**
	 * Lets the activity's scenes other than the named one go; menu and game are kept.
	 */
	public void deleteScenes(String name) {
		if (!name.equals("credits"))
			appDelegate.sceneCreditsScene = null;
		if (!name.equals("options"))
			appDelegate.sceneOptionsScene = null;
		if (!name.equals("highscore"))
			appDelegate.sceneHighscoreScene = null;
		if (!name.equals("manual"))
			appDelegate.sceneManualScene = null;
	}

	/**
	 * Reads the global list, one "score:name" line per place; alchemistGlobalHighscoresLoaded stays
	 * false when it fails.
	 */
	public void loadHighscoresURL() {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(HIGHSCORES_URL));
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			List<String> lines = new ArrayList<String>();
			for (String line = reader.readLine(); line != null && lines.size() < 1000; line = reader.readLine()) {
				lines.add(line);
			}
			reader.close();
			if (lines.size() == 1000) {
				alchemistHighscoreData = lines.toArray(new String[1000]);
				alchemistGlobalHighscoresLoaded = true;
			}
		} catch (Exception e) {
			Log.w("MagicAlchemist", "Global highscores not loaded", e);
		}
	}

	public String buildMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The array of the same length with element at position, the later ones one place down and the last
	 * one dropped.
	 */
	public String[] insertElement(String[] array, String element, int position) {
		String[] result = new String[array.length];
		System.arraycopy(array, 0, result, 0, position);
		result[position] = element;
		System.arraycopy(array, position, result, position + 1, array.length - position - 1);
		return result;
	}

	public int getStringIdentifier(String name) {
		return getResources().getIdentifier(name, "string", getPackageName());
	}
}
