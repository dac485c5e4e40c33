/*
 * Binds a list of Anniv entries to card views in a RecyclerView and hands all per-card rendering
 * to AnnivUtil.fillAnnivView, together with the view model. The adapter holds the caller's list by
 * reference, so the owning fragment refills that same list and calls notifyDataSetChanged. Tapping
 * a card opens a BrowserFragment at that card's position, replacing the dlMain container and
 * adding a back-stack entry, which requires the context to be an AppCompatActivity. Private
 * helpers show a delete confirmation or an Edit/Delete chooser; they delete through the view model
 * or start AnnivInputActivity with the entry id.
 */
package com.bravilix.annivcounter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bravilix.annivcounter.database.AnnivViewModel;
import com.bravilix.annivcounter.models.Anniv;
import com.bravilix.annivcounter.util.AnnivUtil;
import com.bravilix.annivcounter.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class AnnivListAdapter extends RecyclerView.Adapter<AnnivListAdapter.AnnivListViewHolder> {

    /**
     * Used for inflating, dialogs, starting activities and fragment transactions, so for card
     * clicks it must be an AppCompatActivity.
     */
    private Context context;
    /**
     * The same instance the owning fragment refills in place, so its indexes are the
     * RecyclerView's adapter positions.
     */
    private List<Anniv> listAnniv;
    /**
     * Passed on to fillAnnivView and used for deletes.
     */
    private AnnivViewModel annivViewModel;

    public AnnivListAdapter(Context context, List<Anniv> listAnniv, AnnivViewModel annivViewModel) {
        this.context = context;
        this.listAnniv = listAnniv;
        this.annivViewModel = annivViewModel;
    }

    @NonNull
    @Override
    public AnnivListAdapter.AnnivListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View contactView = LayoutInflater.from(context).inflate(R.layout.layout_anniv_card, parent, false);
        return new AnnivListViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(@NonNull AnnivListAdapter.AnnivListViewHolder holder, int position) {
        // The entry captured here is the one the click listener later reads its count type from.
        Anniv anniv = listAnniv.get(position);

        // All card rendering happens in this call; the adapter itself only adds the click listener
        // afterwards.
        AnnivUtil.fillAnnivView(context, anniv,
                holder.ivBackground,
                holder.tvTitle,
                holder.tvDate,
                holder.tvYears,
                holder.tvYearsLabel,
                holder.tvDays,
                holder.tvDaysLabel,
                holder.tvRemaining,
                holder.tvPast,
                holder.ivRecurring,
                holder.ivEdit,
                holder.ivDelete,
                annivViewModel);

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // item.
        holder.viewAnnivCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // items may have moved since. NO_POSITION means the holder is no longer bound to
                // an item, and the click is ignored.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                // The index only addresses the same entry because BrowserFragment loads the same
                // count type and sorts with the same AnnivUtil.sortAnnivList.
                BrowserFragment browserFragment = BrowserFragment.newInstance(anniv.isCountDown(), currentPosition);
                browserFragment.setEnterTransition(new Fade());
                browserFragment.setExitTransition(new Fade());

                // Because of the back-stack entry, Back returns to this list; BrowserFragment also
                // pops itself when its list becomes empty.
                if (context instanceof AppCompatActivity) {
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.dlMain, browserFragment)
                            .addToBackStack(null)
                            .commit();
                } else {
                    // Handle the case when context is not an instance of AppCompatActivity
                    throw new IllegalArgumentException("Context must be an instance of AppCompatActivity");
                }
            }
        });
    }

    /**
     * The Runnable is handed to DialogUtil as the positive-button action, and the deletion itself
     * goes through the view model.
     */
    private void deleteAnniv(Anniv anniv) {
        Runnable onPositiveButtonClick = new Runnable() {
            @Override
            public void run() {
                annivViewModel.delete(anniv);
            }
        };
        DialogUtil.showDialogConfirmCancel(context, "Delete",
                "Are you sure? You will permanently lose this entry.", onPositiveButtonClick);
    }

    private void showMoreOptions(Anniv anniv) {

        // The click handler compares labels instead of indexes, so reordering these items keeps
        // each action attached to its label.
        ArrayList<String> items = new ArrayList<>();
        items.add("Edit");
        items.add("Delete");

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle("Select action")
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if ("Edit".equals(items.get(which))) {
                            // Only the id is passed on; the edit screen works from that id.
                            int annivId = anniv.getId();
                            editEntry(annivId);
                        }
                        else if("Delete".equals(items.get(which))) {
                            Runnable onPositiveButtonClick = new Runnable() {
                                @Override
                                public void run() {
                                    annivViewModel.delete(anniv);
                                }
                            };
                            DialogUtil.showDialogConfirmCancel(context, "Delete",
                                    "Are you sure? You will permanently lose this entry.", onPositiveButtonClick);
                        }
                    }
                }).show();
    }
    private void editEntry(int annivId) {
        // The "anniv_id" key must match the key AnnivInputActivity reads.
        Intent intent = new Intent(context, AnnivInputActivity.class);
        intent.putExtra("anniv_id", annivId);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return listAnniv.size();
    }

    /**
     * Looks each card view up once per inflated card, so binding does not repeat findViewById.
     */
    public class AnnivListViewHolder extends RecyclerView.ViewHolder {
        private View viewAnnivCard;
        private TextView tvTitle, tvYears, tvYearsLabel, tvDays, tvDaysLabel, tvPast, tvRemaining, tvDate;
        private ImageView ivRecurring, ivBackground, ivEdit, ivDelete;
        private MaterialCardView mcvAnniv;

        public AnnivListViewHolder(View itemView) {
            super(itemView);
            viewAnnivCard = itemView.findViewById(R.id.viewAnnivCard);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvYears = itemView.findViewById(R.id.tvYears);
            tvYearsLabel = itemView.findViewById(R.id.tvYearsLabel);
            tvDays = itemView.findViewById(R.id.tvDays);
            tvDaysLabel = itemView.findViewById(R.id.tvDaysLabel);
            tvPast = itemView.findViewById(R.id.tvPast);
            tvRemaining = itemView.findViewById(R.id.tvRemaining);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivRecurring = itemView.findViewById(R.id.ivRecurring);
            ivBackground = itemView.findViewById(R.id.ivBackground);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            mcvAnniv = itemView.findViewById(R.id.mcvAnniv);
        }
    }
}
