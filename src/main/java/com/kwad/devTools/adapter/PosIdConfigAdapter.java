/*
 * Binds a list of PosIdConfigItem to rows from ksad_item_row, where each row's root is a TextView.
 * Each row shows the item's name and mirrors its selected flag in the view's selected state. The
 * adapter itself never changes selection or refreshes. A tap only hands the item to
 * itemSelectListener, so whoever implements it must update the flags and re-render.
 */
package com.kwad.devTools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.devTools.R;
import com.kwad.devTools.model.PosIdConfigItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of conversion or material types: each shows its name and, through its background, whether
 * it is selected. A tap reports the item to itemSelectListener.
 */
public class PosIdConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Starts empty, so the count is 0 before setItems. setItems keeps the caller's list by
     * reference and does not notify, so the caller refreshes after handing a list in.
     */
    private List<PosIdConfigItem> items = new ArrayList<>();
    public OnItemSelectListener itemSelectListener;

    public PosIdConfigAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<PosIdConfigItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, leaving RecyclerView to attach the row.
        // onBindViewHolder casts this root to TextView.
        View row = LayoutInflater.from(context).inflate(R.layout.ksad_item_row, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PosIdConfigItem item = items.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(item.name);
        row.setSelected(item.selected);
        // A new listener on each bind captures this position's item, so a recycled row never
        // reports the item it showed before. itemSelectListener is read at tap time, so a listener
        // assigned after binding still receives taps.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemSelectListener {
        void onItemSelected(PosIdConfigItem item);
    }
}
