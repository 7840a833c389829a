/*
 * Loads the shipped key/value settings from the assets into one shared instance, then answers
 * typed reads with defaults. init must run before getInstance, which throws otherwise. The setters
 * change only the copy held in memory, never the asset, so a changed value lasts until the next
 * init replaces the instance.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;

import com.lanbedex.dm.framework.LanbedexApplication;
import com.lanbedex.dm.framework.config.BootstrapPropertiesOverrides;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Shipped settings read from assets/bootstrap.properties: server address, log level, storage mode
 * and encryption algorithm. The app's BootstrapPropertiesOverrides take precedence.
 */
public class BootstrapProperties {

    private static BootstrapProperties instance;

    private final Properties properties = new Properties();

    private BootstrapProperties(Context context) {
        // try-with-resources closes the asset stream after loading, whether or not load fails.
        try (InputStream in = context.getAssets().open("bootstrap.properties")) {
            properties.load(in);
        } catch (IOException e) {
            // A missing or unreadable asset stops start-up rather than leaving every setting
            // unset.
            throw new LanbedexApplication.AppInitException();
        }
    }

    public static void init(Context context) {
        instance = new BootstrapProperties(context);
    }

    public static BootstrapProperties getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BootstrapProperties accessed before init");
        }
        return instance;
    }

    public String getServerURL() {
        // With no serverURL key in the asset and no setServerURL call, this returns null.
        return properties.getProperty("serverURL");
    }

    public void setServerURL(String serverURL) {
        properties.setProperty("serverURL", serverURL);
    }

    public String getDefaultLogLevel() {
        return properties.getProperty("defaultLogLevel", "INFO");
    }

    public boolean isInMemoryStorage() {
        // parseBoolean is true only for "true" in any letter case, so any other stored text, such
        // as "yes", reads as false.
        return Boolean.parseBoolean(properties.getProperty("inMemoryStorage", "false"));
    }

    public void setInMemoryStorage(boolean inMemoryStorage) {
        properties.setProperty("inMemoryStorage", String.valueOf(inMemoryStorage));
    }

    public String getDefaultEncryptionAlgorithm() {
        // The override is looked up on every call, so one present at that moment wins. With no
        // override object, or a null algorithm in it, the asset value is used, and that may be
        // null.
        BootstrapPropertiesOverrides overrides = LanbedexApplication.getInstance().getDataProvider().getBootstrapPropertiesOverrides();
        if (overrides != null && overrides.getDefaultEncryptionAlgorithm() != null) {
            return overrides.getDefaultEncryptionAlgorithm();
        }
        return properties.getProperty("defaultEncryptionAlgorithm");
    }
}
