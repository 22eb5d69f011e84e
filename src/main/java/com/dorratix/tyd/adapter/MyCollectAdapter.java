/*
 * Shows the user's favourites as a list of titles, inflating one collect_listitem row per entry of
 * the CollectBean lists. A null list, which Gson leaves when the reply lacks it, gives zero rows
 * rather than a crash.
 */
package com.dorratix.tyd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratix.tyd.R;
import com.dorratix.tyd.bean.CollectBean;

import java.util.List;


public class MyCollectAdapter extends BaseAdapter {

    Context context;
    List<CollectBean.ResultBean.ListsBean> lists;

    public MyCollectAdapter(Context context, List<CollectBean.ResultBean.ListsBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    // The position, as MyCollectActivity removes the row by it.
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call, and the view passed in for reuse is not read.
        View inflate = View.inflate(context, R.layout.collect_listitem, null);
        TextView title = (TextView) inflate.findViewById(R.id.collect_title);
        title.setText(lists.get(i).getTitle());
        return inflate;
    }
}
