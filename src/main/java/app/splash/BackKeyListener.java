package app.splash;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    public final AppConfig activity;

    public BackKeyListener(AppConfig appConfig) { this.activity = appConfig; }

    /**
     * Returns true for every key, so the dialog never handles keys itself; only back dismisses it
     * and finishes the activity.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.dialog.dismiss();
            this.activity.finish();
        }
        return true;
    }

}
