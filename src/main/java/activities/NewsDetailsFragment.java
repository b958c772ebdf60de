/*
 * Fragment that records a list position and inflates the activity_details layout. newInstance
 * stores the position in the arguments bundle, and onViewCreated reads it back and logs it.
 */
package activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alromex.BDNewsHeadlines.R;

import gcm.Logger;

public class NewsDetailsFragment extends Fragment {

    int position;
    TextView txtTotalRunRate;
    TextView txtExtraDetails;
    TextView txtExtras;
    TextView txtTotal;
    TextView txtToss;

    Logger mLogger = new Logger( this );
    public static final String EXTRA_ID = "ID";
    static int id;

    /**
     * Putting the position in the arguments rather than a field lets it survive the fragment being
     * recreated by the framework.
     */
    public static NewsDetailsFragment newInstance(int itemPosition) {
        Log.e("Fragment: ", "Innings Fragment: Position got: " + itemPosition);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ID, itemPosition);
        NewsDetailsFragment fragment = new NewsDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is null unless the fragment was built through newInstance or given
        // arguments, and reading from null would throw here.
        position = getArguments().getInt(EXTRA_ID);
        mLogger.error("Position: "+position);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_details, container, false);

        return v;
    }

}
