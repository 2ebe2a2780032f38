// Stand-in for GsonFactory (com.hjq.gson.factory.GsonFactory): hands out one shared Gson.
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class GsonFactory {

    private static volatile Gson sGson;

    /**
     * The shared Gson, made on first use. Numbers read into Object (maps and lists of a parsed
     * response) become Long when they are whole and Double otherwise, so a whole number written
     * back out keeps its integer form (e.g. a server time in milliseconds).
     */
    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder()
                            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                            .create();
                }
            }
        }
        return sGson;
    }
}
