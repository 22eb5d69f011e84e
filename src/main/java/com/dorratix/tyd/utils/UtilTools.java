/*
 * Holds two helpers: one sizes a ListView to the sum of its rows, the other parses a JSON reply
 * without letting malformed text throw.
 */
package com.dorratix.tyd.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class UtilTools {
    /**
     * Makes the list as tall as all its rows, so that it can sit inside a ScrollView.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Both specs of 0 mean UNSPECIFIED, so each row reports its natural height. For
            // example, 3 rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * The reply as the given bean, or null when it is not JSON of that shape.
     */
    public static <T> T fromJson(Gson gson, String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // An empty reply never reaches here, because Gson itself returns null for empty input.
            return null;
        }
    }
}
