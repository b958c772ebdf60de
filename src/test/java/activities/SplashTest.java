package activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alromex.BDNewsHeadlines.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void showsTitleAndProgress() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("News Headlines", ((TextView) splash.findViewById(R.id.textView)).getText().toString());
        assertEquals(View.VISIBLE, ((ProgressBar) splash.findViewById(R.id.progressBarCircularIndeterminate)).getVisibility());
    }
}
