/*
 * Flattens a JSON object into a map of string values, and a JSON array of objects into a list of
 * such maps.
 */
package com.sysatia.gamemarket.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    public JsonParser() {
    }

    public HashMap parseMap(String jsonStr) throws JSONException {
        HashMap map = new HashMap();
        JSONObject jsonObject = new JSONObject(jsonStr);
        Iterator keyIter = jsonObject.keys();
        while (keyIter.hasNext()) {
            String key = keyIter.next().toString();
            // getString renders numbers, booleans and nested objects as text. JSON null, and also
            // the literal string "null", become an empty string.
            if (jsonObject.getString(key).equals("null")) {
                map.put(key, "");
            } else {
                map.put(key, jsonObject.getString(key));
            }
        }
        return map;
    }

    public ArrayList parseList(String jsonStr) throws JSONException {
        ArrayList list = new ArrayList();
        JSONArray jsonArray = new JSONArray(jsonStr);
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is read as text and parsed again, so an element that is not an object
            // throws JSONException.
            list.add(parseMap(jsonArray.getString(i)));
        }
        return list;
    }
}
