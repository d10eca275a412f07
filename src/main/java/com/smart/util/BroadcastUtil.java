/*
 * Builds an Intent carrying one of the BroadcastAction strings and sends it with
 * Context.sendBroadcast, with a single extra. The overloads that take no Context use the
 * IApplication.getInstance() application.
 */
package com.smart.util;

import android.content.Context;
import android.content.Intent;

import com.smart.application.IApplication;

import java.util.HashMap;

public class BroadcastUtil {

    /**
     * The int overloads store an int under this same key, so a receiver must read the extra with
     * the type that was sent.
     */
    public static final String VALUE_KEY = "value";
    public static final String MAP_KEY = "map";


    public static void sendBroadcast(String action) {
        sendBroadcast(IApplication.getInstance(), action, null);
    }

    public static void sendBroadcast(Context context, String action) {
        sendBroadcast(context, action, null);
    }

    public static void sendBroadcast(String action, String value) {
        sendBroadcast(IApplication.getInstance(), action, value);
    }

    public static void sendBroadcast(String action, int value) {
        sendBroadcast(IApplication.getInstance(), action, value);
    }

    public static void sendBroadcast(Context context, String action, String value) {
        Intent intent = new Intent();
        intent.setAction(action);
        // A null value, including the one the action-only overloads pass, is sent as an empty
        // string, so the extra is always present.
        intent.putExtra(VALUE_KEY, value == null ? "" : value);
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String action, int value) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(VALUE_KEY, value);
        context.sendBroadcast(intent);
    }

    /**
     * The HashMap goes in as a Serializable extra under MAP_KEY and is always sent through the
     * application instance.
     */
    public static void sendBroadCast(String action, HashMap< String, String> map) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(MAP_KEY, map);
        IApplication.getInstance().sendBroadcast(intent);
    }
}
