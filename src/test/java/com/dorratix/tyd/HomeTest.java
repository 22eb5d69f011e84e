/*
 * Exercises HomeActivity's bottom tabs and the screens they open. Each test builds the activity
 * through one ActivityController, so recreate, pause and resume act on the instance home returned.
 * A tab is chosen by clicking its radio button and idling the main looper. Content from the test
 * server is awaited with waitFor or settle, and started activities are read in start order through
 * nextStarted. Tabs that need a login are tried before signIn, when they start LoginActivity, and
 * after it.
 */
package com.dorratix.tyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorratix.tyd.activity.DetailsActivity;
import com.dorratix.tyd.activity.DoubleFActivity;
import com.dorratix.tyd.activity.FoundPassActivity;
import com.dorratix.tyd.activity.HomeActivity;
import com.dorratix.tyd.activity.IntroduceActivity;
import com.dorratix.tyd.activity.LoginActivity;
import com.dorratix.tyd.activity.MyCollectActivity;
import com.dorratix.tyd.activity.PhotoActivity;
import com.dorratix.tyd.activity.UpgradeActivity;
import com.dorratix.tyd.activity.UserBackActivity;
import com.dorratix.tyd.fragment.news.NewsFragment;
import com.dorratix.tyd.utils.MyHorizontalScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

public class HomeTest extends AppTest {
    /**
     * JUnit makes a new test object per test method, so each test gets its own controller. home
     * must be called only once per test, because setup drives the whole start-up.
     */
    private final ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);

    private HomeActivity home() {
        return controller.setup().get();
    }

    /**
     * Idling lets the fragment switch and any work it posts run before the caller asserts.
     */
    private void tab(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent, so consecutive calls name activities in the order they
     * were started; it throws a NullPointerException if nothing was started.
     */
    private String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnTheNewsTab() {
        HomeActivity home = home();
        // The news fragment is looked up by HomeActivity's tag, and its fm field must be the very
        // fragment manager of the activity.
        NewsFragment news = (NewsFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.fragment1Tag);
        assertTrue(news.isVisible());
        assertSame(home.getSupportFragmentManager(), news.fm);
        assertTrue(((RadioButton) home.findViewById(R.id.home_news)).isChecked());
    }

    @Test
    public void recreatedNewsTabOnlyToastsThatItHasNoFragmentManager() throws Exception {
        home();
        // recreate rebuilds the activity with the fragments the framework restores. settle lets
        // every resulting request answer, so the last toast is the one about the missing fm.
        controller.recreate();
        settle();
        assertEquals("fm为空", toast());
    }

    @Test
    public void newsTabStripHoldsTheCategoriesAndFollowsThePager() throws Exception {
        HomeActivity home = home();
        ViewGroup indicator = home.findViewById(R.id.magic_indicator1);
        // The strip is filled in only after the categories arrive from the server.
        waitFor(() -> indicator.getChildCount() > 0);
        // Child 0 of the indicator is the CommonNavigator, and its child 0 is the LinearLayout
        // holding one title per category.
        ViewGroup strip = (ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        TextView third = (TextView) strip.getChildAt(2);
        assertEquals("观点", third.getText().toString());
        // Clicking title 2 makes the pager show page 2. The listener bound through ViewPagerHelper
        // then selects title 2, giving it the clip colour (opaque red) and the others the text
        // colour (opaque black).
        third.performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(0xFFFF0000, third.getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) strip.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void newsPageListsArticlesAndOpensTheTappedOne() throws Exception {
        ListView list = home().findViewById(R.id.new_listview);
        // More than one child means at least two rows are laid out, so row 1 exists.
        waitFor(() -> list.getChildCount() > 1);
        View row = list.getChildAt(1);
        assertEquals("市场部", text(row, R.id.source));
        assertEquals("0", text(row, R.id.like));
        assertEquals("2025-12-02", text(row, R.id.time));
        // Position and id 1 stand for the second article. The intent must carry that article's cid
        // and title.
        list.performItemClick(row, 1, 1);
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("cid"));
        assertEquals("新品上市公告", details.getStringExtra("title"));
    }

    @Test
    public void bannerAdvancesEveryThreeSecondsAndLightsPositionModSize() throws Exception {
        HomeActivity home = home();
        LinearLayout dots = home.findViewById(R.id.new_dot);
        // Three dots mean the banner holds three pictures.
        waitFor(() -> dots.getChildCount() == 3);
        // The expected dots assume the banner sits on position 1000001 after the first 3-second
        // step and on 1000002 after the second. 1000001 % 3 = 2 and 1000002 % 3 = 0, so dot 2 and
        // then dot 0 must be dot_focuse, and all others dot_normal.
        for (int lit : new int[]{1000001 % 3, 1000002 % 3}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            for (int i = 0; i < 3; i++) {
                int drawable = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
                assertEquals(i == lit ? R.drawable.dot_focuse : R.drawable.dot_normal, drawable);
            }
        }
        // Paging two categories on destroys the first page, and its banner stops with it.
        ViewPager banner = home.findViewById(R.id.new_viewpage);
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        // Idling lets the page swap and the destruction of the first page run before the banner
        // position is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        int stopped = banner.getCurrentItem();
        // Six seconds would cover two steps if the banner were still running; its position must
        // not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(stopped, banner.getCurrentItem());
    }

    @Test
    public void marketTabShowsQuotesUnderAHeaderThatScrollsWithThem() throws Exception {
        HomeActivity home = home();
        tab(home, R.id.home_market);
        ListView left = home.findViewById(R.id.left_container_listview);
        ListView right = home.findViewById(R.id.right_container_listview);
        waitFor(() -> right.getAdapter() != null);
        assertEquals("普洱饼茶", text(left.getAdapter().getView(1, null, left), R.id.market_name));
        assertEquals("86.20", text(right.getAdapter().getView(1, null, right), R.id.market_zxjia));
        // A positive height means the left list was given a fixed height.
        assertTrue(left.getLayoutParams().height > 0);
        ((MyHorizontalScrollView) home.findViewById(R.id.content_horsv)).scrollTo(60, 0);
        // Scrolling the content horizontally must move the header row to the same x, keeping the
        // columns aligned.
        assertEquals(60, home.findViewById(R.id.title_horsv).getScrollX());

        // A new view of the same fragment gets its own adapters.
        Fragment market = home.getSupportFragmentManager().findFragmentByTag(HomeActivity.fragment2Tag);
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
        // once.
        home.getSupportFragmentManager().beginTransaction().detach(market).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(market).commitNow();
        ListView newLeft = market.getView().findViewById(R.id.left_container_listview);
        ListView newRight = market.getView().findViewById(R.id.right_container_listview);
        // The rebuilt lists must get their adapters again from their own load; the old lists'
        // adapters don't count.
        waitFor(() -> newLeft.getAdapter() != null && newRight.getAdapter() != null);
        assertEquals("普洱饼茶", text(newLeft.getAdapter().getView(1, null, newLeft), R.id.market_name));
    }

    @Test
    public void playTabAsksForLoginLoadsTheHallAndOpensItsPages() {
        HomeActivity home = home();
        tab(home, R.id.home_play);
        // No one is signed in, so opening the play tab must start LoginActivity first.
        assertEquals(LoginActivity.class.getName(), startedClass());
        WebView web = home.findViewById(R.id.play_webview);
        assertEquals("http://live.stream-hall.example/", shadowOf(web).getLastLoadedUrl());
        // Each button must start its page; startedClass consumes the intents in click order.
        home.findViewById(R.id.play_jieshao).performClick();
        assertEquals(IntroduceActivity.class.getName(), startedClass());
        home.findViewById(R.id.play_mode).performClick();
        assertEquals(DoubleFActivity.class.getName(), startedClass());
        // Each page is built on its own; the shared title back button must finish it.
        for (Class<? extends Activity> page : new Class[]{IntroduceActivity.class, DoubleFActivity.class}) {
            Activity shown = Robolectric.buildActivity(page).setup().get();
            shown.findViewById(R.id.activity_title_back).performClick();
            assertTrue(shown.isFinishing());
        }
    }

    @Test
    public void likeTabListsTheUsersFavourites() throws Exception {
        // The favourite is added on the server before the tab is opened, so the tab's first load
        // must show exactly that one entry.
        signIn();
        post("c=member&a=add_favorite", "title", "本周市场观察", "catid", "2", "cid", "3");
        HomeActivity home = home();
        tab(home, R.id.home_like);
        ListView list = home.findViewById(R.id.like_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("本周市场观察", text(list.getAdapter().getView(0, null, list), R.id.collect_title));
    }

    @Test
    public void mineTabAsksForLoginThenShowsTheMemberAndOpensItsRows() throws Exception {
        HomeActivity home = home();
        tab(home, R.id.home_user);
        // Before signIn the tab starts LoginActivity instead of showing the member.
        assertEquals(LoginActivity.class.getName(), startedClass());
        signIn();
        // The login is stored only after the tab was first shown, so the tab must pick it up when
        // it resumes. The member's name then arrives through a request, hence the wait.
        controller.pause().resume();
        TextView name = home.findViewById(R.id.me_name);
        waitFor(() -> name.getText().toString().equals("tester"));
        assertEquals("普通会员", ((TextView) home.findViewById(R.id.dengji)).getText().toString());
        // rows[i] must start opened[i]; each click consumes one started intent.
        int[] rows = {R.id.me_updata, R.id.me_updata_pass, R.id.me_collect, R.id.me_user_feedback};
        Class<?>[] opened = {UpgradeActivity.class, FoundPassActivity.class, MyCollectActivity.class, UserBackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(opened[i].getName(), startedClass());
        }
        // This button must show a dialog rather than start an activity.
        home.findViewById(R.id.shengji).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void headPictureIsPickedAndShownOnTheMineTab() throws Exception {
        HomeActivity home = home();
        tab(home, R.id.home_user);
        home.findViewById(R.id.me_updata_head).performClick();
        // The head picture is asked for through startActivityForResult, so the intent is read from
        // the activity's for-result queue.
        ShadowActivity.IntentForResult forPhoto = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), forPhoto.intent.getComponent().getClassName());

        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, forPhoto.intent).setup().get();
        // PhotoActivity starts an image pick as soon as it is set up.
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers the PNG bytes of a 400 x 300 bitmap, so that opening the picked uri through
        // the ContentResolver yields them.
        shadowOf(context.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // On a successful pick, PhotoActivity finishes with the app's own result code 200.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(photo.isFinishing());
        assertEquals(200, shadowOf(photo).getResultCode());

        // The home receives PhotoActivity's result intent with code 200. The ImageView must then
        // show the very bitmap found in that intent's photo extra.
        shadowOf(home).receiveResult(forPhoto.intent, 200, shadowOf(photo).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.me_head)).getDrawable()).getBitmap();
        assertSame(shadowOf(photo).getResultIntent().getParcelableExtra("photo"), shown);
    }

    @Test
    public void cancelledPickJustFinishes() {
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // A cancelled pick arrives with null data; PhotoActivity must finish and pass
        // RESULT_CANCELED on.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photo).getResultCode());
    }

    @Test
    public void backAsksAndExitFinishesEveryActivity() {
        HomeActivity home = home();
        // A second activity that is open at the same time, used to show that exiting closes more
        // than the home.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the exit question, then idling, must leave both the home and the other
        // activity finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertTrue(login.isFinishing());
    }
}
