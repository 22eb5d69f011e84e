/*
 * Lists the user's favourites from the server's member favourite action, signed with a time, the
 * stored user name and auth, and a signature from getPhone. The first load and every delete post
 * to that same action, and each reply is parsed into a CollectBean and sent to the handler as
 * message 0. The handler builds a fresh MyCollectAdapter and stores the bean in collectBean, which
 * the delete path reads. Long-pressing a row offers one delete item: it sends that favourite's id,
 * removes the row locally and refreshes the adapter until the server's reply is handled.
 */
package com.dorratix.tyd.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorratix.tyd.AppManager;
import com.dorratix.tyd.R;
import com.dorratix.tyd.adapter.MyCollectAdapter;
import com.dorratix.tyd.bean.CollectBean;
import com.dorratix.tyd.utils.ChageSystemTitle;
import com.dorratix.tyd.utils.IsNull;
import com.dorratix.tyd.utils.LogUtil;
import com.dorratix.tyd.utils.SPUtils;
import com.dorratix.tyd.utils.UtilTools;
import com.dorratix.tyd.utils.getPhone;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyCollectActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView listview;
    /**
     * Stays null until a reply with a non-empty list reaches the handler; a delete chosen before
     * then would find no bean.
     */
    public CollectBean collectBean;
    private MyCollectAdapter adapter;
    /**
     * The no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so handleMessage can touch the ListView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    final CollectBean bean = (CollectBean) msg.obj;
                    // A null bean or one without result shows a toast. An empty list is only logged
                    // and leaves the current adapter in place.
                    if (IsNull.getUnNullBody(bean) && IsNull.getUnNullBody(bean.getResult())) {
                        if (IsNull.getUnNullBody(bean.getResult().getLists())) {
                            // Each reply gets a new adapter rather than an update of the old one,
                            // so scroll position resets on every load.
                            adapter = new MyCollectAdapter(MyCollectActivity.this,bean.getResult().getLists());
                            listview.setAdapter(adapter);
                            // Deletes read the rows from collectBean, so it is the bean shown.
                            collectBean = bean;
                        } else {
                            LogUtil.LogE("数据为空" + bean.getResult().getLists());
                        }
                    } else {
                        Toast.makeText(MyCollectActivity.this, "bean为空", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChageSystemTitle.getSoftButtonsBarSizePort(this);
        setContentView(R.layout.activity_my_collect);
        AppManager.getAppManager().addActivity(this);
        // initView must run before initData, because the handler sets the adapter on listview when
        // the reply arrives.
        initView();
        initData();
        initListListen();
    }

    private void initListListen() {
        // The menu is built again on each long-press and always holds the single delete entry.
        listview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // Group 0, item id 0, order 0; the item id 0 is what case 0 in
                // onContextItemSelected matches.
                contextMenu.add(0, 0, 0, "删除");
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        //参数item代表上下文菜单中被选定的菜单项
        //获得上下文菜单被激活的菜单信息对象
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        //为了确定哪一个ListView菜单项被选定，可以通过menuInfo.id传递被选定的菜单项的记录ID
        int position = (int) menuInfo.id;
        switch (item.getItemId()) {
            case 0:
                // The id is read before the local removal, since after it the same position would
                // point at the next row.
                remove(collectBean.getResult().getLists().get(position).getId());
                // position is an int, so List.remove(int) removes by position, not by value.
                collectBean.getResult().getLists().remove(position);
                // Redraws the existing adapter with the shortened list while the delete request is
                // still pending.
                adapter.notifyDataSetChanged();
                break;
        }
        // Returns the superclass result rather than true for the handled case.
        return super.onContextItemSelected(item);
    }

    private void initData() {
        // The "" + prefix turns each value into a String; a null value is sent as the text null.
        OkHttpUtils.post()
                .url("https://app.shop.example/index.php?m=api&c=member&a=favorite")
                .addParams("app_time", "" + getPhone.getTime())
                .addParams("app_uid", "" + SPUtils.getUserName(this))
                .addParams("app_auth", "" + SPUtils.getAuth(this))
                .addParams("signature", "" + getPhone.getsign(SPUtils.getUserName(this), SPUtils.getAuth(this)))
                .addParams("dosubmit", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MyCollectActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.LogE("收藏..." + response);
                Gson gson = new Gson();
                // The parsed bean may be null; it is still forwarded, and the handler then shows
                // its toast.
                CollectBean bean = UtilTools.fromJson(gson, response, CollectBean.class);
                // obtainMessage(0, bean) sets what to 0 and obj to the bean, the two fields
                // handleMessage reads.
                handler.obtainMessage(0, bean).sendToTarget();
            }
        });
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.activity_title_back);
        // Kept as a field because both the handler and the context menu setup need it after
        // initView returns.
        listview = (ListView) findViewById(R.id.collect_list);
        TextView activity_all_title = (TextView) findViewById(R.id.activity_all_title);
        back.setOnClickListener(this);
        activity_all_title.setText("我的收藏");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_title_back:
                finish();
                break;
        }
    }

    /**
     * Same endpoint and signature as initData plus the favourite id. The answer goes through the
     * handler, so the list and collectBean are rebuilt from the server's reply.
     */
    private void remove(String id) {
        //移除
        OkHttpUtils.post()
                .url("https://app.shop.example/index.php?m=api&c=member&a=favorite")
                .addParams("app_time", "" + getPhone.getTime())
                .addParams("app_uid", "" + SPUtils.getUserName(this))
                .addParams("app_auth", "" + SPUtils.getAuth(this))
                .addParams("signature", "" + getPhone.getsign(SPUtils.getUserName(this), SPUtils.getAuth(this)))
                .addParams("dosubmit", "1")
                .addParams("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The row is already gone here, so the list is loaded again from the server.
                initData();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.LogE("收藏..." + response);
                Gson gson = new Gson();
                CollectBean bean = UtilTools.fromJson(gson, response, CollectBean.class);
                // Like the first load, the reply replaces the adapter, so the list shows what the
                // server returns after the delete.
                handler.obtainMessage(0, bean).sendToTarget();
            }
        });
    }
}
