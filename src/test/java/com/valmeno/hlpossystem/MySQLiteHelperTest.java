/*
 * Runs the user table operations of MySQLiteHelper on Robolectric's database: schema rebuilds,
 * add, update, delete, lookups, the SQL console and the status report. Each test starts with an
 * empty user table, as the counts below assume.
 */
package com.valmeno.hlpossystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteHelperTest {

    private Context context;
    private MySQLiteHelper helper;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        helper = new MySQLiteHelper(context);
    }

    /**
     * Only the device id, user id, sales code and user name vary. The email is derived from the
     * user id, and the user type is clerk, which UserTest reads back.
     */
    static User user(String deviceid, String userid, String salescode, String username) {
        return new User(deviceid, userid, "pw", salescode, "Sales " + salescode, "555-0100", "North",
                userid + "@example.com", "P1", "", "Store 1", "C1", username, "", "clerk");
    }

    @Test
    public void schemaIsCreatedRecreatedAndInspected() {
        helper.addUser(user("d1", "u1", "s1", "Ann"));
        assertTrue(helper.isFieldExist(MySQLiteHelper.TABLE_USER, "stu_usertype"));
        assertFalse(helper.isFieldExist(MySQLiteHelper.TABLE_USER, "stu_missing"));

        SQLiteDatabase db = helper.getWritableDatabase();
        // Calling onUpgrade directly rebuilds the user table, so the row added above is gone.
        helper.onUpgrade(db, 2, 3);
        assertEquals(0, helper.countUsers());

        helper.addUser(user("d1", "u1", "s1", "Ann"));
        db = helper.getWritableDatabase();
        // onUpgradeUser empties the user table the same way.
        helper.onUpgradeUser(db, 2, 3);
        assertEquals(0, helper.countUsers());

        helper.getWritableDatabase().execSQL("DROP TABLE st_user");
        // With the table dropped, checkIfTableExists creates it again with its columns.
        helper.checkIfTableExists();
        assertTrue(helper.isFieldExist(MySQLiteHelper.TABLE_USER, "stu_deviceid"));
        assertEquals(0, helper.countUsers());
    }

    @Test
    public void usersAreStoredUpdatedAndDeleted() {
        // The padded ids are trimmed on the way in, since getUser("d1") finds the row and returns
        // u1.
        helper.addUser(user(" d1 ", " u1 ", "s1", "Ann"));
        helper.addUser(user("d2", "u2", "s2", "Bob"));
        helper.addUser(user("d3", "u3", "s3", "Cy"));
        // A null user adds nothing, so the count stays at 3.
        helper.addUser(null);
        assertEquals(3, helper.countUsers());
        assertEquals("u1", helper.getUser("d1").getStu_userid());

        User changed = user("d2", "u2", "s2", "Bobby");
        // updateUser returns the number of rows changed: 1 for the stored d2 user and 0 for a user
        // never stored.
        assertEquals(1, helper.updateUser(changed));
        assertEquals("Bobby", helper.getUser("d2").getStu_username());
        assertEquals(0, helper.updateUser(user("none", "u9", "s9", "Nobody")));

        // An empty device id deletes nothing.
        helper.deleteUser(user("", "u1", "s1", "Ann"));
        assertEquals(3, helper.countUsers());
        helper.deleteUser(user("d3", "u3", "s3", "Cy"));
        assertNull(helper.getUser("d3"));
        assertEquals(2, helper.countUsers());

        // deleteAllUsers removes every row except the one with the given device id.
        helper.deleteAllUsers("d2");
        assertEquals(1, helper.countUsers());
        assertEquals("d2", helper.getAllUsers().get(0).getStu_deviceid());
    }

    @Test
    public void usersAreFound() {
        helper.addUser(user("d1", "abc1", "abc1", "Ann Lee"));
        helper.addUser(user("d2", "abc2", "s2", "Bob Lee"));
        helper.addUser(user("d3", "xyz", "s3", "Cy"));

        assertEquals("Ann Lee", helper.getUser("d1").getStu_username());
        assertNull(helper.getUser("d9"));
        assertEquals("d1", helper.getUserBySalescode("abc1").getStu_deviceid());
        assertNull(helper.getUserBySalescode("s2"));

        // The second argument picks how the text is matched. With 1, "abc" finds the two users
        // whose ids hold abc. With 0, "d2" gives two rows with the d2 user first. With 2, "Lee"
        // finds both names that hold Lee.
        assertEquals(2, helper.getUsers("abc", 1).size());
        List<User> fromD2 = helper.getUsers("d2", 0);
        assertEquals(2, fromD2.size());
        assertEquals("d2", fromD2.get(0).getStu_deviceid());
        assertEquals(2, helper.getUsers("Lee", 2).size());

        List<User> all = helper.getAllUsers();
        assertEquals(3, all.size());
        // getAllUsers returns rows in the order they were added.
        assertEquals("xyz", all.get(2).getStu_userid());
        assertEquals("s3", all.get(2).getStu_salescode());
    }

    @Test
    public void sqlConsoleRunsQueriesAndStatements() {
        // An empty statement echoes the "sql: " header followed by two blank lines.
        assertEquals("sql: \n\n", helper.runSql(""));
        assertTrue(helper.runSql("INSERT INTO st_user (stu_deviceid, stu_userid) VALUES ('d1', 'u1')")
                .endsWith(" - done"));
        String result = helper.runSql("SELECT stu_deviceid, stu_userid FROM st_user");
        // Each row's values are followed by " | ", and a total line closes the result.
        assertTrue(result.contains("d1 | u1 | "));
        assertTrue(result.contains("total: 1 records"));
    }

    @Test
    public void statusReportCountsUsersAndFiles() throws Exception {
        helper.addUser(user("d1", "u1", "s1", "Ann"));
        assertTrue(new File(MySQLiteHelper.sdCardDocPath(context), "a.pdf").createNewFile());

        String status = MySQLiteHelper.getDbStatus(context);
        // Each status entry ends in a space.
        assertTrue(status.contains("Data Path: " + MySQLiteHelper.getDataRootPath(context) + " "));
        assertTrue(status.contains("user: 1 "));
        // The a.pdf file is counted under /Doc, while the empty Pic folder shows 0.
        assertTrue(status.contains("/Doc: 1 "));
        assertTrue(status.contains("/Pic: 0 "));
    }

    @Test
    public void appVersionComesFromTheManifest() {
        // Both values are read from the manifest: version code 1 and version name 1.0.
        assertEquals(1, MySQLiteHelper.App_Version(context));
        assertEquals("1.0", MySQLiteHelper.App_VersionName(context));
    }
}
