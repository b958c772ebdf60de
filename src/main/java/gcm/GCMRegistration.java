/*
 * Registers the device for push messages once and records the outcome as an int flag named gcm in
 * the default SharedPreferences. If the flag is not 1, GCMClientManager obtains a registration ID.
 * registerUser then posts the ID to the server asynchronously with OkHttp, and the flag is set to
 * 1 only when the reply contains the success keyword. A network failure or an exception while
 * handling the reply writes 0, so the next call tries again.
 */
package gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class GCMRegistration {

    Logger mLogger = new Logger(this);

    Context context;
    private GCMClientManager pushClientManager;

    AsyncTask<Void, Void, Void> mRegisterTask;
    MyPreferenceManager pm;


    /**
     * The context must be an Activity if REGISTER_GCM_SERVICE will run, since that method casts
     * it.
     */
    public GCMRegistration(Context context) {
        this.context = context;
    }


    public void REGISTER_GCM_SERVICE() {
        // A flag of 1 means an earlier server reply contained the success keyword; an absent flag
        // reads as 0, so the device registers.
        if (getPref("gcm", context) == 1) {
            Log.e("registration status: ", "User already register for GCM");
        } else {
            mLogger.error("Not Registered. Trying to register... ");
            pushClientManager = new GCMClientManager((Activity) context, GCMConstants.SENDER_ID);
            pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
                @Override
                public void onSuccess(String registrationId, boolean isNewRegistration) {
                    registerUser(registrationId);
                }

                @Override
                public void onFailure(String ex) {
                    super.onFailure(ex);
                }
            });
        }
    }

    public void registerUser(String regID) {
        OkHttpClient client = new OkHttpClient();
        // The form fields are the device name, a fixed email value and the registration ID.
        RequestBody formBody = new FormEncodingBuilder()
                .add("name", Utilities.getDeviceName())
                .add("email", "something")
                .add("regId", regID)
                .build();
        Request request = new Request.Builder()
                .url(GCMConstants.SERVER_URL)
                .post(formBody)
                .build();


        Call call = client.newCall(request);
        // enqueue runs the request off the caller's thread; both callbacks run later on OkHttp's
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                try {
                    mLogger.error("Failed to execute " + request + "\nException " + e.getMessage());
                    putPref("gcm", 0, context);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String responseBody = response.body().string();
                // A non-2xx reply throws from the callback and leaves the gcm flag unchanged.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                } else {
                    try {
                        // Success is detected by substring match, so any body containing the
                        // keyword sets the flag to 1.
                        if (responseBody.contains(GCMConstants.SUCCESS_KEYWORD)) {
                            putPref("gcm", 1, context);
                        }
                        mLogger.error("Response from server " + responseBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                        putPref("gcm", 0, context);

                    }
                }
            }
        });
    }


    /**
     * Writes to the default SharedPreferences, not the named file used by MyPreferenceManager;
     * commit writes synchronously before returning.
     */
    public static void putPref(String key, int value, Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns 0 when the key is absent, so an unregistered device reads as 0.
     */
    public static int getPref(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt(key, 0);
    }


}
