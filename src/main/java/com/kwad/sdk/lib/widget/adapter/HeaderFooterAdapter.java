/*
 * Wraps an inner RecyclerView adapter so that a run of header items comes before its items and a
 * run of footer items comes after them. Each run is backed either by stored views or by an
 * optional header or footer adapter. Positions are split by counts: headers take [0, headerCount),
 * inner items take the next innerCount positions, and footers take the rest, so each callback
 * subtracts the header count (and, for footers, the inner count) before delegating. Header and
 * footer view types are shifted into negative bands so that onCreateViewHolder can route them
 * back. An observer on the inner adapter re-issues its notifications at shifted positions, and
 * adjustForLayoutManager makes headers and footers full width on grid and staggered layouts.
 */
package com.kwad.sdk.lib.widget.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class HeaderFooterAdapter extends RecyclerView.Adapter {
    /**
     * When true, wrapInHolder swaps a stored view's layout params for RecyclerView params with the
     * same width and height; the constructor sets it to true.
     */
    private boolean adjustLayoutParams;
    /**
     * When set, onChanged takes the count-diff path in refreshItems instead of the default
     * full-or-range refresh.
     */
    private boolean diffRefresh;
    private RecyclerView.Adapter footerAdapter;
    private RecyclerView.AdapterDataObserver footerObserver;
    private final ExtraViewStore footerViews;
    /**
     * When true, onChanged always falls back to notifyDataSetChanged, and this check comes before
     * diffRefresh.
     */
    private boolean forceFullRefresh;
    private RecyclerView.Adapter headerAdapter;
    private RecyclerView.AdapterDataObserver headerObserver;
    private final ExtraViewStore headerViews;
    /**
     * Set by setupGridSpan for a StaggeredGridLayoutManager and read only when holders are
     * created, so adjustForLayoutManager must run before headers and footers are first created.
     */
    private boolean isStaggered;
    /**
     * Inner item count as of the last notification handled. The value -1 means not yet known:
     * refreshItems then does a full refresh, and onChanged does a range change.
     */
    private int lastItemCount;
    private final RecyclerView.AdapterDataObserver dataObserver;
    private RecyclerView.Adapter innerAdapter;
    /**
     * Highest footer view type handed out so far by getItemViewType; footer types run from -2048
     * up to this value.
     */
    private int maxFooterType;
    /**
     * Highest header view type handed out so far; header types run from -1024 up to this value.
     */
    private int maxHeaderType;
    private Set<WeakReference<Object>> observers;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        this(adapter, null, null);
    }

    private HeaderFooterAdapter(RecyclerView.Adapter adapter, List<View> headers, List<View> footers) {
        // Both bands start at their floor, so until getItemViewType has run, only -2048 and -1024
        // are recognised as footer and header types.
        maxFooterType = -2048;
        maxHeaderType = -1024;
        lastItemCount = -1;
        forceFullRefresh = false;
        adjustLayoutParams = true;
        observers = new HashSet<>();
        this.innerAdapter = adapter;
        this.headerViews = new ExtraViewStore(headers);
        this.footerViews = new ExtraViewStore(footers);
        // One observer instance serves the inner adapter and, through the fields below, the header
        // and footer adapters; each notification it gets is forwarded with positions shifted by
        // the current header count.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            // Notifies the difference between the last known and the new inner item count.
            private void refreshItems(int newCount) {
                try {
                    int oldCount = HeaderFooterAdapter.this.lastItemCount;
                    int headerCount = HeaderFooterAdapter.this.getHeaderCount();
                    // With 2 headers, growing from 5 to 8 items reports positions 2 to 6 as
                    // changed and 3 items inserted at 7; shrinking from 8 to 5 reports 2 to 6 as
                    // changed and 3 items removed at 7.
                    if (oldCount == -1) {
                        HeaderFooterAdapter.this.notifyDataSetChanged();
                    } else if (newCount == oldCount) {
                        HeaderFooterAdapter.this.notifyItemRangeChanged(headerCount, newCount);
                    } else if (newCount > oldCount) {
                        HeaderFooterAdapter.this.notifyItemRangeChanged(headerCount, oldCount);
                        HeaderFooterAdapter.this.notifyItemRangeInserted(headerCount + oldCount, newCount - oldCount);
                    } else {
                        HeaderFooterAdapter.this.notifyItemRangeChanged(headerCount, newCount);
                        HeaderFooterAdapter.this.notifyItemRangeRemoved(headerCount + newCount, oldCount - newCount);
                    }
                } catch (Exception e) {
                }

                // Recorded even when notifying threw, so the next diff starts from the new count.
                HeaderFooterAdapter.this.lastItemCount = newCount;
            }

            @Override
            public final void onChanged() {
                HeaderFooterAdapter.this.pruneObservers();
                if (HeaderFooterAdapter.this.forceFullRefresh) {
                    HeaderFooterAdapter.this.notifyDataSetChanged();
                } else if (HeaderFooterAdapter.this.diffRefresh) {
                    this.refreshItems(HeaderFooterAdapter.this.innerAdapter.getItemCount());
                } else {
                    int itemCount = HeaderFooterAdapter.this.innerAdapter.getItemCount();
                    // An empty inner list, or any count change once a count is known, triggers a
                    // full refresh. An unchanged count, or the first onChanged while lastItemCount
                    // is -1, only marks the inner range as changed.
                    if (HeaderFooterAdapter.this.lastItemCount != -1 && (itemCount == 0 || itemCount != HeaderFooterAdapter.this.lastItemCount)) {
                        try {
                            HeaderFooterAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            HeaderFooterAdapter.this.notifyItemRangeChanged(HeaderFooterAdapter.this.getHeaderCount(), itemCount);
                        } catch (Exception e) {
                        }
                    }

                    HeaderFooterAdapter.this.lastItemCount = itemCount;
                }
            }

            @Override
            public final void onItemRangeChanged(int positionStart, int itemCount) {
                // The count is refreshed before forwarding, so that a later onChanged compares
                // against the current size.
                HeaderFooterAdapter.this.lastItemCount = HeaderFooterAdapter.this.innerAdapter.getItemCount();

                try {
                    HeaderFooterAdapter.this.notifyItemRangeChanged(positionStart + HeaderFooterAdapter.this.getHeaderCount(), itemCount);
                } catch (Exception e) {
                }

            }

            @Override
            public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                HeaderFooterAdapter.this.lastItemCount = HeaderFooterAdapter.this.innerAdapter.getItemCount();

                try {
                    HeaderFooterAdapter.this.notifyItemRangeChanged(positionStart + HeaderFooterAdapter.this.getHeaderCount(), itemCount, payload);
                } catch (Exception e) {
                }

            }

            @Override
            public final void onItemRangeInserted(int positionStart, int itemCount) {
                // Inserted positions are relative to the inner list, so 3 items at inner position
                // 0 with 2 headers become an insert at position 2.
                HeaderFooterAdapter.this.lastItemCount = HeaderFooterAdapter.this.innerAdapter.getItemCount();

                try {
                    HeaderFooterAdapter.this.notifyItemRangeInserted(positionStart + HeaderFooterAdapter.this.getHeaderCount(), itemCount);
                } catch (Exception e) {
                }

            }

            @Override
            public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                try {
                    // Both positions are shifted by the header count before the move is reported.
                    HeaderFooterAdapter.this.notifyItemMoved(fromPosition + HeaderFooterAdapter.this.getHeaderCount(), toPosition + HeaderFooterAdapter.this.getHeaderCount());
                } catch (Exception e) {
                }

            }

            @Override
            public final void onItemRangeRemoved(int positionStart, int itemCount) {
                // Unlike the insert and change callbacks, this one leaves lastItemCount as it was.
                try {
                    HeaderFooterAdapter.this.notifyItemRangeRemoved(positionStart + HeaderFooterAdapter.this.getHeaderCount(), itemCount);
                } catch (Exception e) {
                }

            }
        };
        // The header and footer observer fields refer to this same instance, so header and footer
        // adapter notifications are forwarded the same way as inner ones, shifted by the header
        // count.
        this.headerObserver = observer;
        this.dataObserver = observer;
        this.footerObserver = this.headerObserver;
        this.innerAdapter.registerAdapterDataObserver(this.dataObserver);
    }

    private void attachHeader(View view, ViewGroup.LayoutParams params) {
        if (view == null) {
            throw new IllegalArgumentException("the view to add must not be null");
        } else {
            // addView returns false for a view already stored, so adding a duplicate triggers no
            // refresh.
            if (this.headerViews.addView(view)) {
                this.notifyDataChanged();
            }

            this.pruneObservers();
        }
    }

    /**
     * Installs a SpanSizeLookup that replaces any lookup already on a GridLayoutManager. Header
     * and footer positions span the whole row, and inner positions defer to the given lookup or
     * take one span. Counts are read live on each call, so later header or footer changes are
     * reflected.
     */
    private void setupGridSpan(RecyclerView recyclerView, final GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    boolean fullSpan = HeaderFooterAdapter.this.isHeaderPosition(position)
                            || HeaderFooterAdapter.this.isFooterPosition(position);

                    // Headers and footers take the whole row.
                    if (fullSpan) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        // With no lookup, each inner item takes one span, for example three items
                        // per row on a 3-span grid.
                        return null != spanSizeLookup ? spanSizeLookup.getSpanSize(position) : 1;
                    }
                }
            });
        }

        // Staggered layouts get their full span through the holder layout params built in
        // wrapInHolder instead.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            this.isStaggered = true;
        }

    }

    /**
     * Wraps a stored view in an anonymous holder, keeping its width and height. When isStaggered
     * is set, the params are made full span so the view crosses every column.
     */
    private RecyclerView.ViewHolder wrapInHolder(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With no params, the holder fills the width and wraps its height.
        int width = layoutParams == null ? ViewGroup.LayoutParams.MATCH_PARENT : layoutParams.width;
        int height = layoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutParams.height;
        if (this.adjustLayoutParams) {
            RecyclerView.LayoutParams holderParams;
            if (this.isStaggered) {
                holderParams = new StaggeredGridLayoutManager.LayoutParams(width, height);
                ((StaggeredGridLayoutManager.LayoutParams) holderParams).setFullSpan(true);
            } else {
                holderParams = new RecyclerView.LayoutParams(width, height);
            }

            view.setLayoutParams(holderParams);
        }

        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * An inner adapter view type that falls inside this band would be taken for a header.
     */
    private boolean isHeaderType(int viewType) {
        return viewType >= -1024 && viewType <= this.maxHeaderType;
    }

    /**
     * An inner adapter view type that falls inside this band would be taken for a footer.
     */
    private boolean isFooterType(int viewType) {
        return viewType >= -2048 && viewType <= this.maxFooterType;
    }

    // Maps a footer view type back to its key in the footer store.
    private static int toFooterKey(int viewType) {
        // For example, footer type -2046 maps back to store key 2.
        return viewType + 2048;
    }

    // Maps a header view type back to its key in the header store.
    private static int toHeaderKey(int viewType) {
        // For example, header type -1022 maps back to store key 2.
        return viewType + 1024;
    }

    private void pruneObservers() {
        for (WeakReference<Object> reference : this.observers) {
            reference.get();
        }
    }

    private void notifyDataChanged() {
        try {
            this.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

    private void attachFooter(View view, ViewGroup.LayoutParams params) {
        if (view == null) {
            throw new IllegalArgumentException("the view to add must not be null!");
        } else {
            // A view still inside another ViewGroup is removed from it first, since a View can
            // have only one parent when RecyclerView adds it as an item.
            if (view.getParent() instanceof ViewGroup && view.getParent() != (Object) footerViews) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }

            if (this.footerViews.addView(view)) {
                this.notifyDataChanged();
            }

        }
    }

    public final boolean isFooter(View view) {
        return this.footerViews.containsView(view);
    }

    public final boolean isHeader(View view) {
        return this.headerViews.containsView(view);
    }

    public final ExtraViewStore getHeaderViews() {
        return this.headerViews;
    }

    public final int getHeaderCount() {
        // When a header adapter is set, it replaces the stored views entirely for counting.
        return null != this.headerAdapter ? this.headerAdapter.getItemCount() : this.headerViews.size();
    }

    public final int getFooterCount() {
        return null != this.footerAdapter ? this.footerAdapter.getItemCount() : this.footerViews.size();
    }

    public final void addFooterView(View view) {
        this.attachFooter(view, null);
    }

    public final void addHeaderView(View view) {
        this.attachHeader(view, null);
    }

    public final void adjustForLayoutManager(RecyclerView recyclerView) {
        this.setupGridSpan(recyclerView, null);
    }

    /**
     * Header positions are all positions below the header count.
     */
    public final boolean isHeaderPosition(int position) {
        return position < this.getHeaderCount();
    }

    /**
     * There is no upper bound: every position at or past headers plus inner items counts as a
     * footer.
     */
    public final boolean isFooterPosition(int position) {
        return position >= this.getHeaderCount() + this.innerAdapter.getItemCount();
    }

    public final RecyclerView.Adapter getAdapter() {
        return this.innerAdapter;
    }

    @Override
    public final int getItemCount() {
        return this.getFooterCount() + this.getHeaderCount() + this.innerAdapter.getItemCount();
    }

    @Override
    public final long getItemId(int position) {
        // Stored header and footer views use their view type as their id, which differs per store
        // key.
        long itemId;
        if (this.isHeaderPosition(position)) {
            if (null != this.headerAdapter) {
                itemId = this.headerAdapter.getItemId(position);
            } else {
                itemId = this.getItemViewType(position);
            }
        } else if (this.isFooterPosition(position)) {
            if (null != this.footerAdapter) {
                itemId = this.footerAdapter.getItemId(position);
            } else {
                itemId = this.getItemViewType(position);
            }
        } else {
            itemId = this.innerAdapter.getItemId(position - this.getHeaderCount());
        }

        return itemId;
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType;
        // Header types are shifted down by 1024 and footer types by 2048; for stored views the
        // shift applies to the store key, so the header with key 0 becomes -1024 and the footer
        // with key 1 becomes -2047.
        if (this.isHeaderPosition(position)) {
            int headerType;
            if (null != this.headerAdapter) {
                headerType = this.headerAdapter.getItemViewType(position);
            } else {
                headerType = this.headerViews.getTypeAt(position);
            }

            viewType = headerType - 1024;
            // Remembering the largest type handed out lets isHeaderType recognise it when
            // RecyclerView later asks onCreateViewHolder for that type.
            this.maxHeaderType = Math.max(viewType, this.maxHeaderType);
        } else if (this.isFooterPosition(position)) {
            int headerCount = this.getHeaderCount();
            // For example, with 2 headers and 5 inner items, position 8 is footer index 1.
            int footerPosition = position - this.innerAdapter.getItemCount() - headerCount;
            if (null != this.footerAdapter) {
                viewType = this.footerAdapter.getItemViewType(footerPosition);
            } else {
                viewType = this.footerViews.getTypeAt(footerPosition);
            }

            viewType = viewType - 2048;
            this.maxFooterType = Math.max(viewType, this.maxFooterType);
        } else {
            // Inner types pass through unshifted at the inner-relative position.
            viewType = this.innerAdapter.getItemViewType(position - this.getHeaderCount());
        }

        return viewType;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The observer is already registered in the constructor. It is dropped first so it is not
        // added twice, since RecyclerView's observable rejects a duplicate registration.
        if (this.innerAdapter.hasObservers()) {
            this.innerAdapter.unregisterAdapterDataObserver(this.dataObserver);
        }

        this.innerAdapter.registerAdapterDataObserver(this.dataObserver);
        this.innerAdapter.onAttachedToRecyclerView(recyclerView);
        if (null != this.headerAdapter) {
            this.headerAdapter.onAttachedToRecyclerView(recyclerView);
            // Unregistering before registering keeps a single registration across repeated
            // attaches.
            this.headerAdapter.unregisterAdapterDataObserver(this.headerObserver);
            this.headerAdapter.registerAdapterDataObserver(this.headerObserver);
        }

        if (null != this.footerAdapter) {
            this.footerAdapter.onAttachedToRecyclerView(recyclerView);
            this.footerAdapter.unregisterAdapterDataObserver(this.footerObserver);
            this.footerAdapter.registerAdapterDataObserver(this.footerObserver);
        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stored header and footer views are never bound; only the adapters receive bind calls.
        if (position >= this.getHeaderCount() && position < this.getHeaderCount() + this.innerAdapter.getItemCount()) {
            this.innerAdapter.onBindViewHolder(holder, position - this.getHeaderCount());
        } else if (position < this.getHeaderCount() && null != this.headerAdapter) {
            this.headerAdapter.onBindViewHolder(holder, position);
        } else if (position >= this.getHeaderCount() + this.innerAdapter.getItemCount() && null != this.footerAdapter) {
            this.footerAdapter.onBindViewHolder(holder, position - this.getHeaderCount() - this.innerAdapter.getItemCount());
        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list means a full rebind, so it goes through the two-argument overload.
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position);
        } else if (position >= this.getHeaderCount() && position < this.getHeaderCount() + this.innerAdapter.getItemCount()) {
            this.innerAdapter.onBindViewHolder(holder, position - this.getHeaderCount(), payloads);
        } else if (position < this.getHeaderCount() && null != this.headerAdapter) {
            this.headerAdapter.onBindViewHolder(holder, position, payloads);
        } else if (position >= this.getHeaderCount() + this.innerAdapter.getItemCount() && null != this.footerAdapter) {
            this.footerAdapter.onBindViewHolder(holder, position - this.getHeaderCount() - this.innerAdapter.getItemCount(), payloads);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view type is routed by band, and header or footer types are turned back into store
        // keys, which are also the types passed to a header or footer adapter.
        if (this.isHeaderType(viewType)) {
            viewType = toHeaderKey(viewType);
            if (null == this.headerAdapter) {
                // The stored view itself becomes the item view of the new holder.
                holder = this.wrapInHolder(this.headerViews.getView(viewType));
            } else {
                holder = this.headerAdapter.onCreateViewHolder(parent, viewType);
            }
        } else if (this.isFooterType(viewType)) {
            int footerKey = toFooterKey(viewType);
            if (null == this.footerAdapter) {
                holder = this.wrapInHolder(this.footerViews.getView(footerKey));
            } else {
                holder = this.footerAdapter.onCreateViewHolder(parent, footerKey);
            }
        } else {
            holder = this.innerAdapter.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Detaching drops the inner registration so changes stop being forwarded;
        // onAttachedToRecyclerView registers it again.
        if (this.innerAdapter.hasObservers()) {
            this.innerAdapter.unregisterAdapterDataObserver(this.dataObserver);
        }

        this.innerAdapter.onDetachedFromRecyclerView(recyclerView);
        if (null != this.headerAdapter) {
            this.headerAdapter.onDetachedFromRecyclerView(recyclerView);
            this.headerAdapter.unregisterAdapterDataObserver(this.headerObserver);
        }

        if (null != this.footerAdapter) {
            this.footerAdapter.onDetachedFromRecyclerView(recyclerView);
            this.footerAdapter.unregisterAdapterDataObserver(this.footerObserver);
        }

    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Routing uses the wrapper's view type, so stored header and footer views get no callback,
        // only their adapters do.
        int viewType = holder.getItemViewType();
        if (this.isHeaderType(viewType)) {
            if (null != this.headerAdapter) {
                this.headerAdapter.onViewAttachedToWindow(holder);
            }
        } else if (this.isFooterType(viewType)) {
            if (null != this.footerAdapter) {
                this.footerAdapter.onViewAttachedToWindow(holder);
            }
        } else {
            this.innerAdapter.onViewAttachedToWindow(holder);
        }

    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int viewType = holder.getItemViewType();
        if (this.isHeaderType(viewType)) {
            if (null != this.headerAdapter) {
                this.headerAdapter.onViewDetachedFromWindow(holder);
            }
        } else if (this.isFooterType(viewType)) {
            if (null != this.footerAdapter) {
                this.footerAdapter.onViewDetachedFromWindow(holder);
            }
        } else {
            this.innerAdapter.onViewDetachedFromWindow(holder);
        }

    }

    @Override
    public final void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    public final boolean removeFooterView(View view) {
        // The removed view's key is not handed out again, so later footers keep taking new keys.
        boolean removed = this.footerViews.removeView(view);
        if (removed) {
            this.notifyDataChanged();
        }

        return removed;
    }

    @Override
    public final void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    /**
     * Stores views under integer keys handed out from an increasing counter, so keys are never
     * reused after a removal. SparseArray keeps keys in ascending order, so index order matches
     * insertion order, which is the display order.
     */
    public static final class ExtraViewStore {
        public final SparseArray<View> views = new SparseArray<View>();
        public int mIndex = 0;

        ExtraViewStore() {
            this(null);
        }

        ExtraViewStore(List<View> initialViews) {
            if (initialViews != null) {
                for (View view : initialViews) {
                    // Initial views get keys 0, 1, 2 and so on in list order.
                    this.views.put(this.mIndex++, view);
                }
            }

        }

        final boolean addView(View view) {
            boolean added;
            if (this.containsView(view)) {
                added = false;
            } else {
                this.views.put(this.mIndex++, view);
                added = true;
            }

            return added;
        }

        final boolean containsView(View view) {
            // SparseArray.indexOfValue compares with ==, so membership is by identity, not equals.
            return this.views.indexOfValue(view) >= 0;
        }

        final View getView(int key) {
            return this.views.get(key);
        }

        /**
         * The argument is a display index within the store, not a key; after key 1 is removed from
         * keys 0, 1 and 2, index 1 yields key 2. Out-of-range indexes give -1.
         */
        final int getTypeAt(int index) {
            int key;
            if (index >= 0 && index < this.views.size()) {
                key = this.views.keyAt(index);
            } else {
                key = -1;
            }

            return key;
        }

        final boolean removeView(View view) {
            int index = this.views.indexOfValue(view);
            boolean removed;
            if (index < 0) {
                removed = false;
            } else {
                this.views.removeAt(index);
                removed = true;
            }

            return removed;
        }

        final int size() {
            return this.views.size();
        }
    }
}
