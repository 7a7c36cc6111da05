/*
 * Rate-limits actions with one shared gate: a caller asks whether the gate is open, and if it is,
 * the call closes it and schedules a timer task that reopens it after 200 ms or 2000 ms. Both
 * check methods share the same flag and Timer, so a long cooldown also blocks short checks.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import java.util.Timer;
import java.util.TimerTask;

public class CoolDown
{
    private static CoolDown context = null;
    private long timeDelay = 1000; // in mills.
    private Timer timer = new Timer();
    private boolean valid = true;

    /**
     * Creates one shared instance on the first call and returns that same instance afterwards.
     */
    public static CoolDown getContext() {
        if (context == null) {
            context = new CoolDown();
        }
        return context;
    }

    public boolean isValidityThere() {  // true if no cooldown is running; then starts a short one.
        if (valid) {
            valid = false;
            timeDelay = 200;
            timer.schedule(new Task(), timeDelay);
            return true;
        }
        return false;
    }

    public boolean isExtendedValidityThere()
    {
        if (valid)
        {
            valid = false;
            timeDelay = 2000;
            timer.schedule(new Task(), timeDelay);
            return true;
        }
        return false;
    }

    class Task extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread and reopens the gate for the next check.
            valid = true;
        }
    }


}
