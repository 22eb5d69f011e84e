/*
 * Shows the static doublef page, sets the heading of its title bar in code and finishes when the
 * back arrow is tapped; unlike DetailsActivity it is not added to AppManager.
 */
package com.dorratix.tyd.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratix.tyd.R;
import com.dorratix.tyd.utils.ChageSystemTitle;

public class DoubleFActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChageSystemTitle.getSoftButtonsBarSizePort(this);
        setContentView(R.layout.doublef);
        // IntroduceActivity looks up the same ids and fills its title bar the same way.
        ImageView back  = (ImageView) findViewById(R.id.activity_title_back);
        TextView title = (TextView) findViewById(R.id.activity_all_title);
        title.setText("国内首创 “双F+”模式");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoubleFActivity.this.finish();
            }
        });
    }
}
