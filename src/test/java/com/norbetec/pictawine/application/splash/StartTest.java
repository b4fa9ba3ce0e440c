package com.norbetec.pictawine.application.splash;

import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.application.connection.ConnectFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashThenConnectScreenWhenNoUserIsStored() throws Exception {
        AppRun run = AppRun.start();
        assertTrue(run.fragments(), run.shows(SplashVersionImageFragment.class));
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(ConnectFragment.class)));
        assertTrue(run.texts().toString(), run.texts().contains("Log in"));
    }
}
