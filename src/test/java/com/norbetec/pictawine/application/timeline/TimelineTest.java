/*
 * These tests seed the stub server through HomeStub, start the app signed in as Ann, and then read
 * the timeline fragment's adapter. Its items mix Post rows and DateCellData day separators, and
 * posts and days pull each kind out in order. The day and header helpers format dates with the
 * app's own pattern resources, so the expected strings match what the screen shows. The swipe and
 * tap helpers send synthetic touch events to a view, and markedCell walks the calendar's view tree
 * looking for a highlighted day. The HomeRun waits poll until their condition holds and return
 * false if it never does.
 */
package com.norbetec.pictawine.application.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.posts.PostDetailLiteFragment;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.roomorama.caldroid.CaldroidFragment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TimelineTest extends AppTest {

    /**
     * Bob has 11 posts: 10 dated today and 1 backdated three days. The first page holds ten, so it
     * shows only today's posts under a single separator, and the eleventh post is fetched only
     * when the list reaches its end.
     */
    @Test
    public void theTimelineShowsTheFollowedPostsTenAPageWithOneSeparatorADayAndRefreshes() throws Exception {
        Map<String, Object> ann = HomeStub.user("ann@example.com", "ann");
        Map<String, Object> bob = HomeStub.user("bob@example.com", "bob");
        Map<String, Object> carol = HomeStub.user("carol@example.com", "carol");
        HomeStub.follow(ann, bob);
        // This post is published first, but its date is moved three days back in the stub's state
        // afterwards, so it sorts last and lands on the second page.
        Map<String, Object> oldest = HomeStub.post(bob, "three days ago", 3);
        for (int i = 0; i < 10; i++) {
            HomeStub.post(bob, "today " + i);
        }
        // Ann does not follow Carol, so this post must never reach her timeline; the check comes
        // after both pages are loaded.
        HomeStub.post(carol, "not followed");

        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        TimelineParallaxContentFragment timeline = HomeRun.fragment(run, TimelineParallaxContentFragment.class);
        // The wait succeeds only at exactly ten posts, which checks the page size as well as the
        // loading.
        assertTrue(run.fragments(), HomeRun.waitFor(() -> posts(timeline).size() == 10));
        assertEquals(1, days(timeline).size());
        assertTrue(HomeRun.texts(run).contains(day(run, new Date())));

        // Scrolling to the end of the list loads the next page, which opens a new day.
        ListView list = timeline.getListView();
        // Selecting the adapter's last row scrolls the list to its end, which is what asks for the
        // next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        assertTrue(HomeRun.waitFor(() -> posts(timeline).size() == 11));
        // Index 10 is the eleventh post, the backdated one, which shows that the second page
        // continues in date order.
        assertEquals(oldest.get("id"), posts(timeline).get(10).getId());
        assertEquals(2, days(timeline).size());
        // Scrolls to the second separator so that its row is laid out and its date text can be
        // found among the visible texts.
        list.setSelection(timeline.getAdapter().getItems().indexOf(days(timeline).get(1)));
        assertTrue(HomeRun.waitForText(run, day(run, new Date((Long) oldest.get("date")))));
        assertFalse(posts(timeline).stream().anyMatch(p -> "carol".equals(p.getOwner().getUsername())));

        // Tapping the Home tab again reloads the timeline from its newest post.
        Map<String, Object> fresh = HomeStub.post(bob, "fresh");
        HomeRun.refreshHome(run);
        // The isEmpty guard keeps get(0) from throwing while the adapter is emptied and refilled
        // during the reload.
        assertTrue(HomeRun.waitFor(() -> !posts(timeline).isEmpty() && fresh.get("id").equals(posts(timeline).get(0).getId())));
    }

    @Test
    public void theHeaderSwipesThroughTheOwnLastPostsAndATapOpensTheOneShown() throws Exception {
        // The app starts before Ann posts, so her posts appear in the header only after
        // refreshHome.
        Map<String, Object> ann = HomeStub.user("ann@example.com", "ann");
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        HomeStub.post(ann, "two days ago", 2);
        Map<String, Object> yesterday = HomeStub.post(ann, "yesterday", 1);
        Map<String, Object> today = HomeStub.post(ann, "today");
        HomeRun.refreshHome(run);
        // Header texts are post dates in the header format, and the newest post, today's, is shown
        // first.
        assertTrue(HomeRun.texts(run).toString(), HomeRun.waitForText(run, header(run, today)));

        View picture = run.view(R.id.fragment_timeline_parallax_header_visible_image_view);
        // A leftward fling moves the header back one post, from today to yesterday; the rightward
        // one returns to today.
        swipe(picture, -1);
        assertTrue(HomeRun.texts(run).toString(), HomeRun.waitForText(run, header(run, yesterday)));
        swipe(picture, 1);
        // Read once the 2 s fade has ended, before the 5 s pan steps the header on.
        long fadeEnd = SystemClock.uptimeMillis() + 2000;
        // The condition depends only on the clock, so this simply waits out the fade.
        assertTrue(HomeRun.waitFor(() -> SystemClock.uptimeMillis() > fadeEnd));
        assertTrue(HomeRun.texts(run).toString(), HomeRun.texts(run).contains(header(run, today)));

        tap(picture);
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, PostDetailLiteFragment.class));
        // The detail screen must hold the post the header was showing when tapped, not just any of
        // Ann's posts.
        assertEquals(today.get("id"), HomeRun.fragment(run, PostDetailLiteFragment.class).getPost().getId());
    }

    @Test
    public void aMarkedDayOfTheCalendarTakesTheTimelineToThatDay() throws Exception {
        Map<String, Object> ann = HomeStub.user("ann@example.com", "ann");
        Map<String, Object> bob = HomeStub.user("bob@example.com", "bob");
        HomeStub.follow(ann, bob);
        // The two posts are two days apart, so they fall under two separators, and the calendar
        // should mark the older post's day.
        Map<String, Object> older = HomeStub.post(bob, "two days ago", 2);
        HomeStub.post(bob, "today");
        Date olderDay = new Date((Long) older.get("date"));

        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        TimelineParallaxContentFragment timeline = HomeRun.fragment(run, TimelineParallaxContentFragment.class);
        assertTrue(HomeRun.waitFor(() -> posts(timeline).size() == 2));
        // Tapping the timeline's title opens the calendar.
        HomeRun.click(run, R.id.fragment_timeline_parallax_content_title);
        CaldroidFragment calendar = HomeRun.fragment(run, CaldroidFragment.class);
        // Polls until the cell for the older day exists and has a background, meaning the calendar
        // has marked it.
        assertTrue(HomeRun.waitFor(() -> markedCell(calendar, olderDay) != null));

        markedCell(calendar, olderDay).performClick();
        String title = new SimpleDateFormat(run.activity().getString(R.string.date_format_timeline_title)).format(olderDay);
        // After the tap, the title should show the chosen day in the title format.
        assertTrue(HomeRun.waitFor(() -> title.contentEquals(((TextView) run.view(R.id.fragment_timeline_parallax_content_title)).getText())));
        // Both posts remain loaded with one separator each, so jumping to the day does not drop
        // the newer post.
        assertTrue(HomeRun.waitFor(() -> posts(timeline).size() == 2 && days(timeline).size() == 2));
    }

    /** The posts the timeline holds, in order. */
    static List<Post> posts(TimelineParallaxContentFragment timeline) {
        List<Post> posts = new ArrayList<>();
        // The null checks let this be polled before the adapter or its items exist; it returns an
        // empty list until then.
        if (timeline.getAdapter() != null && timeline.getAdapter().getItems() != null) {
            for (Object item : timeline.getAdapter().getItems()) {
                if (item instanceof Post) {
                    posts.add((Post) item);
                }
            }
        }
        return posts;
    }

    private static List<DateCellData> days(TimelineParallaxContentFragment timeline) {
        List<DateCellData> days = new ArrayList<>();
        // There is no null check here, so this is only called after posts has seen items.
        for (Object item : timeline.getAdapter().getItems()) {
            if (item instanceof DateCellData) {
                days.add((DateCellData) item);
            }
        }
        return days;
    }

    private static String day(AppRun run, Date date) {
        // SimpleDateFormat uses the default locale and time zone, as the app's own formatting is
        // expected to.
        return new SimpleDateFormat(run.activity().getString(R.string.date_format_timeline)).format(date);
    }

    private static String header(AppRun run, Map<String, Object> post) {
        return new SimpleDateFormat(run.activity().getString(R.string.date_format_timeline_header)).format(new Date((Long) post.get("date")));
    }

    /** A horizontal fling across the view: -1 towards the left, 1 towards the right. */
    private static void swipe(View v, int direction) {
        // For direction -1, x starts at 450, moves through 370, 290 and 210, and lifts at 150; for
        // 1 it goes 150, 230, 310, 390 and lifts at 450. The whole gesture takes 40 ms, fast
        // enough to be read as a fling.
        long t = SystemClock.uptimeMillis();
        float x = 300 - direction * 150;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        for (int i = 1; i <= 3; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + direction * i * 80, 200, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + direction * 300, 200, 0));
        // Idles so that the gesture's handling and any resulting transition run before the caller
        // checks the screen.
        HomeRun.idle(Duration.ofMillis(100));
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a single tap; the 500 ms idle lets
        // the screen it opens come up.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 200, 0));
        HomeRun.idle(Duration.ofMillis(500));
    }

    /** The calendar's cell of the day when it is marked (it has a background), else null. */
    private static View markedCell(CaldroidFragment calendar, Date date) {
        // Pattern "d" gives the day of the month without padding, for example "5" and not "05", as
        // the calendar cells print it.
        String number = new SimpleDateFormat("d").format(date);
        return markedCell(calendar.getView(), number);
    }

    private static View markedCell(View v, String number) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                // The match checks the parent group's background, not the TextView's, and returns
                // that group as the cell. The search is depth-first, so the first match in child
                // order wins.
                if (c instanceof TextView && number.contentEquals(((TextView) c).getText()) && g.getBackground() instanceof ColorDrawable) {
                    return g;
                }
                View found = markedCell(c, number);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
