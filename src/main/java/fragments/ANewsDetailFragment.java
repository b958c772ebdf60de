/*
 * Shows one news item in a pager page. newInstance parcels an ANewsDetails into the fragment's
 * arguments, and onCreateView binds the four views. onViewCreated then shows the name from those
 * arguments and asks CommunicatorToServer for the item by its id. The reply comes back through the
 * IDataFetch methods: a success fills the views, and a failure opens a dialog whose OK sends the
 * same request again. The views are bound before the request starts, so both callbacks find them
 * set.
 */
package fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alromex.BDNewsHeadlines.R;

import entities.ANewsDetails;
import entities.News;

import interfaces.IOnDialogShown;

import utilities.CommunicatorToServer;
import utilities.Utility;

/**
 * One page of PrallexSample: it fetches its news item from the server and shows the headline, the
 * image, the time and the text.
 */
public class ANewsDetailFragment extends Fragment implements CommunicatorToServer.IDataFetch {

    /**
     * Key under which newInstance stores the details and getNewsDetails reads them back, so the
     * two must keep using the same value.
     */
    private static final String ARG_NEWS = "news";

    /**
     * Set in onCreateView and written by the fetch callbacks. They refer to the current view only,
     * and are replaced each time the view is inflated again.
     */
    ImageView imageView;
    TextView title;
    TextView nameDate;
    TextView completeDetails;

    /**
     * The details travel in the arguments Bundle instead of a field, so they come back when the
     * system recreates the fragment.
     */
    public static ANewsDetailFragment newInstance(ANewsDetails aNewsDetails) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_NEWS, aNewsDetails);
        ANewsDetailFragment fragment = new ANewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_a_news_detail, container, false);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        title = (TextView) v.findViewById(R.id.title);
        nameDate = (TextView) v.findViewById(R.id.name_date);
        completeDetails = (TextView) v.findViewById(R.id.completeDetails);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The name from the arguments shows at once. It stays until onDataFetchedSuccess replaces
        // it with the server's headline.
        title.setText(getNewsDetails().getName());
        fetchNews();
    }

    /**
     * Reads the parcel again on each call instead of caching it. fetchNews and onViewCreated both
     * depend on it.
     */
    ANewsDetails getNewsDetails() {
        return getArguments().getParcelable(ARG_NEWS);
    }

    void fetchNews() {
        // Each call builds a new request. A retry from the dialog is a fresh fetch, and its result
        // comes back to this fragment's callbacks.
        new CommunicatorToServer(getNewsDetails().getNewsId(), this).postRequestToServer();
    }

    @Override
    public void onDataFetchedSuccess(News aNews) {
        title.setText(aNews.getNews());
        nameDate.setText(aNews.getLastUpdate());
        completeDetails.setText(aNews.getDetails());
        // Picasso loads the image asynchronously. The gallery placeholder shows until the download
        // finishes.
        Picasso.with(imageView.getContext())
                .load(aNews.getImgUrl())
                .placeholder(R.drawable.gallery_icon)
                .into(imageView);
    }

    /**
     * Shows the network problem dialog, whose OK asks the server again.
     */
    @Override
    public void onDataFetchedFailed() {
        Utility.showDialog(title.getContext(), new IOnDialogShown() {
            @Override
            public void onOKClicked() {
                fetchNews();
            }

            // Cancel only closes the dialog. The views keep the name set in onViewCreated.
            @Override
            public void onCancelClicked() {
            }

            @Override
            public void onProgress(int progress, int which) {
            }
        });
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
