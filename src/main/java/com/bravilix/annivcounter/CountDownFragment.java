/*
 * Lists the entries of one count type, chosen by the newInstance flag, in a RecyclerView and shows
 * an empty-state text when there are none. onViewCreated connects an AnnivListAdapter to a shared
 * list and observes the view model. Each emission refills that list in place, sorts it with
 * AnnivUtil.sortAnnivList and rebinds the cards. showSortOptions saves the chosen index under
 * "sort_type" in shared preferences and sorts again at once, without reloading from the database.
 */
package com.bravilix.annivcounter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bravilix.annivcounter.database.AnnivViewModel;
import com.bravilix.annivcounter.models.Anniv;
import com.bravilix.annivcounter.util.AnnivUtil;
import com.bravilix.annivcounter.util.SharedPrefUtil;
import com.bravilix.annivcounter.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CountDownFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CountDownFragment extends Fragment {
    private static final String ARG_IS_COUNT_DOWN = "is_count_down";
    private static final String TAG = "CountDownFragment";
    /**
     * Shared by reference with AnnivListAdapter, so it is refilled in place and never reassigned.
     */
    private List<Anniv> listAnniv = new ArrayList<>();
    private boolean isCountDown = false;
    private RecyclerView rvAnnivList;
    private TextView tvEmptyList;
    private AnnivViewModel annivViewModel;
    private AnnivListAdapter annivListAdapter;
    private SharedPrefUtil sharedPrefUtil;

    /**
     * Registered in a field initializer because a fragment must register for activity results
     * before it is created.
     */
    private ActivityResultLauncher<Intent> arlEditUserField = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Both OK and CANCELED are accepted without any action; any other result code
                    // shows a toast.
                    if(result.getResultCode() == Activity.RESULT_OK ||
                            result.getResultCode() == Activity.RESULT_CANCELED){
                    }
                    else{
                        Toast.makeText(getActivity(), "Unexpected Activity result", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in a field because it needs a context.
        sharedPrefUtil = new SharedPrefUtil(getContext());
        tvEmptyList = view.findViewById(R.id.tvEmptyList);
        rvAnnivList = view.findViewById(R.id.rvList);
        annivViewModel = Util.getViewModel(getActivity());

        // The activity is passed as the context because card clicks run fragment transactions,
        // which need an AppCompatActivity.
        annivListAdapter = new AnnivListAdapter(getActivity(), listAnniv, annivViewModel);
        rvAnnivList.setAdapter(annivListAdapter);

        // Create a LayoutManager and set it to the RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvAnnivList.setLayoutManager(layoutManager);

        refreshListFromDatabase();
    }

    //region[Sort handling
    public void showSortOptions() {
        // The saved value is the index of the chosen item, so an item's place in this list is its
        // stored sort code; for example, "A to Z" saves 2, and reordering the items would change
        // what saved values mean.
        ArrayList<String> items = new ArrayList<>();
        items.add("First to last");
        items.add("Last to first");
        items.add("A to Z");
        items.add("Z to A");
        items.add("Date modified");
        items.add("Date modified (reverse)");

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setTitle("Select action")
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is saved first, and then the in-memory list is sorted again;
                        // nothing is reloaded from the database.
                        sharedPrefUtil.setInt("sort_type", which);
                        refreshList();
                    }
                }).show();
    }

    //endregion

    //region[List handling
    private void refreshList() {
        // An empty list shows the empty-state text and skips sorting.
        if (listAnniv == null || listAnniv.size() == 0) {
            tvEmptyList.setVisibility(View.VISIBLE);
        } else {
            tvEmptyList.setVisibility(View.GONE);
            AnnivUtil.sortAnnivList(getContext(), listAnniv);
        }

        // Runs in both branches, so emptying the list also removes cards that are no longer valid.
        annivListAdapter.notifyDataSetChanged();
    }

    private void refreshListFromDatabase() {
        annivViewModel.getAllByCountType(isCountDown).removeObservers(getViewLifecycleOwner());
        annivViewModel.getAllByCountType(isCountDown).observe(getViewLifecycleOwner(), annivList -> {
            // Copies into the adapter's list instead of replacing the reference.
            Util.copyList(listAnniv, annivList);
            refreshList();

            if(annivList == null || annivList.isEmpty()){
                tvEmptyList.setVisibility(View.VISIBLE);
            }
            else{
                tvEmptyList.setVisibility(View.GONE);
            }
        });
    }
    //endregion

    //region[Handle lifecycle
    public static CountDownFragment newInstance(boolean isCountdown) {
        // The flag travels in the arguments so it survives when the system recreates the fragment.
        CountDownFragment fragment = new CountDownFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_COUNT_DOWN, isCountdown);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The system recreates fragments through this no-argument constructor, so it must stay public.
     */
    public CountDownFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getArguments is null when the fragment is built without newInstance, which leaves
            // isCountDown false.
            isCountDown = getArguments().getBoolean(ARG_IS_COUNT_DOWN);
            Log.e(TAG, "isCountDown: " + isCountDown);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_count_down, container, false);
    }
    //endregion
}
