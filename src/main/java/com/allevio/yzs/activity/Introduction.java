/*
 * Shows the activity_introduction layout, and tapping its intro_close view finishes the activity;
 * that tap is the only action the screen sets up.
 */
package com.allevio.yzs.activity;

import android.os.Bundle;
import android.view.View;

import com.allevio.yzs.R;

/**
 * 引导页，首次启动时显示
 */
public class Introduction extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, which looks in this layout.
        setContentView(R.layout.activity_introduction);
        findViewById(R.id.intro_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
