/*
 * Edits a comment's text and suggests users to mention. Typing "@" plus word characters at the end
 * of the text runs a paged autocomplete query, and picking a result swaps the partial mention for
 * the full username. Stored content holds mentions as "@id{<id>}" placeholders: onCreateView turns
 * them into "@username" for display, and handleOkClick turns them back, keeping only the tagged
 * users still mentioned. The text watcher, the cell click handler and the request code share
 * taggedUsers, mentionStart and aSearchCriteria. On OK the comment goes to the listener with the
 * caller's tag, and a hosting dialog, if any, is dismissed.
 */
package com.norbetec.pictawine.application.formfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxPaginableListFragment;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoResultFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.comments.Comment;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UsersResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.autocomplete.IAutoCompleteService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentFragment extends AbstractMessageBoxPaginableListFragment implements
    INoConnectionFragmentListener {
  /**
   * Comment being edited; may be null until handleOkClick creates one for a new comment.
   */
  private Comment comment;
  private CommentFragmentListener listener;
  private int listenerTag;
  private EditText text;
  /**
   * Autocomplete query; its search text is the partial mention being typed and its token is the
   * connected user's.
   */
  private SearchCriteria aSearchCriteria;
  private IAutoCompleteService autoCompleteService;
  /**
   * Users picked from suggestions or loaded from the comment; it can hold users no longer
   * mentioned until handleOkClick filters them.
   */
  private List<User> taggedUsers;
  /**
   * Matches "@" followed by one or more word characters; group 1 is the name without the "@".
   */
  private Pattern usersPattern = Pattern.compile("@(\\w+)");
  /**
   * Index of the "@" of the mention being typed at the end of the text, which onCellClick uses as
   * the start of the replacement.
   */
  private int mentionStart;

  /**
   * The comment may be null, which starts an empty one; listener and tag are stored for
   * handleOkClick.
   */
  public static CommentFragment newInstance(final CommentFragmentListener listener, final int tag,
      final Comment value) {
    CommentFragment tf = DependencyInjectorHelper.inject(CommentFragment.class);
    tf.setListenerTag(tag);
    tf.setListener(listener);
    tf.setValue(value);
    return tf;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);
    // Created only once, so a recreated view keeps the same criteria, while the token is set again
    // on every view creation.
    if (aSearchCriteria == null) {
      aSearchCriteria = new SearchCriteria();
    }
    IUserManager userManager = DependencyInjectorHelper.inject(IUserManager.class);
    aSearchCriteria.setToken(userManager.getConnectedUser().getToken());
    text = searchView(R.id.fragment_comment_text, v, EditText.class);
    text.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Every mention is scanned, but only one ending at the last character counts. Example:
        // "Nice @jo" matches "@jo" from 5 to 8, which equals the length, so the search is "jo" and
        // mentionStart is 5; "Nice @jo " has length 9 and gives no match.
        Matcher usersMatcher = usersPattern.matcher(s);
        boolean match = false;
        while (usersMatcher.find()) {
          if (usersMatcher.end() == s.length() && usersMatcher.group(1).length() > 0) {
            aSearchCriteria.setSearch(usersMatcher.group(1));
            onReload();
            match = true;
            mentionStart = usersMatcher.start();
          }
        }
        // No mention is being typed, so the suggestions are hidden and any presented loading or
        // result view is removed.
        if (!match) {
          listView.setVisibility(View.GONE);
          dismissFragment();
        }
      }
    });
    if (comment != null) {
      taggedUsers = comment.getTaggedUsers();
      // Example: content "@id{42} cheers" with tagged user 42 named anna is shown as "@anna
      // cheers".
      if (comment.getTaggedUsers() != null && !comment.getTaggedUsers().isEmpty()) {
        String commentBuilder = comment.getContent();
        for (User t : comment.getTaggedUsers()) {
          commentBuilder =
              commentBuilder.replace("@id{" + t.getId() + "}", "@" + t.getUsername());
        }
        text.setText(commentBuilder);
      } else {
        text.setText(comment.getContent());
      }
    }
    searchView(R.id.fragment_comment_ok_button, v).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        handleOkClick();
      }
    });
    return v;
  }

  /**
   * No query runs when the view opens; the first one starts from onReload once a mention is typed.
   */
  @Override
  protected boolean launchRequestAtStart() {
    return false;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_comment;
  }

  @Override
  public NavigationBarItem getNavigationBarItem(Context context) {
    NavigationBarItem item = new NavigationBarItem();
    item.setTitle(R.string.comments);
    return item;
  }

  protected void handleOkClick() {
    if (comment == null) {
      comment = new Comment();
    }
    String commentBuilder = text.getText().toString();
    if (taggedUsers != null && !taggedUsers.isEmpty()) {
      List<User> rt = new ArrayList<User>();
      for (User t : taggedUsers) {
        // The lookahead stops "@anna" from matching inside "@annabel"; the username is quoted so
        // its characters are taken literally.
        Pattern mention = Pattern.compile("@" + Pattern.quote(t.getUsername()) + "(?!\\w)");
        // Checked before replacing, because the replacement removes the mention; a user listed
        // twice is kept once, since the second pass finds nothing left.
        if (mention.matcher(commentBuilder).find()) {
          rt.add(t);
        }
        // quoteReplacement keeps any "$" or "\" in the placeholder from being read as a group
        // reference.
        commentBuilder = mention.matcher(commentBuilder)
            .replaceAll(Matcher.quoteReplacement("@id{" + t.getId() + "}"));
      }
      comment.setTaggedUsers(rt);
    }
    comment.setContent(commentBuilder);
    if (listener != null) {
      listener.onCommentReceived(comment, listenerTag);
    }
    // When the form is hosted in a dialog, the dialog closes after the listener has received the
    // comment.
    if (((AbstractFragment) getNavigationFragmentController()).getParentFragment() instanceof DialogFragment) {
      ((DialogFragment) ((AbstractFragment) getNavigationFragmentController())
          .getParentFragment()).dismiss();
    }
  }

  /**
   * This method acts like a getter
   * 
   * @category Property access
   * @return the value of listener
   */
  public CommentFragmentListener getListener() {
    return listener;
  }

  /**
   * This method acts like a setter
   * 
   * @category Property access
   * @param listener the value for listener to set
   */
  public void setListener(CommentFragmentListener listener) {
    this.listener = listener;
  }

  /**
   * This method acts like a getter
   * 
   * @category Property access
   * @return the value of listenerTag
   */
  public int getListenerTag() {
    return listenerTag;
  }

  /**
   * This method acts like a setter
   * 
   * @category Property access
   * @param listenerTag the value for listenerTag to set
   */
  public void setListenerTag(int listenerTag) {
    this.listenerTag = listenerTag;
  }

  /**
   * This method acts like a getter
   * 
   * @category Property access
   * @return the value of value
   */
  public Comment getValue() {
    return comment;
  }

  /**
   * This method acts like a setter
   * 
   * @category Property access
   * @param value the value for value to set
   */
  public void setValue(Comment value) {
    this.comment = value;
  }

  @Override
  public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
    dismissFragment();
    // The no-connection view only replaces an empty list, so a failure on a later page leaves the
    // loaded users visible.
    if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
      presentFragment(NoConnectionFragment.newInstance(this));
    }
  }

  @Override
  public void onDataLoaded(AppendableListAdapter adapter, int countData) {
    dismissFragment();
    // The no-result view is shown only when nothing is loaded and this page brought no rows.
    if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
      presentFragment(NoResultFragment.newInstance());
    }
  }

  @Override
  public void onCellClick(AppendableListAdapter adapter, int index) {
    User user = (User) adapter.getItem(index);
    if (taggedUsers == null) {
      taggedUsers = new ArrayList<User>();
    }
    taggedUsers.add(user);
    listView.setVisibility(View.GONE);
    // Replaces from the "@" to the end of the text. Example: "Nice @jo" with mentionStart 5
    // becomes "Nice @john ". Because of the trailing space, the watcher fired by this edit finds
    // no mention at the end and keeps the list hidden.
    text.getText().replace(mentionStart, text.getText().length(),
        "@" + user.getUsername() + " ");
  }

  @Override
  public void requestData(final PaginableListAdapter anAdapter, int page) {
    if (autoCompleteService == null) {
      autoCompleteService =
          DependencyInjectorHelper.inject(IAutoCompleteService.class);
    }
    // The loading view is presented only for the first page.
    if (page == 1) {
      presentFragment(LoadingFragment.newInstance());
    }
    aSearchCriteria.setLimit(getLimit(anAdapter, page));
    aSearchCriteria.setOffset(getOffset(anAdapter, page));
    autoCompleteService.usersAutoComplete(aSearchCriteria,
        new AbstractPWTaskResultListener<UsersResult>() {

          @Override
          public void onResult(TaskResponse<UsersResult> response) {
            super.onResult(response);
            if (response.getException() == null) {
              // Only code 0 appends users. Other codes are passed on as an error.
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

  @Override
  protected ICellDrawer createCellDrawer() {
    return new UserAutoCompleteCellDrawer(getActivity());
  }

  @Override
  public String getTrackedViewName() {
    return null;
  }

  /**
   * Called by the watcher for each new prefix: it shows the list, cancels the running autocomplete
   * call, clears the old suggestions and requests the first page again.
   */
  @Override
  public void onReload() {
    listView.setVisibility(View.VISIBLE);
    if (autoCompleteService != null) {
      autoCompleteService.cancel();
    }
    getAdapter().clear();
    getAdapter().requestDataForNextPage();
  }
}
