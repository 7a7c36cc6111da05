/*
 * Runs the game on desktop in a 480 by 800 window and passes a DesktopActionResolver for the phone
 * services.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.pelvilia.marbles100.com.pelvilia.marbles100.MyGame;

public class DesktopLauncher
{
    public static void main(String[] arg)
    {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("100 Marbles");
        config.setWindowedMode(480, 800);
        // The LWJGL3 backend's constructor blocks until the window closes, so the exit below runs
        // after the game ends.
        new Lwjgl3Application(new MyGame(new DesktopActionResolver()), config);
        // CoolDown's timer thread would keep the process alive after the window closes.
        System.exit(0);
    }
}
