/*
 * Base activity that applies the language stored in DataMgr to every screen's context and ends the
 * app when back is pressed twice quickly.
 */
package com.cydero.avikokatalog;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AbstractActivity extends AppCompatActivity {

	long lastTimeBackPresssed = 0;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.mainnoanim, R.anim.mainnoanim);
		// super.onBackPressed has already run, so a press within 500 ms of the previous one exits
		// the whole process; otherwise only its time is kept.
		if ((System.currentTimeMillis() - lastTimeBackPresssed) < 500) {
			System.exit(0);
		} else {
			lastTimeBackPresssed = System.currentTimeMillis();
		}
		
	}

	public void start() {
	}

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale has to be set on the base context before any resources are read.
        super.attachBaseContext(new LocalizationUtil().ustawJezyk(newBase, DataMgr.getInstance().getLanguage(newBase)));
    }
}
