/*
 * Shows a full-screen activity whose only view is a centred white text. Both the text and a
 * timeout are read from the launching intent's extras. When the timeout is positive, a countdown
 * finishes the activity and returns RESULT_OK with an empty-string extra under the key stored as
 * "processors". onDestroy cancels the timer so it cannot fire after the activity is gone.
 */
package com.hd.london.wallpapers.londonwallpapers.bestwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TimedMessageActivity extends Activity {

	SharedPreferences prefs;
	String resultKey;
	long timeout;
	String message;
	Bundle extras;
	CountDownTimer cdt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		extras = getIntent().getExtras();
		if (extras == null){
			timeout = 0;
			message = "";
		} else {
			timeout = extras.getLong("control");
			message = extras.getString("cornwall");
		}

		prefs = getSharedPreferences("ahijit", Context.MODE_PRIVATE);
		resultKey  = prefs.getString("processors", "");
		// Sets "estonia" to the "aggregator" value, which MainActivity.onResume treats as a reason
		// to stay open.
		prefs.edit().putString("estonia", prefs.getString("aggregator", "")).apply();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		RelativeLayout mainLayout = new RelativeLayout(this);

		TextView textView = new TextView(this);

		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		textView.setText(message);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		textView.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		mainLayout.addView(textView, layoutParams);
		setContentView(mainLayout);

		if (timeout > 0){
			// The interval equals the total and onTick is empty, so only onFinish acts. With no
			// extras, or no "control" extra, the timeout is 0 and the activity stays until it is
			// closed.
			cdt = new CountDownTimer(timeout, timeout) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					Intent intentStr = new Intent();
					intentStr.putExtra(resultKey, "");
					setResult(RESULT_OK,intentStr);
					finish();
				}
			};
			cdt.start();
		}
	}


	@Override
	protected void onDestroy() {
		if (cdt != null) {
			cdt.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
