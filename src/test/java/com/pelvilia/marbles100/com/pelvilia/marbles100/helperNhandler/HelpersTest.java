/*
 * Tests three helpers apart from the screens: the JSON shape loader's scaling and origin shift on
 * a Box2D body, the asset folder chosen by screen height, and CoolDown's two time windows. Tests
 * that need Gdx state call GameHarness.start() first; the CoolDown test relies on real sleeps.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import static org.junit.Assert.*;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelvilia.marbles100.com.pelvilia.marbles100.GameHarness;
import com.pelvilia.marbles100.com.pelvilia.marbles100.MyGame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HelpersTest
{
    @Test
    public void jsonLoaderScalesEachPolygonAndMovesItByTheScaledOrigin()
    {
        GameHarness.start();
        FileHandle file = new FileHandle("target/shape.json");
        // Worked numbers: origin (0.5, 0) times scale 4 is (2, 0). The first polygon
        // (0,0),(1,0),(1,0.5) scales to (0,0),(4,0),(4,2), and subtracting the scaled origin gives
        // (-2,0),(2,0),(2,2), the vertices asserted below.
        file.writeString("{\"rigidBodies\":[{\"name\":\"wedge\",\"origin\":{\"x\":0.5,\"y\":0},\"polygons\":["
                + "[{\"x\":0,\"y\":0},{\"x\":1,\"y\":0},{\"x\":1,\"y\":0.5}],[{\"x\":0,\"y\":0},{\"x\":0.5,\"y\":0},{\"x\":0,\"y\":1}]]}]}", false);
        JSONloader loader = new JSONloader(file);
        World world = new World(new Vector2(), true);
        Body body = world.createBody(new BodyDef());
        loader.attachFixture(body, "wedge", new FixtureDef(), 4);

        assertEquals(new Vector2(2, 0), loader.getOrigin("wedge", 4));
        // One fixture per polygon in the file, so two.
        assertEquals(2, body.getFixtureList().size);
        List<Vector2> vertices = new ArrayList<Vector2>();
        PolygonShape shape = (PolygonShape) body.getFixtureList().get(0).getShape();
        // Vertices are copied out one by one and matched with contains, so the order Box2D keeps
        // them in does not matter.
        for (int i = 0; i < shape.getVertexCount(); i++)
        {
            Vector2 vertex = new Vector2();
            shape.getVertex(i, vertex);
            vertices.add(vertex);
        }
        assertTrue(vertices.contains(new Vector2(-2, 0)) && vertices.contains(new Vector2(2, 0)) && vertices.contains(new Vector2(2, 2)));
        // Any RuntimeException passes, so the exact exception class stays unchecked.
        try
        {
            loader.getOrigin("glass", 1);
            fail("an unknown shape name must throw");
        } catch (RuntimeException expected)
        {
        }
        world.dispose();
    }

    @Test
    public void assetsComeFromTheFolderOfTheScreenHeight()
    {
        GameHarness.start();
        final List<String> asked = new ArrayList<String>();
        // A manager whose get only records the requested file name and returns null, so the folder
        // AssetsLoader reads from can be checked without loading any file.
        MyGame.context.manager = new AssetManager()
        {
            @Override
            public synchronized <T> T get(String fileName, Class<T> type)
            {
                asked.add(fileName);
                return null;
            }
        };
        // The boundary pairs show where the folders change: 800 gives lowres, 801 and 1280 give
        // hires, 1281 gives xhires.
        int[] heights = {800, 801, 1280, 1281};
        String[] folders = {"lowres/", "hires/", "hires/", "xhires/"};
        for (int i = 0; i < heights.length; i++)
        {
            asked.clear();
            new AssetsLoader(heights[i]);
            assertTrue(asked.contains(folders[i] + "font.fnt"));
            assertTrue(asked.contains(folders[i] + "bgarcade.jpg"));
        }
    }

    @Test
    public void coolDownRefusesASecondCallWithinItsDelay() throws InterruptedException
    {
        // Sequence asserted: at 0 ms the first check passes and an immediate second fails, and the
        // extended check fails too. At about 400 ms the extended check passes. About 400 ms after
        // that the plain check still fails.
        CoolDown coolDown = CoolDown.getContext();
        assertTrue(coolDown.isValidityThere());
        assertFalse(coolDown.isValidityThere());
        assertFalse(coolDown.isExtendedValidityThere());
        Thread.sleep(400);
        assertTrue(coolDown.isExtendedValidityThere());
        Thread.sleep(400);
        assertFalse("the extended delay is longer", coolDown.isValidityThere());
    }
}
