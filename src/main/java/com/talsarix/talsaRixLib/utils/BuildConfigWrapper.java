/*
 * Reads one static field, NAAS, from the ads BuildConfig class by reflection and exposes its value
 * through NASS(). The scan runs in the constructor, so it happens once per wrapper. instance()
 * lazily creates one shared wrapper on first call and returns that same object afterwards, so
 * going through it limits the scan to first access.
 */
package com.talsarix.talsaRixLib.utils;

import androidx.annotation.Keep;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import ads.BuildConfig;
import ads.core.Logger;

@Keep
public class BuildConfigWrapper {

    /**
     * Stays null when BuildConfig has no static field named NAAS, or when reading or casting that
     * field fails.
     */
    private String NAAS = null;

    public String NASS() {
        return NAAS;
    }

    private static BuildConfigWrapper instance = null;

    public static BuildConfigWrapper instance() {
        if (instance == null) {
            instance = new BuildConfigWrapper();
        }
        return instance;
    }

    public BuildConfigWrapper() {
        String logTag = "BuildConfig";
        Logger.log(logTag, "[IKS] BuildConfigWrapper");
        // Walks every declared field and logs each name until the first static field named NAAS.
        // get(null) works there because a static field needs no receiver object.
        final Field[] fields = BuildConfig.class.getDeclaredFields();
        Logger.log(logTag, "[IKS] BuildConfigWrapper fields: " + fields.length);
        for (Field field : fields) {
            Logger.log(logTag, "[IKS] Field: " + field.getName());
            if (Modifier.isStatic(field.getModifiers())) {
                if ("NAAS".equals(field.getName())) {
                    field.setAccessible(true);
                    try {
                        // A value that isn't a String throws ClassCastException here. The catch
                        // swallows it, so NAAS stays null.
                        NAAS = (String) field.get(null);
                        Logger.log(logTag, "[IKS] NAAS = " + NAAS);
                    } catch (Exception ignored) {
                    }
                    // The break sits outside the try, so the loop ends at the matching field even
                    // when reading it failed.
                    break;
                }
            }
        }
    }
}
