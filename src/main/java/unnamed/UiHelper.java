package unnamed;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.R;

/** Plain window styling. */
public class UiHelper {

    /** Sets the status bar colour to colorPrimary. */
    public static void applyStyle(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }

    /** Sets the support action bar's elevation to the given dp; does nothing without one. */
    public static void applyStyle(Activity activity, float elevationDp) {
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(elevationDp * activity.getResources().getDisplayMetrics().density);
        }
    }
}
