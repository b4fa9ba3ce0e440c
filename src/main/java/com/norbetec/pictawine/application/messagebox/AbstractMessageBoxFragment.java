/*
 * Shows a one-line banner TextView at the top of a tracked fragment: it slides down from one of
 * its own heights above, stays while a reused TimerTask built with MESSAGE_DURATION counts down,
 * then slides back up. Every display overload funnels into displayInfoMessage(String, boolean) and
 * then applies colors, and hideInfoMessage removes the banner. The flags isAnimatingShow and
 * isMessageDisplayed are set from animation callbacks and gate both paths, so a second message
 * during a show only swaps the text and resets the timer. onStop sets cancelAnimation to mute the
 * timer and animation callbacks, and onResume clears it after sliding out a banner left visible.
 */
package com.norbetec.pictawine.application.messagebox;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.tasks.TimerTask;
import com.zaltarix.libraries.ui.classes.trackings.TrackedFragment;
import com.norbetec.pictawine.R;

public abstract class AbstractMessageBoxFragment extends TrackedFragment {

    /**
     * Delay handed to the TimerTask whose runnable slides the banner out.
     */
    protected static final long MESSAGE_DURATION = 2000;

    private TextView messageBox;
    /**
     * Created on the first slide-in that ends while not stopped, then reused for later messages;
     * null means no such slide-in has ended yet.
     */
    private TimerTask task;
    /**
     * True from the end of a slide-in until a slide-out starts; hideInfoMessage(true) only acts
     * while it is set.
     */
    private boolean isMessageDisplayed;
    /**
     * True while the slide-in runs; both the animated display and the animated hide return early
     * during it.
     */
    private boolean isAnimatingShow;
    /**
     * Set by onStop and cleared by onResume; the end and timer callbacks check it so that a
     * stopped fragment starts no timer and changes no visibility.
     */
    protected boolean cancelAnimation;
    private TranslateAnimation currentAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.setMessageBox(this.searchView(R.id.fragment_message_box, v, TextView.class));
        // Starts INVISIBLE so that the slide-in's start callback is what reveals it.
        this.getMessageBox().setVisibility(View.INVISIBLE);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A banner still VISIBLE here had its timed hide muted by cancelAnimation; if no timer
        // exists or it has run out, slide it out now. The hide starts before the flag is cleared,
        // but its end callback only comes after the 1000 ms slide, when the flag is already false.
        if (this.getMessageBox().getVisibility() == View.VISIBLE && (this.task == null || this.task.getRemaningTime() == 0)) {
            this.hideInfoMessage(true);
        }
        this.cancelAnimation = false;
    }

    public void displayInfoMessage(int infoMessage, boolean animation) {
        this.displayInfoMessage(this.getActivity().getString(infoMessage), animation);
    }

    public void displayInfoMessage(String infoMessage, boolean animation) {
        // The text is replaced first, so a message arriving while one is shown swaps the text in
        // place without a new slide.
        this.getMessageBox().setText(infoMessage);
        if (animation) {
            // Already showing or sliding in, so only the existing timer is reset; during the very
            // first slide-in no task exists yet, and the end callback resets it.
            if (this.isAnimatingShow || this.isMessageDisplayed) {
                if (this.task != null) {
                    this.task.reset();
                }
                return;
            }
            // Drops a leftover animation, such as a slide-out in progress (both flags are false
            // then), before the new slide-in.
            this.getMessageBox().clearAnimation();
            // Y goes from -1 to 0 of the view's own height: a 40 px banner starts 40 px above its
            // place and slides down over 1000 ms.
            this.currentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
            this.currentAnimation.setDuration(1000L);
            this.currentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    AbstractMessageBoxFragment.this.getMessageBox().setVisibility(View.VISIBLE);
                    AbstractMessageBoxFragment.this.isAnimatingShow = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After onStop this callback starts no timer.
                    if (!AbstractMessageBoxFragment.this.cancelAnimation) {
                        if (AbstractMessageBoxFragment.this.task == null) {
                            AbstractMessageBoxFragment.this.task = new TimerTask(AbstractMessageBoxFragment.MESSAGE_DURATION, new Runnable() {
                                @Override
                                public void run() {
                                    // A detached fragment has no activity, so nothing is posted;
                                    // the hide goes through runOnUiThread so that the animation
                                    // starts on the UI thread.
                                    if (AbstractMessageBoxFragment.this.getActivity() != null) {
                                        AbstractMessageBoxFragment.this.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Checked again on the UI thread because onStop can
                                                // run between posting and running.
                                                if (!AbstractMessageBoxFragment.this.cancelAnimation) {
                                                    AbstractMessageBoxFragment.this.hideInfoMessage(true);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        AbstractMessageBoxFragment.this.task.reset();
                    }
                    // Marked shown even after a stop, so that onResume's animated hide is not
                    // rejected.
                    AbstractMessageBoxFragment.this.isMessageDisplayed = true;
                    AbstractMessageBoxFragment.this.isAnimatingShow = false;
                }
            });
            this.getMessageBox().startAnimation(this.currentAnimation);
        }
        else {
            // Flags are left untouched here, so hideInfoMessage(true) ignores a banner shown this
            // way unless an earlier slide-in left isMessageDisplayed set.
            this.getMessageBox().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colors are applied after the shared display call, so they also recolor a banner already on
     * screen; the text color stays whatever was last set.
     */
    public void displayInfoMessage(String infoMessage, int color, boolean animation) {
        this.displayInfoMessage(infoMessage, animation);
        this.getMessageBox().setBackgroundColor(color);
    }

    public void displayInfoMessage(int infoMessage, int color, boolean animation) {
        this.displayInfoMessage(infoMessage, animation);
        this.getMessageBox().setBackgroundColor(color);
    }

    public void displayErrorMessage(String errorMessage, boolean animation) {
        // Each typed overload resolves its color from resources and needs an attached activity.
        Resources res = this.getActivity().getResources();
        this.displayInfoMessage(errorMessage, res.getColor(R.color.pw_error), animation);
    }

    public void displayErrorMessage(int errorMessage, boolean animation) {
        Resources res = this.getActivity().getResources();
        this.displayInfoMessage(errorMessage, res.getColor(R.color.pw_error), animation);
    }

    public void displaySuccessMessage(int successMessage, boolean animation) {
        Resources res = this.getActivity().getResources();
        this.displayInfoMessage(successMessage, res.getColor(R.color.pw_success), animation);
    }

    public void displaySuccessMessage(String successMessage, boolean animation) {
        Resources res = this.getActivity().getResources();
        this.displayInfoMessage(successMessage, res.getColor(R.color.pw_success), animation);
    }

    public void displayWarningMessage(int warningMessage, boolean animation) {
        Resources res = this.getActivity().getResources();
        this.displayInfoMessage(warningMessage, res.getColor(R.color.pw_warning), animation);
    }

    public void displayWarningMessage(String warningMessage, boolean animation) {
        Resources res = this.getActivity().getResources();
        this.displayInfoMessage(warningMessage, res.getColor(R.color.pw_warning), animation);
    }

    public void displayInfoMessage(String infoMessage, int bgColor, int textColor, boolean animation) {
        this.displayInfoMessage(infoMessage, animation);
        this.getMessageBox().setTextColor(textColor);
        this.getMessageBox().setBackgroundColor(bgColor);
    }

    public void displayInfoMessage(int infoMessage, int bgColor, int textColor, boolean animation) {
        this.displayInfoMessage(infoMessage, animation);
        this.getMessageBox().setTextColor(textColor);
        this.getMessageBox().setBackgroundColor(bgColor);
    }

    public void hideInfoMessage(boolean animation) {
        if (animation) {
            // There is nothing to hide while sliding in or before a slide-in ends; once this
            // slide-out's start callback runs, a repeated call is a no-op too.
            if (this.isAnimatingShow || !this.isMessageDisplayed) {
                return;
            }
            // Reverse of the slide-in: Y goes from 0 to -1 of its own height over 1000 ms.
            this.currentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
            this.currentAnimation.setDuration(1000L);
            this.currentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Cleared at the start so that a new display during the slide-out restarts the
                    // slide-in instead of only resetting the timer.
                    AbstractMessageBoxFragment.this.isMessageDisplayed = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AbstractMessageBoxFragment.this.cancelAnimation) {
                        // Cut short by onStop, so onResume slides the banner out again.
                        AbstractMessageBoxFragment.this.isMessageDisplayed = true;
                    }
                    // INVISIBLE is only set when not stopped; a cancelled slide-out leaves the
                    // banner VISIBLE for onResume to handle.
                    if (!AbstractMessageBoxFragment.this.cancelAnimation && AbstractMessageBoxFragment.this.getActivity() != null) {
                        AbstractMessageBoxFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!AbstractMessageBoxFragment.this.cancelAnimation) {
                                    AbstractMessageBoxFragment.this.getMessageBox().setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                }
            });
            this.getMessageBox().startAnimation(this.currentAnimation);
        }
        else {
            this.getMessageBox().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Set before the animation is cleared, so end callbacks that run from here on see the
        // stop.
        this.cancelAnimation = true;
        this.getMessageBox().clearAnimation();
    }

    public TextView getMessageBox() {
        return this.messageBox;
    }

    public void setMessageBox(TextView messageBox) {
        this.messageBox = messageBox;
    }

}
