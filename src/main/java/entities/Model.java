/*
 * Row data for the multi-type news list. type decides the layout and which of the other fields are
 * shown; a TEXT_TYPE row uses only text.
 */
package entities;

public class Model {
    /**
     * These values serve as the RecyclerView view types in MultiViewTypeAdapter.
     */
    public static final int TEXT_TYPE = 0;
    public static final int NEWS_TYPE = 1;
    public static final int NATIVE_AD_TYPE = 2;
    public static final int EMPTY_HEADER = 3;

    public int type;
    public String text;
    public String time;
    public String newsID;
    public String imgUrl;
    public String briefDetails;
    public int data;

    /**
     * The argument order differs from the field order: text comes before data, and imgUrl,
     * briefDetails, time and newsID come after it.
     */
    public Model(int type, String text, int data, String imgUrl, String briefDetails, String time, String newsID) {
        this.type = type;
        this.data = data;
        this.text = text;
        this.briefDetails = briefDetails;
        this.time = time;
        this.newsID = newsID;
        this.imgUrl = imgUrl;
    }
}
