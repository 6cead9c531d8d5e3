/*
 * Tests HeaderFooterAdapter through the positions, view types, item ids and layout it gives a real
 * RecyclerView. Each test wraps a TestItems adapter, adds plain Views as headers or footers, and
 * lays the list out with TestItems.show, which fits the adapter to the layout manager first. The
 * test then checks the adapter's answers and the children the list actually built. The third test
 * registers an observer after layout and records how changes on the inner adapter come out,
 * shifted by the headers.
 */
package com.kwad.sdk.lib.widget.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects the view type of every adapter position in order, so a test can compare the whole
     * header, row and footer sequence in one assertion.
     */
    private static List<Integer> viewTypes(HeaderFooterAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    @Test
    public void headersInnerItemsAndFootersTakeTheirPositions() {
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(new TestItems(3));
        View header1 = new View(context);
        View header2 = new View(context);
        View footer = new View(context);
        adapter.addHeaderView(header1);
        adapter.addHeaderView(header2);
        adapter.addFooterView(footer);
        RecyclerView recyclerView = TestItems.show(adapter, new LinearLayoutManager(context));

        assertEquals(6, adapter.getItemCount());
        // Two headers take -1024 and -1023 in the order they were added, the inner rows keep their
        // own type 7, and the one footer takes -2048.
        assertEquals(Arrays.asList(-1024, -1023, 7, 7, 7, -2048), viewTypes(adapter));
        assertSame(header1, recyclerView.getChildAt(0));
        assertSame(header2, recyclerView.getChildAt(1));
        // Adapter position 2 is the first inner row, so it is bound with inner position 0 and
        // reads "item 0".
        assertEquals("item 0", ((TextView) recyclerView.getChildAt(2)).getText().toString());
        // Three 100 px rows leave room in the 1000 px window for every child, so the footer is
        // laid out as child 5.
        assertSame(footer, recyclerView.getChildAt(5));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, header1.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, header1.getLayoutParams().height);
        // The test expects a header or footer id to equal its view type, and an inner id to come
        // from the inner adapter at the shifted position: position 2 is inner 0, so 100 + 0.
        assertEquals(-1023, adapter.getItemId(1));
        assertEquals(100, adapter.getItemId(2));
        assertEquals(-2048, adapter.getItemId(5));
    }

    @Test
    public void aViewIsAddedOnceAndRemovingAFooterKeepsTheOtherTypes() {
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(new TestItems(1));
        View header = new View(context);
        View footer1 = new View(context);
        View footer2 = new View(context);
        adapter.addHeaderView(header);
        // The second add of the same View is expected to be ignored, which leaves the header count
        // at 1.
        adapter.addHeaderView(header);
        adapter.addFooterView(footer1);
        adapter.addFooterView(footer2);
        assertEquals(1, adapter.getHeaderCount());

        assertTrue(adapter.removeFooterView(footer1));
        // footer1 is already gone, so a second removal reports false.
        assertFalse(adapter.removeFooterView(footer1));
        assertFalse(adapter.isFooter(footer1));
        // footer2 was added second and keeps -2047; it is not expected to move down to -2048 when
        // the footer ahead of it is removed.
        assertEquals(Arrays.asList(-1024, 7, -2047), viewTypes(adapter));
        RecyclerView recyclerView = TestItems.show(adapter, new LinearLayoutManager(context));
        // The three children are the header, the single row and footer2.
        assertEquals(3, recyclerView.getChildCount());
        assertSame(footer2, recyclerView.getChildAt(2));
    }

    @Test
    public void innerChangesReachTheRecyclerViewShiftedByTheHeaders() {
        TestItems items = new TestItems(3);
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(items);
        adapter.addHeaderView(new View(context));
        adapter.addHeaderView(new View(context));
        RecyclerView recyclerView = TestItems.show(adapter, new LinearLayoutManager(context));
        // Each callback is stored as a text line so the whole sequence can be compared at once.
        // The observer is registered after the first layout, so only the changes below are
        // recorded.
        final List<String> notices = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notices.add("all");
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notices.add("changed " + positionStart + " " + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notices.add("inserted " + positionStart + " " + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notices.add("removed " + positionStart + " " + itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Only the two positions are recorded; the moved count is left out.
                notices.add("moved " + fromPosition + " " + toPosition);
            }
        });

        // count is raised before the notice, so the inner adapter already reports 5 rows when the
        // insert is passed on.
        items.count = 5;
        // The two headers shift every inner position by 2: inserting at inner 1 is reported at 3,
        // and the same shift gives changed 2, removed 2 and moved 2 to 3 below.
        items.notifyItemRangeInserted(1, 2);
        items.notifyItemRangeChanged(0, 2);
        // Count drops to 4 before the removal notice so it matches one removed row.
        items.count = 4;
        items.notifyItemRemoved(0);
        items.notifyItemMoved(0, 1);
        // The count differs from the last one recorded (5), so everything is refreshed; the same
        // count again only marks the inner range changed.
        items.notifyDataSetChanged();
        // The second call sees the same count of 4, so the result is the inner range 2 to 5,
        // recorded as "changed 2 4".
        items.notifyDataSetChanged();
        assertEquals(Arrays.asList("inserted 3 2", "changed 2 2", "removed 2 1", "moved 2 3", "all", "changed 2 4"),
                notices);
        // The notices only request a new layout, so the looper is drained before the children are
        // counted: 2 headers plus 4 rows give 6, and child 5 is inner row 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, recyclerView.getChildCount());
        assertEquals("item 3", ((TextView) recyclerView.getChildAt(5)).getText().toString());
    }

    @Test
    public void headersAndFootersSpanTheWholeGridRow() {
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(new TestItems(4));
        View header = new View(context);
        adapter.addHeaderView(header);
        adapter.addFooterView(new View(context));
        GridLayoutManager grid = new GridLayoutManager(context, 3);
        RecyclerView recyclerView = TestItems.show(adapter, grid);
        GridLayoutManager.SpanSizeLookup spans = grid.getSpanSizeLookup();
        // Positions 0 and 5 are the header and the footer, which take all 3 spans; positions 1 to
        // 4 are rows of one span each.
        assertEquals(Arrays.asList(3, 1, 1, 1, 1, 3), Arrays.asList(spans.getSpanSize(0), spans.getSpanSize(1),
                spans.getSpanSize(2), spans.getSpanSize(3), spans.getSpanSize(4), spans.getSpanSize(5)));
        // The 300 px wide list split into 3 spans gives each row 100 px, while the header spans
        // the full 300.
        assertEquals(300, header.getWidth());
        assertEquals(100, recyclerView.getChildAt(1).getWidth());

        HeaderFooterAdapter staggered = new HeaderFooterAdapter(new TestItems(4));
        View staggeredHeader = new View(context);
        staggered.addHeaderView(staggeredHeader);
        TestItems.show(staggered, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // A staggered grid has no span lookup, so the header is instead expected to have full-span
        // layout params, which gives it the full 300 px width across both columns.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) staggeredHeader.getLayoutParams()).isFullSpan());
        assertEquals(300, staggeredHeader.getWidth());
    }
}
