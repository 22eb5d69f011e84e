/*
 * Feeds banner images to a ViewPager. Each page is a new centre-cropped ImageView whose picture
 * ImageLoader loads from the banner's thumb; it is added to the container when created and removed
 * when destroyed.
 */
package com.dorratix.tyd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorratix.tyd.bean.NewsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Endless banner pager: page position shows banner position % size.
 */
public class NewVpAdapter extends PagerAdapter {

    Context context;
    List<NewsBean.ResultBean.BannerBean> banners;

    public NewVpAdapter(Context context, List<NewsBean.ResultBean.BannerBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // The huge count lets the pager scroll on almost without end. With no banners the count is
        // 0, so instantiateItem, which takes position modulo size, is never reached with a zero
        // size.
        return banners != null && banners.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With 3 banners, page 7 shows banners.get(7 % 3), the second banner.
        ImageLoader.getInstance().displayImage(banners.get(position % banners.size()).getThumb(), img);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
