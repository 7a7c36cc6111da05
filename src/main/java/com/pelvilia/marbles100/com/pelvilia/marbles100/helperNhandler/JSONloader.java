/*
 * Reads the rigidBodies array of a physics JSON file once, then builds Box2D fixtures from a named
 * entry. attachFixture scales each polygon's vertices and shifts them by the scaled origin, so
 * that the origin lands on the body's position. It creates one fixture per polygon with the
 * caller's FixtureDef.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Loads the physics shapes of data/box/*.json. Each shape is a list of convex polygons
 * normalized to a width of 1, so the scale is its width in world units.
 */

public class JSONloader
{
    private JsonValue rigidBodies;

    public JSONloader(FileHandle file)
    {
        rigidBodies = new JsonReader().parse(file).get("rigidBodies");
    }

    public void attachFixture(Body body, String name, FixtureDef fd, float scale)
    {
        Vector2 origin = getOrigin(name, scale);
        PolygonShape shape = new PolygonShape();
        for (JsonValue polygon : getRigidBody(name).get("polygons"))
        {
            Vector2[] vertices = new Vector2[polygon.size];
            for (int i = 0; i < vertices.length; i++)
            {
                JsonValue point = polygon.get(i);
                // For example, point (0.5, 0.2) with scale 4 and origin (0.5, 0) gives (2, 0.8)
                // minus (2, 0), which is (0, 0.8).
                vertices[i] = new Vector2(point.getFloat("x"), point.getFloat("y")).scl(scale).sub(origin);
            }
            // One PolygonShape is reused for every polygon; createFixture copies it, so it is
            // disposed only after the loop.
            shape.set(vertices);
            fd.shape = shape;
            body.createFixture(fd);
        }
        shape.dispose();
    }

    public Vector2 getOrigin(String name, float scale)
    {
        JsonValue origin = getRigidBody(name).get("origin");
        return new Vector2(origin.getFloat("x"), origin.getFloat("y")).scl(scale);
    }

    /**
     * Linear search by name; a name that is not found throws rather than returning null.
     */
    private JsonValue getRigidBody(String name)
    {
        for (JsonValue rigidBody : rigidBodies)
        {
            if (rigidBody.getString("name").equals(name))
                return rigidBody;
        }
        throw new RuntimeException("Name '" + name + "' was not found.");
    }
}
