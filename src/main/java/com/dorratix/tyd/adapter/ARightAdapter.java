/*
 * Fills one market_right_item row per quote with six fields from the bean at the same position.
 * getView first inflates a new row into the inflate field, then initView looks up the six
 * TextViews inside it, and only then are their texts set. The fields are shared scratch state that
 * always refer to the most recently built row.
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
 * The scrollable right columns of the quotes, in the order of the header in the market layout.
 */
public class ARightAdapter extends BaseAdapter {

    /**
     * Rewritten on every getView call, so they are only valid while that call builds its row.
     */
    private TextView zxjia, zhangdie, jksj, zgjia, zdjia, zcjl;
    private View inflate;
    Context context;
    List<MarketBean.ResultBean.DataBean> data;

    public ARightAdapter(Context context, List<MarketBean.ResultBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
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
        // Must be assigned before initView runs, because initView searches this row for its views.
        // Calling initView first would find views in the previous row.
        inflate = View.inflate(context, R.layout.market_right_item, null);
        initView();
        MarketBean.ResultBean.DataBean bean = data.get(i);
        zxjia.setText(bean.getZxjia());
        zhangdie.setText(bean.getZhangdie());
        jksj.setText(bean.getJksj());
        zgjia.setText(bean.getZgjia());
        zdjia.setText(bean.getZdjia());
        zcjl.setText(bean.getZcjl());
        return inflate;
    }

    private void initView() {
        zxjia = (TextView) inflate.findViewById(R.id.market_zxjia);
        zhangdie = (TextView) inflate.findViewById(R.id.market_zhangdie);
        jksj = (TextView) inflate.findViewById(R.id.market_jksj);
        zgjia = (TextView) inflate.findViewById(R.id.market_zgjia);
        zdjia = (TextView) inflate.findViewById(R.id.market_zdjia);
        zcjl = (TextView) inflate.findViewById(R.id.market_zcjl);
    }
}
