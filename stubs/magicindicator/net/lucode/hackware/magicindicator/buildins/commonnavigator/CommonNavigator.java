/*
 * Stand-in for MagicIndicator's common navigator (see MagicIndicator): a horizontal strip of the
 * adapter's title views. With skim over the titles keep their own width and the strip scrolls;
 * without it they share the width.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends HorizontalScrollView {
    private final LinearLayout titles;
    private boolean skimOver;

    public CommonNavigator(Context context) {
        super(context);
        titles = new LinearLayout(context);
        addView(titles);
    }

    /**
     * In the library, skimOver only affects titles passed over between distant pages; shared
     * widths come from setAdjustMode.
     */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
        setFillViewport(!skimOver);
    }

    /**
     * Never calls getIndicator, so no indicator is drawn, unlike the library.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        titles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.addView(title, new LinearLayout.LayoutParams(skimOver ? LayoutParams.WRAP_CONTENT : 0,
                    LayoutParams.MATCH_PARENT, skimOver ? 0 : 1));
        }
        onPageSelected(0);
    }

    public void onPageSelected(int position) {
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
                smoothScrollTo(titles.getChildAt(i).getLeft(), 0);
            } else {
                title.onDeselected(i, count);
            }
        }
    }
}
