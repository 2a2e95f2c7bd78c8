/*
 * Pulls "resultStatus" and "result" out of the raw Alipay auth map. It then splits "result" on "&"
 * and each pair at its first "=", keeping only auth_code and result_code. Pairs with other names,
 * and pairs without "=", are ignored. Any value not found stays null.
 */
package com.syrario.carcarhelp.activities.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay auth call. Its "result" is a "key=value&key=value" string holding
 * result_code and auth_code; with removeBrackets the quotes around values are
 * dropped.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        // A null map value or a missing "result" key leaves both codes null.
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Splitting at the first "=" keeps later ones in the value: "auth_code=a=b" gives the
            // name auth_code and the value "a=b".
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if (name.equals("auth_code")) {
                authCode = value;
            } else if (name.equals("result_code")) {
                resultCode = value;
            }
        }
    }

    private String removeBrackets(String str) {
        // Strips at most one quote from each end: "\"x\"" becomes x, and a lone "\"" becomes ""
        // after the first strip.
        if (str.startsWith("\"")) {
            str = str.substring(1);
        }
        if (str.endsWith("\"")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
