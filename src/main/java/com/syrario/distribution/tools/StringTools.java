package com.syrario.distribution.tools;

public class StringTools {

    /**
     * Masks the middle of a phone or ID number: the first 3 and last 4 characters stay, e.g.
     * 13812341234 gives 138****1234. Strings of 7 characters or fewer keep only their first and
     * last character.
     */
    public static String stringConcealment(String s) {
        if (s == null) {
            return "";
        }
        int head = 3, tail = 4;
        if (s.length() <= head + tail) {
            if (s.length() <= 2) {
                return s;
            }
            head = 1;
            tail = 1;
        }
        StringBuilder builder = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            builder.append('*');
        }
        return builder.append(s.substring(s.length() - tail)).toString();
    }

    /**
     * Mainland mobile number: 11 digits, "1" then 3 to 9.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
