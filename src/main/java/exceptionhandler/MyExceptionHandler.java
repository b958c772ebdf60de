package exceptionhandler;

import activities.Details;

import android.app.Activity;
import android.content.Intent;

/**
 * On an uncaught exception, starts Details again with the crashed screen's extras and "crash"
 * true, then ends the crashed process.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;

    public MyExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        Intent intent = new Intent(activity, Details.class)
                .putExtras(activity.getIntent())
                .putExtra("crash", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
