// The start of the app on this machine's Android host (Robolectric), as its people start it: the
// stand-in news server comes up, the launcher activity Splash runs until the main screen shows, and
// what that screen shows is printed. Run by the README's start command.
package start;

import static org.robolectric.Shadows.shadowOf;

import activities.BottomNavigationHolderActivity;
import activities.Splash;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alromex.BDNewsHeadlines.R;
import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        NewsServer server = NewsServer.start();
        try {
            ShadowActivity splash = shadowOf(Robolectric.buildActivity(Splash.class).setup().get());
            Intent[] next = new Intent[1];
            MainLooper.idleUntil(() -> (next[0] = splash.getNextStartedActivity()) != null);
            BottomNavigationHolderActivity main = Robolectric.buildActivity(BottomNavigationHolderActivity.class, next[0]).setup().get();
            RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
            MainLooper.idleUntil(() -> list.getAdapter() != null);

            System.out.println("\nThe main screen shows\nSlider:");
            ViewPagerEx pager = (ViewPagerEx) main.findViewById(R.id.daimajia_slider_viewpager);
            SliderAdapter slides = ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
            for (int i = 0; i < slides.getCount(); i++) {
                System.out.println("  " + slides.getSliderView(i).getDescription());
            }
            System.out.println("Headlines:");
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                TextView headline = (TextView) row.itemView.findViewById(R.id.type);
                if (headline == null) {
                    System.out.println("  [ad]");
                } else {
                    System.out.println("  " + headline.getText() + "\n      " + ((TextView) row.itemView.findViewById(R.id.brief)).getText()
                            + "  " + ((TextView) row.itemView.findViewById(R.id.time)).getText());
                }
            }
            System.out.println();
        } finally {
            server.stop();
        }
    }
}
