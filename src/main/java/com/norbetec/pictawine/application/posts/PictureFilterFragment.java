/*
 * Lets the user pick a colour filter for a chosen photo and, in parallel, tries to recognise the
 * wine in it before moving on to post creation. Once the layout is measured, the URI is decoded
 * into three bitmaps: a preview, a thumbnail source and a 1280x720 search copy. The search copy
 * goes to MsApiSearcherAsyncTask. A filter list is built from the tone-curve files in the assets
 * folder and drawn as a row of cells. `postData` and `selectedFilter` are shared between the
 * search result, the filter row and the next-step navigation.
 */
package com.norbetec.pictawine.application.posts;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.AsyncTask;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.DimensionUtils;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.trackings.TrackedFragment;
import com.zaltarix.libraries.ui.classes.utils.ImageUtils;
import com.zaltarix.libraries.ui.classes.utils.ImageViewUtils;
import com.zaltarix.libraries.ui.classes.utils.ViewUtils;
import com.zaltarix.libraries.ui.component.classes.DGImageView;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.moodstocks.android.Result;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.formfragments.AlertDialogContextMenuFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.WineCriteria;
import com.norbetec.pictawine.domains.classes.data.PostData;
import com.norbetec.pictawine.domains.classes.results.WineResult;
import com.norbetec.pictawine.domains.classes.wines.WineColor;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.wines.IWineService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/**
 * Acts as the FilterItem listener, the search task's listener and the popup's listener, so every
 * async callback lands back in this fragment.
 */
public class PictureFilterFragment extends TrackedFragment implements IFilterItemListener, IMsApiSearcherAsyncTaskListener, IPictureFilterPopupFragmentListener {
    private static final String DIALOG_TAG = "DIALOG_BREAK_TASK";
    private static final String FILTER_FOLDER_ASSETS    = "photofilters";
    private static final String URI_BUNDLE_KEY          = "URI";
    private static final String SELECTED_FILTER_BUNDLE_KEY = "SELECTED_FILTER";
    private static final String POST_DATA_BUNDLE_KEY = "POST_DATA";

    private ImageView mainPicture;
    private View mainPictureLoader;
    private FrameLayout msPopup;
    private DGImageView msPopupIcon;
    private DGTextView msPopupLabel;
    private DGTextView msWineLabel;
    /**
     * Index into `filters`, where 0 is always the unfiltered "Normal" entry; it is saved and
     * restored so the same cell is reselected after recreation.
     */
    private int selectedFilter = 0;
    private LinearLayout filtersLayout;
    private Uri uri;
    private Bitmap bitmap;
    /**
     * Scaled copy used only for recognition; it is recycled and nulled as soon as the search ends,
     * on next step or in onStop, and the null checks make sure it is recycled only once.
     */
    private Bitmap msBitmap;
    private Bitmap filterBitmap;
    private MsApiSearcherAsyncTask task;
    private ArrayList<FilterItem> filters;

    private PostData postData;

    public static PictureFilterFragment newInstance(Uri uri) {
        PictureFilterFragment fragment = DependencyInjectorHelper.inject(PictureFilterFragment.class);
        fragment.setUri(uri);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The URI is stored as a string and turned back into a Uri by Uri.parse in
        // onReceiveBundle.
        outState.putString(URI_BUNDLE_KEY, this.uri.toString());
        outState.putInt(SELECTED_FILTER_BUNDLE_KEY, this.selectedFilter);
        outState.putParcelable(POST_DATA_BUNDLE_KEY, this.postData);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);

        String uriString = bundle.getString(URI_BUNDLE_KEY);

        if (uriString != null) {
            this.uri = Uri.parse(uriString);
        }

        this.selectedFilter = bundle.getInt(SELECTED_FILTER_BUNDLE_KEY, 0);
        // Whatever PostData was saved, possibly a wine already identified, comes back here;
        // onCreateView only creates an empty one when nothing was restored.
        this.postData = bundle.getParcelable(POST_DATA_BUNDLE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (postData == null) {
            postData = new PostData();
        }

        this.mainPicture = searchView(R.id.fragment_picture_filter_main_picture, v, ImageView.class);
        this.mainPictureLoader = searchView(R.id.fragment_picture_filter_main_picture_loader, v);
        this.msPopup = searchView(R.id.fragment_picture_filter_ms_popup, v, FrameLayout.class);
        this.msPopupIcon = searchView(R.id.fragment_picture_filter_ms_popup_icon, v, DGImageView.class);
        this.msPopupLabel = searchView(R.id.fragment_picture_filter_ms_popup_label, v, DGTextView.class);
        this.msWineLabel = searchView(R.id.fragment_picture_filter_wine_label, v, DGTextView.class);

        // Decoding waits for a global layout pass because the target size comes from mainPicture's
        // measured width and height, which are not known before layout.
        ViewUtils.addOnGlobalLayoutListener(v, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    BitmapFactory.Options filteropts = new BitmapFactory.Options();
                    filteropts.inSampleSize = 1;
                    opts.inSampleSize = 1;
                    InputStream input = null;
                    try {
                        input = getActivity().getContentResolver().openInputStream(uri);
                        // With inJustDecodeBounds set, BitmapFactory only fills in the image
                        // dimensions without allocating pixels, so the sample size can be worked
                        // out cheaply from the real size.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(input, null, opts);
                        opts.inSampleSize = ImageViewUtils.calculateInSampleSize(opts, mainPicture.getMeasuredWidth(), mainPicture.getMeasuredHeight());
                        int pxSize = DimensionUtils.convertDpToPxSize(getActivity(), 105);
                        filteropts.inSampleSize = ImageViewUtils.calculateInSampleSize(opts, pxSize, pxSize);
                        input.close();
                    } catch (Exception e) {
                        LogManager.e(e);

                    } finally {
                        StreamUtils.close(input);
                    }

                    // The sample factor is doubled. If calculateInSampleSize returns 2, the decode
                    // uses 4, giving a quarter of the width and height. Preview and thumbnail
                    // source are decoded separately, so they are distinct Bitmap objects.
                    bitmap = ImageUtils.getOrientedBitmapFromUri(getActivity(), uri, 0, opts.inSampleSize * 2);
                    filterBitmap = ImageUtils.getOrientedBitmapFromUri(getActivity(), uri, 0, opts.inSampleSize * 2);
                    msBitmap = ImageUtils.scaleBitmap(bitmap, 1280, 720, true);

                    // Starts recognition before the filters exist. If any decode step throws, this
                    // call is skipped, but the code below still runs with whatever bitmaps were
                    // set.
                    onBitmapReady();

                } catch (Exception e) {
                    LogManager.e(e);
                }

                mainPicture.setImageBitmap(bitmap);

                createFilters();
                drawFilters();
            }
        });

        this.filtersLayout = searchView(R.id.fragment_picture_filter_filters, v, LinearLayout.class);

        searchView(R.id.fragment_picture_filter_next_button, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureFilterFragment.this.handleNextStepClick(false);
            }
        });

        return v;
    }

    @Override
    public void handleNextStepClick(boolean forceCancelTask){

        if(forceCancelTask || task == null || task.getStatus() == AsyncTask.Status.FINISHED){
            if(task != null){
                task.cancel(true);
            }

            if(msBitmap != null){
                msBitmap.recycle();
                msBitmap = null;
            }

            try {
                AbstractFragment parallaxFragment;
                // With a recognised wine the next screen creates the post for that wine; without
                // one it asks the user to select a wine first.
                if (postData.getWine() != null) {
                    parallaxFragment = CreatePostParallaxCreateWineFragment.newInstance(postData, null);
                }
                else{
                    parallaxFragment = CreatePostParallaxSelectWineFragment.newInstance(postData);
                }

                // Passes the selected filter's rendered bitmap. If that filter has not finished
                // rendering, FilterItem decides what is passed.
                CreatePostParallaxFragment cppf = CreatePostParallaxFragment.newInstance(postData, filters.get(selectedFilter).getFilteredBitmap(), parallaxFragment);
                cppf.setDisplayNotRightWineBottomBar(postData.getWine() != null);
                getNavigationFragmentController().pushFragment(cppf, new FragmentControllerOptions(true));
            } catch (Exception e) {
                LogManager.e(e);
            }
        }
        else{
            AlertDialogContextMenuFragment.newInstance(PictureFilterPopupFragment.newInstance(this)).show(getChildFragmentManager(), DIALOG_TAG);
        }
    }

    /**
     * Builds one cell per FilterItem, in list order, so a cell's position in filtersLayout equals
     * its index in `filters`.
     */
    private void drawFilters() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        int i = 0;

        for (FilterItem filterItem : filters) {
            View v = inflater.inflate(R.layout.cell_filter, this.filtersLayout, false);
            ImageView picture = (ImageView) v.findViewById(R.id.cell_filter_image);
            TextView text = (TextView) v.findViewById(R.id.cell_filter_title);
            View loader = v.findViewById(R.id.cell_filter_image_loader);

            // Every cell first shows the plain thumbnail source; the FilterItem gets the cell's
            // image view and loader to update.
            picture.setImageBitmap(this.filterBitmap);

            text.setText(filterItem.getFilterName());

            filterItem.setLoader(loader);
            filterItem.setImageView(picture);

            // Copied into a final local so the click listener keeps this cell's own index rather
            // than the loop counter.
            final int j = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureFilterFragment.this.handleFilterClick(j);
                    v.setSelected(true);
                }
            });

            this.filtersLayout.addView(v);

            // Restores the selection. A filter still rendering gets this fragment as its listener
            // so onFilterBitmapReady can swap the main picture when it finishes.
            if (this.selectedFilter == i) {
                v.setSelected(true);

                if (filterItem.getFilteredBitmap() == null) {
                    filterItem.setListener(this);
                    this.mainPictureLoader.setVisibility(View.VISIBLE);
                }
                else {
                    this.mainPicture.setImageBitmap(filterItem.getFilteredBitmap());
                    this.mainPictureLoader.setVisibility(View.GONE);
                }
            }

            ++i;
        }
    }

    /**
     * Clicking the filter that is already selected does nothing here.
     */
    protected void handleFilterClick(int j) {
        if (j != this.selectedFilter) {
            unselectFilters();

            FilterItem item = this.filters.get(j);

            // Detaching the previous filter's listener stops a late result from that filter from
            // overwriting the main picture after the user has moved on.
            this.filters.get(this.selectedFilter).setListener(null);

            if (item.getFilteredBitmap() != null) {
                this.mainPicture.setImageBitmap(item.getFilteredBitmap());
                this.mainPictureLoader.setVisibility(View.GONE);
            }
            else {
                item.setListener(this);
                this.mainPictureLoader.setVisibility(View.VISIBLE);
            }

            this.selectedFilter = j;
        }
    }

    protected void unselectFilters() {
        for (int i = 0; i < this.filtersLayout.getChildCount(); ++i) {
            this.filtersLayout.getChildAt(i).setSelected(false);
        }
    }

    private void createFilters() {
        AssetManager assets = getActivity().getAssets();
        this.filters = new ArrayList<FilterItem>();
        // "Normal" has no filter and uses the full preview bitmap, while asset filters render from
        // filterBitmap.
        this.filters.add(new FilterItem("Normal", null, this.bitmap, getActivity()));

        try {
            // An asset that fails to open or parse is logged and skipped, so it gets no cell and
            // later filters move down one index.
            String[] list = getActivity().getAssets().list(FILTER_FOLDER_ASSETS);

            if(list.length > 0){
                for(String file : list){
                    GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();

                    try {
                        InputStream inputStream = assets.open(FILTER_FOLDER_ASSETS + "/" + file);
                        filter.setFromCurveFileInputStream(inputStream);
                        inputStream.close();

                        this.filters.add(new FilterItem(transformFileName(file), filter, this.filterBitmap, getActivity()));
                    } catch (IOException e) {
                        LogManager.e("Error", e);
                    }
                }
            }
        } catch (IOException e) {
            //nothing to do
        }
    }

    private String transformFileName(String fileName) {
        // Uses the second dot-separated segment with underscores turned into spaces before
        // capitalising. For example, "01.warm_light.acv" gives "warm light", which is then passed
        // to StringUtils.capitalize.
        return StringUtils.capitalize(fileName.split("\\.")[1].replace("_", " "));
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_picture_filter;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Event handling
     */

    private void onBitmapReady(){
        // A search runs only when no wine is known yet and a search bitmap exists. Any earlier
        // task is cancelled first so only one search reports back.
        if(this.postData.getWine() == null && this.msBitmap != null){
            msPopup.startAnimation(getFadeInAnimation());

            if(this.task != null){
                this.task.cancel(true);
            }

            this.task = new MsApiSearcherAsyncTask();
            task.setListener(this);

            task.execute(this.msBitmap);
        }
        else{
            setDataOnMsElements();
        }
    }

    @Override
    public void onMsResultRetrieved(Result result) {
        // The task's job is done, so it is cancelled and the search bitmap freed before parsing.
        if(this.task != null){
            this.task.cancel(true);
        }

        if(msBitmap != null){
            msBitmap.recycle();
            msBitmap = null;
        }

        // The result value is split on "--" and must give exactly four parts with a first part
        // other than "_". For example, "42--_--1--2014" gives wine id 42, WineColor.values()[1]
        // and vintage 2014. In the third and fourth parts, "_" means "not set".
        if(result != null && !"".equals(result.getValue())){
            String[] values = result.getValue().split("--");

            if(values.length == 4 && !values[0].equals("_")){

                if(!values[2].equals("_")){
                    postData.setColor(WineColor.values()[Integer.parseInt(values[2])]);
                }

                // The vintage is parsed only when it is exactly four characters long.
                if(!values[3].equals("_") && values[3].length() == 4){
                    postData.setVintage(Integer.parseInt(values[3]));
                }

                IUserManager userManager = DependencyInjectorHelper.inject(IUserManager.class);
                // The wine details need the connected user's token. Without a user, the popup is
                // shown with only colour and vintage set.
                if (userManager.getConnectedUser() != null){
                    IWineService wineService = DependencyInjectorHelper.inject(IWineService.class);
                    WineCriteria wineCriteria = new WineCriteria();
                    wineCriteria.setToken(userManager.getConnectedUser().getToken());
                    wineCriteria.setWineId(Integer.parseInt(values[0]));
                    wineCriteria.setPostId(0);

                    wineService.wine(wineCriteria, new AbstractPWTaskResultListener<WineResult>() {
                        @Override
                        public void onResult(TaskResponse<WineResult> response) {
                            super.onResult(response);
                            // The popup is shown only after the lookup returns, so it can display
                            // the wine title.
                            postData.setWine(response.getResult().getWine());
                            displayMsPopup();
                        }
                    });
                }
                else{
                    displayMsPopup();
                }
            }
            else{
                displayMsPopup();
            }
        }
        else{
            displayMsPopup();
        }
    }

    /**
     * Fades the result popup in, then starts a fade-out 3000 ms later on a Handler created on the
     * calling thread.
     */
    protected void displayMsPopup(){
        setDataOnMsElements();
        msPopup.startAnimation(getFadeInAnimation());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                msPopup.startAnimation(getFadeOutAnimation());
            }
        }, 3000);
    }

    private void setDataOnMsElements(){
        // With a wine, the popup shows a check icon and the wine title; otherwise it shows a
        // search icon and hides the wine label.
        if(this.postData.getWine() != null){
            this.msPopupIcon.setImageResource(R.drawable.ic_validate);
            this.msPopupLabel.setText(getResources().getString(R.string.wine_identified));
            this.msWineLabel.setText(postData.getWine().getTitle());
            this.msWineLabel.setVisibility(View.VISIBLE);
        }
        else{
            this.msPopupIcon.setImageResource(R.drawable.ic_search_white);
            this.msPopupLabel.setText(getResources().getString(R.string.no_matching));
            this.msWineLabel.setText("");
            this.msWineLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterBitmapReady(Bitmap b) {
        this.mainPicture.setImageBitmap(b);
        this.mainPictureLoader.setVisibility(View.GONE);
    }

    /**
     * Visibility changes only when the animation ends: VISIBLE after fade-in here, GONE after
     * fade-out below.
     */
    private Animation getFadeInAnimation(){
        Animation anim = new AlphaAnimation(0, 1);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                msPopup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return anim;
    }

    private Animation getFadeOutAnimation(){
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                msPopup.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return anim;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops a running search and frees the search bitmap when the fragment is no longer
        // visible.
        if(this.task != null){
            this.task.cancel(true);
        }

        if(msBitmap != null){
            msBitmap.recycle();
            msBitmap = null;
        }
    }
}
