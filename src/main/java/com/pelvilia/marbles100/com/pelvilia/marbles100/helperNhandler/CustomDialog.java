/*
 * A scene2d Dialog with a fixed preferred size of 400 by 480, plus a helper that adds a skinned
 * text button with its own listener.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/**
 * Class to generate the How To Play Custom Dialog
 */

public class CustomDialog extends Dialog
{
    /**
     * Returns this so several buttons can be added in one chained expression.
     */
    public CustomDialog button(String buttonText, InputListener listener, Skin skin)
    {
        TextButton button = new TextButton(buttonText, skin);
        button.addListener(listener);
        button(button);
        return this;
    }

    public CustomDialog(String title, Window.WindowStyle windowStyle) {
        super(title, windowStyle);
    }

    public CustomDialog(String title, Skin skin, String windowStyleName) {
        super(title, skin, windowStyleName);
    }

    public CustomDialog(String title, Skin skin) {
        super(title, skin);
    }

    /**
     * These sizes ignore the content, so pack and layout give 400 by 480 whatever the text and
     * buttons need.
     */
    @Override
    public float getPrefHeight()
    {
        return 480;
    }

    @Override
    public float getPrefWidth()
    {
        return 400;
    }
}
