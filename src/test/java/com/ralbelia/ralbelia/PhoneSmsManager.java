package com.ralbelia.ralbelia;

import android.telephony.SmsManager;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

// The host's part: a phone with a SIM splits a text into 160-character parts; Robolectric has no SMS service to ask,
// so divideMessage does it here (sending is Robolectric's own, which records the message).
@Implements(SmsManager.class)
public class PhoneSmsManager extends ShadowSmsManager {
    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<String>();
        // An empty text gives an empty list; 330 characters give parts of 160, 160 and 10, the
        // last cut at the text's end.
        for (int i = 0; i < text.length(); i += 160) {
            parts.add(text.substring(i, Math.min(text.length(), i + 160)));
        }
        return parts;
    }
}
