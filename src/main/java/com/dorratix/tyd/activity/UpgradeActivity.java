/*
 * Shows the upgrade screen: it only sets the header title and closes when the back icon is tapped.
 * Unlike the other screens in this package, it does not add itself to AppManager.
 */
package com.dorratix.tyd.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratix.tyd.R;
import com.dorratix.tyd.utils.ChageSystemTitle;

public class UpgradeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept as a field, although only initview uses it.
     */
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChageSystemTitle.getSoftButtonsBarSizePort(this);
        setContentView(R.layout.activity_upgrade);
        initview();
    }

    private void initview() {
        ImageView back = (ImageView) findViewById(R.id.activity_title_back);
        title = (TextView) findViewById(R.id.activity_all_title);
        title.setText("我要升级");
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back icon is the only view wired to this listener, so it is the only case.
        switch (view.getId()) {
            case R.id.activity_title_back:
                finish();
                break;
        }
    }
}
