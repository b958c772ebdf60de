/*
 * Fetches one news item's details from the server and passes the result to an IDataFetch listener.
 * postRequestToServer posts the device ID to a details URL built from Utility.URL and the stored
 * newsID. It parses the "details" object of the reply into a News. Failure is reported when no
 * newsID is set, when starting the request throws, when the communicator reports failure, or when
 * a required JSON field is missing.
 */
package utilities;

import TalneMex.Communicator;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import entities.News;

import gcm.Logger;
import gcm.Utilities;

import org.json.JSONException;
import org.json.JSONObject;


public class CommunicatorToServer {

    Logger mLogger = new Logger(this);

    private static CommunicatorToServer communicatorToServer;

    private String newsID;
    private String serverURL;

    IDataFetch iDataFetch;


    public interface IDataFetch {
        void onDataFetchedSuccess(News aNews);

        void onDataFetchedFailed();
    }

    public CommunicatorToServer(String newsID,IDataFetch iDataFetch) {
        this.newsID = newsID;
        this.iDataFetch = iDataFetch;

    }


    public void postRequestToServer() {
        final Communicator communicator = new Communicator();
        // The form has a single field with an empty name, and its value is the device ID.
        RequestBody formBody = new FormEncodingBuilder().add("", Utilities.getSmartPhoneID()).build();
        try {
            if (newsID != null) {
                mLogger.error("Calling web service");
                communicator.doCheckDataFromServer(new Communicator.IDataRetrieved() {
                    @Override
                    public void onRetrievedSuccess(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result).getJSONObject("details");

                            // lastUpdate gets the trimmed source name and the dayDifference date
                            // joined by " , ", e.g. source "X" and date D give "X , D". If any of
                            // these five keys is missing, a JSONException is thrown and the
                            // listener gets failure instead.
                            String sourceBangla = jsonObject.getString("sourceBangla").trim() + " , "+ Utilities.dayDifference(jsonObject.getString("lastUpdate")).date;
                            String imgUrl = jsonObject.getString("imgUrl");
                            String completeDetails = jsonObject.getString("completeDetails").trim();
                            String news = jsonObject.getString("news").trim();
                            String link = jsonObject.getString("link").trim();

                            News aNews = new News();
                            aNews.setDetails(completeDetails);
                            aNews.setNews(news);
                            aNews.setLink(link);
                            aNews.setImgUrl(imgUrl);
                            aNews.setLastUpdate(sourceBangla);

                            iDataFetch.onDataFetchedSuccess(aNews);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            iDataFetch.onDataFetchedFailed();
                        }

                    }

                    @Override
                    public void onRetrievedFailed() {
                        iDataFetch.onDataFetchedFailed();
                    }

                }, Utility.URL + "/v2/news/details/" + newsID, formBody);

            } else {

                iDataFetch.onDataFetchedFailed();
            }

        } catch (Exception ex) {

            ex.printStackTrace();
            iDataFetch.onDataFetchedFailed();
            mLogger.error("Server Communication FAILED");
        }


    }

}
