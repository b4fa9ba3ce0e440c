/*
 * Describes one fragment entry by class name and an optional argument Bundle, and can keep a live
 * fragment instance beside them. getFragment creates that instance on demand through the shared
 * dependency injector and gives it the stored arguments, so an element that holds only a class
 * name and arguments can rebuild its fragment. saveFragmentState writes the live fragment's saved
 * state over the arguments, so a later rebuild starts from that state. Equality and hashing use
 * only the class name.
 */
package com.zaltarix.libraries.ui.classes.navigation;

import android.os.Bundle;
import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorManager;
import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;

public class FragmentElement extends AbstractParcelable {

    public static final Parcelable.Creator<FragmentElement> CREATOR = getCreator(FragmentElement.class);

    /**
     * Cached live instance, which may be null until getFragment builds it.
     */
    private transient AbstractFragment fragment;
    private String fragmentClass;
    private Bundle arguments;

    public FragmentElement() {
        super();
        this.fragment = null;
        this.fragmentClass = null;
        this.arguments = null;
    }

    /**
     * A null fragment leaves fragmentClass null, so getFragment later has nothing to build and
     * returns null.
     */
    public FragmentElement(AbstractFragment aFragment) {
        this.setFragment(aFragment);
        if (aFragment != null) {
            this.setFragmentClass(aFragment.getClass().getName());
        }
    }

    public FragmentElement(String aFragmentClass) {
        this.setFragmentClass(aFragmentClass);
    }

    /**
     * A null class throws NullPointerException, because getName runs before delegating.
     */
    public FragmentElement(Class<? extends AbstractFragment> aFragmentClass) {
        this(aFragmentClass.getName());
    }

    /**
     * Builds the fragment only when none is cached and a class name exists. Arguments are applied
     * only if both they and the injected object are non-null, and the result is cached, so
     * repeated calls return the same instance.
     */
    public AbstractFragment getFragment() {
        if (this.fragment == null && this.getFragmentClass() != null) {
            AbstractFragment f = (AbstractFragment) DependencyInjectorManager.getSharedInstance()
                    .inject(this.getFragmentClass());
            if (this.getArguments() != null && f != null) {
                f.setArguments(this.getArguments());
            }
            this.fragment = f;
        }
        return fragment;
    }

    public void setFragment(AbstractFragment aFragment) {
        this.fragment = aFragment;
    }

    public String getFragmentClass() {
        return this.fragmentClass;
    }

    public void setFragmentClass(String aFragmentClass) {
        this.fragmentClass = aFragmentClass;
    }

    public Bundle getArguments() {
        return this.arguments;
    }

    public void setArguments(Bundle aArguments) {
        this.arguments = aArguments;
    }

    /**
     * Does nothing when there is no live fragment. Otherwise it replaces the arguments with a new
     * Bundle filled by onSaveInstanceState, so the earlier arguments are discarded.
     */
    public void saveFragmentState() {
        if (this.fragment != null) {
            Bundle bundle = new Bundle();
            this.fragment.onSaveInstanceState(bundle);
            this.arguments = bundle;
        }
    }

    /**
     * Returns the cached instance without creating one, unlike getFragment.
     */
    public AbstractFragment getFragmentReal() {
        return this.fragment;
    }

    /**
     * Two elements with the same class name are equal even if their fragments or arguments differ,
     * and two null class names count as equal, which matches hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            FragmentElement other = (FragmentElement) obj;
            if (this.fragmentClass == null) {
                result = other.fragmentClass == null;
            } else {
                result = fragmentClass.equals(other.fragmentClass);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return this.fragmentClass == null ? 0 : this.fragmentClass.hashCode();
    }

    @Override
    public String toString() {

        return String.format("FragmentElement [fragment=%s, fragmentClass=%s, arguments=%s]", fragment, fragmentClass, arguments);
    }
}
