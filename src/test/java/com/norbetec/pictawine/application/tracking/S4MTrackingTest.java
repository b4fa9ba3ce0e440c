package com.norbetec.pictawine.application.tracking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvarix.S4MService;
import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class S4MTrackingTest extends AppTest {

    @Test
    public void explore() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        Intent i;
        int n = 0;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.err.println("SERVICE " + i);
            Robolectric.buildService(S4MService.class, i).create().startCommand(0, ++n);
        }
        run.waitFor(() -> false);
        System.err.println("EVENTS " + StubServer.start().s4mEvents());
    }
}
