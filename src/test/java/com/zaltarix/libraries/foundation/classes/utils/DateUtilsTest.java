/*
 * Checks the date handling of the web-service proxies by passing value maps through
 * ModelTransformer, and a UserData through ReverseModelTransformer. A post's date is read from
 * "yyyy-MM-dd HH:mm:ss" and a birthdate from "yyyy-MM-dd"; a string in another form leaves the
 * field null. A birthdate is written back as its day alone. The date helper builds local-time
 * dates with one-based months, so expected values read like the strings.
 */
package com.zaltarix.libraries.foundation.classes.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.platforms.webservices.proxies.posts.PostProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.users.UserProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.users.UserDataReverseProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.models.ReverseModelTransformer;

import org.junit.Test;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/** DateUtils as the web-service proxies use it on the server's date strings. */
public class DateUtilsTest extends AppTest {

    @Test
    public void readsTheServersDateStringsIntoTheModels() {
        // The post's date string holds both the day and the time, down to the second.
        Post post = (Post) new ModelTransformer(new PostProxy()).transform(values("date", "2015-06-01 18:30:05"));
        assertEquals(date(2015, 6, 1, 18, 30, 5), post.getDate());

        User user = (User) new ModelTransformer(new UserProxy()).transform(values("birthdate", "1985-03-21"));
        // A day-only string gives midnight of that day.
        assertEquals(date(1985, 3, 21, 0, 0, 0), user.getBirthdate());

        // A string in another form is not a date: the field stays unset.
        user = (User) new ModelTransformer(new UserProxy()).transform(values("birthdate", "21/03/1985"));
        // A day-first string with slashes does not throw; it leaves the birthdate null.
        assertNull(user.getBirthdate());
    }

    @Test
    public void writesDatesInTheFormTheServerReads() {
        UserData data = new UserData();
        // The time is set to 23:59, so the check shows that the time is dropped and the day kept.
        data.setBirthdate(date(1985, 3, 21, 23, 59, 0));
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) new ReverseModelTransformer(new UserDataReverseProxy()).transform(data);
        assertEquals("1985-03-21", sent.get("birthdate"));
    }

    @Test
    public void isSameDayComparesCalendarDays() {
        // Two times 23 h 58 min apart on one day match. Two times one minute apart across midnight
        // do not, and neither do the same day and hour in two different years.
        assertTrue(DateUtils.isSameDay(date(2015, 6, 1, 0, 1, 0), date(2015, 6, 1, 23, 59, 0)));
        assertFalse(DateUtils.isSameDay(date(2015, 6, 1, 23, 59, 0), date(2015, 6, 2, 0, 0, 0)));
        assertFalse(DateUtils.isSameDay(date(2015, 6, 1, 12, 0, 0), date(2016, 6, 1, 12, 0, 0)));
        // A minute on either side of now keeps these checks clear of the time the calls themselves
        // take.
        assertTrue(DateUtils.isAfterNow(DateUtils.dateByAddingSeconds(new Date(), 60)));
        assertFalse(DateUtils.isAfterNow(DateUtils.dateByAddingSeconds(new Date(), -60)));
    }

    private static Map<String, Object> values(String key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        return values;
    }

    /**
     * The month is one-based here and lowered by one for GregorianCalendar, so date(2015, 6, 1,
     * ...) is 1 June; the time is in the default time zone.
     */
    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        return new GregorianCalendar(year, month - 1, day, hour, minute, second).getTime();
    }
}
