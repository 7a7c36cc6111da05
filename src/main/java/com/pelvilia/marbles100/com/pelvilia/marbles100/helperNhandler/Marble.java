/*
 * A plain mutable record for one marble, pairing its Box2D body and definition with its image and
 * origin. It also carries counters for level, state and timing, and other code fills and reads
 * every field directly.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Marble {
    public int glassNumbers;
    public long deltaTime = 0;
    public int level = 0;
    public int state = 0;
    public Body body;
    public  BodyDef bodyDef;
    public Vector2 origin;
    public Image image;
}
