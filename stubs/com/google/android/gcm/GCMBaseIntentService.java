// Stand-in for the GCM client library (not served): passes a registration intent to onRegistered,
// a message intent to onMessage and an error to a(String).
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

    private final String[] senderIds;

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
        this.senderIds = senderIds;
    }

    /** The sender ids this service takes pushes from. */
    protected String[] a() {
        return senderIds;
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    /** Called with the error id when registration fails. */
    public abstract void a(String errorId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            String regId = intent.getStringExtra("registration_id");
            if (regId != null) {
                GCMRegistrar.setRegistrationId(context, regId);
                onRegistered(context, regId);
            } else {
                a(intent.getStringExtra("error"));
            }
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent);
        }
    }
}
