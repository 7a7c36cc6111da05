package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tweens the alpha of scene2d actors (ArcadeScreen fades its labels with type 5).
 */

public class ActorAccessor implements TweenAccessor<Actor>
{
    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues)
    {
        returnValues[0] = target.getColor().a;
        return 1;
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues)
    {
        DataHandler.setTransparency(target, newValues[0]);
    }
}
