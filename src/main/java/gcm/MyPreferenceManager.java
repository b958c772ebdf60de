/*
 * Lazily created singleton over the private SharedPreferences file DailyNewsPaperPreference, with
 * synchronized accessors for strings, ints and a capped string set. Writes use apply, so they
 * reach disk asynchronously.
 */
package gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class MyPreferenceManager {

    private final String MyPREFERENCES = "DailyNewsPaperPreference";
    private static MyPreferenceManager ourInstance=null;
    SharedPreferences sharedpreferences;


    private MyPreferenceManager(Context context) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

    }

    public static MyPreferenceManager getInstance(Context context) {
        // The first context passed is the only one used; later calls return the same instance
        // whatever context they pass.
        if(ourInstance==null) ourInstance=new MyPreferenceManager(context);
        return ourInstance;
    }
    public static MyPreferenceManager getSingletonInstance(){
        // Returns null until getInstance has been called at least once.
        return ourInstance;
    }

    public synchronized String getValue(String key) {

        return sharedpreferences.getString(key, null);
    }
    public synchronized int getIntValue(String key) {

        // -1 marks an absent key; getNotificationID relies on it to start the rotation.
        return sharedpreferences.getInt(key,-1);
    }
    public synchronized void setIntValue(String key,int value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key,value);
        editor.apply();
    }
    public synchronized void setArrayValue(String key, String value) {
        try {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            // The stored set is copied into a TreeSet, which keeps entries in natural string order
            // and avoids changing the set that getStringSet returned.
            TreeSet<String> arrayString = new TreeSet<>(getArrayValue(key));
            // Trimming removes the greatest stored element, before the value is added, and applies
            // only once the set holds more than 10 entries.
            if(arrayString.size()>10){
                arrayString.remove(arrayString.last());
            }
            // Example: at 11 entries the greatest is removed (10) and the value is added (11), so
            // once the set grows past 10 it stays at 11 unless the value is already present.
            arrayString.add(value);
            editor.putStringSet(key, arrayString);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized Set<String> getArrayValue(String key) {

        return sharedpreferences.getStringSet(key, new HashSet<String>());
    }

    public synchronized void setValue(String key, String value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Int overload; GcmMessageHandler saves the rotating notification ID through it, and
     * getIntValue reads it back. It returns null rather than the instance.
     */
    public synchronized MyPreferenceManager setValue(String key, int value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.apply();
        return null;
    }

}
