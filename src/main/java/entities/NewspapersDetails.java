/*
 * One newspaper's names, logo URL and news list, each starting non-null.
 */
package entities;

import java.util.ArrayList;

public class NewspapersDetails {
    public String newsSourceName = "";
    public String BanglanewsSourceName = "";
    public String logoUrl = "";
    public ArrayList<NewsDetails> allNews = new ArrayList<>();
}
