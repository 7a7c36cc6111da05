/*
 * Tests the survival game through GameHarness, stepping frames with the harness's touch held or
 * released. Between steps it reads the screen's private marble array, score, totalMarbles,
 * num_level and labels by reflection. One test follows a scoring marble back to the top and the
 * marble count down to game over. The other counts openings to the first level-up and checks that
 * retry resets the speed and frees the batch, stages and font.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.screens;

import static com.pelvilia.marbles100.com.pelvilia.marbles100.GameHarness.*;
import static org.junit.Assert.*;

import com.pelvilia.marbles100.com.pelvilia.marbles100.GameHarness;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.DataHandler;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.Glass;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.Marble;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.PreferencesForGame;

import org.junit.Before;
import org.junit.Test;

public class SurvivalScreenTest
{
    private SurvivalScreen survival;

    @Before
    public void startGame()
    {
        start();
    }

    @Test
    public void marblesThroughAGlassScoreAndComeBackWhileMissesAreLost()
    {
        survival = (SurvivalScreen) open("bsurvival");
        click(button(DataHandler.play));
        touched = true;
        Marble scored = null;
        int through = 0;
        for (int i = 0; i < 2000 && scored == null; i++)
        {
            frames(1);
            // Counts every marble whose state reads 1 in the frame the first one appears, since
            // several can pass together and each adds a point.
            for (Marble marble : this.<Marble[]>field("marble"))
                if (marble.state == 1)
                {
                    scored = marble;
                    through++;
                }
        }
        assertEquals("one point for each marble through a glass", through, (int) field("score"));

        boolean back = false;
        // Up to 600 frames (10 s of game time); body is checked for null first because the marble
        // can be without one between leaving and coming back.
        for (int i = 0; i < 600 && !back; i++)
        {
            frames(1);
            back = scored.body != null && scored.body.getPosition().y > 26;
        }
        assertTrue("thrown back in from the top", back);

        // Fewer than the starting 100 shows some were lost, and the label must show the same
        // count.
        int left = field("totalMarbles");
        assertTrue("misses are lost", left < 100);
        assertEquals(String.valueOf(left), this.<Label>field("numberOfMarblesLabel").getText().toString());

        playUntilGameOver();
        assertEquals(0, (int) field("totalMarbles"));
        assertEquals((int) field("score"), PreferencesForGame.get_survival_high_score());
    }

    @Test
    public void everyTenthOpeningIsALevelUp()
    {
        PreferencesForGame.setFirstRunSurvival(false);
        survival = (SurvivalScreen) open("bsurvival");
        // Each opening is one frame touched and one released. Level stays 0 through the first nine
        // and becomes 1 after the tenth, with speed going from 4 to 4.2 and the label showing
        // num_level plus one.
        for (int opening = 1; opening <= 10; opening++)
        {
            assertEquals(0, (int) field("num_level"));
            touched = true;
            frames(1);
            touched = false;
            frames(1);
        }
        assertEquals(1, (int) field("num_level"));
        assertEquals(4.2f, (float) field("glassVelocity"), 1e-5f);
        assertEquals("Level 2", this.<Label>field("levelLabel").getText().toString());

        // The touch stays held so marbles keep pouring until none are left and the game ends.
        touched = true;
        playUntilGameOver();
        Texture font = fontTexture(survival);
        int deleted = programsDeleted;
        click(button(DataHandler.retry));
        assertEquals("a new game starts at the first speed", 4f, this.<Glass[]>field("glassArr")[0].body.getLinearVelocity().x, 0);
        assertEquals("the last game's batch and stages are released", deleted + 4, programsDeleted);
        assertEquals(0, font.getTextureObjectHandle());
    }

    private <T> T field(String name)
    {
        return GameHarness.get(survival, name);
    }
}
