/*
 * Headless libGDX scaffolding shared by the screen and helper tests. A static initializer installs
 * proxies and mocks for Gdx.app, gl, audio, graphics and input once per JVM. The public static
 * fields are both the switches tests flip (keys, touched) and the records they assert on (log,
 * exits, soundsPlayed, programsDeleted). start() resets most of that state, builds a fresh MyGame
 * and renders until the StartScreen is shown. The helpers after it then act on whatever screen the
 * game currently shows, reaching its stage through the processor the screen gave Gdx.input.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.IntSet;
import com.pelvilia.marbles100.com.pelvilia.marbles100.desktop.DesktopActionResolver;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.DataHandler;
import com.pelvilia.marbles100.com.pelvilia.marbles100.screens.StartScreen;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Assert;

/**
 * Runs the game without a window: a 480x800 screen at 60 frames a second, a GL that draws
 * nothing but counts the shader programs it deletes, a touch and keys the tests hold, sounds
 * that count their plays, and an app that records what is logged and whether it was asked
 * to exit.
 */
public class GameHarness
{
    /**
     * Preferences are backed by this file, so a test can open a second HeadlessPreferences on it
     * and see whether a setting was really flushed to disk.
     */
    public static final FileHandle PREFS_FILE = new FileHandle("target/test-prefs");
    /**
     * Holds only the message text of two-argument Gdx.app.log calls; the tag is dropped, so tests
     * match on exact messages such as "signed in".
     */
    public static final List<String> log = new ArrayList<String>();
    public static final IntSet keys = new IntSet();
    /**
     * Read by the mock input on every isTouched call, so setting it true holds a touch through
     * every later frame until it is set false again.
     */
    public static boolean touched;
    /**
     * start() resets exits and soundsPlayed but not programsDeleted, so tests read that counter
     * just before an action and compare the difference.
     */
    public static int exits, soundsPlayed, programsDeleted;
    public static MyGame game;
    /**
     * The one Preferences returned for every getPreferences call whatever the name, so all the
     * game's preference names share one file.
     */
    private static final Preferences prefs = new HeadlessPreferences(PREFS_FILE);

    /**
     * Runs once, when a test first touches GameHarness; the Gdx globals it installs stay in place
     * for every later test in the same JVM.
     */
    static
    {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        // The real headless app only serves as the target for forwarded calls; its listener is
        // empty, and each game frame comes from a test calling game.render().
        final Application app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        // exit is only counted and two-argument log is recorded instead of printed. getPreferences
        // returns the shared file-backed prefs, and every other call, including the three-argument
        // log, is forwarded to the real headless app.
        Gdx.app = proxy(Application.class, (p, m, a) -> {
            if (m.getName().equals("exit")) exits++;
            else if (m.getName().equals("log") && a.length == 2) log.add((String) a[1]);
            else if (m.getName().equals("getPreferences")) return prefs;
            else return m.invoke(app, a);
            // Reached only after exit or the recorded log, both of which return void.
            return null;
        });
        // Nothing is drawn. Deleted programs are counted because disposing a SpriteBatch deletes
        // its shader program, and a Stage that makes its own batch deletes one as well. A screen's
        // release can therefore be counted, for example one batch plus three stages gives 4.
        Gdx.gl = Gdx.gl20 = proxy(GL20.class, (p, m, a) -> {
            if (m.getName().equals("glDeleteProgram")) programsDeleted++;
            // Compile and link status queries report 1 so ShaderProgram construction sees success;
            // any other parameter reads 0.
            if (m.getName().equals("glGetShaderiv") || m.getName().equals("glGetProgramiv"))
                ((IntBuffer) a[2]).put(0, (int) a[1] == GL20.GL_COMPILE_STATUS || (int) a[1] == GL20.GL_LINK_STATUS ? 1 : 0);
            // glCreate* and glGen* calls hand out handle 1, so textures and shaders get a non-zero
            // name that a later dispose resets to 0, which is what the tests check. Every other
            // call returns the zero value of its return type.
            return m.getName().startsWith("glCreate") || m.getName().startsWith("glGen") ? 1 : nothing(m.getReturnType());
        });
        // A single Sound serves every newSound call, so soundsPlayed counts plays across all the
        // game's sounds together.
        final Sound sound = proxy(Sound.class, (p, m, a) -> {
            if (m.getName().equals("play")) soundsPlayed++;
            return nothing(m.getReturnType());
        });
        Gdx.audio = proxy(Audio.class, (p, m, a) -> m.getName().equals("newSound") ? sound : null);
        // A fixed 480x800 screen (height 800 selects the lowres asset folder) and a fixed 1/60 s
        // delta mean each render advances game time by one sixtieth of a second whatever the wall
        // clock does.
        Gdx.graphics = new MockGraphics()
        {
            @Override public int getWidth() { return 480; }
            @Override public int getHeight() { return 800; }
            @Override public int getBackBufferWidth() { return 480; }
            @Override public int getBackBufferHeight() { return 800; }
            @Override public float getDeltaTime() { return 1 / 60f; }
        };
        // The input processor a screen installs is kept, so tests can deliver touch and key events
        // to it directly.
        Gdx.input = new MockInput()
        {
            private InputProcessor processor;
            @Override public boolean isTouched() { return touched; }
            @Override public boolean isKeyPressed(int key) { return keys.contains(key); }
            @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
            @Override public InputProcessor getInputProcessor() { return processor; }
        };
    }

    /** A new game from cleared preferences, run until the splash screen hands over to the start screen. */
    public static void start()
    {
        // Clearing and flushing before MyGame is built means the game reads defaults: no high
        // scores, sound on, first-run flags unset.
        prefs.clear();
        prefs.flush();
        log.clear();
        keys.clear();
        touched = false;
        exits = soundsPlayed = 0;
        // DesktopActionResolver logs through Gdx.app, so its calls end up in log where tests can
        // assert on them.
        game = new MyGame(new DesktopActionResolver());
        game.create();
        untilStartScreen();
    }

    public static void untilStartScreen()
    {
        // Gives up after 20 seconds of wall time rather than hanging; a caller that then casts the
        // screen fails instead.
        long end = System.currentTimeMillis() + 20000;
        while (!(game.getScreen() instanceof StartScreen) && System.currentTimeMillis() < end)
            game.render();
    }

    /** Start, then the game's button on the start screen ("barcade" or "bsurvival"). */
    public static Screen open(String button)
    {
        // bstart only reveals the game buttons, so the second lookup must come after this click,
        // on the same start screen.
        click(GameHarness.<Actor>get(game.getScreen(), "bstart"));
        click(GameHarness.<Actor>get(game.getScreen(), button));
        return game.getScreen();
    }

    public static void frames(int count)
    {
        for (int i = 0; i < count; i++)
            game.render();
    }

    /** Frames until the shown game is over, then its game-over dialog offers Retry. */
    public static void playUntilGameOver()
    {
        Screen screen = game.getScreen();
        // At most 20000 frames, about 333 seconds of game time. The field is read from the screen
        // captured before the loop, and the assert that a visible Retry button exists confirms the
        // loop ended because the game did, not because the limit ran out.
        for (int i = 0; i < 20000 && GameHarness.<Integer>get(screen, "game_state") != 3; i++)
            game.render();
        Assert.assertNotNull(button(DataHandler.retry));
    }

    /** Frames at the pace of a real screen, for the rules that count real milliseconds. */
    public static void framesInRealTime(int count) throws InterruptedException
    {
        // Sleeping 16 ms keeps wall time roughly in step with the fixed 1/60 s delta, for code
        // that measures real milliseconds.
        for (int i = 0; i < count; i++)
        {
            game.render();
            Thread.sleep(16);
        }
    }

    /** Holds a key for a frame, then lets it go. */
    public static void press(int key)
    {
        // The key is held during exactly one render so polling code sees it. keyUp then goes to
        // whatever processor is current after that render, which is a new screen's if the frame
        // switched screens.
        keys.add(key);
        game.render();
        keys.remove(key);
        Gdx.input.getInputProcessor().keyUp(key);
    }

    /** The stage that takes the screen's touches. */
    public static Stage ui()
    {
        // With an InputMultiplexer, the first processor is taken to be the UI stage; any other
        // order makes the cast fail.
        InputProcessor processor = Gdx.input.getInputProcessor();
        if (processor instanceof InputMultiplexer)
            processor = ((InputMultiplexer) processor).getProcessors().get(0);
        return (Stage) processor;
    }

    /** Touches the middle of an actor and lets go, through the screen's input processor. */
    public static void click(Actor actor)
    {
        // Maps the actor's centre through stage coordinates to screen coordinates, so the click
        // still lands after resize() changes the viewport; screen y runs downward, as touch events
        // expect.
        Vector2 point = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // A down and an up at the same point with pointer 0 and button 0 count as one click for
        // scene2d click listeners.
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    /** The shown text button with that text, or null. */
    public static TextButton button(String text)
    {
        return find(ui().getRoot(), text);
    }

    /**
     * Depth-first over all descendants. When several visible buttons share the text, the last one
     * in child order wins because later matches overwrite found. A button with any hidden ancestor
     * is skipped, so a dialog's buttons count only while the dialog shows.
     */
    private static TextButton find(Group group, String text)
    {
        TextButton found = null;
        for (Actor actor : group.getChildren())
        {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text) && actor.ascendantsVisible())
                found = (TextButton) actor;
            else if (actor instanceof Group)
            {
                TextButton inside = find((Group) actor, text);
                if (inside != null) found = inside;
            }
        }
        return found;
    }

    /** The texture of the font that the screen's dialog skin loaded for itself. */
    public static Texture fontTexture(Object screen)
    {
        // A disposed texture's handle drops to 0, so tests keep this texture before leaving a
        // screen and check it afterwards to see that the screen's dialog skin was released.
        return GameHarness.<Skin>get(screen, "dialogSkin").getFont("default-font").getRegion().getTexture();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object object, String name)
    {
        try
        {
            // getDeclaredField looks only at the object's exact class, not its superclasses. Any
            // reflection failure becomes an AssertionError, so a misspelt name fails the test at
            // once.
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * The value a proxy returns for calls it does not handle: zero or false for these primitive
     * types, an empty string for String, null for other object types.
     */
    private static Object nothing(Class<?> type)
    {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        return type == String.class ? "" : null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler)
    {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
