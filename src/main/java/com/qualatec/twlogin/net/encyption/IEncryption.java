package com.qualatec.twlogin.net.encyption;

public interface IEncryption {

    /**
     * 3DES加密
     *
     * @param strPlain  待加密数据
     * @return Base64编码的密文
     */
    String encode(String strPlain);

    /**
     * 3DES解密
     *
     * @param strCipher 待解密的Base64编码数据
     * @return 解密后数据
     */
    String decode(String strCipher);


    byte[] encryption(String key, byte[] bytes);

    byte[] encryption(byte[] bytes);

    byte[] decryption(String key, byte[] bytes);

    byte[] decryption(byte[] bytes);

}
