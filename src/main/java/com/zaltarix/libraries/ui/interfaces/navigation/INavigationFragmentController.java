package com.zaltarix.libraries.ui.interfaces.navigation;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.FragmentElement;

import java.util.List;

/**
 * Manages navigation as a stack of FragmentElement entries with the root at the bottom. Push and
 * pop methods that return a list give back the elements removed from the stack. Passing a position
 * outside the stack to popToFragment(int, …) may throw IndexOutOfBoundsException.
 */
public interface INavigationFragmentController {

    /**
     * @return a List of FragmentElement object
     */
    List<FragmentElement> getFragmentElements();

    /**
     * Returns the bottom element of the stack, which is the one popToRootFragment stops at.
     */
    FragmentElement getRootFragmentElement();

    /**
     * Returns the fragment currently on screen. This follows the top of the stack after each push,
     * pop or replace.
     */
    AbstractFragment getVisibleFragment();

    /**
     * @return the number of AbstractFragment in the stack fragmentElements
     */
    int countFragments();

    /**
     * Set a new custom fragment like root
     *
     * @param fragment
     */
    void setRootFragment(AbstractFragment fragment);

    /**
     * Allows to replace the current fragment with another one (Without modifying the Navigation stack)
     *
     * @param fragment
     * @param fragClass
     * @param controllerOptions
     * @return
     */
    boolean replaceFragment(AbstractFragment fragment, Class<? extends AbstractFragment> fragClass, FragmentControllerOptions controllerOptions);

    /**
     * Allows to add a new AbstractFragment at the top of stack fragmentElements
     *
     * @param fragment
     * @param elementClass
     * @param options
     * @return a List of FragmentElement that are pop from the stack
     */
    List<FragmentElement> pushFragment(AbstractFragment fragment, Class<? extends AbstractFragment> elementClass, FragmentControllerOptions options);

    /**
     * Allows to add a new AbstractFragment at the top of stack fragmentElements
     *
     * @param fragment
     * @param options
     */
    void pushFragment(AbstractFragment fragment, FragmentControllerOptions options);

    /**
     * Allows to add a new AbstractFragment as the only fragment in stack fragmentElement
     *
     * @param fragment
     * @param options
     * @return a List of FragmentElement that are pop from the stack
     */
    List<FragmentElement> pushFragmentAsRoot(AbstractFragment fragment, FragmentControllerOptions options);

    /**
     * Allows to add a new AbstractFragment in a specific position se in the stack fragmentElements
     *
     * @param fragment
     * @param position
     * @param options
     * @return a List of FragmentElement that are pop from the stack
     */
    List<FragmentElement> pushFragment(AbstractFragment fragment, int position, FragmentControllerOptions options);

    /**
     * Allows to pop to top of stack fragmentElements
     *
     * @param options
     */
    FragmentElement popFragment(FragmentControllerOptions options);

    /**
     * Allows to pop fragments until the fragment in an argument is find in the stack fragmentElements
     *
     * @param fragClass
     * @param controllerOptions
     * @return a List of FragmentElement that are pop from the stack
     */
    List<FragmentElement> popToFragment(Class<? extends AbstractFragment> fragClass, FragmentControllerOptions controllerOptions);

    /**
     * Allows to pop fragments until the root fragment
     *
     * @param option
     * @return a List of FragmentElement that are pop from the stack
     */
    List<FragmentElement> popToRootFragment(FragmentControllerOptions option);

    /**
     * Allows to pop fragments until a specific position
     *
     * @param new_position
     * @param controllerOptions
     * @return
     */
    List<FragmentElement> popToFragment(int new_position, FragmentControllerOptions controllerOptions) throws IndexOutOfBoundsException;

    /**
     * Allows to pop fragments from a fragment to the end
     *
     * @param fragClass
     * @param controllerOptions
     * @return
     */
    List<FragmentElement> popFromFragment(Class<? extends AbstractFragment> fragClass, FragmentControllerOptions controllerOptions);

    /**
     * Set the navigation bar visible or invisible
     *
     * @param action    the type action
     * @param animated  true if we display the navigation bar in an animated way
     */
    void setNavigationBarVisibility(int action, boolean animated);

    /**
     * Allows to set a NavigationFragmentControllerListener
     *
     * @param listener
     */
    void setNavigationFragmentListener(INavigationFragmentControllerListener listener);

    /**
     * Returns the listener last passed to setNavigationFragmentListener.
     */
    INavigationFragmentControllerListener getNavigationFragmentListener();

}
