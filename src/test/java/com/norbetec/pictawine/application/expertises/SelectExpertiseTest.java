/*
 * Follows a full sign-up into the expertise screen. Validating with nothing picked must show a
 * message. Picking Connoisseur must open the timeline, store that expertise on the user and
 * register the device under the user's id.
 */
package com.norbetec.pictawine.application.expertises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.connection.Onboarding;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.timeline.TimelineParallaxFragment;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class SelectExpertiseTest extends AppTest {

    @Test
    public void anExpertiseIsRequiredThenTheTabBarOpensAndTheDeviceIsRegistered() throws Exception {
        AppRun run = Onboarding.subscribe("cleo@example.com", "cleo");
        assertTrue(run.texts().toString(), run.waitForText("Connoisseur"));
        // The validate click is only made once LoadingFragment has gone, so it reaches the
        // expertise list rather than the loading screen.
        assertTrue(run.fragments(), run.waitFor(() -> !run.shows(LoadingFragment.class)));

        run.click(R.id.fragment_select_expertise_validate_button);
        assertTrue(run.texts().toString(), run.waitForText("Select an expertise."));

        run.clickText("Connoisseur");
        run.click(R.id.fragment_select_expertise_validate_button);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(TimelineParallaxFragment.class)));
        Map<String, Object> user = Onboarding.user("cleo@example.com");
        assertEquals("Connoisseur", ((List<Map<String, Object>>) user.get("expertises")).get(0).get("name"));
        // Polled because registration is not asserted to be done when the timeline shows; a device
        // counts when its user field equals the stored user's id.
        assertTrue(run.waitFor(() -> StubServer.start().registeredDevices().stream()
                .anyMatch(d -> user.get("id").equals(d.get("user")))));
        run.settle();
    }
}
