/*
 * Runs the game's start-up on its own and prints each stage. main runs this class with JUnit,
 * prints each failure's trace, and exits with 0 on success and 1 otherwise.
 */
package cn.ss911.android;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (README): Robolectric plays Android, creating the application named in the manifest,
 * then the launcher activity through create, start and resume.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // The application already exists when the test body runs, built by Robolectric from the
        // manifest.
        System.out.println("application created: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The activity is taken through create, then start, postCreate, resume and visible, the
        // steps setup() takes, so each stage can be printed.
        ActivityController<iKillerAndroid> controller = Robolectric.buildActivity(iKillerAndroid.class).create();
        System.out.println("activity created: " + controller.get().getClass().getName());
        controller.start().postCreate(null).resume().visible();
        System.out.println("activity resumed: " + controller.get().getClass().getName());
    }
}
