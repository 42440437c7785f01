/*
 * Reads the whole asset into memory before parsing, so the JSON parser sees the complete text at
 * once.
 */
package com.jalvavan.dutchlady.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reads the province/city/region table shipped in assets/address.json; null when it can't be read.
 */
public class FileUtils {
    public static JSONObject getAddressData(Context context) {
        // Try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (InputStream in = context.getAssets().open("address.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoding as UTF-8 keeps non-ASCII place names intact; malformed JSON throws and
            // lands in the catch.
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
