/*
 * Static helpers with no state of their own. The helpers test for connectivity, show short MDToast
 * messages and ask a yes/no question about personalised ads. The consent answer lives only in two
 * FastSave booleans, which the screens read afterwards.
 */
package com.talverel.dev.addwatermark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;
import com.valdesekamdem.library.mdtoast.MDToast;

/**
 * Network check, the app's error and success toasts, and the ad consent question.
 */
public class eu_consent_Class {

    /**
     * A missing ConnectivityManager and no active network both give false. True needs an active
     * network that reports itself connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The error and success toasts differ only in MDToast's type; both are short and are shown at
     * once.
     */
    public static void ShowErrorToast(Context context, String message) {
        MDToast.makeText(context, message, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
    }

    public static void ShowSuccessToast(Context context, String message) {
        MDToast.makeText(context, message, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
    }

    /**
     * Asks whether ads may be personalised and stores the answer where the screens read it:
     * ADS_CONSENT_SET, and SHOW_NON_PERSONALIZE_ADS for a refusal.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        // The activity hosts the dialog's window, and context only supplies the app name for the
        // title. setCancelable(false) stops back presses and outside taps from closing it, so only
        // Yes or No ends it.
        new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.app_name))
                .setMessage("May we show you ads that match your interests?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes clears SHOW_NON_PERSONALIZE_ADS, which overwrites an earlier
                        // refusal.
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons set ADS_CONSENT_SET, so the flag means the question was
                        // answered whatever the answer.
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                    }
                })
                .show();
    }
}
