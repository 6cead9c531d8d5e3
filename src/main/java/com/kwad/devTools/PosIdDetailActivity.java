/*
 * Edits the stored settings of one ad position: its conversion type, its material type and its
 * creative id. onCreate loads the PosIdItem list from PosIdStorage, finds the entry whose posId
 * matches key_pos_id, and keeps it in posItem, which every handler then changes in place. Type
 * choices come back from PosIdConfigListActivity through onActivityResult, with request 1 for
 * conversion and 2 for material. Typing a creative id clears both types, and choosing a type
 * clears the creative id. Each change goes through saveItem, which replaces the matching stored
 * entry and writes the whole list back. resetItem clears all three settings, and
 * dispatchTouchEvent hides the keyboard when a touch lands outside the focused input.
 */
package com.kwad.devTools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.kwad.devTools.helper.PosIdInputHelper;
import com.kwad.devTools.model.PosIdConfigItem;
import com.kwad.devTools.model.PosIdItem;
import com.kwad.devTools.util.ListJsonUtils;
import com.kwad.devTools.util.PosIdStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosIdDetailActivity extends androidx.fragment.app.FragmentActivity implements View.OnClickListener{

    private ImageView backButton;
    private LinearLayout convTypeLayout;
    private LinearLayout materialTypeLayout;
    ImageView clearCreativeIdButton;
    private TextView clearButton;

    TextView convTypeText;
    TextView materialTypeText;
    EditText creativeIdInput;

    /**
     * Parsed object for the position being edited. Edits reach storage only when it is passed to
     * saveItem or resetItem.
     */
    PosIdItem posItem;
    /**
     * JSON array strings of the selectable types, read in onCreate and forwarded unchanged to the
     * list screen.
     */
    private String materialTypeStr;
    private String convTypeStr;

    private PosIdInputHelper posIdInputHelper;

    /**
     * Null or empty input gives an empty list, and array elements that are not objects are
     * skipped. A JSONException returns the items parsed up to that point.
     */
    public static List<PosIdItem> parseItems(String itemsStr) {
        List<PosIdItem> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(itemsStr)) {
                JSONArray array = new JSONArray(itemsStr);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject != null) {
                            PosIdItem item = new PosIdItem();
                            item.parseJson(jsonObject);
                            list.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // ignore
        }
        return list;
    }

    /**
     * Replaces the first stored entry with the same posId. For example, stored [A(1), B(2)] plus a
     * posItem with posId 2 becomes [A, posItem]. When nothing matches, the list is written back
     * unchanged. When storage is empty, nothing is written and the clear button is left as it was.
     */
    private void saveItem(PosIdItem posItem) {
        String posIdListStr = PosIdStorage.getPosIdList(this);
        if (!TextUtils.isEmpty(posIdListStr)) {
            List<PosIdItem> list = parseItems(posIdListStr);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).posId == posItem.posId) {
                    list.set(i, posItem);
                    break;
                }
            }
            JSONArray posIdList = ListJsonUtils.toJsonArray(list);
            PosIdStorage.savePosIdList(this, posIdList.toString());
            // Any successful save marks the position as configured. Callers that want the button
            // disabled must call updateClearButton(false) after saveItem.
            updateClearButton(true);
        }
    }

    private void updateClearButton(boolean enable) {
        clearButton.setTextColor(ContextCompat.getColor(this, enable ? R.color.ksad_white : R.color.ksad_gray_bf));
        clearButton.setSelected(enable);
    }

    /**
     * Zeroes the three settings on every stored entry with this posId, and on the in-memory
     * posItem. Both happen only when storage holds a non-empty list.
     */
    private void resetItem(PosIdItem posItem) {
        String posIdListStr = PosIdStorage.getPosIdList(this);
        if (!TextUtils.isEmpty(posIdListStr)) {
            List<PosIdItem> list = parseItems(posIdListStr);
            for (PosIdItem storedItem : list) {
                if (storedItem.posId == posItem.posId) {
                    storedItem.materialType = 0;
                    storedItem.materialTypeName = "";
                    storedItem.convType = 0;
                    storedItem.convTypeName = "";
                    storedItem.creativeId = 0;
                    storedItem.creativeIdStr = "";
                }
            }
            this.posItem.materialType = 0;
            this.posItem.materialTypeName = "";
            this.posItem.convType = 0;
            this.posItem.convTypeName = "";
            this.posItem.creativeId = 0;
            this.posItem.creativeIdStr = "";

            JSONArray posIdList = ListJsonUtils.toJsonArray(list);
            PosIdStorage.savePosIdList(this, posIdList.toString());
            updateClearButton(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the focus. Other actions take the default route further down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View currentFocus = getCurrentFocus();
            boolean needHideSoftInput = false;
            if (currentFocus != null && (currentFocus instanceof EditText)) {
                // getLocationInWindow fills location with the field's top-left corner in window
                // coordinates.
                int[] location = {0, 0};
                // 获取输入框当前的location位置
                currentFocus.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + currentFocus.getHeight();
                int right = left + currentFocus.getWidth();
                // Strict comparisons count a touch exactly on the border as outside. For example,
                // a field at left 40 with width 200 keeps x=100 inside, but x=240 hides the
                // keyboard.
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                    ((EditText)currentFocus).setCursorVisible(true);
                } else {
                    ((EditText)currentFocus).setCursorVisible(false);
                    needHideSoftInput = true;
                }
            }
            if (needHideSoftInput) {
                // 隐藏软键盘
                InputMethodManager imm =
                        (InputMethodManager)getBaseContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // currentFocus is non-null here, because needHideSoftInput is set only inside
                    // the branch that checked it.
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Non-down events go to the window's view tree first, then to the activity's own
        // onTouchEvent, following the platform's default dispatch.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request codes 1 and 2 match the ones passed to startActivityForResult in onClick.
            if (requestCode == 1) {
                PosIdConfigItem item = (PosIdConfigItem)data.getSerializableExtra("key_type_selected");
                if (item != null) {
                    convTypeText.setText(item.name);
                    posItem.convType = item.type;
                    posItem.convTypeName = item.name;
                    posItem.creativeId = 0;
                    posItem.creativeIdStr = "";
                    // Clearing the input runs the TextWatcher's empty branch, which saves and
                    // disables the clear button. The saveItem call below runs after it and enables
                    // the button again.
                    creativeIdInput.setText("");
                    saveItem(posItem);
                }
            } else if (requestCode == 2) {
                PosIdConfigItem item = (PosIdConfigItem)data.getSerializableExtra("key_type_selected");
                if (item != null) {
                    materialTypeText.setText(item.name);
                    posItem.materialType = item.type;
                    posItem.materialTypeName = item.name;
                    posItem.creativeId = 0;
                    posItem.creativeIdStr = "";
                    creativeIdInput.setText("");
                    saveItem(posItem);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by equals on the fields set in onCreate.
        if (v.equals(backButton)) {
            onBackPressed();
        } else if (v.equals(convTypeLayout)) {
            Intent intent = new Intent(this, PosIdConfigListActivity.class);
            intent.putExtra("key_page_title", getString(R.string.ksad_campaign_type));
            // Only the conversion string is sent, so the list screen shows conversion options.
            intent.putExtra("key_conv_type_str", convTypeStr);
            startActivityForResult(intent, 1);
        } else if (v.equals(materialTypeLayout)) {
            Intent intent = new Intent(this, PosIdConfigListActivity.class);
            intent.putExtra("key_page_title", getString(R.string.ksad_material_type));
            intent.putExtra("key_material_type_str", materialTypeStr);
            // supportedMaterialTypes filters the material list. If it is null or empty, the list
            // screen shows no entries.
            intent.putExtra("key_type_list", posItem.supportedMaterialTypes);
            startActivityForResult(intent, 2);
        } else if (v.equals(clearButton)) {
            // Setting the labels and clearing the input come first. The input's watcher saves the
            // cleared id, and then resetItem clears the types and disables the button.
            materialTypeText.setText(getString(R.string.ksad_select));
            convTypeText.setText(getString(R.string.ksad_select));
            creativeIdInput.setText("");
            resetItem(posItem);
        } else if (v.equals(clearCreativeIdButton)) {
            creativeIdInput.setText("");
            updateClearButton(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksad_activity_pos_detail);

        long posId = getIntent().getLongExtra("key_pos_id", 0);
        // A missing or zero key_pos_id shows a toast and returns before any view is bound or any
        // listener is set.
        if (posId == 0) {
            Toast.makeText(this, "未知异常", Toast.LENGTH_SHORT).show();
            return;
        }

        String posIdListStr = PosIdStorage.getPosIdList(PosIdDetailActivity.this);
        PosIdItem foundItem = null;
        if (!TextUtils.isEmpty(posIdListStr)) {
            List<PosIdItem> list = parseItems(posIdListStr);
            for (PosIdItem storedItem : list) {
                if (storedItem.posId == posId) {
                    foundItem = storedItem;
                    break;
                }
            }
        }
        this.posItem = foundItem;
        this.materialTypeStr = PosIdStorage.getMaterialTypes(this);
        this.convTypeStr = PosIdStorage.getConvTypes(this);

        ((TextView)findViewById(R.id.ksad_tv_pos_id)).setText(String.valueOf(posItem.posId));
        ((TextView)findViewById(R.id.ksad_tv_pos_type)).setText(posItem.posType);
        creativeIdInput = findViewById(R.id.kasd_tv_creative_id);
        convTypeText = findViewById(R.id.ksad_tv_convert_type);
        materialTypeText = findViewById(R.id.ksad_tv_material_type);
        clearCreativeIdButton = findViewById(R.id.ksad_tv_clear_creative_id);

        // True when any of the three settings is already stored. It sets the starting state of the
        // clear button at the end of onCreate.
        boolean hasUsed = false;
        if (!TextUtils.isEmpty(posItem.convTypeName)) {
            convTypeText.setText(posItem.convTypeName);
            hasUsed = true;
        }
        if (!TextUtils.isEmpty(posItem.materialTypeName)) {
            materialTypeText.setText(posItem.materialTypeName);
            hasUsed = true;
        }
        if (!TextUtils.isEmpty(posItem.creativeIdStr)) {
            creativeIdInput.setText(posItem.creativeIdStr);
            hasUsed = true;
        }

        // Fires on every edit, including the setText calls in onClick and onActivityResult.
        creativeIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty id replaces both types, and each keystroke saves. Typing "12" saves
                // once for "1" and again for "12".
                if (s.length() > 0) {
                    clearCreativeIdButton.setVisibility(View.VISIBLE);
                    materialTypeText.setText("");
                    convTypeText.setText("");
                    posItem.materialType = 0;
                    posItem.materialTypeName = "";
                    posItem.convType = 0;
                    posItem.convTypeName = "";
                    materialTypeText.setText(getString(R.string.ksad_select));
                    convTypeText.setText(getString(R.string.ksad_select));
                    // If parsing fails, for example with a value past the long range, the toast
                    // shows and the old id stays in posItem. The types cleared above are still
                    // saved.
                    try {
                        posItem.creativeId = Long.parseLong(s.toString());
                        posItem.creativeIdStr = s.toString();
                    } catch (Throwable e) {
                        Toast.makeText(getApplicationContext(), "数据格式异常，重新输入", Toast.LENGTH_SHORT).show();
                    }
                    saveItem(posItem);
                } else {
                    try {
                        posItem.creativeId = 0;
                        posItem.creativeIdStr = "";
                        clearCreativeIdButton.setVisibility(View.GONE);
                    } catch (Throwable e) {
                        Toast.makeText(getApplicationContext(), "数据格式异常，重新输入", Toast.LENGTH_SHORT).show();
                    }
                    saveItem(posItem);
                    // Runs after saveItem, which had just enabled the button, so the button ends
                    // up disabled.
                    updateClearButton(false);
                }
            }
        });
        backButton = findViewById(R.id.ksad_iv_back);
        convTypeLayout = findViewById(R.id.ksad_ll_convert_type);
        materialTypeLayout = findViewById(R.id.ksad_ll_material_type);
        clearButton = findViewById(R.id.ksad_tv_clear);
        // Every view in this array shares this activity's onClick and is matched there by
        // identity.
        View[] clickableViews = new View[] {
                backButton, convTypeLayout, materialTypeLayout, clearButton,
                clearCreativeIdButton, creativeIdInput
        };
        for (View view : clickableViews) {
            view.setOnClickListener(this);
        }

        // Starting state comes from the stored settings read above.
        updateClearButton(hasUsed);

        posIdInputHelper = new PosIdInputHelper(this);
        findViewById(R.id.ksad_tv_pos_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posIdInputHelper.show();
            }
        });
        posIdInputHelper.listener = new PosIdInputHelper.InputListener() {
            @Override
            public void onInput(String posIdStr) {
                if (!TextUtils.isEmpty(posIdStr)) {
                    // posIdStr must parse as a long, and Long.parseLong throws
                    // NumberFormatException otherwise. If no stored entry matches, posItem keeps
                    // its old value. The views are not refreshed after the swap.
                    long posId = Long.parseLong(posIdStr);
                    String posIdListStr = PosIdStorage.getPosIdList(PosIdDetailActivity.this);
                    if (!TextUtils.isEmpty(posIdListStr)) {
                        List<PosIdItem> list = parseItems(posIdListStr);
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).posId == posId) {
                                PosIdDetailActivity.this.posItem = list.get(i);
                                break;
                            }
                        }
                    }
                }
            }
        };
    }
}
