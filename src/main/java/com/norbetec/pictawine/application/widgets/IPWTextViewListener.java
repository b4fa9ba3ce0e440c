/*
 * Receives taps on the mention and hashtag spans that PWTextView builds.
 */
package com.norbetec.pictawine.application.widgets;

import com.norbetec.pictawine.domains.classes.users.User;

public interface IPWTextViewListener {

	abstract void onUserClicked(User user);

	abstract void onHashTagClicked(String hashTag);
}
