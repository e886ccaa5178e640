/*
 * Lists the offered numbers for the picker dialog, colours the selected ones and narrows the list
 * by typed text. allNumbers is the full list, shownNumbers is the filtered view that every
 * position refers to, and selectedNumbers is the caller's own list, changed in place.
 * GameNumberModel has no equals, so remove and contains work by instance, and the selected list
 * must hold the same objects as allNumbers.
 */
package com.RalsaTra.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.RalsaTra.Models.GameNumberModel;
import com.RalsaTra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The number picker's rows. Selecting works on the list that the screen hands in, so the screen's
 * picked numbers and the picker's selection are one list. A row click goes to the screen's
 * listener with the row's position as the view's tag.
 */
public class NumberListAdapter extends RecyclerView.Adapter<NumberListAdapter.ViewHolder> implements Filterable {

    Context context;
    List<GameNumberModel> allNumbers;
    List<GameNumberModel> shownNumbers;
    List<GameNumberModel> selectedNumbers;
    View.OnClickListener onClickListener;

    public NumberListAdapter(Context context, List<GameNumberModel> allNumbers, List<GameNumberModel> selectedNumbers, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
        setData(allNumbers, selectedNumbers);
    }

    /** Shows all numbers again, with this selection. */
    public void setData(List<GameNumberModel> allNumbers, List<GameNumberModel> selectedNumbers) {
        this.allNumbers = allNumbers;
        // Resetting shownNumbers to the full list drops any earlier filter result, so positions
        // again index every number.
        this.shownNumbers = allNumbers;
        this.selectedNumbers = selectedNumbers;
        notifyDataSetChanged();
    }

    /** Selects the number shown at this position, or unselects it when it was selected. */
    public void setselected(int position) {
        // The position indexes the filtered list, so with the filter "5" on 00 to 99, position 0
        // is "05", not "00".
        GameNumberModel number = shownNumbers.get(position);
        // remove returns false when the instance was not selected, so one call toggles: a first
        // click adds the number, a second removes it.
        if (!selectedNumbers.remove(number)) {
            selectedNumbers.add(number);
        }
        notifyItemChanged(position);
    }

    public List<GameNumberModel> getallSelectedItem() {
        return selectedNumbers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.number_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GameNumberModel number = shownNumbers.get(position);
        // contains compares instances, so a number with the same text from another list shows as
        // unselected.
        boolean selected = selectedNumbers.contains(number);
        holder.numberText.setText(number.getNumber());
        holder.numberText.setTextColor(selected ? 0xFFFFFFFF : 0xFF000000);
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.number_selected : R.color.number_unselected));
        // The tag holds the filtered position at bind time, which is the index that setselected
        // expects.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return shownNumbers.size();
    }

    /** Shows the numbers that contain the typed text. */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<GameNumberModel> found = new ArrayList<>();
                for (GameNumberModel number : allNumbers) {
                    // String.contains matches anywhere: "5" on 00 to 99 finds 05, 15, ..., 95 and
                    // 50 to 59, 19 numbers since 55 counts once. An empty text matches every
                    // number.
                    if (number.getNumber().contains(text)) {
                        found.add(number);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // performFiltering runs on a worker thread and only reads allNumbers; shownNumbers
                // is swapped here, on the thread that started the filter.
                shownNumbers = (List<GameNumberModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;

        ViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.numberText);
        }
    }
}
