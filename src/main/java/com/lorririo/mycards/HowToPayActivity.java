/*
 * Shows payment instructions from one of two layouts chosen by RootActivity.isArabic, and closes
 * itself on resume if no access key is present.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;

public class HowToPayActivity extends BaseActivity {

    Activity activity = this;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instructions live entirely in the layout, so each language has its own layout
        // resource and no text is set in code.
        setContentView(RootActivity.isArabic ? R.layout.how_to_pay_ar : R.layout.how_to_pay);
        final ImageView imgLogout = (ImageView) findViewById(R.id.logout);

        AppUtils.hideView(imgLogout);
        imgLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored while a logout is already in progress.
                if (LogoutTask.loggingOut)
                    return;
                new LogoutTask(activity).execute(new Void[]{});
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null or empty access key means there is no session, so the screen closes whenever it
        // returns to the foreground without one.
        if (RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals("")) {
            finish();
            return;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
