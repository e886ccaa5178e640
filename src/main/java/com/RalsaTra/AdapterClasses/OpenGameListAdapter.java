/*
 * Shows the screen's picked numbers as bet rows, each with the same stake text, since one amount
 * applies to all rows. setData swaps in the list and the stake and redraws every row.
 */
package com.RalsaTra.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.RalsaTra.Models.GameNumberModel;
import com.RalsaTra.R;

import java.util.List;

/**
 * The picked numbers on a screen, each with the amount staked on it ("-" while none is typed). A
 * delete click goes to the screen's listener with the row's position as the button's tag.
 */
public class OpenGameListAdapter extends RecyclerView.Adapter<OpenGameListAdapter.ViewHolder> {

    List<GameNumberModel> list;
    Context context;
    View.OnClickListener onClickListener;
    /**
     * One stake for every row; it stays "-" until setData gives another.
     */
    String amount = "-";

    public OpenGameListAdapter(List<GameNumberModel> list, Context context, View.OnClickListener onClickListener) {
        this.list = list;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    /**
     * Redraws all rows, since a stake change touches each of them; the list is kept as given, not
     * copied.
     */
    public void setData(List<GameNumberModel> list, String amount) {
        this.list = list;
        this.amount = amount;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.open_game_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.number.setText(list.get(position).getNumber());
        holder.amount.setText(amount);
        // The tag is the adapter position at bind time; after a delete, rows are renumbered only
        // once setData or another notify rebinds them.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView number, amount;
        View delete;

        ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.openGameNumber);
            amount = itemView.findViewById(R.id.openGameAmount);
            delete = itemView.findViewById(R.id.deleteMultiList);
        }
    }
}
