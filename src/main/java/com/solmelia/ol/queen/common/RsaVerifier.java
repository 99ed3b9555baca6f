/*
 * Verifies a SHA1withRSA signature over the UTF-8 bytes of a string; both the X.509-encoded public
 * key and the signature are given as Base64 text.
 */
package com.solmelia.ol.queen.common;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RsaVerifier
{
    public static boolean verifySignature(final String content, final String sign, final String publicKey) {
        try {
            final PublicKey generatePublic = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(com.solmelia.ol.queen.common.Base64.decode(publicKey)));
            final Signature instance = Signature.getInstance("SHA1WithRSA");
            instance.initVerify(generatePublic);
            instance.update(content.getBytes("utf-8"));
            final boolean verify = instance.verify(com.solmelia.ol.queen.common.Base64.decode(sign));
            return verify;
        }
        catch (Exception ex) {
            // Any failure yields false instead of an exception, including a key string that fails
            // Base64 decoding.
            ex.printStackTrace();
            return false;
        }
    }
}
