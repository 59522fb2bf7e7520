/*
 * Shows or hides the czekaczek loading overlay in an activity's layout, posting each change to the
 * main looper so callers on any thread can block and unblock the screen.
 */
package com.cydero.avikokatalog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

public class CallbackLadowania {
    private final Activity activity;

    public CallbackLadowania(Activity activity){
        this.activity = activity;
    }

    public void zablokujEkran(){
        // Posting keeps calls in order, so a zablokujEkran followed by odblokujEkran ends with the
        // overlay hidden.
        Handler handler = new Handler(this.activity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                View czekacz = activity.findViewById(R.id.czekaczek);
                // Layouts without the overlay are skipped silently.
                if (czekacz != null)
                    czekacz.setVisibility(View.VISIBLE);
            }
        });
    }

    public void odblokujEkran(){
        Handler handler = new Handler(this.activity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                View czekacz = activity.findViewById(R.id.czekaczek);
                if (czekacz != null)
                    czekacz.setVisibility(View.GONE);
            }
        });
    }
}
