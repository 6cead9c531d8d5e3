/*
 * Tests ToolsActivity's tabs and the AdSdkHelper wrappers under Robolectric. The helper caches an
 * SDK object in its private static field sdkInstance. Each test clears that cache and runs a real
 * KsAdSDK.init first, then clears it again afterwards. Tests that need a different SDK swap one
 * into the cache with useSdk before building the activity, because the info tabs fix their text
 * when created.
 */
package com.kwad.devTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.kwad.devTools.widget.KsTabLayout;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.core.IKsAdSDK;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {

    @Before
    public void startSdk() throws Exception {
        // Clearing before init means no SDK object from an earlier test is reused here.
        useSdk(null);
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("test_app_id", "测试应用"));
    }

    @After
    public void forgetSdk() throws Exception {
        useSdk(null);
    }

    /** Puts an SDK in place of the one AdSdkHelper caches; null makes it read KsAdSDK.sSdk again. */
    private static void useSdk(IKsAdSDK sdk) throws Exception {
        // setAccessible opens the private field, and set(null, ...) works because the field is
        // static.
        Field field = AdSdkHelper.class.getDeclaredField("sdkInstance");
        field.setAccessible(true);
        field.set(null, sdk);
    }

    private static String pageText(ToolsActivity activity, int page) {
        ViewPager viewPager = activity.findViewById(R.id.ksad_view_pager);
        TabFragmentAdapter adapter = (TabFragmentAdapter) viewPager.getAdapter();
        // Reads the fragment's created view, so the page must already be built when this is
        // called.
        return ((TextView) adapter.getItem(page).getView().findViewById(R.id.ksad_tv_info)).getText().toString();
    }

    @Test
    public void tabsSwitchPagesAndBackFinishes() {
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        KsTabLayout tabs = activity.findViewById(R.id.ksad_tab_layout);
        ViewPager viewPager = activity.findViewById(R.id.ksad_view_pager);
        // One tab per page. The first tab starts selected because page 0 is current.
        assertEquals(3, tabs.getChildCount());
        assertEquals("广告位配置", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        // A tab tap moves the pager, and the pager's callback then moves the highlight.
        tabs.getChildAt(2).performClick();
        assertEquals(2, viewPager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        // Changing the page in code also moves the highlight, which shows the tab layout receives
        // the pager's page callbacks.
        viewPager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());

        // The back arrow finishes the activity.
        activity.findViewById(R.id.ksad_iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoTabsShowTheStartedSdk() {
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        String basicInfo = pageText(activity, 0);
        // The text starts with the values of the SDK started in @Before, and the device info
        // follows as JSON containing sdkInt.
        assertTrue(basicInfo, basicInfo.startsWith("SDK已初始化: 是\nAPI版本: 3.3.42\nappId: test_app_id\nappName: 测试应用\n"));
        assertTrue(basicInfo, basicInfo.contains("\"sdkInt\":35"));
        assertEquals("appId: test_app_id\nappName: 测试应用", pageText(activity, 1));
        // No toast, since the started SDK's version raises no mismatch warning.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void notInitialisedSdkIsSaidSo() throws Exception {
        // A never-initialised KsAdSDKImpl plus a cleared global init flag make both info tabs show
        // the not-initialised line.
        useSdk(new KsAdSDKImpl());
        KsAdSDK.sHasInit.set(false);
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        assertEquals("SDK未初始化", pageText(activity, 0));
        assertEquals("SDK未初始化", pageText(activity, 1));

        // The SDK's static field is not set yet: the config is null, not a crash.
        Field sdkField = KsAdSDK.class.getDeclaredField("sSdk");
        sdkField.setAccessible(true);
        // The started SDK is kept and put back in finally, so a failing assert cannot leave sSdk
        // null for later tests.
        Object startedSdk = sdkField.get(null);
        sdkField.set(null, null);
        // With both the cache and sSdk null, getSdkConfig has no SDK to ask.
        useSdk(null);
        try {
            assertNull(AdSdkHelper.getSdkConfig());
        } finally {
            sdkField.set(null, startedSdk);
        }
    }

    @Test
    public void otherSdkVersionShowsToastAndToolsStayUsable() throws Exception {
        // The same implementation reporting a different API version. Initialising it with another
        // config shows that the tabs read the swapped SDK and not the one from @Before.
        KsAdSDKImpl otherVersion = new KsAdSDKImpl() {
            @Override
            public String getApiVersion() {
                return "3.3.41";
            }
        };
        otherVersion.init(RuntimeEnvironment.getApplication(), new SdkConfig("other_app", "其他应用"));
        useSdk(otherVersion);
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        // A version mismatch only warns with a toast; the tabs still fill in from that SDK.
        assertEquals("测试工具版本与广告sdk版本不匹配，建议改用版本匹配的调试工具", ShadowToast.getTextOfLatestToast());
        assertTrue(pageText(activity, 0).contains("API版本: 3.3.41\nappId: other_app"));
        assertEquals("appId: other_app\nappName: 其他应用", pageText(activity, 1));
    }

    @Test
    public void helperWrappersReachTheSdk() throws Exception {
        final List<String> calls = new ArrayList<>();
        // A dynamic proxy of IKsAdSDK records each call's name and arguments. It returns the
        // method name for String methods and null otherwise, so each assert ties a helper to the
        // SDK method it reaches.
        useSdk((IKsAdSDK) Proxy.newProxyInstance(IKsAdSDK.class.getClassLoader(), new Class<?>[]{IKsAdSDK.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
                        return method.getReturnType() == String.class ? method.getName() : null;
                    }
                }));
        HashMap<String, String> headers = new HashMap<>();
        // Only the recorded call is checked here, not the returned value.
        AdSdkHelper.getDeviceInfo();
        assertEquals("getApiVersion", AdSdkHelper.getApiVersion());
        assertEquals("getAppId", AdSdkHelper.getAppId());
        assertEquals("getAppName", AdSdkHelper.getAppName());
        assertEquals("getDid", AdSdkHelper.getDid());
        assertEquals("getRM", AdSdkHelper.getRmValue("a"));
        assertEquals("getRD", AdSdkHelper.getRdValue("b"));
        AdSdkHelper.addHeaders(headers);
        AdSdkHelper.sendReport("http://localhost/report", headers, "body");
        // The recorded order follows the calls above. The proxy adds nothing to headers, so the
        // map prints as {} both times.
        assertEquals(Arrays.asList("getDeviceInfo", "getApiVersion", "getAppId", "getAppName", "getDid",
                "getRM[a]", "getRD[b]", "addHp[{}]", "sR[http://localhost/report, {}, body]"), calls);

        // Once the proxy is dropped, the config and init state come from the SDK started in
        // @Before again.
        useSdk(null);
        assertEquals("test_app_id", AdSdkHelper.getSdkConfig().appId);
        assertTrue(AdSdkHelper.isSdkInited());
    }
}
