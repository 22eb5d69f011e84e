/*
 * Resets a forgotten password by phone in two steps. A tap on tv_sms posts the number to the SMS
 * endpoint. The change button posts phone, SMS code and new password together with the signed
 * fields used by the other screens. A reply to the send starts the countdown timer, which blocks
 * tv_sms and shows the seconds left until it restores the resend label. On a reply with status 1,
 * the returned user id and auth are written through SPUtils and the screen closes.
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
import com.dorratix.tyd.bean.FoundBean;
import com.dorratix.tyd.utils.ChageSystemTitle;
import com.dorratix.tyd.utils.IsNull;
import com.dorratix.tyd.utils.LogUtil;
import com.dorratix.tyd.utils.SPUtils;
import com.dorratix.tyd.utils.UtilTools;
import com.dorratix.tyd.utils.getPhone;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FoundPassActivity extends AppCompatActivity implements View.OnClickListener {

    EditText ed_phone;
    EditText ed_sms;
    EditText ed_pwd;
    TextView tv_sms;
    Button but_chagePwd;

    /**
     * The type is the inner CountDownTimer below, which shadows android.os.CountDownTimer by name.
     * It runs 60000 ms in 1000 ms steps, so the label updates about once a second for a minute.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChageSystemTitle.getSoftButtonsBarSizePort(this);
        setContentView(R.layout.activity_find_pass);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, which would otherwise keep writing to tv_sms of a
        // finished screen.
        countDownTimer.cancel();
    }

    private void initView() {
        ed_phone = (EditText) findViewById(R.id.ed_forget_phone);
        ed_sms = (EditText) findViewById(R.id.ed_forget_sms);
        ed_pwd = (EditText) findViewById(R.id.ed_forget_pwd);
        tv_sms = (TextView) findViewById(R.id.tv_forget_sms);
        but_chagePwd = (Button) findViewById(R.id.but_chage_pwd);

        but_chagePwd.setOnClickListener(this);

        ImageView back = (ImageView) findViewById(R.id.back);
        TextView passTitle = (TextView) findViewById(R.id.pass_title);
        passTitle.setText("找回密码");
        back.setOnClickListener(this);
        tv_sms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_sms://发送验证码
                RequestSendMsg();
                break;
            case R.id.but_chage_pwd://修改密码
                // Both fields must pass IsNull, then the phone must be exactly 11 characters and
                // the password at least 6. For example, an 11-digit number with a 5-character
                // password fails on length and shows the toast. The SMS code field is not checked
                // before sending.
                if (IsNull.getUnNullBody(ed_phone.getText()) && IsNull.getUnNullBody(ed_pwd.getText())) {
                    if (ed_phone.getText().length() == 11 && ed_pwd.getText().length() >= 6) {
                        RequestChagePwd();
                    } else {
                        Toast.makeText(this, "请输入正确的手机号或密码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    private void RequestChagePwd() {
        // Besides the form fields, the post carries the current time, the stored user name and
        // auth, and a signature computed from those two.
        OkHttpUtils
                .post()
                .url("https://app.service.example/index.php?m=api&c=passport&a=public_forget_password_mobile")
                .addParams("mobile", "" + ed_phone.getText().toString())
                .addParams("mobile_verify", "" + ed_sms.getText().toString())
                .addParams("password", "" + ed_pwd.getText().toString())
                .addParams("app_time", "" + getPhone.getTime())
                .addParams("app_uid", "" + SPUtils.getUserName(this))
                .addParams("app_auth", "" + SPUtils.getAuth(this))
                .addParams("signature", "" + getPhone.getsign(SPUtils.getUserName(this), SPUtils.getAuth(this)))
                .addParams("dosubmit", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.LogE("修改密码:" + e.getMessage());
                        Toast.makeText(FoundPassActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        FoundBean foundBean = UtilTools.fromJson(gson, response, FoundBean.class);
                        // The response carries the auth token, so only the status is logged
                        LogUtil.LogE("修改密码:" + (foundBean != null ? foundBean.getStatus() : null));
                        if (IsNull.getUnNullBody(foundBean)) {
                            // Only status 1 counts as success. Any other status shows the
                            // wrong-phone-or-password toast, and a reply that does not parse shows
                            // nothing.
                            if (foundBean.getStatus() == 1) {
                                // Each value is stored only when present, so a missing one leaves
                                // SPUtils untouched for that key.
                                if (IsNull.getUnNullBody(foundBean.getResult().getUserid())) {
                                    SPUtils.putUserId(FoundPassActivity.this,foundBean.getResult().getUserid());
                                }
                                if (IsNull.getUnNullBody(foundBean.getResult().getAuth())) {
                                    SPUtils.putAuth(FoundPassActivity.this,foundBean.getResult().getAuth());
                                }
                                Toast.makeText(FoundPassActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                Toast.makeText(FoundPassActivity.this, "手机号或密码不正确", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void RequestSendMsg() {
        // Only the mobile field is sent here, with no signature fields.
        OkHttpUtils
                .post()
                .url("https://app.service.example/index.php?m=api&c=passport&a=send_sms")
                .addParams("mobile", "" + ed_phone.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(FoundPassActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The timer starts on any reply the HTTP call delivers, whatever the body
                        // says; the body is only logged.
                        countDownTimer.start();
                        LogUtil.LogE("短信:" + response);
                    }
                });
    }

    /**
     * Shows the remaining seconds on tv_sms and blocks it, then restores the resend label when time
     * runs out.
     */
    class CountDownTimer extends android.os.CountDownTimer {
        public CountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on each tick keeps the link from being tapped again, and so from
            // restarting the timer, while it runs. Integer division sets the label: 45300 ms left
            // shows "45s".
            tv_sms.setEnabled(false);
            tv_sms.setTextColor(Color.parseColor("#CCCCCC"));
            tv_sms.setText(millisUntilFinished / 1000 + "s");

        }

        @Override
        public void onFinish() {
            // Runs once when the 60 s elapse and makes the link tappable again in its normal
            // colour.
            tv_sms.setEnabled(true);
            tv_sms.setTextColor(Color.parseColor("#919191"));
            tv_sms.setText("重新发送验证码");
        }
    }
}
