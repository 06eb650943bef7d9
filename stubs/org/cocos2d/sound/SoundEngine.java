/* Stand-in for cocos2d-android, which no registry serves: the sound engine, without audio output. It
 * opens each raw resource it loads (a missing one fails) and keeps what plays: the sound (music) and
 * whether it is paused, and the effects played with their rate and volume. */
package org.cocos2d.sound;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.content.Context;

public class SoundEngine {
    private static SoundEngine sharedEngine;

    private final Set<Integer> sounds = new HashSet<Integer>(), effects = new HashSet<Integer>();
    private final List<String> playedEffects = new ArrayList<String>();
    private int playingSound;
    private boolean soundPaused;
    private float effectsRate = 1, effectsVolume = 1;

    public static SoundEngine sharedEngine() {
        if (sharedEngine == null) {
            sharedEngine = new SoundEngine();
        }
        return sharedEngine;
    }

    public static void purgeSharedEngine() {
        sharedEngine = null;
    }

    public void preloadSound(Context context, int resId) {
        load(context, resId, sounds);
    }

    public void preloadEffect(Context context, int resId) {
        load(context, resId, effects);
    }

    private static void load(Context context, int resId, Set<Integer> loaded) {
        if (loaded.add(resId)) {
            try {
                context.getResources().openRawResource(resId).close();
            } catch (IOException e) {
                throw new RuntimeException("Cannot read raw resource " + resId, e);
            }
        }
    }

    public void playSound(Context context, int resId, boolean loop) {
        preloadSound(context, resId);
        playingSound = resId;
        soundPaused = false;
    }

    public void pauseSound() {
        soundPaused = true;
    }

    public void resumeSound() {
        soundPaused = false;
    }

    /** The sound that plays and is not paused, else 0. */
    public int getPlayingSound() {
        return soundPaused ? 0 : playingSound;
    }

    public void playEffect(Context context, int resId) {
        preloadEffect(context, resId);
        playedEffects.add(resId + " rate " + effectsRate + " volume " + effectsVolume);
    }

    /** Each effect played, as "id rate r volume v". */
    public List<String> getPlayedEffects() {
        return playedEffects;
    }

    public void setEffectsRate(float rate) {
        effectsRate = rate;
    }

    public void setEffectsVolume(float volume) {
        effectsVolume = volume;
    }

    public void realesAllSounds() {
        sounds.clear();
        playingSound = 0;
    }

    public void realesAllEffects() {
        effects.clear();
    }
}
