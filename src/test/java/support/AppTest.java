package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import gcm.MyPreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import start.MainLooper;
import utilities.Utility;

/**
 * Each test starts with the app's process-wide state as a new process has it and the stand-in news
 * server running on the address that the settings name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected NewsServer server;
    private HttpServer bare;

    @Before
    public void startAsNewProcess() throws Exception {
        Field preferences = MyPreferenceManager.class.getDeclaredField("ourInstance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        Utility.newspapersDetailses.clear();
        Utility.appInfoArrayList.clear();
        Utility.adtype = null;
        server = NewsServer.start();
    }

    @After
    public void stopServer() {
        stopServerNow();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    protected void stopServerNow() {
        if (server != null) server.stop();
        server = null;
        if (bare != null) bare.stop(0);
        bare = null;
    }

    /** Stops the stand-in news server and answers each request on its address with this handler. */
    protected void serveInstead(HttpHandler handler) throws IOException {
        stopServerNow();
        bare = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Utility.URL).getPort()), 0);
        bare.createContext("/", handler);
        bare.start();
    }

    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        MainLooper.idleUntil(condition);
    }

    protected static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the newest android.app.AlertDialog to be the one with this title. */
    protected static AlertDialog alertDialogTitled(String title) throws InterruptedException {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A row of the list as its adapter creates and binds it. */
    protected static View boundRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The list reply of the news server, as the app fetches it. */
    protected static String newsListReply() throws Exception {
        try (InputStream in = new URL(Utility.URL + "/v2_1/35/phone/package/account/token").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
