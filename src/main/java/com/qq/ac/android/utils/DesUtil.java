/*
 * Triple-DES ("DESede") helpers. toKeyBytes turns a key string into the 24-byte key both ciphers
 * use. encrypt3DES encrypts UTF-8 text with a fixed built-in key and Base64-encodes it, while
 * decrypt3DES Base64-decodes and decrypts with a key the caller gives. Text from encrypt3DES
 * decrypts only when that same key string is passed to decrypt3DES.
 */
package com.qq.ac.android.utils;

import com.qq.ac.android.library.manager.DeviceManager;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3Des对称加密方式
 */
public class DesUtil {


    static {
        String passwordCryptKey = "KEY_PREFIX_PLACEHOLDER_" + DeviceManager.getInstance().getDeviceId();
    }

    private final static String DES = "DESede";

    /**
     * 根据字符串生成密钥字节数组
     *
     * @param keyStr 密钥字符串
     * @throws UnsupportedEncodingException
     */
    public static byte[] toKeyBytes(String keyStr) throws UnsupportedEncodingException {
        // Fits the UTF-8 bytes to 24: longer keys are cut off and shorter ones padded with zero
        // bytes, e.g. "abc" gives 3 key bytes followed by 21 zeros.
        byte[] keyByte = keyStr.getBytes("UTF-8");
        byte[] byteMi = new byte[24];
        for (int i = 0, len = i + byteMi.length; i < len; i++) {
            if (i < keyByte.length) {
                byteMi[i] = keyByte[i];
            }
        }

        return byteMi;
    }


    public static byte[] decrypt3DES(String value, String key) {
        try {
            // --通过base64,将字符串转成byte数组
            byte[] bytesrc = Base64.decode(value);

            // --通过SecretKeySpec获取Key实例
            SecretKeySpec secretKey = new SecretKeySpec(toKeyBytes(key), DES);

            // Only the algorithm is named, so mode and padding are the provider's defaults. Both
            // methods rely on the same defaults to round-trip.
            Cipher cipher = Cipher.getInstance(DES);// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, secretKey);// 初始化
            // Returns the plain bytes. Any failure, such as bad Base64, a wrong key or bad
            // padding, is printed and gives null.
            byte[] retByte = cipher.doFinal(bytesrc);
            return retByte;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String encrypt3DES(String source) {
        try {
            // The key is fixed here, so decrypt3DES must be given this same string.
            Key deskey = new SecretKeySpec(toKeyBytes("DES_KEY_PLACEHOLDER"), DES);
            Cipher c = Cipher.getInstance(DES);
            c.init(Cipher.ENCRYPT_MODE, deskey);

            byte[] encryptData = c.doFinal(source.getBytes("UTF-8"));
            // Encryption failures return null instead of throwing.
            return Base64.encode(encryptData, false);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
