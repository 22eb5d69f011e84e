/*
 * Registers a new account with a phone number, an SMS code and a password. The send-code label
 * posts the phone to the server's send_sms action, and any response starts a 60-second countdown
 * that disables the label and shows the seconds left. The register button requires all five fields
 * to pass IsNull.getUnNullBody, a phone of 11 characters and a password of at least 6, then posts
 * the form to the passport register action. A reply with status 1 saves the user id and closes the
 * screen; onDestroy cancels the countdown so later ticks cannot reach its views.
 */
package com.dorratix.tyd.activity;

import android.graphics.Color;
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
import com.dorratix.tyd.bean.RegisterBean;
import com.dorratix.tyd.utils.ChageSystemTitle;
import com.dorratix.tyd.utils.IsNull;
import com.dorratix.tyd.utils.LogUtil;
import com.dorratix.tyd.utils.SPUtils;
import com.dorratix.tyd.utils.UtilTools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    Button but_register;
    TextView but_send_msg;
    EditText ed_username,ed_phone,ed_pwd,ed_pwdfim,ed_phone_msg;
    /**
     * 60000 ms in total with a tick every 1000 ms; this resolves to the inner CountDownTimer
     * class, not the platform one.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChageSystemTitle.getSoftButtonsBarSizePort(this);
        setContentView(R.layout.activity_register);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, which would otherwise keep changing the label after the screen is
        // gone.
        countDownTimer.cancel();
    }

    private void initView() {
        but_register = (Button) findViewById(R.id.button_register);
        but_send_msg = (TextView) findViewById(R.id.button_send_msg);
        ed_phone = (EditText) findViewById(R.id.ed_userphone);
        ed_phone_msg = (EditText) findViewById(R.id.ed_phone_msg);
        ed_username = (EditText) findViewById(R.id.ed_nickname);
        ed_pwd = (EditText) findViewById(R.id.ed_user_pwd);
        ed_pwdfim = (EditText) findViewById(R.id.ed_user_pwd_firm);
        TextView title = (TextView) findViewById(R.id.pass_title);
        ImageView back = (ImageView) findViewById(R.id.back);
        title.setText("注册");
        back.setOnClickListener(this);
        but_register.setOnClickListener(this);
        but_send_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button_send_msg:
                //获取验证码
                RequestSendMsg();
                Toast.makeText(RegisterActivity.this,"已经发送验证码，请稍后",Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_register:
                if (IsNull.getUnNullBody(ed_username.getText())) {
                    if (IsNull.getUnNullBody(ed_phone.getText())){
                        if (IsNull.getUnNullBody(ed_phone_msg.getText())){
                            if (IsNull.getUnNullBody(ed_pwd.getText())){
                                if (IsNull.getUnNullBody(ed_pwdfim.getText())){
                                  // Only reached when every field is non-empty; e.g. a
                                  // 10-character phone or a 5-character password shows the toast
                                  // and sends nothing.
                                  if (ed_phone.getText().length() !=11 || ed_pwd.getText().length() <6){
                                      Toast.makeText(RegisterActivity.this,"请输入正确信息",Toast.LENGTH_SHORT).show();
                                  }else {
                                      RequestData();
                                  }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    private void RequestData() {
        OkHttpUtils.post()
                .url("https://app.shop.example/index.php?m=api&c=passport&a=register")
                .addParams("nickname",ed_username.getText().toString())
                .addParams("username", ed_phone.getText().toString())
                .addParams("password", ed_pwd.getText().toString())
                .addParams("pwdconfirm", ed_pwdfim.getText().toString())
                .addParams("mobile_verify", ""+ed_phone_msg.getText().toString())
                .addParams("dosubmit", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.LogE("注册:" + e.getMessage());
                Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.LogE("注册:" + response);
                Gson gson = new Gson();
                // A reply that gives no bean shows nothing, so the screen stays open with no
                // message.
                RegisterBean registerBean = UtilTools.fromJson(gson, response, RegisterBean.class);
                if (IsNull.getUnNullBody(registerBean)) {
                    //成功
                    if (registerBean.getStatus() == 1) {
                        // The user id is saved only when present; no auth is stored here, unlike
                        // the login screen.
                        if (IsNull.getUnNullBody(registerBean.getResult().getUserid())) {
                            SPUtils.putUserId(RegisterActivity.this, registerBean.getResult().getUserid());
                        }
                        Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        // Closing returns to the screen that opened registration, such as the
                        // login screen.
                        finish();
                    } else {
                        Toast.makeText(RegisterActivity.this, "手机号或密码不正确", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Sends only the mobile number; the phone field is not checked for length here, so an empty
     * field is posted too.
     */
    private void RequestSendMsg() {
        OkHttpUtils.post()
                .url("https://app.shop.example/index.php?m=api&c=passport&a=send_sms")
                .addParams("mobile", ""+ed_phone.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response, int id) {
                // The countdown starts on any response, since the body is only logged and never
                // parsed.
                countDownTimer.start();
                LogUtil.LogE("短信:" + response);
            }
        });
    }
    /**
     * Shares the simple name of android.os.CountDownTimer, so the field above uses this subclass.
     * Ticks grey out and block the label and show the seconds left; finishing restores the colour
     * and the resend text.
     */
    class CountDownTimer extends android.os.CountDownTimer {
        public CountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the label from sending another code until onFinish
            // enables it.
            but_send_msg.setEnabled(false);
            but_send_msg.setTextColor(Color.parseColor("#CCCCCC"));
            // Integer division drops the fraction, e.g. 42500 ms left shows "42s".
            but_send_msg.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            but_send_msg.setEnabled(true);
            // Restores the label colour to the grey it had before the countdown.
            but_send_msg.setTextColor(Color.parseColor("#919191"));
            but_send_msg.setText("重新发送验证码");
        }
    }
}
