/* Stand-in for MagicIndicator's clip title (see MagicIndicator): the selected title is drawn in the clip colour. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ClipPagerTitleView extends android.widget.TextView implements IPagerTitleView {
    private int textColor;
    private int clipColor;

    public ClipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        super.setTextColor(color);
    }

    public void setClipColor(int color) {
        clipColor = color;
    }

    /**
     * The library's version is a plain View that clips its colour by scroll fraction; here
     * selection swaps the whole colour at once.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        super.setTextColor(clipColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.setTextColor(textColor);
    }
}
