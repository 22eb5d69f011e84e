/*
 * Shows a two-column market quote table, with one ListView on the left and one on the right, and
 * links the title and body horizontal scroll views to each other. onCreateView inflates the
 * layout, wires the views, then posts one request. The callback parses the response into a
 * MarketBean and passes it through the Handler, which builds both adapters from the first usable
 * result. The adapter fields are shared between the handler and onDestroyView, which clears them.
 */
package com.dorratix.tyd.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dorratix.tyd.AppManager;
import com.dorratix.tyd.R;
import com.dorratix.tyd.adapter.ALeftAdapter;
import com.dorratix.tyd.adapter.ARightAdapter;
import com.dorratix.tyd.bean.MarketBean;
import com.dorratix.tyd.utils.IsNull;
import com.dorratix.tyd.utils.LogUtil;
import com.dorratix.tyd.utils.MyHorizontalScrollView;
import com.dorratix.tyd.utils.UtilTools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;


public class MarketFragment extends Fragment{

    private MyHorizontalScrollView title_horsv;
    private ListView left_container_listview;
    private MyHorizontalScrollView content_horsv;
    private ListView right_container_listview;
    private View inflate;
    /**
     * Null until the first usable response: null means build and attach, and non-null means only
     * refresh.
     */
    private ALeftAdapter leftadapter;
    private ARightAdapter myRightAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks its children up from it, so initView must run
        // after this line.
        inflate = inflater.inflate(R.layout.activity_fragment_market, null);
        AppManager.getAppManager().addActivity(getActivity());
        initView();
        // The request is sent only here, once per view creation; nothing in this class requests
        // the table again after that.
        initData();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapters belong to the lists of this view; a new view gets new ones.
        leftadapter = null;
        myRightAdapter = null;
    }

    private void initView() {
        title_horsv = (MyHorizontalScrollView) inflate.findViewById(R.id.title_horsv);
        left_container_listview = (ListView) inflate.findViewById(R.id.left_container_listview);
        content_horsv = (MyHorizontalScrollView) inflate.findViewById(R.id.content_horsv);
        right_container_listview = (ListView) inflate.findViewById(R.id.right_container_listview);

        // setScrollView is called in both directions, so each of the two scroll views holds a
        // reference to the other.
        title_horsv.setScrollView(content_horsv);
        content_horsv.setScrollView(title_horsv);

    }

    private void initData() {
        OkHttpUtils.post()
                .url("https://app.market-quotes.example/index.php?m=content&c=content&a=hangqing")
                .build()
                .execute(new StringCallback() {
                    // A failed request is ignored: no message is posted, the adapters stay null
                    // and the lists stay empty.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.LogE("行情页面"+response);
                        Gson gson = new Gson();
                        MarketBean bean = UtilTools.fromJson(gson, response, MarketBean.class);
                        if (IsNull.getUnNullBody(bean)){
                            // The bean is passed on through handler, whose no-argument constructor
                            // bound it to the looper of the thread that created this fragment, so
                            // the view updates happen on that thread and not inside the callback.
                            handler.obtainMessage(0,bean).sendToTarget();
                        }
                    }
                });
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Message 0 always carries the MarketBean posted from onResponse.
                    MarketBean marketbean = (MarketBean) msg.obj;
                    if (IsNull.getUnNullBody(marketbean)){
                        if (IsNull.getUnNullBody(marketbean.getResult()) && IsNull.getUnNullBody(marketbean.getResult().getData())){
                            // The first message builds the left adapter on the data list and sizes
                            // the list after attaching it; later messages only notify the existing
                            // adapter, and the new list is not passed to it.
                            if (leftadapter == null){
                                leftadapter = new ALeftAdapter(getActivity(), marketbean.getResult().getData());
                                left_container_listview.setAdapter(leftadapter);
                                UtilTools.setListViewHeightBasedOnChildren(left_container_listview);

                            }else {
                                leftadapter.notifyDataSetChanged();
                            }


                            // The right adapter gets the same list object and is created only
                            // once. Later messages leave it as it is, so its height is measured
                            // only that first time.
                            if (myRightAdapter == null) {
                                myRightAdapter = new ARightAdapter(getActivity(), marketbean.getResult().getData());
                                right_container_listview.setAdapter(myRightAdapter);
                                UtilTools.setListViewHeightBasedOnChildren(right_container_listview);
                            }
                        }
                    }
                    break;
            }
        }
    };
}
