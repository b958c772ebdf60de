/*
 * Immutable news record that is passed between Android components as a Parcelable. writeToParcel
 * writes name, newsId, imageUrl, updateTime and newsDetail in that order. The private Parcel
 * constructor, reached through CREATOR, reads them back in the same order. Adding or reordering a
 * field means changing both methods together; otherwise values land in the wrong fields.
 */
package entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ANewsDetails implements Parcelable {
    private String name;
    private String newsId;
    private String imageUrl;
    private String updateTime;
    private String newsDetail;

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Creator<ANewsDetails> CREATOR = new Creator<ANewsDetails>() {
        @Override
        public ANewsDetails createFromParcel(Parcel in) {
            return new ANewsDetails(in);
        }

        @Override
        public ANewsDetails[] newArray(int size) {
            return new ANewsDetails[size];
        }
    };

    public ANewsDetails(String name, String newsId, String imageUrl, String updateTime, String newsDetail) {
        this.name = name;
        this.newsId = newsId;
        this.imageUrl = imageUrl;
        this.updateTime = updateTime;
        this.newsDetail = newsDetail;
    }

    public String getName() {
        return name;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getNewsDetail() {
        return newsDetail;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    private ANewsDetails(Parcel in) {
        name = in.readString();
        newsId = in.readString();
        imageUrl = in.readString();
        updateTime = in.readString();
        newsDetail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(newsId);
        dest.writeString(imageUrl);
        dest.writeString(updateTime);
        dest.writeString(newsDetail);
    }
}
