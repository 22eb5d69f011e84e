/*
 * Drives the article screens against the test server. DetailsActivity is opened with cid and title
 * extras, and assertions wait until the server's answer has filled in the title. The favourite
 * heart is checked twice: in the activity, where the toast and drawable change on the click
 * itself, and on the server, by fetching the favourite list through post. MyCollectActivity's
 * long-press delete is checked the same way, in the list and on the server.
 */
package com.dorratix.tyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratix.tyd.activity.DetailsActivity;
import com.dorratix.tyd.activity.MyCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ArticleTest extends AppTest {

    /**
     * setup runs the whole start-up, so the activity's article request is already under way when
     * this returns.
     */
    private DetailsActivity details(String cid, String title) {
        Intent intent = new Intent(context, DetailsActivity.class).putExtra("cid", cid).putExtra("title", title);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static String text(DetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * Compares heart states by the resource id the drawable was created from, not by drawable
     * instances.
     */
    private static int heart(DetailsActivity details) {
        return shadowOf(((ImageView) details.findViewById(R.id.details_start)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void articleOfTheGivenIdIsShown() throws Exception {
        DetailsActivity details = details("3", "本周市场观察");
        // The title is only filled in by the request's callback, which runs once waitFor idles the
        // main looper.
        waitFor(() -> text(details, R.id.item_title).length() > 0);
        assertEquals("本周市场观察", text(details, R.id.item_title));
        assertEquals("研究中心", text(details, R.id.item_author));
        assertEquals("2025-12-03 10:15", text(details, R.id.item_time));
        // The body is loaded as data. The check is that the page holds the article's paragraph and
        // a max-width rule for images.
        String page = shadowOf((WebView) details.findViewById(R.id.item_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<p>成交量较上周放大。</p>"));
        assertTrue(page.contains("img{max-width:100%"));
        details.findViewById(R.id.details_back).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void heartPostsTheFavouriteAndToggles() throws Exception {
        signIn();
        DetailsActivity details = details("2", "新品上市公告");
        waitFor(() -> text(details, R.id.item_title).length() > 0);
        // Requests the server has seen so far; the wait at 160 ends once the click's favourite
        // request has arrived.
        int sent = server.requests();
        details.findViewById(R.id.details_start).performClick();
        // These are asserted without idling, so the click handler itself sets the toast and the
        // drawable before any answer.
        assertEquals("收藏成功", toast());
        assertEquals(R.drawable.start_check, heart(details));
        waitFor(() -> server.requests() > sent);
        assertTrue(post("c=member&a=favorite").contains("\"cid\":\"2\""));
        int asked = server.requests();
        details.findViewById(R.id.details_start).performClick();
        assertEquals("取消收藏", toast());
        assertEquals(R.drawable.shoucang_normal, heart(details));
        // settle waits until the removal request and its answer are fully handled. The count check
        // then proves that the second click did send a request.
        settle();
        assertTrue(server.requests() > asked);
        assertFalse(post("c=member&a=favorite").contains("\"cid\":\"2\""));
    }

    @Test
    public void heartBeforeTheArticleLoadedOnlyToasts() {
        // With the server gone the article never loads. The click is made at once, with no
        // waiting, so the heart sees no article data.
        server.stop();
        DetailsActivity details = details("2", "新品上市公告");
        details.findViewById(R.id.details_start).performClick();
        assertEquals("bean为空 ", toast());
        assertEquals(R.drawable.shoucang_normal, heart(details));
    }

    @Test
    public void longPressDeleteRemovesTheFavouriteHereAndOnTheServer() throws Exception {
        signIn();
        // Added in this order, so the first title is row 0 and the one removed below.
        post("c=member&a=add_favorite", "title", "年终行情回顾", "catid", "1", "cid", "1");
        post("c=member&a=add_favorite", "title", "会员升级说明", "catid", "3", "cid", "4");
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = collect.findViewById(R.id.collect_list);
        waitFor(() -> list.getChildCount() == 2);
        // The context menu shows as an alert dialog; its item 0 is chosen on the first row.
        list.showContextMenuForChild(list.getChildAt(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The adapter drops to one entry only once the delete has been handled, so this waits for
        // it.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("会员升级说明", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Fetching the list again checks that the server removed the first favourite and kept the
        // second.
        String left = post("c=member&a=favorite");
        assertFalse(left.contains("年终行情回顾"));
        assertTrue(left.contains("会员升级说明"));
    }
}
