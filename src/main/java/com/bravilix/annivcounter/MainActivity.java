/*
 * Hosts two tabbed pages of CountDownFragment, plus a menu, an add button and a sort button.
 * FUTURE is at position 0, created with true, and PAST is at position 1, created with false.
 * setViewPager must run before loadTabs, so the tab listener exists when the tabs are added. The
 * tab and page listeners keep the tab position equal to the page position. The sort button asks
 * the adapter for the fragment on the current page and forwards to its showSortOptions.
 */
package com.bravilix.annivcounter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.bravilix.annivcounter.database.AnnivViewModel;
import com.bravilix.annivcounter.util.DialogUtil;
import com.bravilix.annivcounter.util.ExceptionHandler;
import com.bravilix.annivcounter.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    private AnnivViewModel annivViewModel;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TabFragmentStateAdapter viewPagerAdapter;
    private View pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDefaultUncaughtExceptionHandler is process-wide, so each activity that sets it
        // replaces the previous handler; VersionHistoryActivity sets it too.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_main);

        annivViewModel = Util.getViewModel(this);
        pbLoading = findViewById(R.id.pbLoading);
        tabLayout = findViewById(R.id.tabMain);
        viewPager = findViewById(R.id.vpMain);

        // Set click listeners for UI elements
        findViewById(R.id.clMenu).setOnClickListener(view -> showPopupMenu(view));

        findViewById(R.id.clAdd).setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, AnnivInputActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.clSort).setOnClickListener(clickedView -> {
            int currentIndex = viewPager.getCurrentItem();
            // getFragmentAtPosition returns null for a page with no fragment yet; the instanceof
            // check then skips sorting.
            Fragment currentFragment = viewPagerAdapter.getFragmentAtPosition(currentIndex);

            if (currentFragment instanceof CountDownFragment) {
                ((CountDownFragment) currentFragment).showSortOptions();
            }
        });

        // Order matters: the adapter and listeners must exist before loadTabs adds tabs. The first
        // tab added to an empty TabLayout is selected, and onTabSelected then calls
        // setCurrentItem(0).
        setViewPager();
        loadTabs();
    }

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.main_activity_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Returns true for the three handled items and false for any other id, leaving it
                // to default handling.
                if (menuItem.getItemId() == R.id.itemAbout) {
                    Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                    startActivity(intent);
                    return true;
                }
                else if (menuItem.getItemId() == R.id.itemHistory) {
                    Intent intent = new Intent(MainActivity.this, VersionHistoryActivity.class);
                    startActivity(intent);
                    return true;
                }
                else if (menuItem.getItemId() == R.id.itemClear) {
                    // deleteAll is not called here; it is wrapped in a Runnable handed to the
                    // confirmation dialog helper.
                    Runnable onConfirmRunnable = new Runnable() {
                        @Override
                        public void run() {
                            annivViewModel.deleteAll();
                        }
                    };
                    DialogUtil.showDialogConfirmCancel(MainActivity.this, "Clear entries", "Are you sure? All data will be lost.", onConfirmRunnable);
                    return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    // Set ViewPager with lists
    private void setViewPager() {
        viewPagerAdapter = new TabFragmentStateAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(viewPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments created and retained, so
        // switching tabs does not recreate the other list.
        viewPager.setOffscreenPageLimit(2);
        // Swiping is off, so pages change only through tab selection or setCurrentItem.
        viewPager.setUserInputEnabled(false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Mirrors page changes back onto the tabs. selectTab on the already-selected tab reaches
        // onTabReselected, which does nothing, so the two listeners do not keep calling each
        // other.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });
    }

    // Load tab titles
    private void loadTabs() {
        // Clearing first means a repeated call does not leave duplicate tabs.
        tabLayout.removeAllTabs();

        // create the tabs
        TabLayout.Tab futureTab = tabLayout.newTab().setText("FUTURE");
        // Tab order must match createFragment: tab 0 is the future list and tab 1 the past list.
        tabLayout.addTab(futureTab);

        TabLayout.Tab pastTab = tabLayout.newTab().setText("PAST");
        tabLayout.addTab(pastTab);
    }

    /**
     * Records each fragment it creates, in creation order, so the sort button can reach the
     * visible list. Fragments restored after a recreation are found by the tag ViewPager2 gives
     * them.
     */
    class TabFragmentStateAdapter extends FragmentStateAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();

        public TabFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        /**
         * Each created fragment is appended to fragmentList, so its list index equals its page
         * position only while pages are created in the order 0 then 1.
         */
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = CountDownFragment.newInstance(true);
                    break;
                case 1:
                    fragment = CountDownFragment.newInstance(false);
                    break;
                default:
                    // Not reached while getItemCount returns 2.
                    fragment = new Fragment();
                    break;
            }
            fragmentList.add(fragment);
            return fragment;
        }

        /**
         * Uses the recorded list when the index is in range and otherwise falls back to
         * FragmentStateAdapter's tag, "f" plus the item id. With the default getItemId equal to
         * the position, page 1 gives "f1"; a tag with no fragment yields null.
         */
        public Fragment getFragmentAtPosition(int currentIndex) {
            if (currentIndex >= 0 && currentIndex < fragmentList.size()) {
                return fragmentList.get(currentIndex);
            }

            return getSupportFragmentManager().findFragmentByTag("f" + getItemId(currentIndex));
        }

        @Override
        public int getItemCount() {
            // Must stay equal to the number of tabs added in loadTabs and the cases handled in
            // createFragment.
            return 2;
        }
    }
}
