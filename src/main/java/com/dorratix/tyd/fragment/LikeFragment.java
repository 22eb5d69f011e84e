/*
 * Shows the favourites list inside a tab. onCreateView inflates the layout and registers the host
 * activity with AppManager, and every onResume posts the favourites request signed with the stored
 * user id and auth. The reply is parsed into CollectBean and becomes a fresh MyCollectAdapter on
 * the list only if both the bean and its result are present.
 */
package com.dorratix.tyd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dorratix.tyd.AppManager;
import com.dorratix.tyd.R;
import com.dorratix.tyd.adapter.MyCollectAdapter;
import com.dorratix.tyd.bean.CollectBean;
import com.dorratix.tyd.utils.IsNull;
import com.dorratix.tyd.utils.LogUtil;
import com.dorratix.tyd.utils.SPUtils;
import com.dorratix.tyd.utils.UtilTools;
import com.dorratix.tyd.utils.getPhone;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The user's favourites, from the same signed request as MyCollectActivity.
 */
public class LikeFragment extends Fragment {

    private ListView listview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_fragment_like, null);
        // Runs each time the view is rebuilt. addActivity ignores an activity it already holds, so
        // the host is recorded once.
        AppManager.getAppManager().addActivity(getActivity());
        listview = (ListView) inflate.findViewById(R.id.like_list);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting on every resume refreshes the list when the user returns from another screen.
        RequestData();
    }

    private void RequestData() {
        // The signature is getPhone.getsign over the same stored user id and auth that are sent as
        // app_uid and app_auth. The time parameter is not part of it.
        OkHttpUtils.post()
                .url("https://app.shop.example/index.php?m=api&c=member&a=favorite")
                .addParams("app_time", "" + getPhone.getTime())
                .addParams("app_uid", "" + SPUtils.getUserName(getActivity()))
                .addParams("app_auth", "" + SPUtils.getAuth(getActivity()))
                .addParams("signature", "" + getPhone.getsign(SPUtils.getUserName(getActivity()), SPUtils.getAuth(getActivity())))
                .addParams("dosubmit", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.LogE("收藏" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                CollectBean bean = UtilTools.fromJson(new Gson(), response, CollectBean.class);
                // getActivity is null once the fragment is detached, which can happen before a
                // slow reply arrives. A null lists inside result still passes this check and gives
                // an empty adapter.
                if (IsNull.getUnNullBody(bean) && IsNull.getUnNullBody(bean.getResult()) && getActivity() != null) {
                    listview.setAdapter(new MyCollectAdapter(getActivity(), bean.getResult().getLists()));
                }
            }
        });
    }
}
