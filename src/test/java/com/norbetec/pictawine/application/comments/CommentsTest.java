/*
 * Drives the comment screen through the UI against the stub server, as ann, who follows bob. Each
 * test seeds the server through HomeStub, signs in with HomeRun, and opens the comments from the
 * timeline cell's comment button. It then checks both what the server stored (content and tagged
 * ids) and what the screen shows.
 */
package com.norbetec.pictawine.application.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.timeline.HomeRun;
import com.norbetec.pictawine.application.timeline.HomeStub;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.StubServer;

public class CommentsTest extends AppTest {

    @Test
    public void aCommentWithAMentionPickedFromTheSuggestionsIsSentAndAnEmptyOneIsNot() throws Exception {
        Map<String, Object> bob = bob();
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        HomeRun.click(run, R.id.cell_post_timeline_comment);
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, CommentsFragment.class));

        // An empty comment is not sent: after half a second the server still holds no comment.
        HomeRun.click(run, R.id.fragment_comments_ok_button);
        HomeRun.idle(Duration.ofMillis(500));
        assertTrue(StubServer.start().comments().isEmpty());

        HomeRun.type(run, R.id.fragment_comments_text, "Lovely @bo");
        HomeRun.clickText(run, "bob");
        assertEquals("Lovely @bob ", run.<android.widget.TextView>view(R.id.fragment_comments_text).getText().toString());
        HomeRun.click(run, R.id.fragment_comments_ok_button);
        assertTrue(HomeRun.waitFor(() -> StubServer.start().comments().size() == 1));
        Map<String, Object> comment = StubServer.start().comments().get(0);
        // The server gets each mention as @id{…} with the user's id, not the typed name. For
        // example, an id of 7 gives "Lovely @id{7} ", and that id is also listed in "tagged".
        assertEquals("Lovely @id{" + bob.get("id") + "} ", comment.get("content"));
        assertEquals(Arrays.asList(bob.get("id")), comment.get("tagged"));
        // On screen the stored mention is shown as the plain username again.
        assertTrue(HomeRun.texts(run).toString(), HomeRun.waitForText(run, "Lovely bob "));
    }

    @Test
    public void aMentionThatBeginsAnotherIsSentAsItsOwnUser() throws Exception {
        Map<String, Object> bob = bob();
        Map<String, Object> bo = HomeStub.user("bo@example.com", "bo");
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        HomeRun.click(run, R.id.cell_post_timeline_comment);
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, CommentsFragment.class));

        // "bo" is a prefix of "bob". Picking bo first and then bob checks that each mention keeps
        // the user it was picked for, with the tagged ids in text order.
        HomeRun.type(run, R.id.fragment_comments_text, "@bo");
        HomeRun.clickText(run, "bo");
        HomeRun.type(run, R.id.fragment_comments_text, "@bo @bob");
        HomeRun.clickText(run, "bob");
        HomeRun.click(run, R.id.fragment_comments_ok_button);
        assertTrue(HomeRun.waitFor(() -> StubServer.start().comments().size() == 1));
        Map<String, Object> comment = StubServer.start().comments().get(0);
        assertEquals("@id{" + bo.get("id") + "} @id{" + bob.get("id") + "} ", comment.get("content"));
        assertEquals(Arrays.asList(bo.get("id"), bob.get("id")), comment.get("tagged"));
    }

    @Test
    public void onlyOnesOwnCommentIsDeletedWithALongPress() throws Exception {
        Map<String, Object> bob = bob();
        // Both comments are added to the server's first post through its API, as their authors,
        // before the app starts, so the list opens with both.
        Map<String, Object> post = StubServer.start().posts().get(0);
        HomeStub.call(bob, "/comment/add", new JSONObject().put("post_id", post.get("id")).put("content", "from bob"));
        HomeStub.call(HomeStub.user("ann@example.com", "ann"), "/comment/add", new JSONObject().put("post_id", post.get("id")).put("content", "from ann"));
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        HomeRun.click(run, R.id.cell_post_timeline_comment);
        // Ann's comment being shown means the list has loaded.
        assertTrue(HomeRun.waitForText(run, "from ann"));

        // Long-pressing someone else's comment brings up no delete button.
        HomeRun.longClickText(run, "from bob");
        assertNull(HomeRun.find(run, v -> v.getId() == R.id.fragment_delete_comment_delete));

        HomeRun.longClickText(run, "from ann");
        HomeRun.click(run, R.id.fragment_delete_comment_delete);
        assertTrue(HomeRun.waitForText(run, run.activity().getString(R.string.message_comment_deleted)));
        // Only ann's comment is removed on the server.
        List<Map<String, Object>> comments = StubServer.start().comments();
        assertEquals(1, comments.size());
        assertEquals("from bob", comments.get(0).get("content"));
        assertFalse(HomeRun.texts(run).contains("from ann"));
        // Deleting keeps the user on the comment screen, signed in.
        assertTrue(run.fragments(), run.shows(CommentsFragment.class) && !run.shows(com.norbetec.pictawine.application.connection.ConnectFragment.class));
    }

    /** Bob, whom ann follows, with one post. */
    private static Map<String, Object> bob() throws Exception {
        // HomeStub.user makes a user only when absent, so this returns the seeded bob with his id.
        HomeStub.bobsPostFollowedByAnn();
        return HomeStub.user("bob@example.com", "bob");
    }
}
