package com.zaltarix.libraries.ui.navigation.classes;

import android.os.Bundle;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.FragmentElement;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>@link{AbstractStackNavigationFragmentController} helps you to create your own navigation
 * logic into your Navigation Components</p>
 */
public abstract class AbstractStackNavigationFragmentController extends AbstractFragment {

    /**
     * The bundle key used to save your stack during save instance state lifecycle event.
     */
    public static final String STACK_BUNDLE_KEY = "STACK";

    /**
     * The stack of {@link FragmentElement}.
     */
    private ArrayList<FragmentElement> stack = null;

    /**
     * Base constructor initializes the stack.
     */
    public AbstractStackNavigationFragmentController() {
        this.stack = new ArrayList<>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole stack is saved under STACK_BUNDLE_KEY; onReceiveBundle reads it back from the
        // same key.
        outState.putParcelableArrayList(STACK_BUNDLE_KEY, this.stack);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        if (bundle  != null) {
            ArrayList<FragmentElement> restoreStack = bundle.getParcelableArrayList(STACK_BUNDLE_KEY);
            if (restoreStack != null) {
                // A bundle without the key keeps the current stack instead of setting null, so the
                // stack is never null.
                this.stack = restoreStack;
            }
        }
    }

    /**
     * This method get you the current stack size.
     *
     * @return the current stack size.
     */
    protected int getStackSize() {
        return this.stack.size();
    }

    /**
     * This method returns the entire stack.
     *
     * @return the stack of fragment.
     */
    protected List<FragmentElement> getStack() {
        return this.stack;
    }

    /**
     * This method push the {@link com.zaltarix.libraries.ui.classes.fragments.AbstractFragment}
     * in to the stack.
     *
     * @param element the element you want add to the stack.
     */
    protected void pushFragmentElement(FragmentElement element) {
        // Null elements and elements without a fragment are dropped without notice. Replace and
        // restore do not apply this check.
        if (element != null && element.getFragment() != null) {
            this.stack.add(element);
        }
    }

    /**
     * This method removes and returns from the stack the last item.
     *
     * @return the last item if it exists, null otherwise.
     */
    protected FragmentElement popFragmentElement() {
        FragmentElement element = null;
        int stackSize = getStackSize();
        if (stackSize > 0) {
            // The top of the stack is the last list index.
            element = this.stack.get(stackSize - 1);
            this.stack.remove(stackSize - 1);
        }
        return element;
    }

    /**
     * This method removes all item from the stack.
     *
     * @return the previous stack.
     */
    protected List<FragmentElement> clearStack() {
        List<FragmentElement> oldStack = this.stack;
        this.stack = new ArrayList<>();
        // The caller gets the old list itself, and later pushes go into the new list. Subclasses
        // holding the list from getStack() still see the old one.
        return oldStack;
    }

    /**
     * This method returns the last {@link android.app.Fragment} in the stack.
     * Be careful that this method does'nt remove the {@link android.app.Fragment} you did'nt use
     * the {@link #popFragmentElement()}.
     *
     * @return the last {@link com.zaltarix.libraries.ui.classes.navigation.FragmentElement}, or
     * null if doesn't exists.
     */
    protected FragmentElement peekFragmentElement() {
        // On an empty stack the index is -1, so this returns null.
        return peekFragmentElement(getStackSize() - 1);
    }

    /**
     * This method returns the {@link com.zaltarix.libraries.ui.classes.navigation.FragmentElement}
     * at the index position in the stack.
     * Be careful that this method does'nt remove the {@link android.app.Fragment} you did'nt use
     * the {@link #popFragmentElement()}.
     *
     * @return the {@link com.zaltarix.libraries.ui.classes.navigation.FragmentElement}, or
     * null if doesn't exists.
     */
    protected FragmentElement peekFragmentElement(int index) {
        FragmentElement element = null;
        int stackSize = getStackSize();
        if (index >= 0 && index < stackSize) {
            element = this.stack.get(index);
        }
        return element;
    }

    /**
     * This method returns the index of the topmost fragment which match with the fragmentClass in the stack.
     *
     * @param fragmentClass The fragment class you want to search.
     * @return the index of fragment, -1 if not match.
     */
    protected int indexOfFragmentClass(Class<? extends AbstractFragment> fragmentClass) {
        int stackSize = getStackSize();
        if (stackSize > 0) {
            // The search runs from the top, so the most recently pushed match wins.
            for (int i = stackSize - 1; i >= 0; i--) {
                FragmentElement fe = this.stack.get(i);
                try {
                    // isAssignableFrom also matches subclasses of fragmentClass. The element's
                    // class is loaded from its stored name.
                    if (fragmentClass.isAssignableFrom(Class.forName(fe.getFragmentClass()))) {
                        return i;
                    }
                } catch (ClassNotFoundException e) {
                    // unknown class: skip this element
                }
            }
        }
        return -1;
    }

    /**
     * This method returns the index of the fragment in the stack.
     *
     * @param f The fragment you want to search.
     * @return the index of fragment, -1 if not match.
     */
    protected int indexOfFragment(AbstractFragment f) {
        int stackSize = getStackSize();
        if (stackSize > 0) {
            for (int i = stackSize - 1; i >= 0; i--) {
                FragmentElement fe = this.stack.get(i);
                // Matches by identity, not equals. Elements without a fragment never match.
                if (fe.getFragment() != null && fe.getFragment() == f) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * This method pops from the stack until index position.
     *
     * @param index the index position you want stop you pops of elements. The element at the index position stays in the stack.
     *
     * @return The list of element popped. If return null, it means the index parameter is not valid. You should not expect get back elements at the index position.
     */
    protected List<FragmentElement> popFragmentElementToIndex(int index) {
        List<FragmentElement> list = null;
        if (index >= 0) {
            list = new ArrayList<>();
            // The element at index stays on top. Example: with size 5 and index 2, countPoped is
            // 3, so two pops remove indexes 4 then 3. The list is in pop order, top first. An
            // index at or past the size returns an empty list; only a negative index returns null.
            int countPoped = getStackSize() - index;
            while (countPoped > 1) {
                countPoped--;
                list.add(this.popFragmentElement());
            }
        }
        return list;
    }

    /**
     * This method allows you to replace the fragmentClassToReplace in your stack.
     * By replace element, we suppose you want conserver the index in your stack. Perfect to use for Tabbar navigation.
     * Another use case to use this feature it could be if you want create your own {@link AbstractStackNavigationFragmentController}.
     * For example : if you want have a xxx.1_main_nav tab, and you want display in the tab the XXXLoginFragment if the user is not log, or the XXXProfileFragment if logged.
     *
     * @param element  A new {@link com.zaltarix.libraries.ui.classes.navigation.FragmentElement} you want use to replace the element in the index position.
     * @param fragmentClassToReplace A fragmentClass you want search to replace.
     *
     * @return true if element has been replaced, false otherwise.
     */
    protected boolean replaceFragmentElement(FragmentElement element, Class<? extends AbstractFragment> fragmentClassToReplace) {
       // When no class matches, the index is -1, so the replace returns false without changing the
       // stack.
       return this.replaceFragmentElement(element, this.indexOfFragmentClass(fragmentClassToReplace));
    }

    /**
     * This method allows you to replace the index position in your stack.
     *
     * @param element  A new {@link com.zaltarix.libraries.ui.classes.navigation.FragmentElement} you want use to replace the element in the index position.
     * @param index A index position you want replace.
     *
     * @return true if element has been replaced, false otherwise.
     */
    protected boolean replaceFragmentElement(FragmentElement element, int index) {
        if (index >= 0 && index < getStackSize()) {
            // The element is stored as given. Null or fragment-less elements are not filtered
            // here, unlike in pushFragmentElement.
            this.stack.set(index, element);
            return true;
        }
        return false;
    }

    /**
     * This method allows you to remove the index position in your stack.
     * By remove the index position, we suppose you want conserver the index order in your stack. Perfect to use for Tabbar navigation.
     *
     * @param index A index position you want remove and get back.
     *
     * @return null if no element was found at the specified index, the element previously at the specified position otherwise.
     */
    protected FragmentElement removeFragmentElement(int index) {
        if  (index >= 0 && index < getStackSize()) {
            // Later elements shift down one index, so indexes taken before this call may now be
            // off by one.
            return this.stack.remove(index);
        }
        return null;
    }
}
