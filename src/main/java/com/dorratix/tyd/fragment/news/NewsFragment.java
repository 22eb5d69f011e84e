/*
 * Hosts the news tabs: a ViewPager of NewContentFragment pages under a MagicIndicator title strip,
 * both driven by the category list from a POST request. setData must supply a FragmentManager
 * before onCreateView, because initview builds BasePagerAdapter from it; without one, the pager
 * gets no adapter. initData parses the response through NewsBeanCall and copies the categories
 * into mDataList, which both the pager adapter and the title strip read. It then builds the strip
 * and binds it to the pager.
 */
package com.dorratix.tyd.fragment.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorratix.tyd.AppManager;
import com.dorratix.tyd.R;
import com.dorratix.tyd.bean.NewsBean;
import com.dorratix.tyd.utils.IsNull;
import com.dorratix.tyd.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import okhttp3.Call;
import okhttp3.Response;

public class NewsFragment extends Fragment {

    /**
     * Set only through setData; initview reads it to build the pager adapter.
     */
    public FragmentManager fm;
    private View inflate;
    private CommonNavigator mCommonNavigator;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    NewsBean bean;
    /**
     * The single category list; BasePagerAdapter holds this same instance, so it is never
     * replaced, only cleared and refilled.
     */
    private List<NewsBean.ResultBean.CategorysBean> mDataList = new ArrayList<>();
    BasePagerAdapter adapter;
    private Toast mToast;

    public void setData(FragmentManager fm) {
        this.fm = fm;
        LogUtil.LogE("我是拿到的fm"+fm);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_fragment_news, null);
        // Registers the host activity with AppManager each time the view is created.
        AppManager.getAppManager().addActivity(getActivity());
        // initData only starts the request; its callback uses mViewPager and mCommonNavigator,
        // which initview sets right after this.
        initData();
        initview();
        return inflate;
    }

    private void initData() {
        OkHttpUtils.post()
                .url("https://app.newsportal.example/index.php?m=content&c=content&a=index")
                .build()
                .execute(new NewsBeanCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    LogUtil.LogE("解析异常"+e.getMessage());
                    }

                    @Override
                    public void onResponse(NewsBean response, int id) {
                        // A missing bean, result or category list ends the callback, leaving the
                        // pager and strip as they were.
                        if (!IsNull.getUnNullBody(response) || !IsNull.getUnNullBody(response.getResult())
                                || !IsNull.getUnNullBody(response.getResult().getCategorys())) {
                            return;
                        }
                        LogUtil.LogE("解析正常"+response.getResult().getCategorys());
                        bean = response;
                        // Replaces the contents of the list the pager adapter shares, so a new view's
                        // response does not add the categories again.
                        mDataList.clear();
                        mDataList.addAll(response.getResult().getCategorys());
                        // The pager count reads mDataList, so it is notified after the change and
                        // before the strip is built from the same list. Without setData there is no
                        // adapter, and initview has shown its toast.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        initAdapter();
                        LogUtil.LogE("那就没办法了");
                    }
                });
    }


    private void initAdapter() {
        // Titles are read from mDataList as it stands when the strip builds them, so the count and
        // the texts come from the same list.
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mDataList.get(index).getCatname());
                clipPagerTitleView.setTextColor(Color.parseColor("#000000"));
                clipPagerTitleView.setClipColor(Color.RED);
                // Each title captures its own index, so tapping it selects the matching pager
                // page.
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击标题切换
                        mViewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is supplied, so the strip shows the clipped text colour only.
                return null;
            }

        };
        mCommonNavigator.setAdapter(commonNavigatorAdapter);
        mMagicIndicator.setNavigator(mCommonNavigator);
        // Links pager scrolling and selection to the strip.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        // Created with empty text and not shown here.
        mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);

    }




    private void initview() {
        mViewPager = (ViewPager) inflate.findViewById(R.id.view_pager);
        mMagicIndicator = (MagicIndicator) inflate.findViewById(R.id.magic_indicator1);
        mMagicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mCommonNavigator = new CommonNavigator(getActivity());
        mCommonNavigator.setSkimOver(true);

        // Without a FragmentManager from setData, the pager keeps no adapter and only a toast
        // reports it.
        if (fm!= null) {
            adapter = new BasePagerAdapter(fm);
            LogUtil.LogE("fm不为空");
            if (adapter!=null) {
                LogUtil.LogE("adapter不为空");
                mViewPager.setAdapter(adapter);

            }else{
                LogUtil.LogE("adapter为空");
            }
        }else{
            LogUtil.LogE("fm为空");
            Toast.makeText(getActivity(),"fm为空",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses the response body into a NewsBean with Gson and leaves onError and onResponse to the
     * caller. It is an inner class, so each instance holds its NewsFragment.
     */
    public abstract class NewsBeanCall extends Callback<NewsBean> {

        @Override
        public NewsBean parseNetworkResponse(Response response, int id) throws Exception {
            // The body can be read only once, so it is read as a single string.
            String string = response.body().string();
            return new Gson().fromJson(string, NewsBean.class);
        }
    }

     /**
      * A FragmentStatePagerAdapter, so fragments for pages that go off-screen can be destroyed and
      * their state saved.
      */
     class BasePagerAdapter  extends FragmentStatePagerAdapter {
         List<NewsBean.ResultBean.CategorysBean> titles;
         public BasePagerAdapter(FragmentManager fm) {
             super(fm);
             // Shares mDataList rather than copying it, so changes in initData reach getCount
             // without a new adapter.
             titles = mDataList;

         }

         @Override
         public Fragment getItem(int position) {
            // Every category gets the same kind of page; the position does not select its content.
            return FragmentFactory.createForExpand(position);
         }

         @Override
         public int getCount() {
             return titles.size();
         }

         @Override
         public CharSequence getPageTitle(int position) {
             // The page title is the category's catname at the same index that getCount counts.
             return  titles.get(position).getCatname();
         }
     }

}
