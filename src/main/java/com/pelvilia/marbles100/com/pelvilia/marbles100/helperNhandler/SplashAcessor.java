/*
 * Lets the Tween engine animate a sprite's alpha: getValues reports the current alpha as its one
 * value, and setValues writes it back, ignoring the tween type.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tweens the alpha of the splash screen's sprite (type 0).
 */

public class SplashAcessor implements TweenAccessor<Sprite>
{
    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues)
    {
        returnValues[0] = target.getColor().a;
        return 1;
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues)
    {
        target.setAlpha(newValues[0]);
    }
}
