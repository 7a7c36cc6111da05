/*
 * Tests the splash and start screens through GameHarness. Each test begins from start(), which
 * leaves the game on the StartScreen with cleared preferences, and then clicks buttons found by
 * their field names. They check that the splash waits for every asset, that 100 marbles settle on
 * the platform, and that the button groups reveal the games and the leaderboard choices. They also
 * check that the sound setting persists and silences clicks, and that ads, sign-in, scores,
 * rating, sharing and exit show up in the harness's log and exit count.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.screens;

import static com.pelvilia.marbles100.com.pelvilia.marbles100.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pelvilia.marbles100.com.pelvilia.marbles100.GameHarness;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.AssetsLoader;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.CustomExitDialog;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.Marble;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.PreferencesForGame;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

public class StartScreenTest
{
    private StartScreen screen;

    @Before
    public void startGame()
    {
        start();
        screen = (StartScreen) game.getScreen();
    }

    @Test
    public void splashFadesInWhileEveryAssetLoadsThenShowsTheStartScreen()
    {
        // Calls create() again to watch the splash from its first frame: after one frame its
        // background sprite is still fully transparent.
        game.create();
        Sprite background = GameHarness.get(game.getScreen(), "background");
        frames(1);
        assertEquals(0, background.getColor().a, 0);
        untilStartScreen();
        assertTrue(game.getScreen() instanceof StartScreen);
        // Progress 1 means every queued asset finished; the 800-pixel mock height is why the
        // lowres folder is expected.
        assertEquals(1f, game.manager.getProgress(), 0);
        assertTrue(game.manager.isLoaded("lowres/font.fnt", BitmapFont.class));
        assertSame(game.manager.get("lowres/bgstart.jpg"), AssetsLoader.bgstart);
    }

    @Test
    public void marblesPourOntoThePlatformAndStartOpensBothGames()
    {
        // 400 frames, about 6.7 s of game time, for the marbles in both lists (100 together) to
        // pour out and settle.
        frames(400);
        ArrayList<Marble> marbles = get(screen, "marblesList");
        marbles.addAll(GameHarness.<ArrayList<Marble>>get(screen, "marblesList2"));
        assertEquals(100, marbles.size());
        for (Marble marble : marbles)
            assertTrue("caught by the platform", marble.body.getPosition().y > 13.16f && marble.body.getPosition().y < 18);

        Button start = get(screen, "bstart"), arcade = get(screen, "barcade"), survival = get(screen, "bsurvival");
        click(start);
        assertFalse(start.isVisible());
        assertTrue(arcade.isVisible() && survival.isVisible());
        // The resize happens before the arcade click, so that click also proves touches map
        // through the new viewport. The expected 3 is the screen's batch plus its two stages.
        screen.resize(240, 400);
        assertEquals("touches follow the new size", 240, ui().getViewport().getScreenWidth());
        Texture font = fontTexture(screen);
        int deleted = programsDeleted;
        click(arcade);
        assertTrue(game.getScreen() instanceof ArcadeScreen);
        assertEquals("the batch and both stages are released", deleted + 3, programsDeleted);
        assertEquals(0, font.getTextureObjectHandle());

        // Called directly to reset the game and refresh the screen field, since the arcade screen
        // is showing now.
        startGame();
        click(GameHarness.<Button>get(screen, "bstart"));
        click(GameHarness.<Button>get(screen, "bsurvival"));
        assertTrue(game.getScreen() instanceof SurvivalScreen);
    }

    @Test
    public void soundButtonFlipsTheKeptSettingAndItsIcon()
    {
        Image sound = get(screen, "bsound");
        Button rate = get(screen, "brate");
        click(sound);
        assertFalse(PreferencesForGame.isSoundOn());
        // A second HeadlessPreferences reads the flushed file with a default of true, so false
        // proves the setting was written.
        assertFalse("kept between runs", new HeadlessPreferences(PREFS_FILE).getBoolean("sound", true));
        assertSame(AssetsLoader.soundoff, ((TextureRegionDrawable) sound.getDrawable()).getRegion().getTexture());
        // The rate button serves as a sound probe: with sound off, clicking it must leave the play
        // count unchanged.
        int played = soundsPlayed;
        click(rate);
        assertEquals("no sound while it is off", played, soundsPlayed);

        click(sound);
        assertTrue(PreferencesForGame.isSoundOn());
        assertSame(AssetsLoader.soundon, ((TextureRegionDrawable) sound.getDrawable()).getRegion().getTexture());
        click(rate);
        assertEquals(played + 1, soundsPlayed);
    }

    @Test
    public void leaderboardButtonsSignInThenSubmitEachModesBest()
    {
        Button boards = get(screen, "bleaderboard"), arcadeBoard = get(screen, "bleaderboard1"), survivalBoard = get(screen, "bleaderboard2");
        click(boards);
        assertFalse(boards.isVisible());
        assertTrue(arcadeBoard.isVisible() && survivalBoard.isVisible());

        // Not signed in yet, so the first click only signs in; nothing is submitted.
        click(arcadeBoard);
        assertTrue(log.contains("signed in"));
        assertFalse(log.toString().contains("submitted"));

        PreferencesForGame.set_arcade_high_score(7);
        PreferencesForGame.set_survival_high_score(5);
        // Now signed in, each board click sends that mode's stored best. DesktopActionResolver
        // keeps the maximum per board, so board 1 reports 7.
        click(arcadeBoard);
        click(survivalBoard);
        assertTrue(log.contains("score 7 submitted to board 1"));
        assertTrue(log.contains("board 1 best: 7"));
        assertTrue(log.contains("score 5 submitted to board 2"));
    }

    @Test
    public void rateAndShareReachThePlatform()
    {
        click(GameHarness.<Button>get(screen, "brate"));
        click(GameHarness.<Button>get(screen, "bshare"));
        assertTrue(log.contains("rate page opened"));
        assertTrue(log.contains("share sheet opened"));
    }

    @Test
    public void escapeAsksBeforeLeaving()
    {
        // Escape opens the exit dialog and shows an interstitial. No hides it without exiting,
        // while Yes reaches Gdx.app.exit, which the harness only counts.
        press(Keys.ESCAPE);
        CustomExitDialog dialog = get(screen, "dialog");
        assertTrue(dialog.isVisible());
        assertTrue(log.contains("interstitial shown"));

        click(button("No"));
        assertFalse(dialog.isVisible());
        assertEquals(0, exits);

        press(Keys.ESCAPE);
        click(button("Yes"));
        assertEquals(1, exits);
    }
}
