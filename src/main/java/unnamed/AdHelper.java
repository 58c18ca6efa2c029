package unnamed;

import android.content.Context;

/** App-wide ad and settings values. */
public class AdHelper {

    /** When true, ads are shown (through the local stand-in). */
    public static boolean adsEnabled = true;
    /** Folder under external storage where creations are saved. */
    public static String folderName = "Couple Photo Suit";
    public static boolean rateDialogDone;

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public static String getAdUnitId(Context context, String id) {
        return id;
    }
}
