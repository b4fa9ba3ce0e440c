/*
 * Gives a paginated list fragment the same sliding banner: displayInfoMessage(String, boolean)
 * sets the text and slides it in, a lazily built TimerTask slides it out through hideInfoMessage,
 * and every other display overload delegates there and then applies colors. The fields
 * isAnimatingShow and isMessageDisplayed decide whether a call animates, resets the timer or
 * returns early. Here the slide-in's end callback updates these flags only while not stopped, and
 * onStop itself marks a banner caught mid-slide as shown, so onResume can slide it out after
 * cancelAnimation has muted the timer.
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
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.lists.AbstractPWPaginableListFragment;

public abstract class AbstractMessageBoxPaginableListFragment extends AbstractPWPaginableListFragment {

    /**
     * Delay passed to the TimerTask that triggers the animated hide.
     */
    protected static final long MESSAGE_DURATION = 2000;

    private TextView messageBox;
    /**
     * Built on the first slide-in that ends while not stopped and reused afterwards; while null,
     * onResume treats a visible banner as due for hiding.
     */
    private TimerTask task;
    private boolean isMessageDisplayed;
    private boolean isAnimatingShow;
    /**
     * Raised by onStop and lowered by onResume; timer and end callbacks check it before touching
     * the banner.
     */
    protected boolean cancelAnimation;
    private TranslateAnimation currentAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.messageBox = this.searchView(R.id.fragment_message_box, v, TextView.class);
        // Hidden until a slide-in's start callback or a plain display makes it VISIBLE.
        this.messageBox.setVisibility(View.INVISIBLE);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visible after a stop with no timer or an expired one means the timed hide was muted, so
        // it is replayed here before cancelAnimation is cleared; its end callback comes 1000 ms
        // later and sees the flag false.
        if (this.messageBox.getVisibility() == View.VISIBLE && (this.task == null || this.task.getRemaningTime() == 0)) {
            this.hideInfoMessage(true);
        }
        this.cancelAnimation = false;
    }

    public void displayInfoMessage(int infoMessage, boolean animation) {
        this.displayInfoMessage(this.getActivity().getString(infoMessage), animation);
    }

    public void displayInfoMessage(String infoMessage, boolean animation) {
        // Text is set even when the call returns early, so repeated messages replace the visible
        // one.
        this.messageBox.setText(infoMessage);
        if (animation) {
            // During a show only the timer is reset, keeping the banner in place for the newest
            // message.
            if (this.isAnimatingShow || this.isMessageDisplayed) {
                if (this.task != null) {
                    this.task.reset();
                }
                return;
            }
            // Clears a slide-out that may still be running, since its start callback already
            // cleared isMessageDisplayed.
            this.messageBox.clearAnimation();
            // From one own height above (-1) down to its place (0) in 1000 ms.
            this.currentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
            this.currentAnimation.setDuration(1000L);
            this.currentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    AbstractMessageBoxPaginableListFragment.this.messageBox.setVisibility(View.VISIBLE);
                    AbstractMessageBoxPaginableListFragment.this.isAnimatingShow = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Timer start and flag updates happen only while not stopped; a slide-in cut
                    // short by onStop gets its flags from onStop instead.
                    if (!AbstractMessageBoxPaginableListFragment.this.cancelAnimation) {
                        if (AbstractMessageBoxPaginableListFragment.this.task == null) {
                            AbstractMessageBoxPaginableListFragment.this.task = new TimerTask(AbstractMessageBoxPaginableListFragment.MESSAGE_DURATION, new Runnable() {
                                @Override
                                public void run() {
                                    // No activity means the fragment is detached, so the hide is
                                    // dropped; otherwise it is posted to the UI thread.
                                    if (AbstractMessageBoxPaginableListFragment.this.getActivity() != null) {
                                        AbstractMessageBoxPaginableListFragment.this.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // onStop may run between posting and execution, so
                                                // the flag is read again here.
                                                if (!AbstractMessageBoxPaginableListFragment.this.cancelAnimation) {
                                                    AbstractMessageBoxPaginableListFragment.this.hideInfoMessage(true);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        AbstractMessageBoxPaginableListFragment.this.task.reset();
                        AbstractMessageBoxPaginableListFragment.this.isMessageDisplayed = true;
                        AbstractMessageBoxPaginableListFragment.this.isAnimatingShow = false;
                    }
                }
            });
            this.messageBox.startAnimation(this.currentAnimation);
        }
        else {
            // A plain show skips the flags, so the animated hide returns early for this banner
            // unless isMessageDisplayed is still set from before.
            this.messageBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The background is set after the display call, so a banner already shown is recolored at
     * once.
     */
    public void displayInfoMessage(String infoMessage, int color, boolean animation) {
        this.displayInfoMessage(infoMessage, animation);
        this.messageBox.setBackgroundColor(color);
    }

    public void displayInfoMessage(int infoMessage, int color, boolean animation) {
        this.displayInfoMessage(infoMessage, animation);
        this.messageBox.setBackgroundColor(color);
    }

    public void displayErrorMessage(String errorMessage, boolean animation) {
        // Colors come from the activity's resources, so these overloads need the fragment
        // attached.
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
        this.messageBox.setTextColor(textColor);
        this.messageBox.setBackgroundColor(bgColor);
    }

    public void displayInfoMessage(int infoMessage, int bgColor, int textColor, boolean animation) {
        this.displayInfoMessage(infoMessage, animation);
        this.messageBox.setTextColor(textColor);
        this.messageBox.setBackgroundColor(bgColor);
    }

    public void hideInfoMessage(boolean animation) {
        if (animation) {
            // Skipped during a slide-in or when no slide-in completed; the caller's message stays
            // until the timer or a later call hides it.
            if (this.isAnimatingShow || !this.isMessageDisplayed) {
                return;
            }
            // Slides from its place (0) to one own height above (-1) in 1000 ms.
            this.currentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
            this.currentAnimation.setDuration(1000L);
            this.currentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Clearing this at the start lets a display during the slide-out restart the
                    // slide-in.
                    AbstractMessageBoxPaginableListFragment.this.isMessageDisplayed = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When stopped, the banner stays VISIBLE so that onResume can find it.
                    if (!AbstractMessageBoxPaginableListFragment.this.cancelAnimation && AbstractMessageBoxPaginableListFragment.this.getActivity() != null) {
                        AbstractMessageBoxPaginableListFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!AbstractMessageBoxPaginableListFragment.this.cancelAnimation) {
                                    AbstractMessageBoxPaginableListFragment.this.messageBox.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                }
            });
            this.messageBox.startAnimation(this.currentAnimation);
        }
        else {
            // Hides at once without touching the flags or the timer.
            this.messageBox.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.cancelAnimation = true;
        // A banner stopped mid-slide rests in place, so it is marked as shown and can slide out later.
        if (this.messageBox.getVisibility() == View.VISIBLE && this.messageBox.getAnimation() != null && !this.messageBox.getAnimation().hasEnded()) {
            this.isAnimatingShow = false;
            this.isMessageDisplayed = true;
        }
        this.messageBox.clearAnimation();
    }

}
