/*
 * Shows a fixed placeholder screen from the comments no-result layout and has no state or behavior
 * of its own; newInstance gets instances from the dependency injector.
 */
package com.norbetec.pictawine.application.presentationfragments;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

public class CommentsNoResultFragment extends AbstractFragment {

    public static CommentsNoResultFragment newInstance() {
        return DependencyInjectorHelper.inject(CommentsNoResultFragment.class);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_comments_no_result;
    }

}
