/*
 * Converts one stored pos id between a PosIdItem and the JSONObject kept in the stored array.
 * parseJson and toJson use the same keys, so an item's fields survive a save and reload.
 */
package com.kwad.devTools.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stored pos id with its settings. A creative id and the two types exclude each other.
 */
public class PosIdItem {
    public long posId;
    /**
     * Strings default to empty rather than null, matching what optString returns for a missing key
     * and what the list rows treat as unset.
     */
    public String posType = "";
    /**
     * 0 means no type is chosen. PosIdTest checks that both the clear action and a creative id
     * reset these to 0.
     */
    public int materialType;
    public String materialTypeName = "";
    public int convType;
    public String convTypeName = "";
    public long creativeId;
    public String creativeIdStr = "";
    public ArrayList<Integer> supportedMaterialTypes = new ArrayList<>();

    public void parseJson(JSONObject json) {
        posId = json.optLong("posId");
        posType = json.optString("posType");
        materialType = json.optInt("materialType");
        materialTypeName = json.optString("materialTypeName");
        convType = json.optInt("convType");
        convTypeName = json.optString("convTypeName");
        creativeId = json.optLong("creativeId");
        creativeIdStr = json.optString("creativeIdStr");
        // A fresh list replaces any earlier one, so parsing into a reused object never mixes in
        // old types. A missing or non-array key leaves the list empty.
        supportedMaterialTypes = new ArrayList<>();
        JSONArray types = json.optJSONArray("supportedMaterialTypes");
        for (int i = 0; types != null && i < types.length(); i++) {
            // optInt turns a non-numeric entry into 0 instead of failing.
            supportedMaterialTypes.add(types.optInt(i));
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("posId", posId);
            json.put("posType", posType);
            json.put("materialType", materialType);
            json.put("materialTypeName", materialTypeName);
            json.put("convType", convType);
            json.put("convTypeName", convTypeName);
            json.put("creativeId", creativeId);
            json.put("creativeIdStr", creativeIdStr);
            // The Integers are written as JSON numbers, which parseJson reads back with optInt.
            json.put("supportedMaterialTypes", new JSONArray(supportedMaterialTypes));
        } catch (JSONException e) {
            // the keys are plain strings and the values finite, so put does not throw
        }
        return json;
    }
}
