/*
 * Handles a dialog button press by starting PremiumActivity from the stored activity; the action
 * code picks a switch branch, and every branch starts the same screen.
 */
package app.booklibrary.support;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.library.booklibrary.ui.premium.PremiumActivity;

public final class UpgradeClickListener implements DialogInterface.OnClickListener {
    /**
     * Serves as both the Intent's context and the starter, and is held for as long as the listener
     * lives.
     */
    public final android.app.Activity activity;
    public final int action;
    
    public UpgradeClickListener(android.app.Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }
    
    /**
     * Neither the dialog nor the pressed button id is read; only action matters.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every action currently leads to the premium screen
        switch (action) {
            // BookLimitDialog passes 0.
            case 0:
                Intent intent1 = new Intent(activity, PremiumActivity.class);
                activity.startActivity(intent1);
                break;
            case 1:
                Intent intent2 = new Intent(activity, PremiumActivity.class);
                activity.startActivity(intent2);
                break;
            case 2:
                Intent intent3 = new Intent(activity, PremiumActivity.class);
                activity.startActivity(intent3);
                break;
            default:
                Intent intent4 = new Intent(activity, PremiumActivity.class);
                activity.startActivity(intent4);
                break;
        }
    }
}
