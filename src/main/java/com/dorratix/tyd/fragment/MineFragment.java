/*
 * Shows the signed-in user's profile page. It opens the login screen when stored credentials are
 * missing, fetches the member's group and nickname to fill two labels, and routes taps on the menu
 * rows to other screens. Each fetch sends the stored user name and auth token with a time and a
 * signature, and the response travels from the network callback through the Handler into the
 * views. A photo returned from PhotoActivity replaces the head image.
 */
package com.dorratix.tyd.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorratix.tyd.AppManager;
import com.dorratix.tyd.R;
import com.dorratix.tyd.activity.FoundPassActivity;
import com.dorratix.tyd.activity.LoginActivity;
import com.dorratix.tyd.activity.MyCollectActivity;
import com.dorratix.tyd.activity.PhotoActivity;
import com.dorratix.tyd.activity.UpgradeActivity;
import com.dorratix.tyd.activity.UserBackActivity;
import com.dorratix.tyd.bean.UserBean;
import com.dorratix.tyd.utils.IsNull;
import com.dorratix.tyd.utils.LogUtil;
import com.dorratix.tyd.utils.SPUtils;
import com.dorratix.tyd.utils.UtilTools;
import com.dorratix.tyd.utils.getPhone;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;


public class MineFragment extends Fragment implements View.OnClickListener {

    private View inflate;
    private TextView name;
    private ImageView head;
    /**
     * Receives the group name from the member response.
     */
    private TextView dengji;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_fragment_me, null);
        AppManager.getAppManager().addActivity(getActivity());
        // The login check only starts LoginActivity; this method keeps going, so the view is still
        // built and the request still sent without credentials.
        initLogin();
        // initView must run before RequestData so that name and dengji exist by the time the
        // handler writes to them.
        initView();
        RequestData();
        return inflate;
    }

    private void initLogin() {
        String auth = SPUtils.getAuth(getActivity());
        String id = SPUtils.getUserName(getActivity());
        // Both the auth token and the user name must pass IsNull; if either one fails, the login
        // screen is opened.
        if (!(IsNull.getUnNullBody(auth) && IsNull.getUnNullBody(id))) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    private void initView() {
        head = (ImageView) inflate.findViewById(R.id.me_head);
        name = (TextView) inflate.findViewById(R.id.me_name);
        dengji = (TextView) inflate.findViewById(R.id.dengji);
        LinearLayout updata = (LinearLayout) inflate.findViewById(R.id.me_updata);
        LinearLayout updataHead = (LinearLayout) inflate.findViewById(R.id.me_updata_head);
        LinearLayout pass = (LinearLayout) inflate.findViewById(R.id.me_updata_pass);
        LinearLayout collect = (LinearLayout) inflate.findViewById(R.id.me_collect);
        LinearLayout feedback = (LinearLayout) inflate.findViewById(R.id.me_user_feedback);
        Button shengji = (Button) inflate.findViewById(R.id.shengji);
        updata.setOnClickListener(this);
        updataHead.setOnClickListener(this);
        pass.setOnClickListener(this);
        collect.setOnClickListener(this);
        feedback.setOnClickListener(this);
        name.setOnClickListener(this);
        shengji.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.me_updata:
                intent = new Intent(getActivity(), UpgradeActivity.class);
                startActivity(intent);
                break;
            case R.id.me_updata_head:
                intent = new Intent(getActivity(), PhotoActivity.class);
                // Request code 200 is what onActivityResult matches to pick up the new photo.
                startActivityForResult(intent, 200);
                break;
            case R.id.me_updata_pass:
                intent = new Intent(getActivity(), FoundPassActivity.class);
                startActivity(intent);
                break;
            case R.id.me_collect:
                intent = new Intent(getActivity(), MyCollectActivity.class);
                startActivity(intent);
                break;
            case R.id.me_user_feedback:
                intent = new Intent(getActivity(), UserBackActivity.class);
                startActivity(intent);
                break;
            case R.id.shengji:
                dialog();
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, and on first display onCreateView has already sent a request, so
        // two go out; each reply that arrives sets the labels again, and the last one handled
        // wins.
        RequestData();
    }

    private void RequestData() {
        String id = SPUtils.getUserName(getActivity());
        LogUtil.LogE("auth   "+ id);
        OkHttpUtils.post()
                .url("https://app.market-quotes.example/index.php?m=api&c=member&a=init")
                .addParams("app_time", "" + getPhone.getTime())
                .addParams("app_uid", "" + SPUtils.getUserName(getActivity()))
                .addParams("app_auth", "" + SPUtils.getAuth(getActivity()))
                .addParams("signature", "" + getPhone.getsign(SPUtils.getUserName(getActivity()), SPUtils.getAuth(getActivity())))
                .addParams("dosubmit", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged, and the labels keep whatever they showed before.
                        LogUtil.LogE("我是个人中心" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.LogE("我是个人中心" + response);
                        Gson gson = new Gson();
                        UserBean userBean = UtilTools.fromJson(gson, response, UserBean.class);
                        // The message is posted even when parsing yields null; the handler does
                        // the checks.
                        handler.obtainMessage(0, userBean).sendToTarget();
                    }
                });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    UserBean bean = (UserBean) msg.obj;
                    // The bean and its result must both be present. Each label is then set only if
                    // its own value passes, so a missing nickname keeps the previous text.
                    if (IsNull.getUnNullBody(bean) && IsNull.getUnNullBody(bean.getResult())) {
                        if (IsNull.getUnNullBody(bean.getResult().getGroupname())) {
                            dengji.setText(bean.getResult().getGroupname());
                        }
                        if (IsNull.getUnNullBody(bean.getResult().getNickname())) {
                            name.setText(bean.getResult().getNickname());
                        }

                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 200: the request code from the photo row, and a result code of 200
        // set by PhotoActivity; RESULT_OK, which is -1, would not match.
        if (resultCode == 200 && requestCode == 200) {
            // The "photo" extra must hold a Bitmap, and getExtras is read without a check, so the
            // result Intent must carry extras.
            Bitmap photo = data.getExtras().getParcelable("photo");
            head.setImageBitmap(photo);
        }
    }
    /**
     * Both buttons only dismiss the dialog; nothing is sent or opened.
     */
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请尽快和管理管联络");
        builder.setMessage("升级后您可以浏览更多精彩内容哦！");
        builder.setPositiveButton("稍后联系", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
