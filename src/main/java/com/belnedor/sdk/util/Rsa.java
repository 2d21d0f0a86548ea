/*
 * Encrypts text with a built-in RSA public key using PKCS#1 v1.5 padding and returns the result as
 * Base64. The text is first cut into pieces of at most 117 UTF-8 bytes, and each piece becomes one
 * 128-byte cipher block. Decryption reverses this by reading 128-byte blocks from the
 * Base64-decoded input and joining their plaintexts. Both directions return null on any failure. A
 * helper also formats bytes as uppercase hex.
 */
package com.belnedor.sdk.util;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * 
 * 加解密
 */
public class Rsa {

    /**
     * Base64 of an X.509 encoded public key, parsed again on every call by getPublicKeyFromX509.
     */
    private static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCwSOU6247LLKOYogkJH6jCZTy89zsKxvkFJXpTZtrWyxTNXHarV1fvEJz4XlSZ5rrHPaOA34+Z9pRzpt95ZqwI4wMZmLge8jL1E1+fMh/LnOiZKGRWUYt3RnEnABrB/+HMbd0ihH38NDmCry/TAgqzNZsU9/W5IPNfkkKa5bQA9wIDAQAB";
    /**
     * 指定加密算法为RSA
     */
    private static final String ALGORITHM = "RSA";

    /**
     * 用公钥加密，按117字节分段加密后再base64编码。
     * 
     * @param originalData 需要加密的内容
     * @return 加密并编码后的字符串，失败返回null
     */
    public static String encryptByPublic(String originalData) {
        // Any failure, whether key parsing, cipher lookup or encryption, is logged and ends in a
        // null return.
        try {
            // 得到公钥
            PublicKey keyPublic = getPublicKeyFromX509(ALGORITHM, RSA_PUBLIC);

            // 对数据加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPublic);

            // 117 is 128 minus the 11 bytes PKCS#1 v1.5 padding needs, so each piece fits in one
            // 128-byte block.
            String[] strArray = splitString(originalData, 117);
            int size = 0;
            // Blocks are packed at offsets of size*128. For example, 3 pieces fill a 384-byte
            // buffer. An empty string gives no pieces and a zero-length buffer.
            byte[] cache = new byte[128 * strArray.length];
            for (String s : strArray) {
                System.arraycopy(cipher.doFinal(s.getBytes("UTF-8")),
                        0,
                        cache,
                        size * 128,
                        cipher.doFinal(s.getBytes("UTF-8")).length);
                size++;
            }
            // 返回编码后。
            return new String(Base64.encode(cache, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("tttttt", e.toString());
        }
        return null;
    }

    /**
     * 用公钥解密
     * 
     * @param originalData base64编码的密文
     * @return 解密后的字符串，失败返回null
     */
    public static String decryptByPublic(String originalData) {
        try {

            // 得到公钥，解密
            PublicKey keyPublic = getPublicKeyFromX509(ALGORITHM, RSA_PUBLIC);

            // Cipher结构体
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            // 结构体 初始化 读模式，公钥
            cipher.init(Cipher.DECRYPT_MODE, keyPublic);

            // 先base64 解码后，才进行解密
            InputStream bai = new ByteArrayInputStream(Base64.decode(originalData, 0));

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads match the 128-byte block size, and each block is decrypted on its own and
            // appended in order.
            byte[] buf = new byte[128];
            int len;
            byte[] temp;// 暂时的变量
            while ((len = bai.read(buf)) != -1) {
                // A short final read is copied into an array of exactly len bytes, so doFinal
                // never sees stale bytes left in buf.
                if (128 == len) {
                    temp = buf;
                }
                else {
                    temp = new byte[len];
                    for (int i = 0; i < len; i++) {
                        temp[i] = buf[i];
                    }
                }
                baos.write(cipher.doFinal(temp));
            }

            // UTF-8 decoding happens once, on the joined plaintext, after all blocks are
            // decrypted.
            return new String(baos.toByteArray(), "utf-8");
        } catch (Exception e) {
        }
        return null;
    }

    static private PublicKey getPublicKeyFromX509(String algorithm,
            String bysKey)
            throws NoSuchAlgorithmException, Exception {
        byte[] decodedKey = Base64.decode(bysKey, 0);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509);
    }

    // 按UTF-8字节数分割字符串，每段不超过len字节
    public static String[] splitString(String str, int len) {
        // The split counts UTF-8 bytes and never cuts a character, so a chunk of Chinese text (3
        // bytes a character) still fits one 117-byte block. For example, 250 ASCII characters split
        // by 117 give three pieces (117, 117, 16).
        List<String> pieces = new ArrayList<String>();
        // start is the char index where the current piece begins, and bytes is that piece's UTF-8
        // length so far.
        int start = 0;
        int bytes = 0;
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            // This gives the UTF-8 byte count of one code point. For example, 'A' is 1 byte,
            // U+00E9 is 2 bytes and U+4E2D is 3 bytes.
            int size = codePoint < 0x80 ? 1 : codePoint < 0x800 ? 2 : codePoint < 0x10000 ? 3 : 4;
            // Cut before a character that would overflow. With len 117, forty 3-byte characters
            // give a 39-character piece (117 bytes) and a 1-character piece.
            if (bytes + size > len) {
                pieces.add(str.substring(start, i));
                start = i;
                bytes = 0;
            }
            bytes += size;
            // Steps over both chars of a surrogate pair, so a 4-byte character is never split.
            i += Character.charCount(codePoint);
        }
        // Adds the unfinished tail. An empty input never enters the loop and yields an empty
        // array.
        if (start < str.length()) {
            pieces.add(str.substring(start));
        }
        return pieces.toArray(new String[0]);

    }

    /**
     * BCD转字符串
     */
    public static String bcd2Str(byte[] bytes) {
        // Each byte becomes two uppercase hex digits, high nibble first. For example, 0x3A gives
        // "3A", and the masks make a negative byte such as (byte)0xF0 give "F0".
        char temp[] = new char[bytes.length * 2], val;

        for (int i = 0; i < bytes.length; i++) {
            val = (char) (((bytes[i] & 0xf0) >> 4) & 0x0f);
            temp[i * 2] = (char) (val > 9 ? val + 'A' - 10 : val + '0');

            val = (char) (bytes[i] & 0x0f);
            temp[i * 2 + 1] = (char) (val > 9 ? val + 'A' - 10 : val + '0');
        }
        return new String(temp);
    }
}
