/*
 * Turns tabTitles into equal-width TextView tabs whose taps move viewPager. As the pager's page
 * listener, it selects and recolours the tab that matches the shown page. viewPager must be set
 * and the titles filled before refreshTabs is called. The layout must also be registered as the
 * pager's listener for the highlight to follow swipes.
 */
package com.kwad.devTools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per title over a ViewPager: a tap shows the tab's page, and the tab of the page shown is
 * marked in blue.
 */
public class KsTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * The selected flag is set alongside the colour, so selectors keyed on it match too.
     */
    private static final int COLOR_SELECTED = 0xFF2F6BFF;
    private static final int COLOR_NORMAL = 0xFF666666;

    public ViewPager viewPager;
    public final List<String> tabTitles = new ArrayList<>();

    public KsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void refreshTabs() {
        // Rebuilding from scratch means calling this again after tabTitles changes still gives
        // exactly one tab per title, in order.
        removeAllViews();
        for (int i = 0; i < tabTitles.size(); i++) {
            // Copied to a final local so each listener keeps its own page index.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the row evenly; three titles each take a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // No page-change callback fires for the page already shown, so the highlight is applied
        // here by hand. This needs a non-null viewPager.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every child is cast to TextView, so only tabs made by refreshTabs may be children. An
        // out-of-range position leaves every tab unselected.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
