/*
 * Lists shop names from the quotes data, one inflated market_left_item row per entry. It should
 * get the same list in the same order as ARightAdapter, so that row i on the left lines up with
 * row i of the price columns.
 */
package com.dorratix.tyd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratix.tyd.R;
import com.dorratix.tyd.bean.MarketBean;

import java.util.List;

/**
 * The fixed left column of the quotes: one name a row.
 */
public class ALeftAdapter extends BaseAdapter {

    Context context;
    List<MarketBean.ResultBean.DataBean> data;

    public ALeftAdapter(Context context, List<MarketBean.ResultBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before the data arrives.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = View.inflate(context, R.layout.market_left_item, null);
        TextView name = (TextView) inflate.findViewById(R.id.market_name);
        name.setText(data.get(i).getShopname());
        return inflate;
    }
}
