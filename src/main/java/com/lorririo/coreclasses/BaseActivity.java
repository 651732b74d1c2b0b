/*
 * Shared base for the app's screens. It keeps a static points cache, shows a dismissible top
 * banner about an interrupted connection, and passes result code 10 back up the activity stack.
 * After destruction it schedules a task that releases the view tree and requests garbage
 * collection.
 */
package com.lorririo.coreclasses;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import androidx.fragment.app.FragmentActivity;

import com.lorririo.R;
import com.lorririo.loginAndRegister.RootActivity;

public abstract class BaseActivity extends FragmentActivity
{
	/** Membership Rewards points already fetched this session, by loyalty account number. */
	public static HashMap<String, String> pointsCache = new HashMap<String, String>();

	PopupManager banner;
    /**
     * One banner is kept per activity: any previous one is dismissed before a new one is built.
     * The message language follows RootActivity.isArabic, and tapping the message dismisses the
     * banner.
     */
    public void showConnectionBanner()
    {
        if(banner != null)
            banner.dismiss();

        banner = PopupManager.showPopup(findViewById(android.R.id.content), BaseActivity.this, PopupManager.GRAVITY_TOP, R.layout.custom_banner_layout);
        banner.setShowDelay(5000);
        banner.setAnimationStyle(R.style.topAnimation);
        TextView tv = (TextView)banner.getContentView().findViewById(R.id.tvMessage);
        tv.setText(RootActivity.isArabic ? "تمت مقاطعة الاتصال بخدمات AMEX." : "Connection to AMEX services is interrupted.");
        tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                banner.dismiss();
            }
        });
        banner.show();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child finishing with result code 10 makes this activity finish with the same code, so
		// a stack of these activities unwinds one after another.
		if(resultCode == 10){
			setResult(10);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

		try
        {
			// Exceptions from starting the task are swallowed so they do not escape onDestroy.
			new CleanupTask(this).execute();
        }
        catch(Exception e){}
    }
	Handler handler;
    
    class CleanupTask extends AsyncTask<Void, Void, String>
    {
        Activity activity;
        public CleanupTask(Activity activity)
        {
            super();
            this.activity = activity;
        }
        
        @Override
        protected void onPreExecute()
        {
			
        }
        
        @Override
        protected String doInBackground(Void... values)
        {
            return "";
        }
        
        /**
         * Runs on the UI thread after the empty background step returns. It releases the view tree
         * that holds R.id.rel, ignoring any failure, then asks the runtime for garbage collection.
         */
        @Override
        protected void onPostExecute(String s)
        {
            try
            {
                AppUtils.releaseViewTree((View)findViewById(R.id.rel).getParent(), activity);
            }
            catch(Exception e){}
            Runtime.getRuntime().gc();
        }
    }
}
