/*
 * End-to-end tests of the arcade game driven through GameHarness. Each test starts from cleared
 * preferences, opens the arcade screen through the start screen's buttons, then steps frames,
 * touches and keys. Between steps it reads the screen's private fields (score, marbleList,
 * glassList, num_level and others) by reflection. They cover scoring and glass breaking, pausing
 * and resizing, the 25-second level-up, and that leaving or retrying frees the batch, stages and
 * dialog font.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.screens;

import static com.pelvilia.marbles100.com.pelvilia.marbles100.GameHarness.*;

import com.pelvilia.marbles100.com.pelvilia.marbles100.GameHarness;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.DataHandler;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.Glass;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.Marble;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.PreferencesForGame;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

public class ArcadeScreenTest
{
    private ArcadeScreen arcade;

    @Before
    public void startGame()
    {
        start();
    }

    @Test
    public void marblesRestingInGlassesScoreUntilEveryGlassIsBroken() throws InterruptedException
    {
        arcade = (ArcadeScreen) open("barcade");
        // start() cleared the first-run flag, so the game waits behind a dialog whose Play button
        // begins it; the other tests set the flag false and skip this click.
        click(button(DataHandler.play));
        // The touch is held, and frames run in real time for up to 900 of them (about 14 s),
        // because scoring depends on real milliseconds.
        touched = true;
        for (int i = 0; i < 900 && score() == 0; i++)
            framesInRealTime(1);
        assertTrue("a marble resting in a glass scores", score() > 0);

        touched = false;
        Marble scored = null;
        for (Marble marble : this.<ArrayList<Marble>>field("marbleList"))
            if (marble.state == 2) scored = marble;
        Glass glass = glass(scored.glassNumbers);
        // Waits up to 2000 frames for that glass's state to reach 5, then lets 120 more frames (2
        // s of game time) pass before checking where the marble ended up.
        for (int i = 0; i < 2000 && glass.state != 5; i++)
            frames(1);
        frames(120);
        // Box2D hands back the body's own position vector, which is read here only after all the
        // frames have run.
        Vector2 tipped = scored.body.getPosition();
        assertTrue("tipped back into the funnel", tipped.y > 13.2f && tipped.x > 2.66f && tipped.x < 13.26f);

        playUntilGameOver();
        int score = score();
        // Preferences started empty, so the first finished game's score becomes the stored best.
        assertEquals(score, PreferencesForGame.get_arcade_high_score());
        assertTrue(log.contains("interstitial shown"));

        // touched is still false here, so no marbles are poured during the 210 frames (3.5 s of
        // game time) that follow the retry.
        click(button(DataHandler.retry));
        assertEquals(0, score());
        assertEquals(1, this.<ArrayList<Glass>>field("glassList").size());
        frames(210);
        assertNull("the first glass passed empty and broke", glass(0));
        playUntilGameOver();
        assertEquals("a lower score keeps the best", score, PreferencesForGame.get_arcade_high_score());

        click(button(DataHandler.exit));
        assertTrue(game.getScreen() instanceof StartScreen);
    }

    @Test
    public void pauseResumesOrReturnsToTheStartScreen()
    {
        // Skips the first-run dialog so the glasses start moving as soon as the screen opens.
        PreferencesForGame.setFirstRunArcade(false);
        arcade = (ArcadeScreen) open("barcade");
        press(Keys.ESCAPE);
        assertNotNull(button(DataHandler.yes));
        // The copy matters because getPosition returns a vector the body keeps updating; comparing
        // against the live vector would always match.
        Vector2 at = glass(0).body.getPosition().cpy();
        frames(10);
        assertEquals("nothing moves while paused", at, glass(0).body.getPosition());
        assertTrue(log.contains("banner shown"));

        click(button(DataHandler.yes));
        frames(10);
        assertNotEquals(at, glass(0).body.getPosition());
        assertTrue(log.contains("banner hidden"));
        // Sends only a keyUp, with no frame holding the key, to show that the release alone
        // reopens the pause dialog.
        Gdx.input.getInputProcessor().keyUp(Keys.ESCAPE);
        assertNotNull("letting go of Escape pauses too", button(DataHandler.yes));
        click(button(DataHandler.yes));

        // resize() comes after pause() and must still reach the UI stage's viewport, or clicks
        // would map to the old 480-wide layout.
        arcade.pause();
        arcade.resize(240, 400);
        assertEquals("touches follow the new size", 240, ui().getViewport().getScreenWidth());
        Texture font = fontTexture(arcade);
        // Read just before No. The expected 4 is the screen's batch plus the three stages' own
        // batches.
        int deleted = programsDeleted;
        click(button(DataHandler.no));
        assertTrue(game.getScreen() instanceof StartScreen);
        assertEquals("the batch and the three stages are released", deleted + 4, programsDeleted);
        assertEquals(0, font.getTextureObjectHandle());

        // The survival screen is paused through its bpause button rather than Escape; the isPaused
        // field shows the state flip both ways.
        SurvivalScreen survival = (SurvivalScreen) open("bsurvival");
        click(button(DataHandler.play));
        click(GameHarness.<Button>get(survival, "bpause"));
        assertTrue(GameHarness.<Boolean>get(survival, "isPaused"));
        click(button(DataHandler.yes));
        assertFalse(GameHarness.<Boolean>get(survival, "isPaused"));
        survival.resize(240, 400);
        assertEquals(240, ui().getViewport().getScreenWidth());
        press(Keys.ESCAPE);
        font = fontTexture(survival);
        deleted = programsDeleted;
        click(button(DataHandler.no));
        assertTrue(game.getScreen() instanceof StartScreen);
        assertEquals(deleted + 4, programsDeleted);
        assertEquals(0, font.getTextureObjectHandle());
    }

    @Test
    public void aLevelUpComesAfter25SecondsWithABonusGlass()
    {
        PreferencesForGame.setFirstRunArcade(false);
        arcade = (ArcadeScreen) open("barcade");
        // Explicit deltas: 24.9 s keeps level 0, and another 0.2 s brings the total to 25.1 s,
        // crossing 25. The glass speed then goes from 4 to 4.1, scale to 0.96, and glass 0 takes
        // level 1 and colour index 1.
        arcade.render(24.9f);
        assertEquals(0, (int) field("num_level"));
        arcade.render(0.2f);
        assertEquals(1, (int) field("num_level"));
        assertEquals(4.1f, (float) field("glassVelocity"), 1e-5f);
        assertEquals(0.96f, (float) field("scale"), 1e-5f);
        assertEquals(1, glass(0).level);
        assertEquals(DataHandler.color[1], glass(0).image.getColor());

        Stage labels = field("stageTrue");
        // peek returns the last actor added to stageTrue, which is the label the level-up just
        // created.
        Label bonus = (Label) labels.getActors().peek();
        assertEquals("Bonus x2", bonus.getText().toString());
        // 72 frames (1.2 s) for the alpha tween to reach about 1, then 200 frames (about 3.3 s)
        // for it to fade and be hidden.
        frames(72);
        assertEquals("faded in", 1f, bonus.getColor().a, 0.05f);
        frames(200);
        assertFalse("faded out", bonus.isVisible());

        playUntilGameOver();
        Texture font = fontTexture(arcade);
        int deleted = programsDeleted;
        click(button(DataHandler.retry));
        // Retry builds a fresh game, so glass 0's x speed is back at 4 rather than the 4.1 reached
        // after the level-up.
        assertEquals("a new game starts at the first speed", 4f, glass(0).body.getLinearVelocity().x, 0);
        assertEquals("the last game's batch and stages are released", deleted + 4, programsDeleted);
        assertEquals(0, font.getTextureObjectHandle());
    }

    private int score()
    {
        return field("score");
    }

    /**
     * Looks up a glass by its number field; null means no glass with that number is left, which is
     * how a broken glass shows.
     */
    private Glass glass(int number)
    {
        for (Glass glass : this.<ArrayList<Glass>>field("glassList"))
            if (glass.number == number) return glass;
        return null;
    }

    private <T> T field(String name)
    {
        return GameHarness.get(arcade, name);
    }
}
