package com.lanbedex.dm.framework.utils;

import android.content.Context;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Derives keys from secrets with the bootstrap encryption algorithm (a PBKDF2 variant); init
 * fails the start-up when the platform lacks that algorithm.
 */
public class SecurityUtil {

    private static final int ITERATIONS = 10000;
    private static final int KEY_LENGTH = 256;

    private static SecurityUtil instance;

    private final SecretKeyFactory keyFactory;

    private SecurityUtil(SecretKeyFactory keyFactory) {
        this.keyFactory = keyFactory;
    }

    public static void init(Context context) {
        String algorithm = BootstrapProperties.getInstance().getDefaultEncryptionAlgorithm();
        try {
            instance = new SecurityUtil(SecretKeyFactory.getInstance(algorithm));
        } catch (GeneralSecurityException e) {
            LogUtil.error("SecurityUtil", "Unsupported algorithm " + algorithm, e);
            throw new com.lanbedex.dm.framework.LanbedexApplication.AppInitException();
        }
    }

    public static SecurityUtil getInstance() {
        return instance;
    }

    public SecretKey deriveKey(char[] password, byte[] salt) throws GeneralSecurityException {
        return keyFactory.generateSecret(new PBEKeySpec(password, salt, ITERATIONS, KEY_LENGTH));
    }
}
