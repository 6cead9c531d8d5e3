/*
 * Serialises a list of PosIdItem into a JSONArray in list order, one toJson object per item.
 * PosIdConfigFragment saves the array's string form through PosIdStorage.
 */
package com.kwad.devTools.util;

import com.kwad.devTools.model.PosIdItem;

import java.util.List;

import org.json.JSONArray;

public final class ListJsonUtils {

    public static JSONArray toJsonArray(List<PosIdItem> list) {
        JSONArray array = new JSONArray();
        for (PosIdItem item : list) {
            array.put(item.toJson());
        }
        return array;
    }
}
