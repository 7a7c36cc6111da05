/*
 * Builds a small scene2d dialog with a fixed preferred size of 400 by 300, plus a helper that adds
 * skinned text buttons bound to caller listeners. It also holds one static content string that any
 * code can replace with setContent and read with getContent.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/**
 * Class to generate tiny Custom Dialogs
 */

public class CustomMiniDialog extends Dialog
{
    /**
     * Static, so the text is shared by all dialogs rather than kept per instance.
     */
    private static  String content = "Dialog content";

    /**
     * Returns this so several buttons can be added in one chained expression.
     */
    public CustomMiniDialog button(String buttonText, InputListener listener, Skin skin)
    {
        TextButton button = new TextButton(buttonText, skin);
        button.addListener(listener);
        button(button);
        return this;
    }

    public static String getContent() {
        return content;
    }

    public static void setContent(String con) {
        content = con;
    }


    public CustomMiniDialog(String title, Window.WindowStyle windowStyle) {
        super(title, windowStyle);
    }

    public CustomMiniDialog(String title, Skin skin, String windowStyleName) {
        super(title, skin, windowStyleName);
    }

    public CustomMiniDialog(String title, Skin skin) {
        super(title, skin);
    }

    @Override
    public float getPrefHeight()
    {
        return 300;
    }

    @Override
    public float getPrefWidth()
    {
        return 400;
    }
}
