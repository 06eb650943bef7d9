/*
 * Subclass of MagicAlchemist that calls init_ before super.onCreate and runs the inherited
 * loadHighscoresURL on a BackgroundExecutor thread.
 */
package de.belladex.magicalchemistspringtime;

import android.util.Log;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class MagicAlchemist_ extends MagicAlchemist {

    private void init_() {
    }

    public void onCreate() {
        init_();
        super.onCreate();
    }

    public void loadHighscoresURL() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MagicAlchemist_.super.loadHighscoresURL();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged rather than rethrown, so a failed load stops
                    // only that background task.
                    Log.e("MagicAlchemist_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

}
