/*
 * The start: runs MainActivity in the phone stand-in until the menu shows and a second longer,
 * printing the game's log lines, then leaves the game as a player would, finishing the activity.
 * Robolectric needs a JUnit runner, so the run is a test that this main method hands to JUnit.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() {
            ShadowLog.stream = System.out;
            if (Phone.NO_GDX_NATIVES) {
                System.out.println(Phone.NO_GDX_NATIVES_REASON);
                Phone.create();
                return;
            }
            Phone phone = Phone.toMenu();
            System.out.println("The menu shows.");
            phone.frames(60);
            phone.activity.finish();
            phone.controller.pause();
            phone.frames(2);
            phone.stopFrames();
        }
    }
}
