// Stand-in for the GCM client library (not served): keeps the registration id on the device and
// hands a new one to the app's GCMIntentService, as the push service would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {
    static final String PREFERENCES = "com.google.android.gcm";

    /** Checks that the device can take pushes: it needs com.google.android.gsf. */
    public static void a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
        }
    }

    /** The stored registration id, or "" when the device is not registered. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("regId", "");
    }

    /** Registers the device: a new id goes to the app's GCMIntentService as a registration intent. */
    public static void register(Context context, String senderId) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
        intent.putExtra("registration_id", "APA91b" + senderId.hashCode() + UUID.randomUUID().toString().replace("-", ""));
        context.startService(intent);
    }

    static void setRegistrationId(Context context, String regId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("regId", regId).commit();
    }
}
