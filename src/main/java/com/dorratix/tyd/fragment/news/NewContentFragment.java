/*
 * Shows one news page: an auto-paging image banner with dot markers above a clickable article
 * list, both filled from one POST request. onCreateView binds the views, starts the request and
 * wires list clicks. The response callback parses the JSON and passes the bean to the handler as
 * what 2 (list) and then what 3 (banner). The first accepted list also queues what 0, which
 * attaches the banner, builds the dots, jumps to a far page and starts the what 1 paging chain.
 * newsBean and the handler are shared by all of these paths, and onDestroyView drops any queued
 * messages.
 */
package com.dorratix.tyd.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorratix.tyd.R;
import com.dorratix.tyd.activity.DetailsActivity;
import com.dorratix.tyd.adapter.NewListAdapter;
import com.dorratix.tyd.adapter.NewVpAdapter;
import com.dorratix.tyd.bean.NewsBean;
import com.dorratix.tyd.utils.IsNull;
import com.dorratix.tyd.utils.LogUtil;
import com.dorratix.tyd.utils.UtilTools;
import com.dorratix.tyd.view.ChildViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewContentFragment extends Fragment {
    private View inflate;
    private LinearLayout dot;
    private ChildViewPager viewpage;
    private ListView listview;
    private NewListAdapter adapter;
    private NewVpAdapter vpadapter;
    /**
     * Dot views in banner order; initdot rebuilds it with one dot per banner entry, and
     * onPageSelected indexes it by page number modulo that count.
     */
    private List<ImageView> ivList = new ArrayList<>();
    /**
     * Latest parsed response, set in onResponse and again by what 2 and 3; the click listener,
     * initdot and onPageSelected all read from it.
     */
    private NewsBean newsBean;
    ScrollView scrollView;

    public List<NewsBean.ResultBean.ListsBean> lists;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.new_list, null);
        // Views are bound first, because the request callback and the click listener both use
        // them.
        initView();
        initData();
        initListListener();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner stops with its view.
        handler.removeCallbacksAndMessages(null);
    }

    //如果不清理，会一直添加....如果不止第一次切换，会重复添加
    private void initdot() {
        if (ivList != null) {
            ivList.clear();
        }
        dot.removeAllViews();
        // Reads the banner list of the current newsBean, so it needs a response that has already
        // passed the what 3 check.
        for (int i = 0; i < newsBean.getResult().getBanner().size(); i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setImageResource(R.drawable.dot_normal);
            dot.addView(iv);
            ivList.add(iv);
        }
    }


    private void initListListener() {
        // The row index i is used directly on the current newsBean's lists, the same list that
        // NewListAdapter was given. That entry's id goes as "cid" and its title as "title" to
        // DetailsActivity.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent i1 = new Intent(getActivity(), DetailsActivity.class);
                i1.putExtra("cid", newsBean.getResult().getLists().get(i).getId());
                i1.putExtra("title", newsBean.getResult().getLists().get(i).getTitle());
                startActivity(i1);
            }
        });
    }


    /**
     * Posts what 1 after 3000 ms; case 1 calls this again, so each chain keeps paging every three
     * seconds until onDestroyView removes it.
     */
    protected void sendDelayedMessage() {
        //发送延时消息
        handler.sendEmptyMessageDelayed(1,3000);

    }


    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment. Codes: 0
     * starts the banner, 1 turns one page, 2 applies the list, 3 applies the banner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    // What 3 has already run by now, because it was queued before what 2 posted
                    // this what 0, so vpadapter is set.
                    viewpage.setAdapter(vpadapter);
                    initdot();//初始化小点的设置数据
                    // Starts far from zero; onPageSelected maps a page to a dot by page modulo the
                    // banner count, so with 3 banners page 1000000 lights dot 1.
                    viewpage.setCurrentItem(1000000);//设置初始位置
                    // Only the first accepted list reaches this case, so one paging chain runs per
                    // adapter.
                    sendDelayedMessage();
                    // Registered after the jump, so no dot is lit until the first automatic page
                    // turn three seconds later.
                    ViewPagerPagerListener();
                    break;
                case 1:
                    // Moves one page forward, for example from 1000000 to 1000001, which is dot 2
                    // with 3 banners. It then queues the next step.
                    int position = viewpage.getCurrentItem();
                    position++;
                    viewpage.setCurrentItem(position);
                    sendDelayedMessage();
                    break;
                case 2:
                    // This is the same object that onResponse already stored, because it was sent
                    // as msg.obj.
                    newsBean = (NewsBean) msg.obj;
                    //判断是否为网络bean对象
                    if (IsNull.getUnNullBody(newsBean)) {
                        //判断是否为网络数据
                        if (IsNull.getUnNullBody(newsBean.getResult().getLists())) {
                            //获取数据
                            //设置数据
                            if (adapter == null) {
                                adapter = new NewListAdapter(getActivity(), newsBean.getResult().getLists());
                                listview.setAdapter(adapter);
                                handler.sendEmptyMessage(0);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Shown when the check on the lists fails; the banner message is still
                            // handled separately.
                            Toast.makeText(getActivity(), "说明这个Lists是空的", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 3:
                    newsBean = (NewsBean) msg.obj;
                    //判断是否为网络bean对象
                    if (IsNull.getUnNullBody(newsBean)) {
                        //判断是否为网络数据
                        if (IsNull.getUnNullBody(newsBean.getResult().getBanner())) {
                            //获取数据
                            //设置数据
                            if (vpadapter == null) {
                                vpadapter = new NewVpAdapter(getActivity(), newsBean.getResult().getBanner());
                                viewpage.setAdapter(vpadapter);
                            } else {
                                vpadapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getActivity(), "说明这个Lists是空的", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    private void initView() {
        scrollView = (ScrollView) inflate.findViewById(R.id.scroll_view);
       viewpage = (ChildViewPager) inflate.findViewById(R.id.new_viewpage);
        dot = (LinearLayout) inflate.findViewById(R.id.new_dot);
        listview = (ListView)inflate.findViewById(R.id.new_listview);
        //设置ScrollView在默认情况下指向顶部
        scrollView.smoothScrollTo(0, 0);
        // Keeps the list from taking focus, so the ScrollView is not moved down to it.
        listview.setFocusable(false);
    }

    private void initData() {
        // The POST request sends no parameters and gets back the same content that NewsFragment
        // requests.
        OkHttpUtils.post()
                .url("https://app.newsportal.example/index.php?m=content&c=content&a=index")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.LogE("请求失败......");
                        // A failure after the fragment has detached is only logged.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.LogE("请求成功"+response);
                        Gson gson = new Gson();
                        // If this parse yields no bean or no result, the guard below stops before
                        // any message is sent.
                        newsBean = UtilTools.fromJson(gson, response, NewsBean.class);
                        // A view destroyed meanwhile gets nothing, so its banner does not start.
                        if (getView() == null || !IsNull.getUnNullBody(newsBean) || !IsNull.getUnNullBody(newsBean.getResult())) {
                            return;
                        }
                        // The list entries are also kept in the public lists field.
                        lists = newsBean.getResult().getLists();
                        Log.e("bbbbbbb", String.valueOf(lists));
                        // What 2 is posted before what 3; with what 0 queued from inside what 2,
                        // the order is list, then banner, then banner start.
                        handler.obtainMessage(2, newsBean).sendToTarget();
                        handler.obtainMessage(3, newsBean).sendToTarget();
                    }
                });

    }

    /**
     * 点监听实现页面适配
     */
    private void ViewPagerPagerListener() {
        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Lights only the dot whose index equals page modulo banner count and resets the
                // others. For example, with 3 banners, page 1000002 lights dot 2 and resets dots 0
                // and 1.
                for (int i = 0; i < ivList.size(); i++) {
                    //设置选择的点
                    int selected = position % newsBean.getResult().getBanner().size();
                    //与position这一条件一模一样就说明在i初这一刻等于position
                    if (position % newsBean.getResult().getBanner().size() == i) {
                        //设置选中页的红点
                        ivList.get(selected).setImageResource(R.drawable.dot_focuse);
                    } else {
                        ivList.get(i).setImageResource(R.drawable.dot_normal);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
