package com.norbetec.pictawine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command: the stub server and the launcher activity under Robolectric, then the screen
 * that opened, printed once the splash is over. Not a test (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun run = AppRun.start();
        System.out.println("== Splash\n" + run.fragments() + "texts: " + run.texts());
        run.idle(Duration.ofSeconds(3));
        run.waitFor(() -> !run.fragments().contains("Splash"));
        System.out.println("== Screen\n" + run.fragments() + "texts: " + run.texts());
    }
}
