/*
 * Hosts three tabs: basic info, global config and ad-position config, each a fragment in a
 * ViewPager with a KsTabLayout strip. onCreate builds the fragment list and wraps it in
 * TabFragmentAdapter. It then checks that the title array matches the adapter's page count and
 * links the tab layout to the pager. Finally it shows a long toast when the SDK's API version
 * differs from the one this tool expects.
 */
package com.kwad.devTools;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.kwad.devTools.fragment.BasicInfoFragment;
import com.kwad.devTools.fragment.GlobalConfigFragment;
import com.kwad.devTools.fragment.PosIdConfigFragment;
import com.kwad.devTools.widget.KsTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
public class ToolsActivity extends androidx.fragment.app.FragmentActivity {

    /**
     * Order must match the fragments added in onCreate, and the count is checked against the
     * adapter's page count.
     */
    private final String[] titles = {"基础信息", "全局配置", "广告位配置"};
    private final List<Fragment> fragments = new ArrayList<>();

    private void checkVersion() {
        // Goes through AdSdkHelper, so it throws NullPointerException when the SDK instance cannot
        // be found.
        if (!"3.3.42".equals(AdSdkHelper.getApiVersion())) {
            Toast.makeText(this,
                    "测试工具版本与广告sdk版本不匹配，建议改用版本匹配的调试工具", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksad_activity_tools);

        findViewById(R.id.ksad_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager viewPager = findViewById(R.id.ksad_view_pager);
        KsTabLayout tabLayout = findViewById(R.id.ksad_tab_layout);

        fragments.add(new BasicInfoFragment());
        fragments.add(new GlobalConfigFragment());
        fragments.add(new PosIdConfigFragment());

        viewPager.setAdapter(
                new TabFragmentAdapter(getSupportFragmentManager(), fragments));
        // 必须在viewPager设置setAdapter之后调用
        // These checks need the adapter, because the page count comes from it.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("viewPager or viewPager adapter cannot be null");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("titles cannot be empty");
        }
        // Three titles and three fragments pass. Adding a fourth fragment without a fourth title
        // throws here.
        if (titles.length != viewPager.getAdapter().getCount()) {
            throw new IllegalStateException("titles length must be the same as page count");
        }
        tabLayout.viewPager = viewPager;
        tabLayout.tabTitles.clear();
        Collections.addAll(tabLayout.tabTitles, titles);
        // Removing before adding keeps the tab layout registered only once as a page-change
        // listener.
        tabLayout.viewPager.removeOnPageChangeListener(tabLayout);
        tabLayout.viewPager.addOnPageChangeListener(tabLayout);
        tabLayout.refreshTabs();

        checkVersion();
    }
}
