/*
 * Checks a ';'-separated response string. It pulls out the result field and splits it into
 * '&'-separated parameters. When the signature type is RSA, it verifies the signed part against an
 * embedded public key.
 */
package com.solmelia.ol.queen.common;

import org.json.JSONObject;

public class ResultVerifier
{
    String response;
    
    public ResultVerifier(final String response) {
        this.response = response;
    }
    
    /**
     * Returns 1 when sign_type is RSA and the signature check fails, 0 when any step throws (for
     * example, a missing field or no "&sign_type=" marker), and 2 in every other case. The first
     * and last characters of result are dropped before parsing. The signed text is that content up
     * to "&sign_type=".
     */
    public int checkResult() {
        int n = 1;
        try {
            final String result = DialogUtils.parseQuery(this.response, ";").getString("result");
            final String content = result.substring(1, -1 + result.length());
            final String signContent = content.substring(0, content.indexOf("&sign_type="));
            final JSONObject query = DialogUtils.parseQuery(content, "&");
            final String signType = query.getString("sign_type").replace("\"", "");
            final String sign = query.getString("sign").replace("\"", "");
            if (signType.equalsIgnoreCase("RSA") && !RsaVerifier.verifySignature(signContent, sign, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCxAdXBMulxuhIQJAyWsxSAblqksCwYVSZZvbooatI/qMqJaXGRg4IAme3OVwi7LfUXqfUUg3x2sqkZ/mrN4Bfnn9LRpImJ2JSC7EJLUZ3YAKzvFIWow5P/ukAGR4HiHf/C6rYvRBuVJL+oakDxwnYBa9y/KbLnGC5SxpgmVAYw6QIDAQAB")) {
                return n;
            }
            n = 2;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            n = 0;
        }
        return n;
    }
}
