package com.lanbedex.dm.framework.config;

/** App-supplied values that take precedence over bootstrap.properties. */
public interface BootstrapPropertiesOverrides {
    String getDefaultEncryptionAlgorithm();
}
