/*
 * Plays short sound effects from the game's shared asset manager, and each method first checks the
 * stored sound setting so nothing plays when sound is off. The sounds must already be loaded in
 * the manager, because get does not load them.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import com.badlogic.gdx.audio.Sound;
import com.pelvilia.marbles100.com.pelvilia.marbles100.MyGame;

public class SoundsHandler
{

    public static void playClick()
    {
        if(PreferencesForGame.isSoundOn())
            MyGame.context.manager.get("sound/click.mp3", Sound.class).play(1);
    }


    /**
     * Played at 0.7 volume, quieter than the other effects, which play at 1.
     */
    public static void playBonus()
    {
        if (PreferencesForGame.isSoundOn())
            MyGame.context.manager.get("sound/bonus.mp3", Sound.class).play(0.7f);
    }

    public static void playMarble()
    {
        if (PreferencesForGame.isSoundOn())
            MyGame.context.manager.get("sound/marble_glass.mp3", Sound.class).play(1);
    }

    public static void playGlassBreak()
    {
        if (PreferencesForGame.isSoundOn())
            MyGame.context.manager.get("sound/glassbreak.mp3", Sound.class).play(1);
    }

    public static void playMarbleGround()
    {
        if (PreferencesForGame.isSoundOn())
            MyGame.context.manager.get("sound/marble_ground.mp3", Sound.class).play(1);
    }
}
