// Stand-in for the CA / face identity SDK (com.alderel.util.CommonUtil): the list of certificate
// container ids, kept in the SDK's SharedPreferences in the order they were saved.
package com.alderel.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

    private static final String SP_KEY_CONTAINER_IDS = "container_ids";

    /** Adds the id to the list unless it is there already. */
    public static void saveContainerId(Context context, String containerId) {
        List<String> ids = getContainerIds(context);
        if (!ids.contains(containerId)) {
            ids.add(containerId);
            store(context, ids);
        }
    }

    public static void removeContainerId(Context context, String containerId) {
        List<String> ids = getContainerIds(context);
        if (ids.remove(containerId)) {
            store(context, ids);
        }
    }

    /** The saved ids; empty when none is saved. */
    public static List<String> getContainerIds(Context context) {
        List<String> ids = new ArrayList<>();
        String json = SpUtil.getInstance(context).getString(SP_KEY_CONTAINER_IDS);
        if (TextUtils.isEmpty(json)) {
            return ids;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    private static void store(Context context, List<String> ids) {
        SpUtil.getInstance(context).setString(SP_KEY_CONTAINER_IDS, new JSONArray(ids).toString());
    }
}
