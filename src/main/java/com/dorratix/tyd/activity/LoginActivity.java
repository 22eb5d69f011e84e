/*
 * Shows a login screen that checks the phone and password fields locally, then posts them as a
 * form to the server's passport login action. A reply with status 1 saves the returned user id and
 * auth through SPUtils and closes the screen. Any other status shows a toast, and an unparsed
 * reply shows nothing. The forget-password link opens its screen and finishes this one; the
 * register button opens its screen and keeps this one underneath, so back returns here.
 */
package com.dorratix.tyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorratix.tyd.AppManager;
import com.dorratix.tyd.R;
import com.dorratix.tyd.bean.LoginBean;
import com.dorratix.tyd.utils.ChageSystemTitle;
import com.dorratix.tyd.utils.IsNull;
import com.dorratix.tyd.utils.LogUtil;
import com.dorratix.tyd.utils.SPUtils;
import com.dorratix.tyd.utils.UtilTools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText ed_name;
    EditText ed_pwd;
    Button but_login;
    Button but_register;
    TextView tv_forget;
    /**
     * Holds the most recently parsed login reply; it stays null until the first response arrives.
     */
    private LoginBean loginBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChageSystemTitle.getSoftButtonsBarSizePort(this);
        setContentView(R.layout.activity_login);
        AppManager.getAppManager().addActivity(this);
        // Views are looked up only after setContentView, because findViewById searches the layout
        // set there.
        initView();
    }

    private void initView() {
        ed_name = (EditText) findViewById(R.id.ed_login_user);
        ed_pwd = (EditText) findViewById(R.id.ed_login_pwd);
        but_login = (Button) findViewById(R.id.but_login);
        but_register = (Button) findViewById(R.id.but_register);
        tv_forget = (TextView) findViewById(R.id.tv_forget_pwd);
        // The title and back views come from a shared header in the layout, so they are local and
        // only wired here.
        TextView title = (TextView) findViewById(R.id.pass_title);
        ImageView back = (ImageView) findViewById(R.id.back);
        title.setText("登录");
        back.setOnClickListener(this);
        but_login.setOnClickListener(this);
        but_register.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                //忘记密码
                startActivity(new Intent(LoginActivity.this, FoundPassActivity.class));
                // Finishing means back from the password screen does not land on the login form
                // again.
                finish();
                break;
            case R.id.but_login:
                //登陆
                if (IsNull.getUnNullBody(ed_name.getText()) && IsNull.getUnNullBody(ed_pwd.getText())) {
                    // The phone must be exactly 11 characters and the password at least 6, e.g.
                    // "13800000000" with "abc12" (5 characters) shows the toast, and with "abc123"
                    // it sends the request.
                    if (ed_name.getText().length() != 11 || ed_pwd.getText().length() < 6) {
                        Toast.makeText(LoginActivity.this, "请输入正确的手机号或密码", Toast.LENGTH_SHORT).show();
                    } else {
                        // The editable text is turned into Strings here because addParams takes
                        // String values.
                        RequestLogin(ed_name.getText().toString(), ed_pwd.getText().toString());
                    }
                }
                break;
            case R.id.but_register:
                //注册
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Posts username, password and a fixed dosubmit flag of 1, then handles the reply in the
     * StringCallback below; each tap that passes validation sends a new request.
     */
    private void RequestLogin(String user, String pwd) {
        OkHttpUtils.post()
                .url("https://app.shop.example/index.php?m=member&c=passport&a=login")
                .addParams("username", user)
                .addParams("password", pwd)
                .addParams("dosubmit", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // The bean is stored in the field and then checked by IsNull.getUnNullBody, so a
                // reply that gives no bean ends silently.
                loginBean = UtilTools.fromJson(gson, response, LoginBean.class);
                if (IsNull.getUnNullBody(loginBean)) {
                    //成功
                    if (loginBean.getStatus() == 1) {
                        // User id and auth are each saved only when present, so a reply missing
                        // one leaves whatever value SPUtils held before.
                        if (IsNull.getUnNullBody(loginBean.getResult().getUserid())) {
                            SPUtils.putUserId(LoginActivity.this, loginBean.getResult().getUserid());
                        }
                        if (IsNull.getUnNullBody(loginBean.getResult().getAuth())) {
                            SPUtils.putAuth(LoginActivity.this, loginBean.getResult().getAuth());
                        }
                        Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                        // Closing here returns to the screen that started the login.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "手机号或密码不正确", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
