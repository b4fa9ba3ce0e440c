/*
 * After a first sign-up and a chosen expertise, the app shows the walkthrough dialog over the
 * timeline. The test swipes it from page 0 to page 3, closes it with the last slide's button, and
 * checks that the dialog is gone and the first-launch flag is false. swipeLeft drags a finger
 * across the pager and idles so the page change settles before the current item is checked.
 */
package com.norbetec.pictawine.application.walkthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.connection.Onboarding;
import com.norbetec.pictawine.application.timeline.TimelineParallaxFragment;

import org.junit.Test;

import java.time.Duration;

public class WalkthroughTest extends AppTest {

    @Test
    public void afterAFirstSignUpTheWalkthroughSwipesThroughFourSlidesAndTheLastClosesIt() throws Exception {
        AppRun run = Onboarding.subscribe("cleo@example.com", "cleo");
        run.clickText("Amateur");
        run.click(R.id.fragment_select_expertise_validate_button);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(TimelineParallaxFragment.class)));
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(WalkthroughFragment.class)));
        // Idles so the dialog's view is created and laid out; swipeLeft needs the pager's width
        // and height.
        run.idle(Duration.ofSeconds(1));

        View walkthrough = ((DialogFragment) run.activity().getSupportFragmentManager()
                .findFragmentByTag(WalkthroughFragment.WALKTHROUGH_TAG)).getView();
        UninterceptableViewPager pager = walkthrough.findViewById(R.id.fragment_walkthrough_pager);
        assertEquals(View.VISIBLE, walkthrough.findViewById(R.id.fragment_walkthrough_pager_indicator).getVisibility());
        // With four pages, three swipes reach the last one, and each should advance the current
        // item by one.
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 1; page < 4; page++) {
            swipeLeft(run, pager);
            assertEquals(page, pager.getCurrentItem());
        }
        // The close button belongs to slide 4, so it is looked up only after reaching that page.
        View close = walkthrough.findViewById(R.id.fragment_walkthrough_slide4_button);
        assertNotNull(close);
        close.performClick();
        run.idle(Duration.ofMillis(500));

        assertNull(run.activity().getSupportFragmentManager().findFragmentByTag(WalkthroughFragment.WALKTHROUGH_TAG));
        // Closing the walkthrough must leave the first-launch flag false, so the dialog is not
        // shown again.
        assertFalse(run.activity().getSharedPreferences("MY_SHARED_PREFS", Context.MODE_PRIVATE).getBoolean("MY_SHARED_PREFS_FIRST_LAUNCH", false));
        run.settle();
    }

    /** A finger dragged from the right edge to the left one across the pager. */
    private static void swipeLeft(AppRun run, View pager) {
        // For a pager 1000 px wide, the drag runs from 900 to 100 in ten 80 px steps, 20 ms apart,
        // and lifts at 220 ms. This is a slow, full-width drag rather than a fling.
        float y = pager.getHeight() / 2f;
        float from = pager.getWidth() * 0.9f;
        float to = pager.getWidth() * 0.1f;
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, to, y, 0));
        // The one-second idle lets the page snap finish before the caller reads getCurrentItem.
        run.idle(Duration.ofSeconds(1));
    }
}
