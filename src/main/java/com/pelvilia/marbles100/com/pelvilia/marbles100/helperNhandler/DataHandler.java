/*
 * Holds shared game constants and tunables as static fields: instruction and label text, label
 * colours, a seven-colour palette, a debug flag and restitution values for the physics bodies. It
 * also has one helper that changes an actor's alpha. Most fields are public and non-final, so any
 * code can change them while the game runs.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class DataHandler
{

    public static String arcadeText = "Touch and hold anywhere on the screen to " +
            "release the Footballs into the moving glasses. Glasses that are left empty " +
            "will break. Game ends when you loose all your Footballs or glasses.";

    public static String survivalText = "Touch and hold anywhere on the screen to " +
            "release the Footballs into the moving glasses. Footballs passing through the glass will " +
            "be thrown back from the top. You get 100 Footballs to score as high as possible. Take " +
            "all the time you need.";

    public static String yes = "Yes";
    public static String no = "No";
    public static String ok = "Ok";
    public static String exit = "Exit";
    public static String exit_game = "Exit Game?";
    public static String resume = "Resume Game?";
    public static String how_to = "How To Play";
    public static String highScore = "High score : ";
    public static String paused = "Game Paused";
    public static String retry = "Retry";

    public static String level = "Level : ";
    public static String score = "Score : ";
    public static String game_over = "Game Over";
    public static String play = "Play";
    public static String leaving = "Leaving Already";

    /**
     * These refer to libGDX's shared Color constants rather than copies, so changing their
     * components would change those constants everywhere.
     */
    public static Color levelLabel = Color.GREEN;
    public static Color scoreLabel = Color.WHITE;
    public static Color marblesLabel = Color.RED;

    /**
     * Components are written as 0 to 255 values divided by 255 to fit Color's 0 to 1 range; alpha
     * is 1 for all seven colours.
     */
    private static Color c1 = new Color(1,238f/255, 88f/255, 1);
    private static Color c2  = new Color(245f/255,124f/255,0,1);
    private static Color c3 = new Color(229f/255,28f/255,35f/255,1);
    private static Color c4 = new Color(12f/255, 211f/255, 13f/255, 1);
    private static Color c5  = new Color(0,188f/255,212f/255,1);
    private static Color c6 = new Color(63f/255,81f/255,181f/255,1);
    private static Color c7  = new Color(1,56f/255,123f/255,1);

    /**
     * Valid indexes run from 0 to 6, and callers picking a colour must stay inside that range.
     */
    public static Color[] color = {c1, c2, c3, c4, c5, c6, c7};
    
    public static boolean DEBUG = false;

    /**
     * Restitution is Box2D bounciness: 0 keeps none of the speed on impact and 1 keeps all of it,
     * so these low values make bounces damp.
     */
    public static float marble_restitution = 0.15f;
    public static float glass_restitution = 0.25f;
    public static float ground_restitution = 0.15f;

    /**
     * Edits the actor's own Color object in place, keeping RGB and replacing only alpha; for
     * example, 0.5 makes the actor half transparent. setColor then applies the result.
     */
    public static  void setTransparency(Actor actor, float alpha)
    {
        Color color = actor.getColor();
        color.set(color.r, color.g, color.b, alpha);
        actor.setColor(color);
    }

}
