/*
 * Feeds a ListView with news rows built from a list of NewsBean list items. getView inflates a row
 * layout, and initView binds its child views into shared fields. The row is then filled from the
 * item at that position: source, favorite count, a formatted date and a thumbnail loaded through
 * the ImageLoader singleton.
 */
package com.dorratix.tyd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratix.tyd.R;
import com.dorratix.tyd.bean.NewsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;


public class NewListAdapter extends BaseAdapter {

    private TextView name;
    private TextView source,like,time;
    private ImageView img;
    private View inflate;
    ArrayList<String> mlist;
    Context context;
    List<NewsBean.ResultBean.ListsBean> lists;

    public NewListAdapter(Context context, List<NewsBean.ResultBean.ListsBean> lists) {
        this.context = context;
        this.lists = lists;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return lists!=null? lists.size():0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and kept in the shared field inflate, which initView
        // reads, so the inflate must come first.
        inflate = View.inflate(context, R.layout.new_listitem, null);
        initView();
        // The title always gets this fixed text; the item's own data is not used for it.
        name.setText("\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5");
        source.setText(lists.get(i).getCopyfrom());
        like.setText(lists.get(i).getFavorite());

        String inputtime = lists.get(i).getInputtime();

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        // inputtime must be a decimal count of milliseconds, since Long.parseLong throws on
        // anything else; format treats the Long as a Date, so "86400000" shows as 1970-01-02 where
        // the default time zone is UTC.
        time.setText(sdf1.format(Long.parseLong(inputtime)));
        ImageLoader.getInstance().displayImage(lists.get(i).getThumb(),img);

        return inflate;
    }



    private void initView() {
        name = (TextView)inflate.findViewById(R.id.new_name);
        source = (TextView)inflate.findViewById(R.id.source);
        like = (TextView)inflate.findViewById(R.id.like);
        time = (TextView)inflate.findViewById(R.id.time);
        img = (ImageView)inflate.findViewById(R.id.new_imager);
    }
}
