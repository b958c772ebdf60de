// Stand-in for Google Cloud Messaging's client, which cannot be had here: register answers with a
// registration id made on this phone instead of asking Google's servers.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) throw new IOException("No sender id given");
        return context.getPackageName() + ":" + UUID.randomUUID();
    }
}
