package com.syrario.distribution.tools;

import java.util.Map;

/** The courier part's name for the Alipay pay result. */
public class PayResult extends com.syrario.carcarhelp.activities.alipay.PayResult {

    public PayResult(Map<String, String> rawResult) {
        super(rawResult);
    }
}
