/*
 * Encrypts and decrypts with Triple DES in ECB mode with PKCS5 padding, either on raw bytes or on
 * UTF-8 strings carried as Base64 text. encode and decode go through the key-taking byte methods
 * with the class constant key, while the keyless overloads use a key built from NetConfig.appKey.
 * Each key string is turned into exactly 24 bytes by build3DesKey, and the resulting specs are
 * cached. Byte methods return null on failure, whereas the string methods throw a
 * RuntimeException.
 */
package com.qualatec.twlogin.net.encyption;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import com.qualatec.twlogin.net.NetConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES3 implements IEncryption {


    private final static String SECRET_KEY = "YOUR_3DES_SECRET_KEY";

    private SecretKeySpec defaultKey = null;
    /**
     * Holds one spec per key string so repeated calls skip rebuilding; entries are never removed.
     */
    private Map<String,SecretKeySpec> keySpecMap = new HashMap<>();

    /**
     * Serves both as the Cipher transformation and as the SecretKeySpec algorithm name.
     */
    private final static String Algorithm = "DESede/ECB/PKCS5Padding";
    // 加密 支持中文
    /**
     * 3DES加密，结果为Base64编码
     */
    @Override
    public String encode(String strPlain){
        BASE64Encoder base64Encoder = new BASE64Encoder();
        try {
            byte[] bytePlain = strPlain.getBytes("UTF-8");
            // Uses SECRET_KEY rather than NetConfig.appKey, so text from encode is readable only
            // with that same constant key.
            byte[] byteCipher = encryption(SECRET_KEY, bytePlain);
            return base64Encoder.encode(byteCipher);

        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }

    }

    /**
     * 3DES解密，输入为Base64编码
     */
    @Override
    public String decode(String strCipher) {
        BASE64Decoder decoder = new BASE64Decoder();
        try {
            byte[] byteCipher = decoder.decodeBuffer(strCipher);
            byte[] bytePlain = decryption(SECRET_KEY, byteCipher);
            // decryption signals failure, such as bad padding from a wrong key, by returning null
            // instead of throwing, so this check turns it into an exception caught below.
            if (bytePlain == null) {
                throw new IllegalStateException("3DES decryption failed");
            }
            return new String(bytePlain, "UTF-8");

        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
    }



    /**
     * 3DES加密
     *  @param bytes   待加密数据字节数组
     * @return 密文字节数组，失败时为null
     */
    @Override
    public byte[] encryption(String key, byte[] bytes) {
        try {

            // A fresh Cipher per call means no cipher state is shared between calls.
            Cipher cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(key));// 加密
             byte[] resule = cipher.doFinal(bytes);//加密之后数据
            return resule;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // 按密钥字符串缓存密钥
    private SecretKeySpec getKey(String key) throws UnsupportedEncodingException {
        // The first call for a given string builds and stores the spec; later calls reuse it.
        if(!keySpecMap.containsKey(key)){
            SecretKeySpec spec = new SecretKeySpec(build3DesKey(key),Algorithm);
            keySpecMap.put(key,spec);
        }
        return keySpecMap.get(key);
    }


    @Override
    public byte[] encryption(byte[] bytes) {
        try {

            Cipher cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, getDefaultKey());// 加密
             byte[] resule = cipher.doFinal(bytes);//加密之后数据

            return resule;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 3DES解密
     *
     *  @param bytes   加密数据字节数组
     * @return 解密后数据字节数组，失败时为null
     */
    @Override
    public byte[] decryption(String key, byte[] bytes) {
        try {

            Cipher cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.DECRYPT_MODE, getKey(key));// 解密
             byte[] resule = cipher.doFinal(bytes);//解密之后数据

            return resule;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public byte[] decryption(byte[] bytes) {
        try {

            Cipher cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.DECRYPT_MODE, getDefaultKey());// 解密
             byte[] resule = cipher.doFinal(bytes);//解密之后数据

            return resule;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // 默认密钥由 NetConfig.appKey 构造
    private SecretKeySpec getDefaultKey() throws UnsupportedEncodingException {

        // Built once on first use, so later changes to NetConfig.appKey are not seen here.
        if(null == defaultKey){
            defaultKey = new SecretKeySpec(build3DesKey(NetConfig.appKey),Algorithm);
        }
        return defaultKey;
    }

    /**
     * 根据字符串构造密钥，不足24字节补0，超出则截断
     *
     * @param keyStr  密钥字符串
     * @return 24字节密钥
     */
    private static byte[] build3DesKey(String keyStr) throws UnsupportedEncodingException{
        // Unfilled bytes stay zero, so "abc" yields its 3 bytes followed by 21 zeros, and a
        // 30-byte key keeps only its first 24.
        byte[] key = new byte[24];
        byte[] temp = keyStr.getBytes("UTF-8");
        // Length is counted in UTF-8 bytes, so truncation at 24 can split a multi-byte character.
        if(key.length > temp.length){
            System.arraycopy(temp, 0, key, 0, temp.length);
        }else{
            System.arraycopy(temp, 0, key, 0, key.length);
        }
        return key;
    }

}
