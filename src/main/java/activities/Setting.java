/*
 * A settings screen with five theme buttons, a grid of eight categories, a notification-sound
 * picker with a test button, and a checkbox that toggles the Notification_Enable preference. A
 * theme choice is saved through Utilities, the activity recreates itself, and the static
 * back_setting flag becomes -1. On back, makeDecisionToGoBack returns that flag as the result code
 * and resets it, so the caller can tell whether a theme changed. The sound URI is stored in
 * MyPreferenceManager under NOTIFICATION_URL, chosen with the system ringtone picker under request
 * code 5, and played by noti_br in a test notification.
 */
package activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.alromex.BDNewsHeadlines.R;

import gcm.Logger;
import gcm.MyPreferenceManager;
import gcm.Utilities;

import utilities.GridViewScrollable;

public class Setting extends AppCompatActivity {
    Button btn0, btn1, btn2, btn3, btn4;
    CheckBox checkBox_noti_sound;
    /**
     * Static, so it keeps its value across recreate(), which replaces this instance after a theme
     * tap. The value -1 equals Activity.RESULT_OK and 0 equals RESULT_CANCELED.
     */
    static int back_setting = 0;
    GridViewScrollable listView;
    /**
     * Parallel to catagory_icon: the name at index i goes with the icon at index i. Both arrays
     * hold eight entries, and MyAdapter indexes both by position.
     */
    String[] catagory_name = {"Entertainment", "Business", "News", "Technology", "Science", "Weather", "Politics", "Sports"};
    int[] catagory_icon = {
            R.drawable.entertainment_icon,
            R.drawable.business_icon,
            R.drawable.news_icon,
            R.drawable.tech_icon,
            R.drawable.science_icon,
            R.drawable.weather_icon,
            R.drawable.politic_icon,
            R.drawable.sports_icon
    };
    public static final String NOTIFICATION_URL = "notification_url";
    Logger mLogger = new Logger(this);

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utilities.setAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.action_settings);
        toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.back, null));
        setSupportActionBar(toolbar);

        // The toolbar arrow and the back key both end in makeDecisionToGoBack, so both report
        // back_setting to the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDecisionToGoBack();
            }
        });
        listView = (GridViewScrollable) findViewById(R.id.gridview);
        Setting.MyAdapter adapter = new MyAdapter(this, catagory_name);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        findViewById(R.id.btnNotificationSound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

                    // Show only notification sounds
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);

                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select breaking news sound");

                    // Pre-selects the saved sound, or the system default notification sound when
                    // none is saved.
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(getCurrentSelectedNotificationURL()));
                    // Request code 5 is the one onActivityResult checks for.
                    Setting.this.startActivityForResult(intent, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btnTestNotificationSound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = null;
                try {
                    // If parsing throws, uri stays null and noti_br sets no sound on the
                    // notification.
                    uri = Uri.parse(getCurrentSelectedNotificationURL());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                noti_br("TestNotification", "This is test Notification", null, null, uri);
            }
        });

        theme();
        notification();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 5 is handled; a cancelled picker changes
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // A null picked URI saves nothing and shows the error toast instead.
                if (uri != null) {
                    saveSelectedNotificationSound(uri.toString());
                    Toast.makeText(this, "Notification sound added. Thanks.", Toast.LENGTH_SHORT).show();
                } else Toast.makeText(this, "We are experiencing a problem to save notification sound. please try again later. Thanks.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saving a sound also sets Notification_Enable to 1 and unchecks the box, keeping the checkbox
     * matched to the preference. The checkbox is assigned in notification() during onCreate,
     * before any picker result can arrive.
     */
    public void saveSelectedNotificationSound(String url) {
        mLogger.error("Saving selected URI : " + url);
        MyPreferenceManager.getInstance(this).setValue(NOTIFICATION_URL, url);
        try {
            Utilities.putPrefForTheam("Notification_Enable", 1, Setting.this);
            checkBox_noti_sound.setChecked(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved URI string. When nothing is stored, it falls back to the system default
     * notification URI, so the picker and the test notification always get a value to parse.
     */
    public String getCurrentSelectedNotificationURL() {
        String url = MyPreferenceManager.getInstance(this).getValue(NOTIFICATION_URL);
        if (url == null) {
            url = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        } else mLogger.error("current selected URI : " + url);
        return url;
    }

    void notification() {
        checkBox_noti_sound = (CheckBox) findViewById(R.id.checkBoxDisableSound);
        // The box is checked exactly when the stored Notification_Enable value is 0.
        if (Utilities.getPref("Notification_Enable", Setting.this) == 0) {
            checkBox_noti_sound.setChecked(true);
        } else {
            checkBox_noti_sound.setChecked(false);
        }
        checkBox_noti_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles based on the stored value, not the checkbox state. A 0 becomes 1, and
                // any other value, for example 2, becomes 0.
                if (Utilities.getPref("Notification_Enable", Setting.this) == 0) {
                    Utilities.putPrefForTheam("Notification_Enable", 1, Setting.this);
                } else {
                    Utilities.putPrefForTheam("Notification_Enable", 0, Setting.this);
                }
            }
        });
    }

    /**
     * Each of the five buttons stores its own index, 0 to 4, under "theme", then recreates the
     * activity so the new theme is used, and marks back_setting as -1.
     */
    void theme() {
        btn0 = (Button) findViewById(R.id.theme_0);
        btn1 = (Button) findViewById(R.id.theme_1);
        btn2 = (Button) findViewById(R.id.theme_2);
        btn3 = (Button) findViewById(R.id.theme_3);
        btn4 = (Button) findViewById(R.id.theme_4);

        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.putPrefForTheam("theme", 0, Setting.this);
                Setting.this.recreate();
                Setting.back_setting = -1;
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.putPrefForTheam("theme", 1, Setting.this);
                Setting.this.recreate();

                Setting.back_setting = -1;
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.putPrefForTheam("theme", 2, Setting.this);
                Setting.this.recreate();

                Setting.back_setting = -1;
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.putPrefForTheam("theme", 3, Setting.this);
                Setting.this.recreate();

                Setting.back_setting = -1;
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.putPrefForTheam("theme", 4, Setting.this);
                Setting.this.recreate();
                Setting.back_setting = -1;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:

                    makeDecisionToGoBack();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The launching intent itself goes back as the result data. The flag is reset after setResult,
     * so the next visit starts with no change recorded. After a theme tap the caller gets -1; with
     * no tap it gets 0.
     */
    void makeDecisionToGoBack() {
        Intent i = getIntent();
        setResult(back_setting, i);
        finish();
        back_setting = 0;
    }

    /**
     * Builds a high-priority notification that cancels itself when tapped. Tapping it opens
     * Details with the headline under "url", ID under "id" and "clicked" set to true. NEW_TASK
     * together with CLEAR_TASK starts Details in a cleared task.
     */
    void noti_br(CharSequence headline, CharSequence description, CharSequence URL, CharSequence ID, Uri uri) {

        Context c = getBaseContext();
        c.getPackageName();
        Intent openLinkIntent = new Intent(this, Details.class).putExtra("url", headline).putExtra("id", ID).putExtra("clicked", true);
        openLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Keeps the low 28 bits of the clock. This gives a non-negative request code that differs
        // for calls in different milliseconds, so each test gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT only matters when a code repeats.
        int iUniqueId = (int) (System.currentTimeMillis() & 0xfffffff);

        PendingIntent pendingIntent = PendingIntent.getActivity(c, iUniqueId, openLinkIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(c)
                .setSmallIcon(R.drawable.news_icon)
                .setTicker(headline)
                .setLargeIcon(BitmapFactory.decodeResource(c.getResources(), R.drawable.news_icon))
                .setContentTitle(headline)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(description))
                .setContentText(description)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(Color.WHITE)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // With a null uri no sound is set on the builder.
        if (uri != null)
            mBuilder.setSound(uri);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed, so each test notification replaces the one before it.
        mNotificationManager.notify(123232323, mBuilder.build());
    }

    /**
     * Holds the two child views of a grid cell in the cell's tag, so a recycled cell skips
     * findViewById.
     */
    class ViewHolder {
        TextView nameTxt;
        ImageView icon;

    }

    private class MyAdapter extends ArrayAdapter<String> {
        private Context context;
        LayoutInflater inflater;
        private int mLastPosition;


        public MyAdapter(Context con, String[] values) {
            super(con, R.layout.catagory_list_style, values);
            context = con;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A cell is inflated and given a holder only when no recycled view is offered;
            // otherwise the holder is read back from the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.catagory_list_style, null);

                holder.nameTxt = (TextView) convertView.findViewById(R.id.textView4);


                holder.icon = (ImageView) convertView.findViewById(R.id.imageView4);

                convertView.setTag(holder);

            } else holder = (ViewHolder) convertView.getTag();

            // position indexes both arrays. The adapter's count comes from catagory_name, so the
            // lookup stays in range while catagory_icon is at least as long.
            holder.nameTxt.setText(catagory_name[position]);
            // Picasso loads the drawable resource for this position into the cell's icon.
            Picasso.with(context).load(catagory_icon[position]).into(holder.icon);

            return convertView;
        }
    }
}
