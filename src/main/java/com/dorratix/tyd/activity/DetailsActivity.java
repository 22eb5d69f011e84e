/*
 * Shows one article, loaded by the cid passed in the intent, and lets the user mark it as a
 * favourite or clear that mark. onCreate reads the extras, binds the views and then posts the
 * article request. Its callback stores the parsed bean and HTML body in fields and posts message
 * 0, which the handler turns into the WebView content and the author, title and time labels.
 * Tapping the heart checks bean, cid and title, then alternates on the state field. One branch
 * sends the add request; the other lists the user's favourites and deletes the entries matching
 * cid. All favourite calls sign with the user name and auth read from SPUtils.
 */
package com.dorratix.tyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorratix.tyd.AppManager;
import com.dorratix.tyd.R;
import com.dorratix.tyd.bean.CollectBean;
import com.dorratix.tyd.bean.XiangQingBean;
import com.dorratix.tyd.utils.ChageSystemTitle;
import com.dorratix.tyd.utils.HtmlFormat;
import com.dorratix.tyd.utils.IsNull;
import com.dorratix.tyd.utils.LogUtil;
import com.dorratix.tyd.utils.SPUtils;
import com.dorratix.tyd.utils.UtilTools;
import com.dorratix.tyd.utils.getPhone;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView author;
    private TextView mtitle;
    private TextView time;

    private String content;
    private String title;
    String cid;

    ImageView iv_love;
    int state;
    /**
     * bean is null until a response with result and content arrives. onClick treats a non-null
     * bean as proof that the article loaded, and RequestLove reads its catid.
     */
    XiangQingBean bean;

    /**
     * A Handler built without a Looper binds to the thread that creates it. Field initializers run
     * when the activity is constructed on the main thread, so handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // JavaScript is switched on before loading so scripts in the article can run.
                    // With a null base URL, relative links and image paths in the HTML have no
                    // site to resolve against.
                    WebView webview = (WebView) findViewById(R.id.item_content);
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.loadDataWithBaseURL(null, HtmlFormat.getNewContent(content), "text/html" , "utf-8", null);
                    // The heading comes from the response's title, not the title extra. The extra
                    // is kept only for the favourite request.
                    author.setText(bean.getResult().getCopyfrom());
                    mtitle.setText(bean.getResult().getTitle());
                    time.setText(bean.getResult().getUpdatetime());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChageSystemTitle.getSoftButtonsBarSizePort(this);
        setContentView(R.layout.activity_news);
        AppManager.getAppManager().addActivity(this);
        // Order matters: initData builds its URL from cid, so initIntent must run first, and the
        // views must be bound before any response reaches the handler.
        initIntent(getIntent());
        initView();
        initData();
    }

    private void initIntent(Intent intent) {
        if (intent != null) {
            // A missing extra leaves the matching field null.
            cid = intent.getStringExtra("cid");
            title = intent.getStringExtra("title");

        }
    }

    private void initView() {
        author = (TextView) findViewById(R.id.item_author);
        mtitle = (TextView) findViewById(R.id.item_title);
        time = (TextView) findViewById(R.id.item_time);
        iv_love = (ImageView) findViewById(R.id.details_start);
        ImageView back = (ImageView) findViewById(R.id.details_back);

        iv_love.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initData() {
        // The article is chosen only by the cid in the query string; the post carries no form
        // parameters.
        OkHttpUtils
                .post()
                .url("https://app.service.example/index.php?m=content&c=content&a=show&catid=1&id=" + cid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the labels and WebView stay empty and bean stays null.
                        Toast.makeText(DetailsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.LogE("内容" + response);
                        Gson gson = new Gson();
                        // bean and content are set before the message is sent, so the handler reads
                        // these fields and ignores msg.obj.
                        bean = UtilTools.fromJson(gson, response, XiangQingBean.class);
                        // The || operator short-circuits, so each getter runs only after its
                        // parent passed the check: bean first, then result, then content.
                        if (!IsNull.getUnNullBody(bean) || !IsNull.getUnNullBody(bean.getResult())
                                || !IsNull.getUnNullBody(bean.getResult().getContent())) {
                            // No article: bean stays null, so the heart only shows its toast.
                            bean = null;
                            return;
                        }
                        content = bean.getResult().getContent();
                        LogUtil.LogE("请求Count成功" + content);
                        // The message is queued to the handler's thread, so the views are filled
                        // there rather than in this callback.
                        handler.obtainMessage(0, bean).sendToTarget();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:

                finish();
                break;
            case R.id.details_start:
                // Example: an intent without a title extra leaves title null, so even after the
                // article loads this branch fails and only the toast below appears.
                if (IsNull.getUnNullBody(bean) && IsNull.getUnNullBody(cid) && IsNull.getUnNullBody(title)) {
                    // The icon and state flip as soon as the request is sent, and the server reply
                    // is only logged. state starts at 0, so the first tap adds the favourite and
                    // shows the saved icon, and the next one removes it and shows it cleared.
                    switch (state) {
                        case 0:
                            RequestLove(bean,cid,title);
                            iv_love.setImageResource(R.drawable.start_check);
                            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                            state = 1;
                            break;
                        case 1:
                            RemoveLove(cid);
                            iv_love.setImageResource(R.drawable.shoucang_normal);
                            Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
                            state = 0;
                            break;
                    }
                } else {
                    Toast.makeText(this, "bean为空 ", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Adds the favourite in one signed post. It sends title and cid from the intent, catid from
     * the loaded article, the current time, the stored user name and auth, and a signature
     * computed from those two. The "" + prefix turns each value into a String for addParams.
     */
    private void RequestLove(XiangQingBean bean, String cid, String title) {

        OkHttpUtils
                .post()
                .url("https://app.service.example/index.php?m=api&c=member&a=add_favorite")
                .addParams("title","" + title)
                .addParams("catid", "" + bean.getResult().getCatid())
                .addParams("cid", "" + cid)
                .addParams("app_time", "" + getPhone.getTime())
                .addParams("app_uid",""+SPUtils.getUserName(this))
                .addParams("app_auth",""+SPUtils.getAuth(this))
                .addParams("signature",""+getPhone.getsign(SPUtils.getUserName(this),SPUtils.getAuth(this)))
                .addParams("dosubmit","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.LogE("收藏"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.LogE("收藏"+response);

                    }
                });

    }

    /**
     * Removes the favourite of this article: finds its id among the user's favourites by cid, then
     * deletes it with the same request as MyCollectActivity.
     */
    private void RemoveLove(final String cid) {
        // This first call has no id, so it lists the user's favourites; the matching entry's id is
        // only known from that reply.
        favoriteRequest()
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.LogE("取消收藏" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CollectBean collect = UtilTools.fromJson(new Gson(), response, CollectBean.class);
                        // This is the same short-circuit chain as the article check. A reply with
                        // no result or no list ends the removal with nothing sent.
                        if (!IsNull.getUnNullBody(collect) || !IsNull.getUnNullBody(collect.getResult())
                                || !IsNull.getUnNullBody(collect.getResult().getLists())) {
                            return;
                        }
                        // Each entry whose cid matches gets its own delete request, so duplicates
                        // are all removed; if none matches, no delete is sent.
                        for (CollectBean.ResultBean.ListsBean love : collect.getResult().getLists()) {
                            if (cid.equals(love.getCid())) {
                                favoriteRequest()
                                        .addParams("id", love.getId())
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                LogUtil.LogE("取消收藏" + e.getMessage());
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                LogUtil.LogE("取消收藏" + response);
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    /**
     * The signed favourites request: alone it lists the user's favourites, with an id it deletes
     * that one.
     */
    private PostFormBuilder favoriteRequest() {
        // A new builder is made on each call. The delete request built inside the list callback
        // therefore reads app_time again instead of reusing the list request's value.
        return OkHttpUtils
                .post()
                .url("https://app.shop.example/index.php?m=api&c=member&a=favorite")
                .addParams("app_time", "" + getPhone.getTime())
                .addParams("app_uid", "" + SPUtils.getUserName(this))
                .addParams("app_auth", "" + SPUtils.getAuth(this))
                .addParams("signature", "" + getPhone.getsign(SPUtils.getUserName(this), SPUtils.getAuth(this)))
                .addParams("dosubmit", "1");
    }
}
