/*
 * Holds a bottom navigation bar above a frame that shows one of three fragment screens. On
 * creation it puts a FirstFragment into the frame, and the navigation listener only reports each
 * tap as handled. pushFragments switches screens by tag. It adds the requested fragment the first
 * time, then hides every tagged screen and shows the one asked for. All these steps go through one
 * transaction that is committed at the end. The shared manager and ft fields must be set in
 * onCreate before pushFragments runs.
 */
package activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.alromex.BDNewsHeadlines.R;

import fragments.FirstFragment;
import fragments.SecondFragment;
import fragments.ThirdFragment;

public class BottomNavigationHolderActivity extends AppCompatActivity
        implements FirstFragment.OnFragmentInteractionListener, SecondFragment.OnFragmentInteractionListener, ThirdFragment.OnFragmentInteractionListener {


    /**
     * Set in onCreate; pushFragments uses it without a null check, so it must not run before
     * onCreate.
     */
    FragmentManager manager;
    /**
     * Reassigned on every pushFragments call, so each switch commits its own transaction.
     */
    FragmentTransaction ft;

    /**
     * Same value as FEED, so either one names the Highlights tab tag.
     */
    final String tabId = "Highlights";
    final String FEED = "Highlights";
    final String SECOND_FRAGMENT = "second";
    final String THIRD_FRAGMENT = "third";
    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_navigation_holder);

        // replace clears anything already in frameLayout, so the frame starts with a single
        // FirstFragment, added without a tag.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        FirstFragment firstFragment = FirstFragment.newInstance();

        fragmentTransaction.replace(R.id.frameLayout, firstFragment);
        fragmentTransaction.commit();
        manager = getSupportFragmentManager();
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        item.getItemId();
                        // Returning true lets the navigation view mark the tapped item as
                        // selected.
                        return true;
                    }
                });
    }

    public void pushFragments(String tag, Fragment fragment) {
        ft = manager.beginTransaction();
        // Lookups see only committed fragments, so a tag is added once and later calls reuse the
        // existing fragment.
        if (manager.findFragmentByTag(tag) == null)
            ft.add(R.id.frameLayout, fragment, tag);
        // These lookups run before the commit, so a fragment added above in this same transaction
        // is not found. It stays visible because newly added fragments start shown. For example, a
        // first pushFragments("second", f) adds f and hides an existing "Highlights" fragment, and
        // f appears.
        Fragment fragmentFeed = manager.findFragmentByTag(FEED);
        Fragment secondFragment = manager.findFragmentByTag(SECOND_FRAGMENT);
        Fragment thirdFragment = manager.findFragmentByTag(THIRD_FRAGMENT);
        if (fragmentFeed != null)
            ft.hide(fragmentFeed);
        if (secondFragment != null)
            ft.hide(secondFragment);
        if (thirdFragment != null)
            ft.hide(thirdFragment);

        // Tags other than the three constants hide every screen and show nothing.
        if (tag.equals(FEED)) {
            if (fragmentFeed != null)
                ft.show(fragmentFeed);
        } else if (tag.equals(SECOND_FRAGMENT)) {
            if (secondFragment != null)
                ft.show(secondFragment);
        } else if (tag.equals(THIRD_FRAGMENT)) {
            if (thirdFragment != null)
                ft.show(thirdFragment);
        }
        // Unlike commit, this does not throw when called after the activity state is saved, but
        // the change can be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }
}
