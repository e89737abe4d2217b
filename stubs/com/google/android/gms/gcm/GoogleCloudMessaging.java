// Plain stand-in for Google Play services' GoogleCloudMessaging (a push service, not rebuilt): register hands out a
// registration id of its own, the same each time for one app and sender, getMessageType names an intent's message.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    private final String packageName;

    private GoogleCloudMessaging(String packageName) {
        this.packageName = packageName;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getPackageName());
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        String app = packageName + ":" + String.join(",", senderIds);
        // Made locally, without contacting a server as the real register does.
        return "gcm-" + UUID.nameUUIDFromBytes(app.getBytes("UTF-8")).toString().replace("-", "");
    }

    public String getMessageType(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
