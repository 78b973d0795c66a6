/*
 * Pins two AppHelper rules. formatRelativeTime counts calendar days rather than 24-hour spans, and
 * sortMessagesByTime orders messages newest first inside the list it is given. relative builds a
 * minute-precision time on a past day, parses it with parseMinuteMillis and formats it back.
 */
package com.quavavel.haiyunquan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.entity.MessageEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The AppHelper rules the lists rest on, under the names the screens now share. */
@RunWith(AppTestRunner.class)
public class AppHelperTest {
    /** A "yyyy-MM-dd HH:mm" text daysAgo calendar days back, shown as the cargo rows show it. */
    private static String relative(int daysAgo, String hourMinute) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        return AppHelper.formatRelativeTime(AppHelper.parseMinuteMillis(date + " " + hourMinute));
    }

    @Test
    public void relativeTimeCountsCalendarDays() {
        // Today shows hour and minute. 23:59 and 00:01 of yesterday both give 昨天, since only the
        // day counts. 2 days give 前天, 5 and 30 give a day count, and 31 falls back to the plain
        // date.
        assertEquals("09:30", relative(0, "09:30"));
        assertEquals("昨天", relative(1, "23:59"));
        assertEquals("昨天", relative(1, "00:01"));
        assertEquals("前天", relative(2, "12:00"));
        assertEquals("5天前", relative(5, "12:00"));
        assertEquals("30天前", relative(30, "12:00"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -31);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), relative(31, "12:00"));
    }

    @Test
    public void messagesSortNewestFirstInPlace() {
        ArrayList<MessageEntity> messages = new ArrayList<MessageEntity>();
        // Times compare as numbers: 1000 comes first, though it would sort last as text.
        for (String time : new String[] {"100", "300", "200", "1000"}) {
            MessageEntity m = new MessageEntity();
            m.setTime(time);
            messages.add(m);
        }
        ArrayList sorted = AppHelper.sortMessagesByTime(messages);
        // The same list object comes back, sorted in place.
        assertSame(messages, sorted);
        assertEquals("1000", messages.get(0).getTime());
        assertEquals("300", messages.get(1).getTime());
        assertEquals("200", messages.get(2).getTime());
        assertEquals("100", messages.get(3).getTime());
    }
}
