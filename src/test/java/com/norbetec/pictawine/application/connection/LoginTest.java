package com.norbetec.pictawine.application.connection;

import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.application.timeline.TimelineParallaxFragment;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void logInWithEmailAndPasswordOpensTheTimeline() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(TimelineParallaxFragment.class)));
    }
}
