/*
 * Encrypts and decrypts strings with a cipher whose algorithm name, transformation parts, key
 * charset, key text and IV text all come from native methods in the key2 library, which is loaded
 * when the class initialises. The string helpers encryption and decryption get the key from
 * getKey, which calls native k3 once and caches the result in the static field key, and get the IV
 * from k2, then hand off to Encrypt or Decrypt. Encrypt and Decrypt Base64-encode the ciphertext
 * or Base64-decode the input. The byte-array encryption overload uses a separate transformation
 * from d() and passes no IV.
 */
package com.obvovo.datalib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESSecretUtil {

    static {
        // This must run before any native method below is called; if the library cannot be loaded,
        // class initialisation fails and no method here can be used.
        System.loadLibrary("key2");
    }

    /**
     * Cached key text. It is public and not synchronised, so two first calls at once may each
     * invoke k3, and setting this to empty or null makes getKey fetch the key again.
     */
    public static String key;

    public static String getKey() {
        if (TextUtils.isEmpty(key)) {
            key = k3(Utils.getContext());
        }
        return key;
    }

    /**
     * Key, IV and source bytes use the platform default charset, unlike Decrypt, which encodes the
     * key with the charset named by e(). NO_WRAP keeps the Base64 output on one line. Any
     * exception goes to the caller.
     */
    public static String Encrypt(String sSrc, String sKey, String sIvPrarameter) throws Exception {
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, a());
        Cipher cipher = Cipher.getInstance(a() + "/" + b() + "/" + c());
        IvParameterSpec iv = new IvParameterSpec(sIvPrarameter.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes());
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Any failure, such as a wrong key, bad Base64 or bad padding, returns an empty string, so a
     * caller cannot tell it apart from an empty plaintext. The plaintext is decoded with the
     * default charset.
     */
    public static String Decrypt(String sSrc, String sKey, String sIvPrarameter) {
        try {
            byte[] raw = sKey.getBytes(e());
            SecretKeySpec skeySpec = new SecretKeySpec(raw, a());
            Cipher cipher = Cipher.getInstance(a() + "/" + b() + "/" + c());
            IvParameterSpec iv = new IvParameterSpec(sIvPrarameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64.decode(sSrc, Base64.DEFAULT);
            byte[] original = cipher.doFinal(encrypted1);
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null if the cipher cannot be created or run. The password length must suit the
     * algorithm named by a().
     */
    public static byte[] encryption(byte[] src, byte[] password) {
        SecretKeySpec key = new SecretKeySpec(password, a());
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(d());
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(src);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If Encrypt throws, the input is returned unchanged, so a caller may get plaintext where it
     * expected ciphertext.
     */
    public static String encryption(String src) {
        // 加密
        try {
            src = Encrypt(src, getKey(), k2());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * Decrypt catches its own errors, so bad ciphertext returns an empty string, not the input.
     * The input comes back unchanged only if getKey or k2 throws.
     */
    public static String decryption(String src) {
        // 解密
        try {
            src = Decrypt(src, getKey(), k2());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    public static native String k3(Context context);

    public static native String k2();

    public static native String a();

    public static native String b();

    public static native String c();

    public static native String e();

    public static native String d();
}
