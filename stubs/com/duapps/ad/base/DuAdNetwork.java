// Stand-in for the DU ad network, which can't be had here: reads and logs the app's assets/duad.json.
package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class DuAdNetwork {
    private static final String TAG = "DuAdNetwork";

    public static void initWithJsonInAssets(Context context) {
        try (InputStream in = context.getAssets().open("duad.json")) {
            JSONObject config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Log.i(TAG, "configured from duad.json: " + config);
        } catch (Exception e) {
            Log.e(TAG, "duad.json could not be read", e);
        }
    }
}
