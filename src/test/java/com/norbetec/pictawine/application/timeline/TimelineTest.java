package com.norbetec.pictawine.application.timeline;

import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

public class TimelineTest extends AppTest {

    @Before
    public void frames() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @Test
    public void explore() throws Exception {
        long t0 = System.currentTimeMillis();
        Map<String, Object> ann = HomeStub.user("ann@example.com", "ann");
        Map<String, Object> bob = HomeStub.user("bob@example.com", "bob");
        HomeStub.follow(ann, bob);
        HomeStub.post(bob, "old wine #rouge", 2);
        HomeStub.post(ann, "my wine");
        System.out.println("T stub " + (System.currentTimeMillis() - t0));
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        System.out.println("T signed " + (System.currentTimeMillis() - t0));
        for (int i = 0; i < 5; i++) {
            long t = System.currentTimeMillis();
            run.idle(Duration.ofMillis(50));
            System.out.println("T idle50 " + (System.currentTimeMillis() - t));
        }
        run.waitFor(() -> run.texts().contains("bob"));
        System.out.println("T bob " + (System.currentTimeMillis() - t0));
        System.out.println("FRAG\n" + run.fragments() + "\nTEXTS " + run.texts());
    }
}
