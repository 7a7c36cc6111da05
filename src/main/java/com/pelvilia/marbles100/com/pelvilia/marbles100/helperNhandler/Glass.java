/*
 * A plain mutable record for one glass in play, bundling its counters and state with its physics
 * body, body definition, bounds, origin and on-screen image. All fields are public and are set
 * directly by other code.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Glass {

    public int iteration =1;
    public int level =0;
    public int number = -1;
    public int state = 0;

    public Vector2 origin;
    public Rectangle rectangle ;
    public Body body;
    public BodyDef bodyDef;
    public Image image;
}
