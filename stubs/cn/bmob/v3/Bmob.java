/*
 * Stand-in for the Bmob Android SDK's entry class (the SDK is not served by any registry here).
 * It only keeps the application id that AsyncCustomEndpoints sends to the server.
 */
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    static String sApplicationId;

    /**
     * The context is ignored here; the Bmob SDK uses it to set itself up.
     */
    public static void initialize(Context context, String applicationId) {
        sApplicationId = applicationId;
    }
}
