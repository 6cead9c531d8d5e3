/*
 * Shows a single-choice list of PosIdConfigItem entries built from a JSON array string passed in
 * the intent, and hands the chosen item back to the caller when the screen is left. onCreate uses
 * one source: the material-type string filtered by key_type_list, or otherwise the conversion-type
 * string. bindItems gives that list to the adapter and installs a tap listener that marks only the
 * tapped item as selected and records it in selectedItem. onBackPressed, which the back icon also
 * calls, returns selectedItem with RESULT_OK.
 */
package com.kwad.devTools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.devTools.adapter.PosIdConfigAdapter;
import com.kwad.devTools.model.PosIdConfigItem;
import com.kwad.devTools.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于转换类型、广告位的配置型界面，需先根据传参对list进行赋值
 */
public class PosIdConfigListActivity extends androidx.fragment.app.FragmentActivity {

    /**
     * Filled only when a material-type string arrives. Otherwise it stays null, so onCreate skips
     * binding it.
     */
    private List<PosIdConfigItem> materialTypeList;
    private List<PosIdConfigItem> convTypeList;
    private String pageTitle;

    /**
     * Last tapped item. It stays null until the first tap and is returned as-is, so backing out
     * without a tap still sends RESULT_OK with a null extra.
     */
    private PosIdConfigItem selectedItem;

    @Override
    public void onBackPressed() {
        // 返回时把选定结果序列化，传到调用处
        Intent intent = new Intent();
        // Sent as a Serializable extra, and the caller reads it back with getSerializableExtra
        // under the same key.
        intent.putExtra("key_type_selected", selectedItem);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Null or empty input returns an empty list. Elements that are not JSON objects are skipped,
     * so [{..}, 5, {..}] gives two items. A JSONException ends parsing and returns whatever was
     * built so far.
     */
    public static List<PosIdConfigItem> parseItems(String itemsStr) {
        List<PosIdConfigItem> list = new ArrayList<>();
        if (!StringUtils.isEmpty(itemsStr)) {
            try {
                JSONArray array = new JSONArray(itemsStr);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject != null) {
                            PosIdConfigItem item = new PosIdConfigItem();
                            item.parseJson(jsonObject);
                            list.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                // ignore
            }
        }
        return list;
    }

    private void bindItems(final PosIdConfigAdapter adapter, final List<PosIdConfigItem> items) {
        adapter.setItems(items);
        adapter.itemSelectListener = new PosIdConfigAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(PosIdConfigItem item) {
                // Compares by identity, so exactly the tapped object keeps selected=true, even if
                // another item has equal fields.
                for (PosIdConfigItem listItem : items) {
                    listItem.selected = listItem == item;
                }
                selectedItem = item;
                adapter.notifyDataSetChanged();
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksad_activity_pos_id_config_list);

        pageTitle = getIntent().getStringExtra("key_page_title");

        String materialTypeStr = getIntent().getStringExtra("key_material_type_str");
        String convTypeStr= getIntent().getStringExtra("key_conv_type_str");
        if (!TextUtils.isEmpty(materialTypeStr)) {
            List<Integer> filterList = getIntent().getIntegerArrayListExtra("key_type_list");
            List<PosIdConfigItem> allItems = parseItems(materialTypeStr);
            materialTypeList = new ArrayList<>();
            // A missing or empty filter lets nothing through, so the list shows empty rather than
            // unfiltered. For example, parsed types 1, 2, 3 with filter [2] keep only type 2.
            if (filterList != null && filterList.size() > 0) {
                for (PosIdConfigItem typeItem : allItems) {
                    if (filterList.contains(typeItem.type)) {
                        materialTypeList.add(typeItem);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(convTypeStr)) {
            convTypeList = parseItems(convTypeStr);
        }

        ((TextView)findViewById(R.id.ksad_tv_page_title)).setText(pageTitle);

        findViewById(R.id.ksad_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView rvConfigs = findViewById(R.id.ksad_rv_configs);
        final PosIdConfigAdapter adapter = new PosIdConfigAdapter(this);
        rvConfigs.setAdapter(adapter);

        // At most one of the two lists is non-null, so the adapter is bound to a single list.
        if (convTypeList != null) {
            bindItems(adapter, convTypeList);
        }
        if (materialTypeList != null) {
            bindItems(adapter, materialTypeList);
        }
        adapter.notifyDataSetChanged();
    }
}
