/*
 * Holds one type entry read from JSON plus a selected flag used only by the UI. It is Serializable
 * so it can travel as an Intent extra.
 */
package com.kwad.devTools.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One conversion type or material type: {"type": int, "name": string}.
 */
public class PosIdConfigItem implements Serializable {
    public int type;
    public String name;
    public boolean selected;

    public void parseJson(JSONObject json) {
        // optInt and optString yield 0 and an empty string for missing keys.
        type = json.optInt("type");
        name = json.optString("name");
    }
}
