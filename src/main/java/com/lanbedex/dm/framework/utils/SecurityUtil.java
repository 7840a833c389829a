package com.lanbedex.dm.framework.utils;

import android.content.Context;

import com.lanbedex.dm.framework.LanbedexApplication;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;

/**
 * Checks at start-up that the platform offers the bootstrap encryption algorithm (a PBKDF2 variant);
 * init fails the start-up when it does not.
 */
public class SecurityUtil {

    public static void init(Context context) {
        String algorithm = BootstrapProperties.getInstance().getDefaultEncryptionAlgorithm();
        try {
            SecretKeyFactory.getInstance(algorithm);
        } catch (GeneralSecurityException e) {
            LogUtil.error("SecurityUtil", "Unsupported algorithm " + algorithm, e);
            throw new LanbedexApplication.AppInitException();
        }
    }
}
