/*
 * Shows an animated splash screen while it requests the news data and registers for push messages.
 * The activity passes itself to Communicator as the IDataRetrieved callback, so the result arrives
 * in onRetrievedSuccess or onRetrievedFailed. On success, the response is given to Utility for
 * parsing before the main screen opens. An exception thrown while starting the request takes the
 * same failure path, and the dialog's Retry button calls getDataFromServer again, so fetching can
 * repeat until it succeeds or the user cancels. GCM registration only stores its token in
 * preferences and has no effect on which screen comes next.
 */
package activities;

import TalneMex.Communicator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.alromex.BDNewsHeadlines.R;

import gcm.GCMClientManager;
import gcm.Logger;
import gcm.MyPreferenceManager;
import gcm.Utilities;

import utilities.Utility;

/**
 * Launch screen. It moves on to the main screen only after the news data parses. A network failure or
 * a parse failure both show the same retry dialog.
 */
public class Splash extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        Communicator.IDataRetrieved {
    /**
     * Created in onCreate. Its completion handler writes the registration id to preferences.
     */
    private GCMClientManager pushClientManager;
    MyPreferenceManager myPreferenceManager;
    /**
     * Built from this activity when the object is constructed, before onCreate runs. It logs the
     * start of the web-service call and any exception thrown while starting it.
     */
    Logger mLogger = new Logger(this);
    /**
     * Both views are looked up in onCreate. Only name gets an animation; the progress bar is left
     * as the layout declares it.
     */
    ProgressBar pr;
    TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        myPreferenceManager = MyPreferenceManager.getInstance(this);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        name = (TextView) findViewById(R.id.textView);
        pr = (ProgressBar) findViewById(R.id.progressBarCircularIndeterminate);
        // The slide-down animation plays while the fetch below starts.
        name.startAnimation(anim);
        // The news fetch starts before GCM registration. Opening the main screen depends only on the
        // fetch result, not on registration.
        getDataFromServer();

        //START GCM RELATED CODE
        pushClientManager = new GCMClientManager(this, "YOUR_GCM_SENDER_ID");
        // On success the id is saved under the key gcm_token. On failure the base handler's
        // onFailure runs and nothing is stored.
        pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registrationId, boolean isNewRegistration) {

                MyPreferenceManager.getInstance(Splash.this).setValue("gcm_token", registrationId);
            }

            @Override
            public void onFailure(String ex) {
                super.onFailure(ex);
            }
        });

        //END GCM RELATED CODE

    }


    /**
     * Any exception while parsing falls back to the retry dialog. finish() removes the splash
     * screen, so Back from the main screen does not return here.
     */
    @Override
    public void onRetrievedSuccess(String response) {
        try {
            // The next screen starts only if parsing returns without throwing, so it opens with
            // the parsed data already in place.
            Utility.jsonParseForEach(response);
            startActivity(new Intent(Splash.this, BottomNavigationHolderActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }
    }

    @Override
    public void onRetrievedFailed() {
        // Exceptions from building or showing the dialog are printed and not rethrown.
        try {
            showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one news request whose result comes back through this activity's IDataRetrieved
     * methods. Each Retry tap calls this again and creates a new Communicator.
     */
    public void getDataFromServer() {
        Communicator communicator = new Communicator();
        new FormEncodingBuilder()
                .add("device_id", Utilities.getSmartPhoneID())
                .add("app_id", "" + Utilities.getAppVersion(this))
                .add("reg_id", "i978bT8BTO87bt87b8769tb87t8i7tn8t")
                .build();


        try {
            mLogger.error("Calling web service");
            // The URL comes from Utility using this context. The activity itself is the callback
            // target.
            communicator.doCheckDataFromServer(this, Utility.getNewsURL(this));

        } catch (Exception e) {
            e.printStackTrace();
            // Only an exception thrown while starting the call reaches this point. It goes to the
            // same failure path as a failure that Communicator reports.
            mLogger.error("Server Communication FAILED");
            onRetrievedFailed();
        }
    }

    private void showDialog() {
        // The dialog is themed with AppTheme through ContextThemeWrapper. setCancelable(false)
        // blocks Back and taps outside, so it closes only through Retry, which restarts the fetch,
        // or Cancel, which finishes the activity.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme))
                .setTitle("Network Error")
                .setMessage("Please check your data connection and try again. Thanks for trying.")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getDataFromServer();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();

    }


    /**
     * Returns false, so no navigation item is treated as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return false;
    }
}
