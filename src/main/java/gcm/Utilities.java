package gcm;

import activities.Details;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.alromex.BDNewsHeadlines.R;
import com.daimajia.slider.library.SliderLayout;

import entities.UpdateTime;

import interfaces.IOnDialogShown;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers for the phone's identity, the default shared preferences, the theme, the time
 * since a news item was updated and the text size dialog.
 */
public class Utilities {

    /**
     * Stands in the news URL's path when the phone holds no account.
     */
    public static final String NO_ACCOUNT = "noaccount";

    /**
     * A hash of the build's fields, in hexadecimal, so it is safe as a URL path segment.
     */
    public static String getSmartPhoneID() {
        String buildInfo = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return Integer.toHexString(buildInfo.hashCode());
    }

    public static String getDeviceName() {
        if (Build.MODEL.startsWith(Build.MANUFACTURER)) {
            return Build.MODEL;
        }
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The manifest's versionCode, or 0 when the package cannot be read.
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The phone's Android API level.
     */
    public static int getApplicationVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The name of the first account on the phone, encoded for a URL path.
     */
    public static String getAccountInformation(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccounts();
            if (accounts.length > 0) {
                return Uri.encode(accounts[0].name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NO_ACCOUNT;
    }

    /**
     * lastUpdate is the number of minutes since the given "yyyy-MM-dd HH:mm:ss" time, and date
     * says that span in words. Text that does not parse is returned as date, with lastUpdate 0.
     */
    public static UpdateTime dayDifference(String lastUpdate) {
        UpdateTime updateTime = new UpdateTime();
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(lastUpdate);
            int minutes = (int) ((System.currentTimeMillis() - date.getTime()) / 60000);
            updateTime.lastUpdate = minutes;
            if (minutes < 60) {
                updateTime.date = ago(minutes, "minute");
            } else if (minutes < 60 * 24) {
                updateTime.date = ago(minutes / 60, "hour");
            } else {
                updateTime.date = ago(minutes / (60 * 24), "day");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            updateTime.date = lastUpdate;
        }
        return updateTime;
    }

    private static String ago(int count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getPref(String key, Context context) {
        return GCMRegistration.getPref(key, context);
    }

    public static void putPrefForTheam(String key, int value, Context context) {
        GCMRegistration.putPref(key, value, context);
    }

    public static float getPref_text_size(String key, Context context) {
        return preferences(context).getFloat(key, 0);
    }

    public static float getPref_line_specing(String key, Context context) {
        return preferences(context).getFloat(key, 0);
    }

    public static void putPref(String key, float value, Context context) {
        preferences(context).edit().putFloat(key, value).apply();
    }

    /**
     * A missing key reads as true, so sound and picture stay on until turned off.
     */
    public static boolean getBooleanPref(String key, Context context) {
        return preferences(context).getBoolean(key, true);
    }

    public static String getStringPref(String key, Context context) {
        return preferences(context).getString(key, null);
    }

    /**
     * Call before setContentView. The stored "theme" 0 to 4 picks the style; 0 or any other value
     * is AppTheme.
     */
    public static void setAppTheme(Activity activity) {
        switch (getPref("theme", activity)) {
            case 1:
                activity.setTheme(R.style.AppTheme_Red);
                break;
            case 2:
                activity.setTheme(R.style.AppTheme_Green);
                break;
            case 3:
                activity.setTheme(R.style.AppTheme_Purple);
                break;
            case 4:
                activity.setTheme(R.style.AppTheme_Dark);
                break;
            default:
                activity.setTheme(R.style.AppTheme);
                break;
        }
    }

    /**
     * FirstFragment.UpdateDialog stores Update_Count; the prompt may show while it is below
     * MAXTIME.
     */
    public static boolean getShowUpdateDialogPermission(Context context) {
        return getPref("Update_Count", context) < GCMConstants.MAXTIME;
    }

    /**
     * Opens this app's page in the store app, or on the store's web site when no store app
     * answers.
     */
    public static void rateUs(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static SliderLayout.Transformer getRandomAnimationName() {
        SliderLayout.Transformer[] transformers = SliderLayout.Transformer.values();
        return transformers[new Random().nextInt(transformers.length)];
    }

    /**
     * The bars start at the stored size and spacing. Each move is passed to onProgress, with which
     * 0 for the spacing and 1 for the size, and the value is stored when a drag ends.
     */
    public static void showTextLineSpacingAndTextSizeChangerSeekbar(final Context context, final IOnDialogShown dialogShownListener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.text_sie_dialog, null);
        SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.seekBar);
        SeekBar seekBarSpace = (SeekBar) dialogView.findViewById(R.id.seekBar_space);
        seekBar.setProgress((int) getPref_text_size(Details.TXT_TEXT_SIZE, context));
        seekBarSpace.setProgress((int) getPref_line_specing(Details.TXT_TEXT_LINE_SPACING, context));
        seekBar.setOnSeekBarChangeListener(new StoringSeekBarListener(context, dialogShownListener, Details.TXT_TEXT_SIZE, 1));
        seekBarSpace.setOnSeekBarChangeListener(new StoringSeekBarListener(context, dialogShownListener, Details.TXT_TEXT_LINE_SPACING, 0));

        new AlertDialog.Builder(context)
                .setView(dialogView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dialogShownListener.onOKClicked();
                    }
                })
                .show();
    }

    private static class StoringSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        private final Context context;
        private final IOnDialogShown dialogShownListener;
        private final String key;
        private final int which;

        StoringSeekBarListener(Context context, IOnDialogShown dialogShownListener, String key, int which) {
            this.context = context;
            this.dialogShownListener = dialogShownListener;
            this.key = key;
            this.which = which;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            dialogShownListener.onProgress(progress, which);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            putPref(key, seekBar.getProgress(), context);
        }
    }
}
