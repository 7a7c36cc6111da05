/*
 * Builds a scene2d dialog whose preferred size steps with the screen height, and adds text buttons
 * wired to caller listeners. Both size getters pick the same band: below 801 pixels gives 400 by
 * 300, below 1281 gives 500 by 400, and anything taller gives 700 by 600.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/**
 * Class to generate Custom Exit Dialog
 */

public class CustomExitDialog extends Dialog
{
    /**
     * Read once when the class loads, so a later resize does not change the chosen size band.
     */
    private static final int HEIGHT = Gdx.graphics.getHeight();

    /**
     * Creates a skinned button, attaches the listener and adds it through Dialog's own button
     * method; returning this lets calls chain.
     */
    public CustomExitDialog button(String buttonText, InputListener listener, Skin skin)
    {
        TextButton button = new TextButton(buttonText, skin);
        button.addListener(listener);
        button(button);
        return this;
    }
    public CustomExitDialog(String title, Window.WindowStyle windowStyle) {
        super(title, windowStyle);
    }

    public CustomExitDialog(String title, Skin skin, String windowStyleName) {
        super(title, skin, windowStyleName);
    }

    public CustomExitDialog(String title, Skin skin) {
        super(title, skin);
    }

    @Override
    public float getPrefHeight()
    {
        int value;
        // Example: a 1080-pixel-tall screen fails the first test and passes the second, giving a
        // height of 400.
        if( HEIGHT< 801)
            value = 300;
        else if (HEIGHT < 1281)
            value = 400;
        else
            value = 600;
        return value;
    }

    @Override
    public float getPrefWidth()
    {
        int value;
        if( HEIGHT< 801)
            value = 400;
        else if (HEIGHT < 1281)
            value = 500;
        else
            value = 700;
        return value;
    }
}
