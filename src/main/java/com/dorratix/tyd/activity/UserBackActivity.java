/*
 * Collects user feedback and an 11-character phone number and posts them, with a fixed formid of
 * 12 and the same signed time, user name, auth and signature fields as other member requests, to
 * the server's suggest add action. Both fields must pass IsNull.getUnNullBody; the content may be
 * at most 100 characters. Any response closes the screen with a success toast.
 */
package com.dorratix.tyd.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratix.tyd.AppManager;
import com.dorratix.tyd.R;
import com.dorratix.tyd.utils.ChageSystemTitle;
import com.dorratix.tyd.utils.IsNull;
import com.dorratix.tyd.utils.LogUtil;
import com.dorratix.tyd.utils.SPUtils;
import com.dorratix.tyd.utils.getPhone;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class UserBackActivity extends AppCompatActivity implements View.OnClickListener {

    EditText ed_conten;
    EditText ed_phone;
    Button but_send_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChageSystemTitle.getSoftButtonsBarSizePort(this);
        setContentView(R.layout.activity_user_back);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.activity_title_back);
        TextView title = (TextView) findViewById(R.id.activity_all_title);
        title.setText("用户反馈");
        back.setOnClickListener(this);
        but_send_back = (Button) findViewById(R.id.but_send_back);
        but_send_back.setOnClickListener(this);
        ed_conten = (EditText) findViewById(R.id.user_edittext);
        ed_phone = (EditText) findViewById(R.id.user_phone_number);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_title_back:
                finish();
                break;
            case R.id.but_send_back:
                // Unlike the login screen, the field texts are converted to Strings before the
                // null check.
                if (IsNull.getUnNullBody(ed_conten.getText().toString()) && IsNull.getUnNullBody(ed_phone.getText().toString())) {
                    // The limits are checked after the empty test, e.g. 101 characters of content
                    // or a 12-character phone show the toast and send nothing.
                    if (ed_conten.getText().length() > 100 || ed_phone.getText().length() != 11) {
                        Toast.makeText(UserBackActivity.this, "请填写正确的信息", Toast.LENGTH_SHORT).show();
                    } else {
                        //请求接口
                        RequestBack();
                    }
                }
                break;
        }
    }

    private void RequestBack() {
        OkHttpUtils.post()
                .url("https://app.shop.example/index.php?m=api&c=suggest&a=add")
                .addParams("formid","12")
                .addParams("content",""+ed_conten.getText().toString())
                .addParams("phone", ed_phone.getText().toString())
                .addParams("app_time", "" + getPhone.getTime())
                .addParams("app_uid", "" + SPUtils.getUserName(this))
                .addParams("app_auth", "" + SPUtils.getAuth(this))
                .addParams("signature", "" + getPhone.getsign(SPUtils.getUserName(this), SPUtils.getAuth(this)))
                .addParams("dosubmit", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The exception message is logged before the toast, so failures can be traced in
                // the log.
                LogUtil.LogE("意见反馈"+e.getMessage());
                Toast.makeText(UserBackActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.LogE("意见反馈"+response);
                // Any response counts as success, since the body is logged but never parsed. On a
                // network error the screen stays open and shows a toast.
                Toast.makeText(UserBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
