/*
 * Pairs a fragment element with optional FragmentControllerOptions, so a fragment and the settings
 * for showing it travel together as one parcelable. The constructors mirror those of
 * FragmentElement and default the options to null. Equality is inherited, so the options never
 * affect it.
 */
package com.zaltarix.libraries.ui.classes.navigation;

import android.os.Parcelable;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;

public class FragmentOptionsElement extends FragmentElement {

    /**
     * Its own CREATOR makes unparceling yield this subclass rather than FragmentElement.
     */
    public static final Parcelable.Creator<FragmentOptionsElement> CREATOR = getCreator(FragmentOptionsElement.class);

    private FragmentControllerOptions options;

    public FragmentOptionsElement() {
        // The cast picks the options constructor, because a bare null would be ambiguous among the
        // String, Class, AbstractFragment and options overloads.
        this((FragmentControllerOptions) null);
    }

    public FragmentOptionsElement(String aFragmentClass) {
        this(aFragmentClass, null);
    }

    public FragmentOptionsElement(Class<? extends AbstractFragment> aFragmentClass) {
        this(aFragmentClass, null);
    }

    public FragmentOptionsElement(AbstractFragment aFragment) {
        this(aFragment, null);
    }

    /**
     * The implicit super() leaves the fragment and class name null.
     */
    public FragmentOptionsElement(FragmentControllerOptions options) {
        this.setOptions(options);
    }

    public FragmentOptionsElement(String aFragmentClass, FragmentControllerOptions options) {
        super(aFragmentClass);
        this.setOptions(options);
    }

    public FragmentOptionsElement(Class<? extends AbstractFragment> aFragmentClass, FragmentControllerOptions options) {
        super(aFragmentClass);
        this.setOptions(options);
    }

    public FragmentOptionsElement(AbstractFragment aFragment, FragmentControllerOptions options) {
        super(aFragment);
        this.setOptions(options);
    }

    public FragmentControllerOptions getOptions() {
        return this.options;
    }

    public void setOptions(FragmentControllerOptions options) {
        this.options = options;
    }
}
