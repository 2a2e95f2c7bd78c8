package com.syrario.distribution.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Check of a mainland resident ID number: 18 characters (or the old 15-digit form), a real birth
 * date that is not in the future, and for 18 characters the ISO 7064 check character.
 */
public class IDCardValidate {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Returns "" when the number is valid, otherwise the message to show.
     */
    public static String IDCardValidate(String idcard) {
        String id = idcard.trim().toUpperCase(Locale.ROOT);
        String birth;
        if (id.length() == 18) {
            if (!id.matches("\\d{17}[0-9X]")) {
                return "身份证号码前17位必须为数字，最后一位为数字或X";
            }
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return "15位身份证号码必须全为数字";
            }
            birth = "19" + id.substring(6, 12);
        } else {
            return "身份证号码长度应为15位或18位";
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birth);
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
            return "身份证生日不在有效范围";
        }

        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CODES[sum % 11] != id.charAt(17)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
