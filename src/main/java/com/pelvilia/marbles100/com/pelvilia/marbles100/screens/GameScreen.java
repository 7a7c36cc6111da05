/*
 * Base for screens that hold a Stage and a TweenManager; subclasses must call initialize before
 * running tweens.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.ActorAccessor;

public abstract class GameScreen implements Screen
{
    protected Stage stage;
    protected TweenManager tm;

    public void initialize()
    {
        tm = new TweenManager();
        // Registration is static, so when each screen registers Actor again it only replaces the
        // entry.
        Tween.registerAccessor(Actor.class, new ActorAccessor());
    }

    @Override
    public void hide()
    {
    }
}
