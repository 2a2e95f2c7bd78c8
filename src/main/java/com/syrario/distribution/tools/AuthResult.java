package com.syrario.distribution.tools;

import java.util.Map;

/** The courier part's name for the Alipay auth result. */
public class AuthResult extends com.syrario.carcarhelp.activities.alipay.AuthResult {

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult, removeBrackets);
    }
}
