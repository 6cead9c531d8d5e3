/*
 * Static helpers for scrolling a RecyclerView and for reading its first and last visible adapter
 * positions across linear, grid and staggered layout managers. The position helpers return -1 for
 * a null view, a missing layout manager, or a manager of another kind.
 */
package com.kwad.sdk.lib.widget.adapter;

import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class RecyclerUtils {
    /**
     * Brings the target toward the top of the list. An attached target is reached by smoothly
     * scrolling by its child's top offset with an accelerate-decelerate curve, and any other
     * target by smoothScrollToPosition.
     */
    public static void smoothScrollToPositionCompat(RecyclerView recyclerView, int position) {
        if (recyclerView != null && position >= 0) {
            int firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
            int lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
            // A target above the first or below the last attached child is handed to
            // smoothScrollToPosition.
            if (position < firstPosition) {
                recyclerView.smoothScrollToPosition(position);
            } else if (position <= lastPosition) {
                // Turns the layout position into a child index: with the first child at 10, target
                // 13 gives child 3, and the list scrolls by that child's top.
                position -= firstPosition;
                if (position >= 0 && position < recyclerView.getChildCount()) {
                    recyclerView.smoothScrollBy(0, recyclerView.getChildAt(position).getTop(), new AccelerateDecelerateInterpolator());
                }
            } else {
                recyclerView.smoothScrollToPosition(position);
            }
        }

    }

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        int result = -1;
        if (recyclerView == null) {
            result = -1;
        } else {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                result = -1;
            } else if (layoutManager instanceof LinearLayoutManager) {
                result = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Staggered layouts report one position per span, and the smallest is the first
                // visible; spans at 4 and 3 give 3.
                int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                if (positions != null && positions.length > 0) {
                    int min = positions[0];

                    for (int index = 0; index < positions.length; ++index) {
                        min = Math.min(positions[index], min);
                    }

                    result = min;
                }
            }
        }

        return result;
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        int result = -1;
        if (recyclerView == null) {
            result = -1;
        } else {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                result = -1;
            } else if (layoutManager instanceof LinearLayoutManager) {
                result = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // The largest per-span position is the last visible; spans at 9 and 11 give 11.
                int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                if (positions != null && positions.length > 0) {
                    int max = positions[0];

                    for (int index = 0; index < positions.length; ++index) {
                        max = Math.max(positions[index], max);
                    }

                    result = max;
                }
            }
        }

        return result;
    }

    /**
     * Callback that receives a single float progress value.
     */
    public interface ScrollProgressListener {
        void onProgress(float progress);
    }
}
