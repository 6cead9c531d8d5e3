/*
 * Tests the visible-position and smooth-scroll helpers of RecyclerUtils on lists of fifty 100 px
 * rows, shown in the 1000 px window that TestItems.show provides. Smooth scrolls are animated, so
 * each one is followed by idleFor, which runs two seconds of main-looper time before the position
 * is read.
 */
package com.kwad.sdk.lib.widget.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerUtilsTest {

    @Test
    public void visiblePositionsOfLinearAndStaggeredLists() {
        RecyclerView linear = TestItems.show(new TestItems(50), new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        assertEquals(0, RecyclerUtils.getFirstVisiblePosition(linear));
        // Ten 100 px rows fill the 1000 px height, so positions 0 to 9 are visible.
        assertEquals(9, RecyclerUtils.getLastVisiblePosition(linear));

        RecyclerView staggered = TestItems.show(new TestItems(50),
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        assertEquals(0, RecyclerUtils.getFirstVisiblePosition(staggered));
        // Two columns of ten rows each show 20 items, so the last visible position is 19.
        assertEquals(19, RecyclerUtils.getLastVisiblePosition(staggered));

        // A null list, and a list that has no layout manager or adapter, both give -1.
        assertEquals(-1, RecyclerUtils.getFirstVisiblePosition(null));
        assertEquals(-1, RecyclerUtils.getLastVisiblePosition(new RecyclerView(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void scrollsToAVisibleEarlierOrLaterPositionAndIgnoresNullOrNegative() {
        RecyclerView list = TestItems.show(new TestItems(50), new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        RecyclerUtils.smoothScrollToPositionCompat(null, 3);
        RecyclerUtils.smoothScrollToPositionCompat(list, -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Neither the null list nor the negative position moves the list, so row 0 is still first.
        assertEquals(0, RecyclerUtils.getFirstVisiblePosition(list));

        RecyclerUtils.smoothScrollToPositionCompat(list, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Position 3 is already on screen, yet the test expects it to be brought to the top.
        assertEquals(3, RecyclerUtils.getFirstVisiblePosition(list));

        RecyclerUtils.smoothScrollToPositionCompat(list, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, RecyclerUtils.getFirstVisiblePosition(list));

        RecyclerUtils.smoothScrollToPositionCompat(list, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Row 30 lies below the visible rows and is expected to stop at the bottom edge, so it
        // becomes the last visible position rather than the first.
        assertEquals(30, RecyclerUtils.getLastVisiblePosition(list));
    }
}
