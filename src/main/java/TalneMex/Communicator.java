package TalneMex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import gcm.Logger;
import utilities.Utility;

/**
 *
 *
 * This class works to get the traditional GET request as well as the POST request from the application side. To
 * work with the POST request as well as traditional GET request this class works as Asynchronous
 */

public class Communicator {

    Logger mLogger = new Logger(Communicator.this);

    IDataRetrieved iDataRetrieved; //Interface instance

    String response = ""; //Just a blank string for temporary copying the result from API and pass it to the handler

    /**
     *
     *
     * Handler to change the thread and operate on the main thread so that you can be able to access the UI
     */


    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        // This runs on the main looper, so both listener callbacks run on the UI thread even
        // though OkHttp delivers its results on a background thread.
        @Override
        public void handleMessage(Message msg) {
            if(msg.getData() != null) {
                String str = msg.getData().getString("KEY");
                // Only the exact string "true" counts as success. A missing value or any other
                // text reports failure.
                if(str != null && str.equals("true")) {
                    // The body is parsed before the listener sees it.
                    Utility.jsonParseForEach(response);
                    iDataRetrieved.onRetrievedSuccess(response);
                } else {
                    iDataRetrieved.onRetrievedFailed();
                }
            }
        }
    };


    /**
     * POST method calling through square up Okhttp library
     * @param iDataRetrieved
     * @param url
     * @param formBody
     * @throws IOException
     */
    public void doCheckDataFromServer(final IDataRetrieved iDataRetrieved, String url, RequestBody formBody) throws IOException {
        // Every call replaces the listener and, once its reply arrives, the stored body. A second
        // request on the same instance before the first finishes therefore shares them.
        this.iDataRetrieved = iDataRetrieved;

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(url).post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                mLogger.error("Failed to execute " + request +  "\nException " + e.getMessage());
                sendMessage("false");
            }
            @Override public void onResponse(Response responseFromServer) throws IOException {
                // The body is stored in the shared field before any message is posted, because the
                // handler reads that field on the main thread. string() reads the whole body into
                // memory in one go; a failed read reports failure.
                try {
                    response = responseFromServer.body().string();
                    sendMessage(responseFromServer.isSuccessful() ? "true" : "false");
                } catch (IOException e) {
                    e.printStackTrace();
                    sendMessage("false");
                }
            }
        });
    }

    /**
     * GET method calling through square up Okhttp library
     * @param iDataRetrieved
     * @param url
     */
    public void doCheckDataFromServer(final IDataRetrieved iDataRetrieved, String url) {
        this.iDataRetrieved = iDataRetrieved;

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override

            public void onFailure(Request request, IOException e) {
                mLogger.error("Failed to execute " + request +  "\nException " + e.getMessage());
                sendMessage("false");
            }
            @Override public void onResponse(Response responseFromServer) throws IOException {
                try {
                    // The body is read even for a non-success status, but only a 2xx status
                    // reports success.
                    response = responseFromServer.body().string();
                    if (!responseFromServer.isSuccessful()) {
                        mLogger.error("Unexpected code " + responseFromServer);
                        sendMessage("false");
                    } else {
                        sendMessage("true");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    sendMessage("false");
                }
            }
        });

    }

    /**
     * Method to send message to handler
     * @param result this string variable is not used as visible but it holds true/false
     *      Where true is on Success and false is on fail
     */
    public void sendMessage(String result) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // This key must match the one read in handleMessage.
        bundle.putString("KEY", result);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }




    //Interface to be implemented from the application side
    //It is kept as generic and can define as per requirement
    public interface IDataRetrieved {
        void onRetrievedSuccess(String result);
        void onRetrievedFailed();

    }

}
