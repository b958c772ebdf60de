/*
 * Tests of the settings screen: the theme buttons and the result that back returns, the
 * notification sound picker, the disable-sound checkbox, the test notification and the category
 * grid. Every test starts Setting from the same intent, whose "from" extra the theme test expects
 * to see again in the result intent. Preferences are read back through Utilities.getPref and
 * MyPreferenceManager to check what each control stored.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.alromex.BDNewsHeadlines.R;

import gcm.MyPreferenceManager;
import gcm.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

public class SettingTest extends AppTest {

    /**
     * The "from" value "main" is expected back unchanged in the result intent after a theme
     * change.
     */
    final Intent starting = new Intent(RuntimeEnvironment.getApplication(), Setting.class).putExtra("from", "main");

    /**
     * Goes through the activity's own onKeyDown back handling rather than onBackPressed.
     */
    static void pressBack(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void eachThemeButtonStoresItsThemeAndRecreatesTheScreenInIt() {
        // One controller is kept for the whole loop; after each click controller.get() returns the
        // recreated activity, so before is taken again on each pass.
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class, starting).setup();
        int[] buttons = {R.id.theme_0, R.id.theme_1, R.id.theme_2, R.id.theme_3, R.id.theme_4};
        for (int theme = 0; theme < buttons.length; theme++) {
            Setting before = controller.get();
            before.findViewById(buttons[theme]).performClick();
            // Lets the queued recreate run before the new instance is compared.
            shadowOf(Looper.getMainLooper()).idle();
            // The stored theme equals the button's index, 0 to 4.
            assertEquals(theme, Utilities.getPref("theme", before));
            assertTrue(controller.get() != before);
        }
        TypedValue primary = new TypedValue();
        // After the loop theme 4 is active, and its colorPrimary must resolve to the value below.
        controller.get().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(0xFF212121, primary.data);

        pressBack(controller.get());
        // After any theme change, back reports RESULT_OK and passes the "from" extra through.
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals("main", shadowOf(controller.get()).getResultIntent().getStringExtra("from"));
    }

    @Test
    public void backWithoutAThemeIsCanceled() {
        Setting setting = Robolectric.buildActivity(Setting.class, starting).setup().get();

        pressBack(setting);

        assertTrue(setting.isFinishing());
        // With no theme picked, back finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setting).getResultCode());
    }

    @Test
    public void aPickedSoundIsStoredAndUnticksDisableSound() {
        Setting setting = Robolectric.buildActivity(Setting.class, starting).setup().get();
        CheckBox disableSound = (CheckBox) setting.findViewById(R.id.checkBoxDisableSound);
        assertTrue(disableSound.isChecked());

        setting.findViewById(R.id.btnNotificationSound).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // The sound button starts the ringtone picker for a result with request code 5.
        assertEquals(5, picker.requestCode);

        // A result intent with no picked URI stores nothing.
        shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertNull(MyPreferenceManager.getInstance(setting).getValue(Setting.NOTIFICATION_URL));

        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // With a picked URI, its string is stored, a toast confirms it, the checkbox is cleared
        // and "Notification_Enable" becomes 1.
        shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), MyPreferenceManager.getInstance(setting).getValue(Setting.NOTIFICATION_URL));
        assertEquals("Notification sound added. Thanks.", ShadowToast.getTextOfLatestToast());
        assertFalse(disableSound.isChecked());
        assertEquals(1, Utilities.getPref("Notification_Enable", setting));
    }

    @Test
    public void disableSoundBoxTogglesTheSetting() {
        Setting setting = Robolectric.buildActivity(Setting.class, starting).setup().get();
        CheckBox disableSound = (CheckBox) setting.findViewById(R.id.checkBoxDisableSound);

        // Starting from checked, the first click stores 1 and the second stores 0.
        disableSound.performClick();
        assertEquals(1, Utilities.getPref("Notification_Enable", setting));
        disableSound.performClick();
        assertEquals(0, Utilities.getPref("Notification_Enable", setting));
    }

    @Test
    public void testNotificationOpensDetails() {
        Setting setting = Robolectric.buildActivity(Setting.class, starting).setup().get();

        setting.findViewById(R.id.btnTestNotificationSound).performClick();

        // The test button posts under id 123232323, and the notification's content intent opens
        // Details with url "TestNotification".
        Notification notification = shadowOf((NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123232323);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Details.class.getName(), opens.getComponent().getClassName());
        assertEquals("TestNotification", opens.getStringExtra("url"));
    }

    @Test
    public void gridShowsTheEightCategories() {
        Setting setting = Robolectric.buildActivity(Setting.class, starting).setup().get();
        GridView grid = (GridView) setting.findViewById(R.id.gridview);

        // Eight categories, with "Entertainment" at position 0 and "Sports" at position 7.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("Entertainment", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView4)).getText().toString());
        assertEquals("Sports", ((TextView) grid.getAdapter().getView(7, null, grid).findViewById(R.id.textView4)).getText().toString());
    }
}
