/*
 * Checks that User.Value returns a column's value by name whether the User was built by the
 * constructor, read back by getUser or getAllUsers, or had its values array replaced.
 */
package com.valmeno.hlpossystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Test
    public void valueAnswersEachColumnHoweverTheUserWasFilled() {
        MySQLiteHelper helper = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        User stored = MySQLiteHelperTest.user("d1", "u1", "s1", "Ann");
        // Value also works on a User that was never stored.
        assertEquals("u1@example.com", stored.Value("stu_email"));
        helper.addUser(stored);

        User read = helper.getUser("d1");
        assertEquals("d1", read.Value("stu_deviceid"));
        assertEquals("u1@example.com", read.Value("stu_email"));
        assertEquals("clerk", read.Value("stu_usertype"));
        User listed = helper.getAllUsers().get(0);
        assertEquals("Ann", listed.Value("stu_username"));
        assertEquals("s1", listed.Value("stu_salescode"));

        // After the values array is replaced, Value reads from it by position, so the second entry
        // answers stu_userid.
        read.setUser_values(new String[] {"d9", "u9"});
        assertEquals("u9", read.Value("stu_userid"));
        // toString lists each field as name=value, separated by commas.
        assertTrue(listed.toString().contains(", stu_email=u1@example.com, stu_pricecode=P1,"));
    }
}
