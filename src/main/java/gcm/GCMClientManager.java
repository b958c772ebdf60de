package gcm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Gets this phone's GCM registration id once and keeps it in the default preferences. Later calls
 * hand back the kept id.
 */
public class GCMClientManager {

    private static final String TAG = "GCMClientManager";
    private static final String PROPERTY_REG_ID = "registration_id";

    private final Activity activity;
    private final String senderId;

    public GCMClientManager(Activity activity, String senderId) {
        this.activity = activity;
        this.senderId = senderId;
    }

    public abstract static class RegistrationCompletedHandler {
        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        public void onFailure(String ex) {
            Log.e(TAG, "GCM registration failed: " + ex);
        }
    }

    /**
     * A kept id comes back at once with isNewRegistration false. Otherwise GCM is asked off the
     * main thread, and the handler hears the answer on the main thread.
     */
    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String registrationId = preferences.getString(PROPERTY_REG_ID, null);
        if (registrationId != null) {
            handler.onSuccess(registrationId, false);
            return;
        }
        new AsyncTask<Void, Void, String>() {
            String failure;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return GoogleCloudMessaging.getInstance(activity).register(senderId);
                } catch (IOException e) {
                    failure = e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String registrationId) {
                if (registrationId == null) {
                    handler.onFailure(failure);
                } else {
                    preferences.edit().putString(PROPERTY_REG_ID, registrationId).apply();
                    handler.onSuccess(registrationId, true);
                }
            }
        }.execute();
    }
}
