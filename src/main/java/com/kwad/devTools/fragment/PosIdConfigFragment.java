/*
 * Lists the stored pos ids under a header row that opens PosIdInputHelper. A confirmed input goes
 * to addPosId, which checks it, appends a PosIdItem, writes the whole list back through
 * PosIdStorage and refreshes. posItems is the one list behind both the inner adapter and addPosId.
 * onResume reloads it from storage, so edits made in PosIdDetailActivity show when the tab
 * returns.
 */
package com.kwad.devTools.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.devTools.PosIdConfigListActivity;
import com.kwad.devTools.PosIdDetailActivity;
import com.kwad.devTools.R;
import com.kwad.devTools.helper.PosIdInputHelper;
import com.kwad.devTools.model.PosIdConfigItem;
import com.kwad.devTools.model.PosIdItem;
import com.kwad.devTools.util.ListJsonUtils;
import com.kwad.devTools.util.PosIdStorage;
import com.kwad.sdk.lib.widget.adapter.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored pos ids, read again each time the tab resumes. The header row adds a pos id; a tap on
 * a row opens its detail.
 */
public class PosIdConfigFragment extends Fragment {
    /**
     * Final and refilled in place, since the inner adapter reads this same instance for every bind
     * and count.
     */
    private final List<PosIdItem> posItems = new ArrayList<>();
    private final PosIdAdapter posIdAdapter = new PosIdAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The wrapper puts the add row at position 0, so stored items start at 1; two stored ids
        // give three rows.
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(posIdAdapter);

        // The dialog is built on the activity, which AlertDialog needs as its context. One helper
        // serves every header tap.
        final PosIdInputHelper inputHelper = new PosIdInputHelper(getActivity());
        inputHelper.listener = new PosIdInputHelper.InputListener() {
            @Override
            public void onInput(String posIdStr) {
                addPosId(posIdStr);
            }
        };
        TextView header = (TextView) inflater.inflate(R.layout.ksad_item_row, recyclerView, false);
        header.setText("+ 添加广告位");
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputHelper.show();
            }
        });
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        posItems.clear();
        // Storage is where PosIdDetailActivity saves its changes, so each resume replaces the list
        // with what storage holds.
        posItems.addAll(PosIdDetailActivity.parseItems(PosIdStorage.getPosIdList(getContext())));
        posIdAdapter.notifyDataSetChanged();
    }

    /**
     * A new id is stored with every shipped material type as supported. An id already stored, or
     * text that is no number, is not stored.
     */
    private void addPosId(String posIdStr) {
        long posId;
        try {
            // Input arrives trimmed. An empty string or a value beyond the long range throws here
            // too; for example, confirming with nothing typed shows the number toast.
            posId = Long.parseLong(posIdStr);
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "广告位id需为数字", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only posId is compared, against the list onResume last loaded.
        for (PosIdItem item : posItems) {
            if (item.posId == posId) {
                Toast.makeText(getContext(), "广告位已存在", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // posType gets a placeholder. The chosen types and the creative id keep their empty
        // defaults until the detail screen sets them.
        PosIdItem item = new PosIdItem();
        item.posId = posId;
        item.posType = "未知类型";
        for (PosIdConfigItem type : PosIdConfigListActivity.parseItems(PosIdStorage.getMaterialTypes(getContext()))) {
            item.supportedMaterialTypes.add(type.type);
        }
        posItems.add(item);
        // The whole list is saved as one JSON array string, so storage matches posItems after
        // every add.
        PosIdStorage.savePosIdList(getContext(), ListJsonUtils.toJsonArray(posItems).toString());
        posIdAdapter.notifyDataSetChanged();
    }

    /**
     * TextUtils.isEmpty covers null as well, so an unset field always shows the placeholder.
     */
    private static String orNone(String value) {
        return TextUtils.isEmpty(value) ? "无" : value;
    }

    private class PosIdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksad_item_row, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position indexes posItems directly. For example, stored id 1002 with no creative id
            // renders as the two-line text PosIdTest checks, ending in the placeholder.
            final PosIdItem item = posItems.get(position);
            ((TextView) holder.itemView).setText(item.posId + "  " + item.posType
                    + "\n" + getString(R.string.ksad_campaign_type) + ": " + orNone(item.convTypeName)
                    + "  " + getString(R.string.ksad_material_type) + ": " + orNone(item.materialTypeName)
                    + "  创意id: " + orNone(item.creativeIdStr));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PosIdDetailActivity.class);
                    // Only the id is passed, under the same key PosIdTest uses when it opens the
                    // detail screen directly.
                    intent.putExtra("key_pos_id", item.posId);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return posItems.size();
        }
    }
}
