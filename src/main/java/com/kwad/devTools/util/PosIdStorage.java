/*
 * Reads and writes the pos id list string in a private SharedPreferences file, and pulls one named
 * array out of a bundled JSON resource for each type list. Every type lookup rereads and reparses
 * the resource; nothing is cached.
 */
package com.kwad.devTools.util;

import android.content.Context;

import com.kwad.devTools.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pos id list is kept in SharedPreferences as a JSON array string. The material and conversion
 * types ship as res/raw/ksad_pos_id_types.json, each a JSON array string of {type, name}.
 */
public final class PosIdStorage {
    private static final String PREFS_NAME = "ksad_dev_tools";
    private static final String KEY_POS_ID_LIST = "key_pos_id_list";

    public static String getPosIdList(Context context) {
        // Returns an empty string when nothing was saved, so parsers of this value must accept
        // empty input.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_POS_ID_LIST, "");
    }

    public static void savePosIdList(Context context, String posIdList) {
        // apply() updates the in-memory value at once and writes the file in the background, so a
        // following getPosIdList in the same process already sees the new list.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_POS_ID_LIST, posIdList).apply();
    }

    public static String getMaterialTypes(Context context) {
        return readTypes(context, "materialTypes");
    }

    public static String getConvTypes(Context context) {
        return readTypes(context, "convTypes");
    }

    private static String readTypes(Context context, String key) {
        try (InputStream in = context.getResources().openRawResource(R.raw.ksad_pos_id_types)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop ends when read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes the resource as UTF-8 and turns the array under key back into a string, the
            // form that the list screens parse.
            return new JSONObject(out.toString("UTF-8")).getJSONArray(key).toString();
        } catch (IOException | JSONException e) {
            // Any read or parse failure, including a missing key, becomes an unchecked exception,
            // so a broken resource stops the caller instead of yielding an empty list.
            throw new IllegalStateException("ksad_pos_id_types.json cannot be read", e);
        }
    }
}
