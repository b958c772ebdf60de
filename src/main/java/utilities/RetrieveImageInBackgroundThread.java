package utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at the given URL off the main thread and hands the bitmap, with the bundle
 * it was given, to the listener. An image that cannot be had is reported as a failure.
 */
public class RetrieveImageInBackgroundThread extends AsyncTask<String, Void, Bitmap> {

    public interface INotificationImage {
        void onRetrieveImage(Bitmap bitmap, Bundle data);

        void onRetrieveImageFailed(Bundle data);
    }

    private final INotificationImage listener;
    private final Bundle data;

    public RetrieveImageInBackgroundThread(INotificationImage listener, Bundle data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            listener.onRetrieveImage(bitmap, data);
        } else {
            listener.onRetrieveImageFailed(data);
        }
    }
}
