/*
 * Encrypts and decrypts byte arrays with DES, under either the fixed KEY or a supplied password;
 * each call builds its own key and Cipher. The encrypt side turns every failure into null. The
 * two-argument decrypt throws, and the one-argument decrypt turns that into null.
 */
package com.example.zyh.sxymiaocai.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密
 *
 */
public class DesUtil {

    public static final String KEY = "DES_KEY_PLACEHOLDER";

    public static byte[] encrypt(byte[] datasource){
        return encrypt(datasource,KEY);
    }


    public static byte[] decrypt(byte[] src) {
        byte[] decrypt = null;
        try {
            decrypt = decrypt(src, KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt;
    }


    /**
     * DES算法，加密
     *
     * @param datasource 待加密字符串
     * @param password   加密时使用的密钥
     * @return 加密后的byte型数据
     */
    public static byte[] encrypt(byte[] datasource, String password) {
        // Any Throwable, including a bad key or a provider lacking DES, is printed and becomes a
        // null result.
        try {
            SecureRandom random = new SecureRandom();
            // DESKeySpec reads the first 8 bytes of the password in the platform-default encoding.
            // Fewer than 8 bytes makes it throw, which here ends in null.
            DESKeySpec desKey = new DESKeySpec(password.getBytes());
            //创建一个密匙工厂，然后用它把DESKeySpec转换成
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            //Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            //用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            //现在，获取数据并加密
            //正式执行加密操作
            return cipher.doFinal(datasource);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * DES算法，解密
     *
     * @param src      待解密字符串
     * @param password 解密时使用的密钥
     * @return 解密后的byte型数据
     * @throws Exception 异常
     */
    public static byte[] decrypt(byte[] src, String password) throws Exception {
        // The bare "DES" transformation takes the provider's default mode and padding, so data
        // only round-trips between providers that share that default. Any failure here propagates
        // to the caller.
        SecureRandom random = new SecureRandom();
        // 创建一个DESKeySpec对象
        DESKeySpec desKey = new DESKeySpec(password.getBytes());
        // 创建一个密匙工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // 将DESKeySpec对象转换为SecretKey对象
        SecretKey securekey = keyFactory.generateSecret(desKey);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, random);
        // 真正开始解密操作
        return cipher.doFinal(src);
    }


}
