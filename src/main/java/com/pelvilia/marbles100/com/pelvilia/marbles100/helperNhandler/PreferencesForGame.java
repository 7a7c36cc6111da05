/*
 * Persists settings and high scores through one libGDX Preferences store opened when the class
 * loads. Each getter returns a default when its key is absent: true for the first-run and sound
 * flags, and 0 for both scores. Each setter writes one key and flushes at once, so the value
 * survives a restart without a separate save call.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Stores game settings and high scores in the preferences
 */

public class PreferencesForGame
{
    /**
     * Opened through Gdx.app at class load, so the class must not be touched before the
     * application is running.
     */
    private static Preferences pref = Gdx.app.getPreferences("myPref");

    public static boolean isFirstRunArcade()
    {
        return pref.getBoolean("firstrunarcade",true);
    }

    /**
     * Takes a boxed Boolean, so passing null fails when it is unboxed for putBoolean.
     */
    public static void setFirstRunArcade(Boolean val)
    {
        pref.putBoolean("firstrunarcade",val);
        pref.flush();
    }

    public static boolean isFirstRunSurvival()
    {
        return pref.getBoolean("firstrunsurvival",true);
    }

    public static void setFirstRunSurvival(Boolean val)
    {
        pref.putBoolean("firstrunsurvival",val);
        pref.flush();
    }

    public static boolean isSoundOn()
    {
        return pref.getBoolean("sound",true);
    }

    public static void setIsSoundOn(boolean val)
    {
        pref.putBoolean("sound", val);
        pref.flush();
    }

    /**
     * Overwrites the stored value unconditionally; comparing against the stored best is left to
     * the caller.
     */
    public static void set_arcade_high_score(int score)
    {
        pref.putInteger("ARCADE", score);
        pref.flush();
    }
    public static int get_arcade_high_score()
    {
        return pref.getInteger("ARCADE", 0);
    }

    public static void set_survival_high_score(int score)
    {
        pref.putInteger("SURVIVAL", score);
        pref.flush();
    }
    public static int get_survival_high_score()
    {
        return pref.getInteger("SURVIVAL",0);
    }
}
