/*
 * Produces an SHA1withRSA signature over the UTF-8 bytes of content and returns it as single-line
 * Base64.
 */
package com.belnedor.sdk.sign;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单签名：SHA1withRSA，私钥为 Base64 的 PKCS8
 */
public class SignUtils {

    /** Base64 的签名，私钥不可用时为 null */
    public static String sign(String content, String privateKey) {
        try {
            // Key decoding, signing and encoding errors all fall to the catch, so a bad key
            // returns null instead of throwing.
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
