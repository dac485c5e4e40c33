/*
 * Shows the entries of one count type as pages in a ViewPager2, starting at a given position and
 * tinting the status bar with each entry's background color. onCreate reads the count type and
 * start position from the arguments. onViewCreated builds the pager and observes the view model,
 * and each emission refills the shared list, sorts it, rebinds the pager and returns to the
 * clamped current page. Selecting a page writes its position back into the arguments. When the
 * list is empty the fragment pops itself off the back stack, and when its view is destroyed the
 * status bar goes back to the primary color.
 */
package com.bravilix.annivcounter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bravilix.annivcounter.database.AnnivViewModel;
import com.bravilix.annivcounter.models.Anniv;
import com.bravilix.annivcounter.util.AnnivUtil;
import com.bravilix.annivcounter.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BrowserFragment extends Fragment {
    private static final String TAG = "BrowserFragment";
    private static final String ARG_IS_COUNT_DOWN = "is_count_down";
    private static final String ARG_IMAGE_POSITION = "image_position";
    /**
     * One instance shared with ImagePagerAdapter, so it is refilled in place and never reassigned.
     */
    private List<Anniv> listAnniv = new ArrayList<>();
    private boolean isCountDown = false;
    /**
     * The page restored after each refresh; it starts from the arguments and follows page
     * selections.
     */
    private int currentPosition;
    private ViewPager2 imageGalleryPager;
    private View pbLoading;
    private AnnivViewModel annivViewModel;
    private ImagePagerAdapter imagePagerAdapter;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    // Factory method to create a new instance of this fragment using the provided parameters.
    // They travel in the arguments bundle so they survive when the system recreates the fragment.
    public static BrowserFragment newInstance(boolean isCountDown, int imagePosition) {
        BrowserFragment browserFragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_COUNT_DOWN, isCountDown);
        args.putInt(ARG_IMAGE_POSITION, imagePosition);
        browserFragment.setArguments(args);
        return browserFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        annivViewModel = Util.getViewModel(getActivity());
        pbLoading = view.findViewById(R.id.pbLoading);
        imageGalleryPager = view.findViewById(R.id.imagePager);

        imagePagerAdapter = new ImagePagerAdapter(getActivity(), listAnniv, annivViewModel, pbLoading);
        imageGalleryPager.setAdapter(imagePagerAdapter);
        // Keeps up to three built pages on each side of the visible one.
        imageGalleryPager.setOffscreenPageLimit(3);
        pageChangeCallback = new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // The guard covers scroll events that arrive before the first database emission
                // has filled the list.
                if(listAnniv.size() > 0) {
                    Anniv currentAnniv = listAnniv.get(position);
                    int backgroundColor = currentAnniv.getBackgroundColor();
                    Util.setStatusBarColor(getActivity(), backgroundColor);
                    Log.e(TAG, "backgroundColor: " + backgroundColor);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A swipe moves the start page, so a database update stays on the page shown.
                currentPosition = position;
                // onCreate reads this key, so a recreated fragment reopens on the last selected
                // page.
                requireArguments().putInt(ARG_IMAGE_POSITION, position);
            }
        };
        imageGalleryPager.registerOnPageChangeCallback(pageChangeCallback);

        refreshListFromDatabase();
    }

    //region[List handling
    private void refreshListFromDatabase() {
        // Drops this view lifecycle's observers from the returned LiveData before adding a new
        // one, so a repeated call does not add a second callback there.
        annivViewModel.getAllByCountType(isCountDown).removeObservers(getViewLifecycleOwner());
        annivViewModel.getAllByCountType(isCountDown).observe(getViewLifecycleOwner(),
                annivList -> {
                    // Copies into the existing list instead of replacing it, because the pager
                    // adapter holds this reference.
                    Util.copyList(listAnniv, annivList);
                    refreshList();
                    if (annivList == null || annivList.isEmpty()) {
                        requireActivity().getSupportFragmentManager().popBackStack();
                    }
                });
    }

    private void refreshList() {
        if (listAnniv != null && listAnniv.size() > 0) {
            // Sorting the shared list keeps page indexes in line with the list screen that chose
            // the start position.
            AnnivUtil.sortAnnivList(getContext(), listAnniv);

            // A full rebind, since sorting can reorder every page.
            imagePagerAdapter.notifyDataSetChanged();
            // Clamps the current page after a shrink. With 5 entries and position 4, deleting one
            // gives min(4, 3) = 3.
            this.currentPosition = Math.min(this.currentPosition, listAnniv.size() - 1);
            // false jumps straight to the page without animating through the pages in between.
            imageGalleryPager.setCurrentItem(this.currentPosition, false);

            //Update status bar color
            Anniv currentAnniv = listAnniv.get(currentPosition);
            Util.setStatusBarColor(getActivity(), currentAnniv.getBackgroundColor());
        }
        else {
            // With no entries there is nothing to page through, so the fragment returns to the
            // previous screen.
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    //endregion

    //region[Handle lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without newInstance.
        isCountDown = requireArguments().getBoolean(ARG_IS_COUNT_DOWN);
        currentPosition = requireArguments().getInt(ARG_IMAGE_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_browser, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(pageChangeCallback != null) {
            // The callback is registered again in each onViewCreated, so it is removed here to
            // keep only one registered per view.
            imageGalleryPager.unregisterOnPageChangeCallback(pageChangeCallback);
            pageChangeCallback = null;
        }

        // Restores the app color, since the pages tinted the status bar.
        int primaryColor = Util.getPrimaryColor(getContext());
        Util.setStatusBarColor(getActivity(), primaryColor);
    }
    //endregion
}
