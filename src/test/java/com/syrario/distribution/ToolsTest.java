/*
 * Plain JUnit checks of the delivery part's helpers, with no Robolectric runner: the ID-card check
 * (an empty answer means accepted), the phone check and masking, mapping JSON replies to models or
 * null, and turning server seconds into local time. Only the date test changes shared state, and
 * it restores the JVM's default time zone afterwards.
 */
package com.syrario.distribution;

import com.syrario.distribution.Datas.Model.LoginInfo;
import com.syrario.distribution.tools.IDCardValidate;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.StringTools;
import com.syrario.distribution.tools.TimeTools;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the delivery part's tools hold: ID check, phone check, masking, reply mapping, dates. */
public class ToolsTest {

    @Test
    public void idCardNeedsLengthBirthDateAndCheckDigit() {
        // Both cases of the final X pass, and the 15-digit form is accepted too.
        assertEquals("", IDCardValidate.IDCardValidate("11010519491231002X"));
        assertEquals("", IDCardValidate.IDCardValidate("11010519491231002x"));
        assertEquals("", IDCardValidate.IDCardValidate("110105491231002"));
        // A changed last character, month 13, a short string and a letter other than X are each
        // rejected.
        assertNotEquals("", IDCardValidate.IDCardValidate("110105194912310021"));
        assertNotEquals("", IDCardValidate.IDCardValidate("110105194913310028"));
        assertNotEquals("", IDCardValidate.IDCardValidate("1101051949123"));
        assertNotEquals("", IDCardValidate.IDCardValidate("11010519491231002A"));
    }

    @Test
    public void phoneNumbersAreCheckedAndMasked() {
        assertTrue(StringTools.isPhoneNumber("13812341234"));
        assertFalse(StringTools.isPhoneNumber("12812341234"));
        assertFalse(StringTools.isPhoneNumber("1381234123"));
        assertEquals("138****1234", StringTools.stringConcealment("13812341234"));
        // Three characters is at most 7, so head and tail drop to 1: 张, one star, 三.
        assertEquals("张*三", StringTools.stringConcealment("张二三"));
    }

    @Test
    public void repliesMapToModelsOrToNull() {
        LoginInfo ok = MapperUtil.JsonToT("{\"code\":200,\"msg\":\"登录成功\",\"data\":{\"token\":\"t1\",\"type\":2}}", LoginInfo.class);
        assertEquals("t1", ok.getData().getToken());
        // A failure code yields null, as do HTML and null input.
        assertNull(MapperUtil.JsonToT("{\"code\":400,\"msg\":\"密码错误\",\"data\":null}", LoginInfo.class));
        assertNull(MapperUtil.JsonToT("<html>502</html>", LoginInfo.class));
        assertNull(MapperUtil.JsonToT(null, LoginInfo.class));
    }

    @Test
    public void serverSecondsShowAsLocalDateTime() {
        TimeZone zone = TimeZone.getDefault();
        // The result depends on the default zone, which is process-wide, so the finally block
        // restores it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // The stamp is a UTC midnight, so the +8 offset gives 08:00.
            assertEquals("2018-01-01 08:00", TimeTools.getPHPFetureDate(1514764800));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
