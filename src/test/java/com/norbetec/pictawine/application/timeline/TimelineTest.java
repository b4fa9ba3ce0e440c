package com.norbetec.pictawine.application.timeline;

import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;

import java.util.Map;

import org.junit.Test;

public class TimelineTest extends AppTest {

    @Test
    public void explore() throws Exception {
        Map<String, Object> ann = HomeStub.user("ann@example.com", "ann");
        Map<String, Object> bob = HomeStub.user("bob@example.com", "bob");
        HomeStub.follow(ann, bob);
        HomeStub.post(bob, "old wine #rouge", 2);
        HomeStub.post(ann, "my wine");
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        run.waitFor(() -> run.texts().contains("bob"));
        System.out.println("FRAG\n" + run.fragments() + "\nTEXTS " + run.texts());
    }
}
