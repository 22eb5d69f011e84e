/*
 * Supplies a fresh NewContentFragment for each page position the news pager asks for.
 */
package com.dorratix.tyd.fragment.news;

import android.support.v4.app.Fragment;

import com.dorratix.tyd.utils.LogUtil;

public class FragmentFactory {
    public static Fragment createForExpand(int position){
        Fragment fragment = null;
        for (int i = 0; i <= position; i++) {
            LogUtil.LogE("@@@@ createForExpand"+position);
            fragment= new NewContentFragment();
        }

        // A negative position skips the loop and returns null.
        return fragment;
    }
}
