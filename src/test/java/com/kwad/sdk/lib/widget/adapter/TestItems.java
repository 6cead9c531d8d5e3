/*
 * Serves as both the inner adapter and the layout host for the adapter tests. count is a plain
 * mutable field, so a test can change it and then send a notice by hand. show attaches the list to
 * a resumed activity and drains the main looper, so the children already exist when it returns.
 */
package com.kwad.sdk.lib.widget.adapter;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** An inner adapter of rows 100 px high, type 7 and id 100 + position, and a window to show it in. */
class TestItems extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by getItemCount each time; a test must set it to match the notice it sends next.
     */
    int count;

    TestItems(int count) {
        this.count = count;
    }

    /**
     * Shows the list 300 x 1000 px in an activity's window and lays it out. A HeaderFooterAdapter
     * is first fitted to the layout manager.
     */
    static RecyclerView show(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        // setup() drives the activity to the resumed state, so its window can measure and lay out
        // the list.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(layoutManager);
        if (adapter instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) adapter).adjustForLayoutManager(recyclerView);
        }
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(300, 1000));
        // Layout runs as a posted pass, so the looper is drained to have children before
        // returning.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return 7;
    }

    @Override
    public long getItemId(int position) {
        return 100 + position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // The fixed 100 px height makes the number of visible rows predictable: ten in a 1000 px
        // window.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // ViewHolder is abstract, so an empty anonymous subclass is created.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText("item " + position);
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
