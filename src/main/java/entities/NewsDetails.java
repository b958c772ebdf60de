/*
 * News item with public fields and two orderings: the natural order compares the source_news
 * strings, and DESCENDING_COMPARATOR compares lastUpdate.
 */
package entities;

import android.util.Log;

import java.util.Comparator;

public class NewsDetails implements Comparable<NewsDetails> {
    public String id;
    public String source_news;
    public String imageUrl;
    public String link;
    public String date;
    public String news;
    public String details;
    public int lastUpdate;

    @Override
    public int compareTo(NewsDetails o) {
        return this.source_news.compareTo(o.source_news);
    }

    /**
     * Returns d.lastUpdate minus d1.lastUpdate, so 5 against 9 gives -4 and the smaller value
     * sorts first. It logs on every comparison.
     */
    public static final Comparator<NewsDetails> DESCENDING_COMPARATOR = new Comparator<NewsDetails>() {
        // Compares by lastUpdate
        public int compare(NewsDetails d, NewsDetails d1) {

            Log.d("Sort List", "compare");
            return d.lastUpdate  - d1.lastUpdate;

        }
    };

}
