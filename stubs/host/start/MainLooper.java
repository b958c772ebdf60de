// Part of the Android host's stand-in (Robolectric runs the app here): runs the app's main thread
// until a condition holds, while its network calls answer on their own threads.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

public final class MainLooper {

    private MainLooper() {
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("The app did not get there in time");
            Thread.sleep(20);
        }
    }
}
