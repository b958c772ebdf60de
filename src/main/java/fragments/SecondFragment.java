package fragments;

import android.support.v4.app.Fragment;

/**
 * A tab of the main screen that nothing shows yet. Its host implements the listener.
 */
public class SecondFragment extends Fragment {

    public interface OnFragmentInteractionListener {
    }
}
