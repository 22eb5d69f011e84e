/*
 * Hosts the app's five bottom tabs in one frame and switches between their fragments with hide and
 * show, so each is created once and kept while other tabs are shown. The FragmentManager, searched
 * by fragment1Tag to fragment5Tag, is the only record of which tab fragments exist. The radio
 * group's checked-change listener reads it on every switch. A fresh launch places the news
 * fragment under fragment1Tag, and after recreation onRestoreInstanceState hides the fragments of
 * unchecked tabs. The back key opens a confirmation dialog whose positive button exits through
 * AppManager.
 */
package com.dorratix.tyd.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorratix.tyd.AppManager;
import com.dorratix.tyd.R;
import com.dorratix.tyd.fragment.LikeFragment;
import com.dorratix.tyd.fragment.MarketFragment;
import com.dorratix.tyd.fragment.MineFragment;
import com.dorratix.tyd.fragment.PlayFragment;
import com.dorratix.tyd.fragment.news.NewsFragment;
import com.dorratix.tyd.utils.ChageSystemTitle;

public class HomeActivity extends AppCompatActivity {

    private FragmentManager fm;
    private FragmentTransaction ft;

    private RadioGroup home_group;

    /**
     * Tab tags: 1 news, 2 market, 3 play, 4 like, 5 user, as paired in the switch below.
     */
    public static final String fragment1Tag = "fragment1";
    public static final String fragment2Tag = "fragment2";
    public static final String fragment3Tag = "fragment3";
    public static final String fragment4Tag = "fragment4";
    public static final String fragment5Tag = "fragment5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChageSystemTitle.getSoftButtonsBarSizePort(this);
        setContentView(R.layout.activity_home);
        AppManager.getAppManager().addActivity(this);

        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {

        home_group = (RadioGroup) findViewById(R.id.home_group);
        RadioButton home_like = (RadioButton) findViewById(R.id.home_like);
        RadioButton home_market = (RadioButton) findViewById(R.id.home_market);
        RadioButton home_news = (RadioButton) findViewById(R.id.home_news);
        RadioButton home_play = (RadioButton) findViewById(R.id.home_play);
        RadioButton home_mine = (RadioButton) findViewById(R.id.home_user);

        home_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each change hides every tagged fragment that exists. In the same transaction it
                // then adds the selected tab's fragment the first time, or shows it afterwards.
                // Example: choosing market for the first time after news hides news and adds
                // MarketFragment under fragment2Tag; going back to news hides market and shows the
                // news fragment again.
                fm = getSupportFragmentManager();
                ft = fm.beginTransaction();
                Fragment fragment1 = fm.findFragmentByTag(fragment1Tag);
                Fragment fragment2 = fm.findFragmentByTag(fragment2Tag);
                Fragment fragment3 = fm.findFragmentByTag(fragment3Tag);
                Fragment fragment4 = fm.findFragmentByTag(fragment4Tag);
                Fragment fragment5 = fm.findFragmentByTag(fragment5Tag);
                if (fragment1 != null) {
                    ft.hide(fragment1);
                }
                if (fragment2 != null) {
                    ft.hide(fragment2);
                }
                if (fragment3 != null) {
                    ft.hide(fragment3);
                }
                if (fragment4 != null) {
                    ft.hide(fragment4);
                }
                if (fragment5 != null) {
                    ft.hide(fragment5);
                }


                switch (i) {
                    case R.id.home_news:
                        if (fragment1 == null) {
                            fragment1 = new NewsFragment();
                            ft.add(R.id.home_frame, fragment1, fragment1Tag);
                        } else {
                            ft.show(fragment1);
                        }
                        break;
                    case R.id.home_market:
                        if (fragment2 == null) {
                            fragment2 = new MarketFragment();
                            ft.add(R.id.home_frame, fragment2, fragment2Tag);
                        } else {
                            ft.show(fragment2);
                        }

                        break;
                    case R.id.home_play:
                        if (fragment3 == null) {
                            fragment3 = new PlayFragment();
                            ft.add(R.id.home_frame, fragment3, fragment3Tag);
                        } else {
                            ft.show(fragment3);
                        }
                        break;
                    case R.id.home_like:
                        if (fragment4 == null) {
                            fragment4 = new LikeFragment();
                            ft.add(R.id.home_frame, fragment4, fragment4Tag);
                        } else {
                            ft.show(fragment4);
                        }
                        break;
                    case R.id.home_user:
                        if (fragment5 == null) {
                            fragment5 = new MineFragment();
                            ft.add(R.id.home_frame, fragment5, fragment5Tag);
                        } else {
                            ft.show(fragment5);
                        }
                        break;
                }
                ft.commit();
            }
        });


        // This runs only on a first launch; after recreation the FragmentManager restores its
        // fragments, and another replace here would build a second news fragment. Using
        // fragment1Tag lets the listener find this fragment instead of adding a new one when the
        // news tab is checked.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            NewsFragment newsFragment = new NewsFragment();
            // Passes the activity's support FragmentManager to the fragment before the commit.
            newsFragment.setData(fragmentManager);
            fragmentManager.beginTransaction().replace(R.id.home_frame, newsFragment, fragment1Tag).commit();

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Hides the fragment of each tab that is not checked, in one transaction per tab. The
        // fragment is looked up by the RadioButton's view tag, and the cast needs every child of
        // home_group to be a RadioButton.
        for (int i = 0; i < home_group.getChildCount(); i++) {
            RadioButton mTab = (RadioButton) home_group.getChildAt(i);
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag((String) mTab.getTag());
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null && !mTab.isChecked()) {
                ft.hide(fragment);
            }
            ft.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog instead of finishing. This method returns false for every key
        // and does not call super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog_Exit(this);
        }
        return false;
    }

    public static void dialog_Exit(final Context context) {
        // The context builds the dialog and is handed to appExit; the negative button only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否退出?");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppManager.getAppManager().appExit(context);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
