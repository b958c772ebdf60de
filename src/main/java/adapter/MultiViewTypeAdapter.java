/*
 * Binds a mixed list of Model rows to a RecyclerView, choosing one of four layouts from each row's
 * type field. getItemViewType turns the type into a view type, and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder casts the holder back by the same type and fills in
 * text, time, summary and a Picasso-loaded image, or loads an ad. Every row, including ads and the
 * empty header, gets a click listener that reports position, text, newsID and imgUrl to the
 * IOnClickRecycleView given by the caller. The list is kept by reference, so the item count
 * follows changes made to the caller's list.
 */
package adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;
import com.alromex.BDNewsHeadlines.R;

import entities.Model;

import gcm.AdmobAd;

import java.util.List;

public class MultiViewTypeAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, not a copy. getItemCount and each bind read it directly, so the caller
     * must notify the adapter after changing it.
     */
    private List<Model> dataSet;
    Context mContext;
    MediaPlayer mPlayer;
    int total_types;
    private boolean fabStateVolume = false;
    IOnClickRecycleView onClickRecycleView;


    /**
     * Holder for TEXT_TYPE rows. Only txtType is filled on bind.
     */
    public static class TextTypeViewHolder extends RecyclerView.ViewHolder {
        TextView txtType;
        CardView cardView;

        public TextTypeViewHolder(View itemView) {
            super(itemView);
            this.txtType = (TextView) itemView.findViewById(R.id.type);
            this.cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Holder for NEWS_TYPE rows: title, summary, time and background image.
     */
    public static class ImageTypeViewHolder extends RecyclerView.ViewHolder {
        TextView txtType, txtDetails, txtTime;
        ImageView image;

        public ImageTypeViewHolder(View itemView) {
            super(itemView);
            this.txtType = (TextView) itemView.findViewById(R.id.type);
            this.txtDetails = (TextView) itemView.findViewById(R.id.brief);
            this.txtTime = (TextView) itemView.findViewById(R.id.time);
            this.image = (ImageView) itemView.findViewById(R.id.background);
        }
    }


    /**
     * Holder for NATIVE_AD_TYPE rows. The ad view is passed to AdmobAd on each bind.
     */
    public static class NativeExpressAdsViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdView adLayout;

        public NativeExpressAdsViewHolder(View itemView) {
            super(itemView);
            adLayout = (NativeExpressAdView) itemView.findViewById(R.id.adView);
        }
    }

    /**
     * Holder for EMPTY_HEADER rows. Its transparent layout receives no data on bind.
     */
    public static class EmptyHeaderTypeViewHolder extends RecyclerView.ViewHolder {

        public EmptyHeaderTypeViewHolder(View itemView) {
            super(itemView);
        }
    }


    public MultiViewTypeAdapter(List<Model> data, Context context, IOnClickRecycleView onClickRecycleView) {
        this.dataSet = data;
        this.mContext = context;
        this.onClickRecycleView = onClickRecycleView;
        total_types = dataSet.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches none of the four constants, for example the -1 returned
        // by getItemViewType.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case Model.TEXT_TYPE:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_type, parent, false);
                viewHolder = new TextTypeViewHolder(v);
                break;
            case Model.NEWS_TYPE:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_type, parent, false);
                viewHolder = new ImageTypeViewHolder(v1);
                break;
            case Model.NATIVE_AD_TYPE:
                // Ad rows use the audio_type layout. The holder looks up the adView id inside it.
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_type, parent, false);
                viewHolder = new NativeExpressAdsViewHolder(v2);
                break;
            case Model.EMPTY_HEADER:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.transparent_layout, parent, false);
                viewHolder = new EmptyHeaderTypeViewHolder(v3);
                break;


        }
        return viewHolder;
    }


    @Override
    public int getItemViewType(int position) {

        // The view type equals the Model constant itself, so a row with type 2 gets view type 2.
        // Any other value gives -1.
        switch (dataSet.get(position).type) {
            case Model.TEXT_TYPE:
                return Model.TEXT_TYPE;
            case Model.NEWS_TYPE:
                return Model.NEWS_TYPE;
            case Model.NATIVE_AD_TYPE:
                return Model.NATIVE_AD_TYPE;
            case Model.EMPTY_HEADER:
                return Model.EMPTY_HEADER;
            default:
                return -1;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        // The casts below depend on getItemViewType and this switch reading the same object.type,
        // so the holder was created for that type.
        final Model object = dataSet.get(listPosition);
        // A null entry skips data binding but still gets the click listener below.
        if (object != null) {
            switch (object.type) {
                case Model.TEXT_TYPE:
                    ((TextTypeViewHolder) holder).txtType.setText(object.text);
                    break;

                case Model.NEWS_TYPE:
                    ((ImageTypeViewHolder) holder).txtType.setText(object.text);
                    ((ImageTypeViewHolder) holder).txtTime.setText("\ud83d\udd53 " + object.time);
                    ((ImageTypeViewHolder) holder).txtDetails.setText(object.briefDetails);
                    // Picasso loads imgUrl asynchronously into the image view of this reused
                    // holder.
                    Picasso.with(mContext)
                            .load(object.imgUrl)
                            .into(((ImageTypeViewHolder) holder).image);

                    break;

                case Model.NATIVE_AD_TYPE:
                    // The ad load runs every time an ad row is bound, including when it scrolls
                    // back into view.
                    AdmobAd.showNativeAd(((NativeExpressAdsViewHolder) holder).adLayout);
                    break;
                default:

            }
        }

        // Each bind replaces the previous listener. The new one keeps listPosition and reads the
        // row from dataSet when it is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRecycleView.onItemClicked(listPosition, dataSet.get(listPosition).text, dataSet.get(listPosition).newsID, dataSet.get(listPosition).imgUrl);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Implemented by the screen that owns the list. It receives the tapped row's position and its
     * text, newsID and imgUrl.
     */
    public interface IOnClickRecycleView {
        void onItemClicked(int position, String text, String newsID, String imgUrl);

    }


}
