/*
 * Shows a post's comments, lets the connected user write a new one with @-mention autocomplete,
 * and lets them delete their own comments. Two PaginableListAdapters share this fragment as
 * listener: the base class's comments adapter and usersAdapter for mention suggestions. Every
 * callback therefore compares the adapter against getAdapter() to choose a branch. A text watcher
 * turns a trailing "@name" into a users search, a pick from that list records the user in
 * taggedUsers, and handleOkClick rewrites each recorded mention before sending. Pending service
 * calls are cancelled in onStop, and an interrupted comments load is redone in onStart.
 */
package com.norbetec.pictawine.application.comments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.formfragments.AlertDialogContextMenuFragment;
import com.norbetec.pictawine.application.formfragments.UserAutoCompleteCellDrawer;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxPaginableListFragment;
import com.norbetec.pictawine.application.presentationfragments.CommentsNoResultFragment;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoResultFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.search.SearchResultFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.widgets.IPWTextViewListener;
import com.norbetec.pictawine.domains.classes.comments.Comment;
import com.norbetec.pictawine.domains.classes.criterias.CommentsCriteria;
import com.norbetec.pictawine.domains.classes.criterias.PostsCriteria;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.data.CommentData;
import com.norbetec.pictawine.domains.classes.data.DeleteCommentData;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.results.CommentsResult;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UsersResult;
import com.norbetec.pictawine.domains.classes.tags.Tag;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.autocomplete.IAutoCompleteService;
import com.norbetec.pictawine.domains.interfaces.comments.ICommentService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentsFragment
extends AbstractMessageBoxPaginableListFragment
implements INoConnectionFragmentListener, IPWTextViewListener, IDeleteCommentFragmentListener{

    /**
     * Same key for writing in onSaveInstanceState and reading in onReceiveBundle, so the post
     * survives recreation.
     */
    private static final String POST_BUNDLE_KEY = "POST";
    /**
     * Tag under which the delete dialog is shown in the child fragment manager.
     */
    private static final String DIALOG_TAG = "DIALOG_COMMENT";
    private Post post;
    private ICommentService commentService;
    private IAutoCompleteService autoCompleteService;
    private IUserManager userManager;
    /**
     * Shared users-search state: onCreateView sets the token, the text watcher sets the search
     * term, and requestData sets limit and offset per page.
     */
    private SearchCriteria aSearchCriteria;
    private EditText commentText;
    private View okButton;
    private View loader;
    /**
     * Index of the '@' of the mention being typed; onCellClick replaces from here to the end of
     * the text with the picked username.
     */
    private int mentionStart;
    /**
     * True from the start of a comments request until its callback runs; onStop copies it into
     * reloadOnStart.
     */
    private boolean commentsRequestPending;
    private boolean reloadOnStart;
    /**
     * Matches '@' followed by one or more word characters; group 1 is the name without the '@'.
     */
    private Pattern usersPattern = Pattern.compile("@(\\w+)");
    private ListView usersList;
    private PaginableListAdapter usersAdapter;
    /**
     * Grows with each user picked from the suggestions; handleOkClick keeps only those still
     * mentioned in the text.
     */
    private List<User> taggedUsers;
    /**
     * Set by onCellLongClick and read later by onDelete, once the dialog's delete button is
     * pressed.
     */
    private Comment commentLongclicked;
    protected List<Comment> comments;

    /**
     * New instance of the Comments fragment
     *
     * @param post Post needing the comment
     * @return the new instance of the comments fragment
     */
    public static CommentsFragment newInstance(Post post) {
        // The injector builds the instance, and the post is set directly; onSaveInstanceState then
        // stores it for later recreation.
        CommentsFragment cf = DependencyInjectorHelper.inject(CommentsFragment.class);
        cf.setPost(post);
        return cf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Services are looked up only when still null, so fields kept across view recreation are
        // reused.
        if(commentService == null){
            commentService = DependencyInjectorHelper.inject(ICommentService.class);
        }
        if(userManager == null){
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }

        View v = super.onCreateView(inflater, container, savedInstanceState);
        if(aSearchCriteria == null){
            aSearchCriteria = new SearchCriteria();
        }
        // The token is refreshed on every view creation, so the users search always uses the
        // current connected user.
        aSearchCriteria.setToken(userManager.getConnectedUser().getToken());

        //initiate the users list
        usersList = searchView(R.id.fragment_comments_users_list, v, ListView.class);
        // The fragment is passed in the listener slots, so users-list clicks, loads and errors
        // come back through the same callbacks as the comments list.
        usersAdapter = new PaginableListAdapter(getActivity(), new UserAutoCompleteCellDrawer(getActivity()), CommentsFragment.this, CommentsFragment.this, CommentsFragment.this);
        usersList.setAdapter(usersAdapter);

        commentText = searchView(R.id.fragment_comments_text, v, EditText.class);
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a mention ending exactly at the end of the text triggers a search. For
                // example, with "hi @jo" the match spans 3 to 6, length is 6, so "jo" is searched
                // and mentionStart becomes 3.
                Matcher usersMatcher = usersPattern.matcher(s);
                boolean match = false;
                // Matches don't overlap, so at most one can end at the text's end; each change
                // starts at most one search.
                while(usersMatcher.find()){
                    if(usersMatcher.end() == s.length() &&  usersMatcher.group(1).length() > 0){
                        aSearchCriteria.setSearch(usersMatcher.group(1));
                        onReloadUsersList();
                        match = true;
                        mentionStart = usersMatcher.start();
                    }
                }
                // No mention is being typed, so suggestions are hidden and any loading or
                // no-result overlay is removed.
                if(!match){
                    usersList.setVisibility(View.GONE);
                    dismissFragment();
                }
            }
        });
        okButton = searchView(R.id.fragment_comments_ok_button, v);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOkClick();
            }
        });
        loader = searchView(R.id.fragment_comments_ok_loader, v);

        // Asks for the soft keyboard to be visible while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return v;
    }

    public void onReloadUsersList(){
        // The running autocomplete request is cancelled, so results for an older search term are
        // not appended to the cleared list.
        usersList.setVisibility(View.VISIBLE);
        if(autoCompleteService != null){
            autoCompleteService.cancel();
        }
        usersAdapter.clear();
        usersAdapter.requestDataForNextPage();
    }

    /**
     * Validate the comment
     */
    protected void handleOkClick(){
        // Empty text sends nothing. Otherwise the button stays disabled until the callback, which
        // re-enables it in every branch, or until onStop cancels the send.
        if(!commentText.getText().toString().isEmpty()){
            loader.setVisibility(View.VISIBLE);
            okButton.setClickable(false);
            CommentData aCommentData = new CommentData();
            String commentBuilder = commentText.getText().toString();
            // Rewrites every tagged mention as "@id{<id>}". Example: with "jo" (id 42) picked and
            // the text "hi @jo and @john", "(?!\w)" leaves "@john" alone, giving "hi @id{42} and
            // @john". If "jo" was picked twice, the second pass finds no "@jo" left, so
            // realTaggedUsers holds that user once.
            if(taggedUsers != null && !taggedUsers.isEmpty()){
                //check all tagged user to be sure the user haven't changed his message
                List<User> realTaggedUsers = new ArrayList<User>();
                for(User taggedUser : taggedUsers){
                    // Pattern.quote keeps regex characters in a username literal.
                    Pattern mentionPattern = Pattern.compile("@" + Pattern.quote(taggedUser.getUsername()) + "(?!\\w)");
                    if(mentionPattern.matcher(commentBuilder).find()){
                        realTaggedUsers.add(taggedUser);
                    }
                    // quoteReplacement keeps any '$' or '\' in the replacement literal.
                    commentBuilder = mentionPattern.matcher(commentBuilder).replaceAll(Matcher.quoteReplacement("@id{" + taggedUser.getId() + "}"));
                }
                aCommentData.setTaggedUsers(realTaggedUsers);
            }
            aCommentData.setContent(commentBuilder);
            aCommentData.setPostId(post.getId());
            aCommentData.setToken(userManager.getConnectedUser().getToken());
            commentService.addComment(aCommentData, new AbstractPWTaskResultListener<CommonResult>() {
                @Override
                public void onResult(TaskResponse<CommonResult> response) {
                    super.onResult(response);
                    if(response.getException() == null){
                        switch (response.getResult().getCode()){
                            case ResultCode.OK :
                                // Clearing runs before onReload: the text watcher's no-match
                                // branch calls dismissFragment, which would otherwise remove the
                                // loading fragment that onReload presents.
                                commentText.setText("");
                                onReload();
                                break;
                            default:
                                displayErrorMessage(R.string.network_error_try_again, true);
                                break;
                        }
                    } else {
                        displayErrorMessage(R.string.network_error_try_again, true);
                    }
                    okButton.setClickable(true);
                    loader.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected ICellDrawer createCellDrawer(){
        return new CommentCellDrawer(getActivity(), this);
    }

    @Override
    public String getTrackedViewName() {
        return "Comment";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_comments;
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {
        // The comments adapter loads everything in one request; any other adapter is the users
        // suggestions list.
        if(anAdapter == this.getAdapter()){
            presentFragment(LoadingFragment.newInstance());
            commentsRequestPending = true;
            CommentsCriteria aCommentsCriteria = new CommentsCriteria();
            aCommentsCriteria.setPostId(post.getId());
            aCommentsCriteria.setToken(userManager.getConnectedUser().getToken());
            // Asks for up to 255555 comments, so the list arrives as a single page.
            aCommentsCriteria.setLimit(255555);
            commentService.comments(aCommentsCriteria, new AbstractPWTaskResultListener<CommentsResult>() {
                @Override
                public void onResult(TaskResponse<CommentsResult> response) {
                    super.onResult(response);
                    commentsRequestPending = false;
                    if(response.getException() == null){
                        switch (response.getResult().getCode()){
                            case ResultCode.OK:
                                comments = response.getResult().getComments();
                                // Reversed so the first comment the server returns ends up last,
                                // where the list is then scrolled to.
                                Collections.reverse(comments);
                                // The post keeps this same list reference; onDelete later removes
                                // a deleted comment from it.
                                post.setComments(comments);
                                anAdapter.appendPage(comments, null);
                                // Scrolls to the last row, so the end of the thread is visible.
                                getListView().setSelectionFromTop(anAdapter.getCount(), 0);
                                break;
                            default:
                                // A non-OK code is reported to the adapter as a failure, like a
                                // network exception.
                                anAdapter.appendPage(null, new Exception("Unexpected result code " + response.getResult().getCode()));
                                break;
                        }
                    } else {
                        anAdapter.appendPage(null, response.getException());
                    }
                }
            });
        } else {
            if(autoCompleteService == null){
                // Injected only on the first suggestions request; cancelCurrentServicesTasks and
                // onReloadUsersList check it for null for this reason.
                autoCompleteService = DependencyInjectorHelper.inject(IAutoCompleteService.class);
            }

            // The loading overlay appears only for the first page, so later pages don't cover
            // suggestions already shown.
            if(page == 1){
                presentFragment(LoadingFragment.newInstance());
            }

            aSearchCriteria.setLimit(getLimit(anAdapter, page));
            aSearchCriteria.setOffset(getOffset(anAdapter, page));


            autoCompleteService.usersAutoComplete(aSearchCriteria, new AbstractPWTaskResultListener<UsersResult>() {
                @Override
                public void onResult(TaskResponse<UsersResult> response) {
                    super.onResult(response);
                    if(response.getException() == null) {
                        switch (response.getResult().getCode()) {
                            case ResultCode.OK:
                                anAdapter.appendPage(response.getResult().getUsers(), null);
                                break;
                            default:
                                anAdapter.appendPage(null, new Exception("Unexpected result code " + response.getResult().getCode()));
                                break;
                        }
                    } else {
                        anAdapter.appendPage(null, response.getException());
                    }
                }
            });
        }
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);

        post = bundle.getParcelable(POST_BUNDLE_KEY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(POST_BUNDLE_KEY, post);
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.comments);
        return item;
    }

    @Override
    public void onCellClick(AppendableListAdapter adapter, int index){
        if(adapter == getAdapter()){
            // A tap on a comment opens its owner's profile.
            getNavigationFragmentController().pushFragment(ProfileParallaxFragment.newInstance(((Comment) adapter.getItem(index)).getOwner()), new FragmentControllerOptions(true));
        } else {
            User user = (User) adapter.getItem(index);
            if(taggedUsers == null){
                taggedUsers = new ArrayList<User>();
            }
            taggedUsers.add(user);
            usersList.setVisibility(View.GONE);
            // Example: with "hi @jo" and mentionStart 3, picking "john" gives "hi @john ". The
            // trailing space means no mention ends the text, so the watcher then hides the list
            // and stops searching.
            commentText.getText().replace(mentionStart, commentText.getText().length(), "@" + user.getUsername()  + " ");
        }
    }

    @Override
    public boolean onCellLongClick(AppendableListAdapter adapter, int index) {

        if(adapter == getAdapter()){
            if(userManager == null){
                userManager = DependencyInjectorHelper.inject(IUserManager.class);
            }
            // Only the connected user's own comments open the delete dialog; a long press on
            // anyone else's comment is still consumed.
            if(userManager.getConnectedUser().equals(((Comment) adapter.getItem(index)).getOwner())){
                commentLongclicked = (Comment) adapter.getItem(index);
                // This fragment is the delete listener, so the dialog's delete button calls
                // onDelete, which uses commentLongclicked.
                AlertDialogContextMenuFragment.newInstance(DeleteCommentFragment.newInstance(CommentsFragment.this)).show(getChildFragmentManager(),DIALOG_TAG);
            }
            return true;
        }
        // Long presses on the suggestions list are not handled here.
        return false;
    }

    @Override
    public void onUserClicked(User user) {
        getNavigationFragmentController().pushFragment(ProfileParallaxFragment.newInstance(user), new FragmentControllerOptions(true));
    }

    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
        super.onExceptionOccurred(adapter, e);

        // An error replaces any overlay, but the no-connection screen appears only when the list
        // has nothing to show. Its retry reloads the list that failed.
        dismissFragment();
        if(adapter.getItems() == null || adapter.getItems().isEmpty()){
            if(adapter == getAdapter()) {
                presentFragment(NoConnectionFragment.newInstance(CommentsFragment.this));
            } else {
                presentFragment(NoConnectionFragment.newInstance(new INoConnectionFragmentListener() {
                    @Override
                    public void onReload() {
                        onReloadUsersList();
                    }
                }));
            }
        }
    }
    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData) {
        super.onDataLoaded(adapter, countData);

        dismissFragment();
        // The empty-state screen appears only when the list is empty and this load brought no
        // rows.
        if((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0){
            if(adapter == getAdapter()) {
                presentFragment(CommentsNoResultFragment.newInstance());
            } else {
                presentFragment(NoResultFragment.newInstance());
            }
        }
    }

    @Override
    public void onHashTagClicked(String hashTag) {
        // Opens a posts search filtered by the single clicked hashtag.
        PostsCriteria postCriteria =  new PostsCriteria();
        List<Tag> tags = new ArrayList<Tag>();
        tags.add(new Tag(hashTag));
        postCriteria.setTags(tags);
        getNavigationFragmentController().pushFragment(SearchResultFragment.newInstance(postCriteria), new FragmentControllerOptions(true));
    }

    @Override
    public void onReload() {
        // Clearing first makes the next request page 1 of an empty list; the comments are fetched
        // again in full.
        getAdapter().clear();
        getAdapter().requestDataForNextPage();
    }

    @Override
    public void onDelete() {
        DeleteCommentData aDeleteCommentData = new DeleteCommentData();
        aDeleteCommentData.setCommentId(commentLongclicked.getId());
        // The token tells the server who asks, as in every other call.
        aDeleteCommentData.setToken(userManager.getConnectedUser().getToken());
        commentService.deleteComment(aDeleteCommentData, new AbstractPWTaskResultListener<CommonResult>() {
            @Override
            public void onResult(TaskResponse<CommonResult> response) {
                super.onResult(response);
                if(response.getException() == null){
                    if(response.getResult().getCode().intValue() == ResultCode.OK){
                        // The deleted comment is removed from both the post's list and the
                        // adapter, so the screen updates without reloading.
                        post.getComments().remove(commentLongclicked);
                        getAdapter().removeData(commentLongclicked);

                        displaySuccessMessage(R.string.message_comment_deleted, true);
                    } else {
                        displayErrorMessage(R.string.network_error_try_again, true);
                    }
                } else {
                    displayErrorMessage(R.string.network_error_try_again, true);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is reset before reloading, so one interrupted request causes one reload.
        if(reloadOnStart){
            reloadOnStart = false;
            onReload();
        }
    }

    @Override
    public void onStop() {
        // Cancels pending requests before stopping so no callback touches this fragment's views
        // afterwards. A pending comments request is made again on start, and the send loader is
        // hidden since its callback will not run.
        reloadOnStart = commentsRequestPending;
        cancelCurrentServicesTasks();
        loader.setVisibility(View.GONE);
        okButton.setClickable(true);
        super.onStop();
    }

    /**
     * Cancel all current request to services
     */
    protected void cancelCurrentServicesTasks(){
        if(commentService != null){
            commentService.cancel();
        }
        if(autoCompleteService != null){
            autoCompleteService.cancel();
        }
    }

}
