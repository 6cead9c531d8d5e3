/*
 * Tests the pos id flow under Robolectric: the ToolsActivity tab that lists and adds ids,
 * PosIdDetailActivity editing a stored item, and PosIdConfigListActivity choosing a type. Each
 * test starts from the two items in STORED and checks results both in views and by reading storage
 * back through PosIdDetailActivity.parseItems. The private helpers drive the UI in the order the
 * app needs: show the tab, open and confirm the dialog, start an activity from an intent, and
 * deliver a list result to the detail screen.
 */
package com.kwad.devTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kwad.devTools.model.PosIdConfigItem;
import com.kwad.devTools.model.PosIdItem;
import com.kwad.devTools.util.PosIdStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PosIdTest {
    /**
     * 1001 has only a type and two supported material types. 1002 already has a conversion and a
     * material type and no creative id, which is why its row ends with the placeholder and its
     * clear control starts selected.
     */
    private static final String STORED = "[{\"posId\":1001,\"posType\":\"激励视频\",\"supportedMaterialTypes\":[1,3]},"
            + "{\"posId\":1002,\"posType\":\"信息流\",\"convType\":2,\"convTypeName\":\"落地页\","
            + "\"materialType\":3,\"materialTypeName\":\"单图\",\"supportedMaterialTypes\":[3]}]";

    @Before
    public void storePosIds() {
        // Runs before each test and overwrites whatever an earlier test saved, so every test sees
        // the same two ids.
        PosIdStorage.savePosIdList(RuntimeEnvironment.getApplication(), STORED);
    }

    /**
     * Reads the item straight from storage rather than from a screen, so asserts on it prove a
     * value was saved. Returns null when the id is absent.
     */
    private static PosIdItem stored(long posId) {
        for (PosIdItem item : PosIdDetailActivity.parseItems(PosIdStorage.getPosIdList(RuntimeEnvironment.getApplication()))) {
            if (item.posId == posId) {
                return item;
            }
        }
        return null;
    }

    private static RecyclerView posIdList(ToolsActivity activity) {
        ViewPager viewPager = activity.findViewById(R.id.ksad_view_pager);
        // Page 2 is the pos id tab. Idling the main looper lets the pager create and lay out that
        // fragment before its view is fetched.
        viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's root view is the RecyclerView that PosIdConfigFragment builds in
        // onCreateView.
        return (RecyclerView) ((TabFragmentAdapter) viewPager.getAdapter()).getItem(2).getView();
    }

    /** Types text into the latest pos id dialog and confirms it. */
    private static void confirmInput(String text) {
        // Takes the most recently shown dialog, so this must run right after the tap that opens
        // the input dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets anything the listener posted to the main looper run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PosIdDetailActivity openDetail(long posId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosIdDetailActivity.class);
        intent.putExtra("key_pos_id", posId);
        // setup() takes the activity through create, start and resume, so its views are filled
        // from storage when this returns.
        return Robolectric.buildActivity(PosIdDetailActivity.class, intent).setup().get();
    }

    /** Opens the config list that the tapped row starts, taps the row at index and hands the choice back. */
    private static void pickInConfigList(PosIdDetailActivity detail, int rowId, int index, List<String> expectedRows) {
        detail.findViewById(rowId).performClick();
        // The started intent is captured and reused, so the list activity gets exactly the extras
        // the detail screen sent.
        Intent started = shadowOf(detail).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(PosIdConfigListActivity.class, started).setup().get();
        RecyclerView rows = list.findViewById(R.id.ksad_rv_configs);
        assertEquals(expectedRows, rowTexts(rows));
        rows.getChildAt(index).performClick();
        list.onBackPressed();
        // The result intent is read after onBackPressed and delivered to the detail screen as
        // RESULT_OK for the same intent, just as a real return would be.
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    /**
     * Collects the text of the attached row views, which covers every row in these short lists.
     */
    private static List<String> rowTexts(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addPosIdFromTabAndOpenItsDetail() {
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        RecyclerView list = posIdList(activity);
        // The header plus the two stored ids.
        assertEquals(3, list.getChildCount());
        // Row for 1002: posId and posType on the first line, then the three settings, with the
        // empty creative id shown as the placeholder.
        assertEquals("1002  信息流\n转化类型: 落地页  素材类型: 单图  创意id: 无",
                ((TextView) list.getChildAt(2)).getText().toString());

        list.getChildAt(0).performClick();
        confirmInput("2003");
        // The new id lists every material type in the bundled file as supported.
        assertEquals(Arrays.asList(1, 2, 3, 4), stored(2003).supportedMaterialTypes);
        // The add refreshes the list at once, giving the header plus three rows.
        assertEquals(4, list.getChildCount());

        // Index 3 is the new id, appended after the stored ones.
        list.getChildAt(3).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosIdDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2003, started.getLongExtra("key_pos_id", 0));
        PosIdDetailActivity detail = Robolectric.buildActivity(PosIdDetailActivity.class, started).setup().get();
        assertEquals("2003", text(detail, R.id.ksad_tv_pos_id));
    }

    @Test
    public void addRefusesStoredIdAndNonNumber() {
        RecyclerView list = posIdList(Robolectric.buildActivity(ToolsActivity.class).setup().get());
        list.getChildAt(0).performClick();
        // 1001 is already stored, so the duplicate toast shows. 12ab fails to parse, so the number
        // toast shows next.
        confirmInput("1001");
        assertEquals("广告位已存在", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        confirmInput("12ab");
        assertEquals("广告位id需为数字", ShadowToast.getTextOfLatestToast());
        // Neither attempt changed storage; it still holds the two items.
        assertEquals(2, PosIdDetailActivity.parseItems(PosIdStorage.getPosIdList(RuntimeEnvironment.getApplication())).size());
    }

    @Test
    public void listIsReadAgainWhenTheTabShowsAgain() {
        ActivityController<ToolsActivity> tools = Robolectric.buildActivity(ToolsActivity.class).setup();
        RecyclerView list = posIdList(tools.get());
        // The detail screen opens on its own while the tools activity stays alive. Typing a
        // creative id saves it at once, with no confirm step.
        PosIdDetailActivity detail = openDetail(1001);
        ((EditText) detail.findViewById(R.id.kasd_tv_creative_id)).setText("88");
        // Pause and resume run the fragment's onResume, which rereads storage. Row 1 is 1001, the
        // first stored item.
        tools.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().endsWith("创意id: 88"));
    }

    @Test
    public void pickedTypesAreSavedAndShownAgain() {
        PosIdDetailActivity detail = openDetail(1001);
        // 1001 has no type set yet, so the clear control starts unselected.
        assertFalse(detail.findViewById(R.id.ksad_tv_clear).isSelected());

        // Index 1 in each list gives conversion type 2 and material type 3, as the asserts below
        // check.
        pickInConfigList(detail, R.id.ksad_ll_convert_type, 1, Arrays.asList("应用下载", "落地页", "应用直达"));
        pickInConfigList(detail, R.id.ksad_ll_material_type, 1, Arrays.asList("竖版视频", "单图"));
        PosIdItem item = stored(1001);
        assertEquals(2, item.convType);
        assertEquals("落地页", item.convTypeName);
        assertEquals(3, item.materialType);
        assertEquals("单图", item.materialTypeName);
        // Once a type is set, the clear control turns selected.
        assertTrue(detail.findViewById(R.id.ksad_tv_clear).isSelected());

        // A second detail screen on the same id shows the saved types, which proves they were
        // stored and not just displayed.
        PosIdDetailActivity reopened = openDetail(1001);
        assertEquals("落地页", text(reopened, R.id.ksad_tv_convert_type));
        assertEquals("单图", text(reopened, R.id.ksad_tv_material_type));
        assertTrue(reopened.findViewById(R.id.ksad_tv_clear).isSelected());
    }

    @Test
    public void creativeIdClearsBothTypesAndBadTextKeepsTheLastId() {
        PosIdDetailActivity detail = openDetail(1002);
        EditText creativeId = detail.findViewById(R.id.kasd_tv_creative_id);
        // Setting the text is enough to save. The id is stored and both types drop to 0, since a
        // creative id and the types exclude each other.
        creativeId.setText("556677");
        PosIdItem item = stored(1002);
        assertEquals(556677, item.creativeId);
        assertEquals(0, item.convType);
        assertEquals(0, item.materialType);
        assertEquals("请选择", text(detail, R.id.ksad_tv_convert_type));

        // 55x is not a number. The toast shows, and the last good id stays both in storage and in
        // a newly opened detail screen.
        creativeId.setText("55x");
        assertEquals("数据格式异常，重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(556677, stored(1002).creativeId);
        assertEquals("556677", text(openDetail(1002), R.id.kasd_tv_creative_id));
    }

    @Test
    public void clearResetsAll() {
        PosIdDetailActivity detail = openDetail(1002);
        TextView clear = detail.findViewById(R.id.ksad_tv_clear);
        // 1002 starts with both types set, so clear is selected. After the tap every setting is
        // empty or 0, and clear shows its unselected text colour.
        assertTrue(clear.isSelected());
        clear.performClick();
        PosIdItem item = stored(1002);
        assertEquals(0, item.convType);
        assertEquals("", item.materialTypeName);
        assertEquals("", item.creativeIdStr);
        assertEquals("请选择", text(detail, R.id.ksad_tv_material_type));
        assertFalse(clear.isSelected());
        assertEquals(0xFFBFBFBF, clear.getCurrentTextColor());
    }

    @Test
    public void configListFiltersMaterialTypesAndKeepsOneChoice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosIdConfigListActivity.class);
        // The list is driven only by extras: a title, the JSON string of all material types, and
        // key_type_list naming which type values to show.
        intent.putExtra("key_page_title", "素材类型");
        intent.putExtra("key_material_type_str", PosIdStorage.getMaterialTypes(RuntimeEnvironment.getApplication()));
        intent.putExtra("key_type_list", new ArrayList<>(Arrays.asList(2, 4)));
        PosIdConfigListActivity list = Robolectric.buildActivity(PosIdConfigListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.ksad_rv_configs);
        assertEquals("素材类型", text(list, R.id.ksad_tv_page_title));
        // Only the entries for types 2 and 4 appear.
        assertEquals(Arrays.asList("横版视频", "组图"), rowTexts(rows));

        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the second row unselects the first, so at most one row stays selected. The idles
        // let posted work run between taps.
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rows.getChildAt(0).isSelected());
        assertTrue(rows.getChildAt(1).isSelected());
        // The back arrow returns the chosen item as a Serializable extra. Type 4 belongs to the
        // second row picked.
        list.findViewById(R.id.ksad_iv_back).performClick();
        PosIdConfigItem chosen = (PosIdConfigItem) shadowOf(list).getResultIntent().getSerializableExtra("key_type_selected");
        assertEquals(4, chosen.type);

        // Without key_type_list the list shows no rows at all, not every type.
        intent.removeExtra("key_type_list");
        RecyclerView unfiltered = Robolectric.buildActivity(PosIdConfigListActivity.class, intent).setup().get()
                .findViewById(R.id.ksad_rv_configs);
        assertEquals(0, unfiltered.getChildCount());
    }

    @Test
    public void detailWithoutPosIdSaysSoAndTypedPosIdSwitchesTheEntry() {
        // With no key_pos_id extra, the detail screen shows the error toast instead of crashing.
        Robolectric.buildActivity(PosIdDetailActivity.class).setup();
        assertEquals("未知异常", ShadowToast.getTextOfLatestToast());

        PosIdDetailActivity detail = openDetail(1001);
        // Tapping the shown pos id opens the same input dialog. Confirming 1002 switches the
        // screen to that entry, so the next creative id is saved to 1002 while 1001 stays at 0.
        detail.findViewById(R.id.ksad_tv_pos_id).performClick();
        confirmInput("1002");
        ((EditText) detail.findViewById(R.id.kasd_tv_creative_id)).setText("42");
        assertEquals(42, stored(1002).creativeId);
        assertEquals(0, stored(1001).creativeId);
    }
}
