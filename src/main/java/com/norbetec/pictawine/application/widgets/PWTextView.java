/*
 * A text view that turns "#word" hashtags and "@id{n}" user markers into styled, clickable spans.
 * setText(String, List<User>) first spans the hashtags at their positions in the raw text. It then
 * replaces each marker with that user's username, spans it, enables link movement and shows the
 * result. Taps go to the IPWTextViewListener. Colors and typefaces are read whenever spans are
 * drawn, so later changes to them show on the next redraw.
 */
package com.norbetec.pictawine.application.widgets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.zaltarix.libraries.ui.classes.fonts.FontManager;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.users.User;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PWTextView extends DGTextView {

    private IPWTextViewListener listener;
    private Pattern usersPattern = Pattern.compile("@id\\{([0-9]+)\\}");
    /**
     * \w+ stops at the first non-word character, so "#wine!" matches "#wine".
     */
    private Pattern hashTagsPattern = Pattern.compile("#\\w+");
    /**
     * These are color and font resource ids. A value of 0 skips that setting and leaves the
     * paint's default.
     */
    private int usersColor = R.color.pw_pink_color;
    private int hashTagsColor = R.color.black;
    private int hashTagsTypeFace = R.id.font_roboto_regular;
    private int usersTypeFace = R.id.font_roboto_regular;

    public PWTextView(Context context) {
        super(context);
        this.init();
    }

    public PWTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public PWTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public void init() {
        if (this.isInEditMode()) {
        }
    }

    public void setText(String text, List<User> users) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        Matcher usersMatcher = this.usersPattern.matcher(text);
        Matcher hashTagsMatcher = this.hashTagsPattern.matcher(text);

        // The running difference between the builder's length and the raw text's length. The
        // matcher positions always refer to the raw text, so they are shifted by this amount.
        int addedChars = 0;
        int currentAddedChars;

        // Hashtags are spanned before any replacement, at raw positions. SpannableStringBuilder
        // moves these spans along as later replacements change the text before them.
        while (hashTagsMatcher.find()) {
            final String hashTag = hashTagsMatcher.group(0);
            int startInSpan = hashTagsMatcher.start(0);
            int endInSpan = hashTagsMatcher.end(0);

            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (PWTextView.this.listener != null) {
                        PWTextView.this.listener.onHashTagClicked(hashTag);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (PWTextView.this.hashTagsColor != 0) {
                        ds.setColor(getResources().getColor(PWTextView.this.hashTagsColor));
                    }
                    if(PWTextView.this.hashTagsTypeFace != 0) {
                        ds.setTypeface(FontManager.getSharedInstance().getFont(PWTextView.this.hashTagsTypeFace));
                    }
                }
            }, startInSpan, endInSpan, 0);
        }

        // Replace each @id{n} marker with the user's name, tracking the shift in length
        while (usersMatcher.find()) {
            String userId = usersMatcher.group(1);
            // The user is found with indexOf against a User built from the id, so the match
            // depends on User's equals. A digit run too long for an int makes parseInt throw
            // NumberFormatException.
            int userIndex = users.indexOf(new User(Integer.parseInt(userId)));
            final User user;
            // An id not in the list becomes an empty username. The marker is then deleted from the
            // text and gets no span.
            if (userIndex == -1) {
                user = new User();
                user.setUsername("");
            }
            else {
                user = users.get(userIndex);
            }
            // Example: "#a @id{7} hi @id{9}", with user 7 named "bob" and user 9 absent. The first
            // marker (3..9) becomes "bob" with a span 3..6, and addedChars becomes -3. The second
            // marker (13..19) shifts to 10..16 and is removed.
            int startInSpan = usersMatcher.start(0) + addedChars;
            int endInSpan = usersMatcher.end(0) + addedChars;

            spannable.replace(startInSpan, endInSpan, user.getUsername());

            // The length change of this replacement: the new name's length minus the marker's
            // length.
            currentAddedChars = user.getUsername().length() - (usersMatcher.end(0) - usersMatcher.start(0));

            // An empty name leaves a zero-length range, so no span is added.
            if (!user.getUsername().isEmpty()) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (PWTextView.this.listener != null) {
                            PWTextView.this.listener.onUserClicked(user);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        if (PWTextView.this.usersColor != 0) {
                            ds.setColor(getResources().getColor(PWTextView.this.usersColor));
                        }
                        if(PWTextView.this.usersTypeFace != 0) {
                            ds.setTypeface(FontManager.getSharedInstance().getFont(PWTextView.this.usersTypeFace));
                        }
                    }
                }, startInSpan, endInSpan + currentAddedChars, 0);
            }
            addedChars += currentAddedChars;
        }

        // Without LinkMovementMethod, taps never reach ClickableSpan.onClick. setFocusable(false)
        // comes after it because setting a movement method makes the view focusable.
        this.setMovementMethod(LinkMovementMethod.getInstance());
        this.setFocusable(false);
        // This calls TextView's CharSequence overload, not this method, so the spans are kept.
        this.setText(spannable);
    }

    public IPWTextViewListener getListener() {
        return this.listener;
    }

    /**
     * The listener is read at tap time, so it can be set before or after setText.
     */
    public void setListener(IPWTextViewListener listener) {
        this.listener = listener;
    }

    public int getUsersColor() {
        return this.usersColor;
    }

    /**
     * This is read in updateDrawState, so a new value shows at the next draw without calling
     * setText again.
     */
    public void setUsersColor(int usersColor) {
        this.usersColor = usersColor;
    }

    public int getHashTagsColor() {
        return this.hashTagsColor;
    }

    public void setHashTagsColor(int hashTagsColor) {
        this.hashTagsColor = hashTagsColor;
    }

    public int getHashTagsTypeFace() {
        return this.hashTagsTypeFace;
    }

    public void setHashTagsTypeFace(int hashTagsTypeFace) {
        this.hashTagsTypeFace = hashTagsTypeFace;
    }

    public int getUsersTypeFace() {
        return this.usersTypeFace;
    }

    public void setUsersTypeFace(int usersTypeFace) {
        this.usersTypeFace = usersTypeFace;
    }
}
