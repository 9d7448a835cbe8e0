/*
 * Exercises the helper's static utilities against Robolectric's application: data folders under
 * one root, file copy, move and delete, date string conversions, screen size, soft keyboard and
 * int array joining. Date checks compare against the current date, so they stay true whenever they
 * run.
 */
package com.valmeno.hlpossystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HelperUtilitiesTest {

    /**
     * Gives each test an empty folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void dataFoldersAreMadeUnderTheDataRoot() {
        Context context = RuntimeEnvironment.getApplication();
        String root = MySQLiteHelper.getDataRootPath(context);
        assertTrue(root.endsWith("/Android/data/com.valmeno.hlpossystem"));

        File pic = new File(root, "Pic");
        // The Pic folder is removed first, so the isDirectory check proves that sdCardPath creates
        // it.
        MySQLiteHelper.deleteRecursive(pic);
        assertEquals(pic.getPath(), MySQLiteHelper.sdCardPath(context));
        assertTrue(pic.isDirectory());
        assertEquals(root + "/Doc", MySQLiteHelper.sdCardDocPath(context));
        assertEquals(root + "/Cat", MySQLiteHelper.sdCardCatPath(context));
        assertEquals(root + "/Upload", MySQLiteHelper.sdCardUploadPath(context));
        assertTrue(new File(root, "Upload").isDirectory());
        // A folder that does not exist counts as 0 rather than failing.
        assertEquals(0, MySQLiteHelper.dirFileCount(root + "/missing"));
        assertEquals("pic-large", MySQLiteHelper.remotePicDir());
        assertEquals("pic-large", MySQLiteHelper.largePicDir());
    }

    @Test
    public void filesAreCopiedMovedAndDeleted() throws Exception {
        File src = temp.newFolder("src");
        new File(src, "sub").mkdir();
        Files.write(new File(src, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(src, "sub/b.txt").toPath(), "beta".getBytes(StandardCharsets.UTF_8));

        File copy = new File(temp.getRoot(), "copy.txt");
        MySQLiteHelper.copyFile(new File(src, "a.txt"), copy);
        assertEquals("alpha", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        // A missing source throws FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> MySQLiteHelper.copyFile(new File(src, "missing.txt"), copy));

        File dst = new File(temp.getRoot(), "dst");
        MySQLiteHelper.copyDirectory(src, dst);
        assertEquals("beta", new String(Files.readAllBytes(new File(dst, "sub/b.txt").toPath()), StandardCharsets.UTF_8));
        // copyDirectory leaves the source in place, unlike moveDirectory below.
        assertTrue(src.exists());

        File moved = new File(temp.getRoot(), "moved");
        MySQLiteHelper.moveDirectory(src, moved);
        assertFalse(src.exists());
        // The count of 2 matches what was written under src, so the move carried the contents
        // over.
        assertEquals(2, MySQLiteHelper.dirFileCount(moved.getPath()));

        MySQLiteHelper.deleteRecursive(moved);
        assertFalse(moved.exists());
    }

    @Test
    public void datesAreConverted() {
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // A five-character month-day gets the current year in front.
        assertEquals(year + "-03-04", MySQLiteHelper.mdyToYmd("03-04"));
        // The two-digit year 25 becomes 2025, and a four-digit year is kept as it is.
        assertEquals("2025-03-04", MySQLiteHelper.mdyToYmd("03-04-25"));
        assertEquals("2025-03-04", MySQLiteHelper.mdyToYmd("03-04-2025"));
        // A time without milliseconds gets .000 appended, giving the same shape as nowSQLiteTime.
        assertEquals("2025-03-04 10:11:12.000", MySQLiteHelper.mdyToYmdFull("03-04-25 10:11:12"));
        assertEquals("2025-03-04 10:11:12.345", MySQLiteHelper.mdyToYmdFull("03-04-25 10:11:12.345"));
        assertEquals("03-04-25", MySQLiteHelper.ymdToMdy("2025-03-04"));
        // Both a four-digit and a two-digit leading year come out as the two-digit year 25 at the
        // end.
        assertEquals("03-04-25", MySQLiteHelper.ymdToMdy("25-03-04"));
        // dateToMdy writes a four-digit year, unlike ymdToMdy.
        assertEquals("03-04-2025", MySQLiteHelper.dateToMdy(MySQLiteHelper.mdyToDate("03-04-25")));
        assertEquals("03-04-2025", MySQLiteHelper.dateToMdy(MySQLiteHelper.mdyToDate("03-04-2025")));

        // a string of another length gives today
        String today = MySQLiteHelper.nowDate();
        assertEquals(today, MySQLiteHelper.ymdToMdy("today"));
        // An empty input becomes today's year-month-day, which converts back to nowDate's form.
        assertEquals(today, MySQLiteHelper.ymdToMdy(MySQLiteHelper.mdyToYmd("")));
        // The first ten characters of the full form hold today's year-month-day.
        assertEquals(today, MySQLiteHelper.ymdToMdy(MySQLiteHelper.mdyToYmdFull("").substring(0, 10)));
        // An unparseable string parses to the current date.
        assertEquals(MySQLiteHelper.dateToMdy(MySQLiteHelper.mdyToDate("x")), MySQLiteHelper.dateToMdy(new java.util.Date()));
        assertTrue(MySQLiteHelper.nowTime().matches("\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // nowTime is nowDate followed by the time of day.
        assertTrue(MySQLiteHelper.nowTime().startsWith(today));
        assertTrue(MySQLiteHelper.nowSQLiteTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
    }

    @Test
    public void screenSizeAndKeyboard() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's default display is 320 by 470 pixels.
        assertEquals(320, MySQLiteHelper.screenWidth(activity));
        assertEquals(470, MySQLiteHelper.screenHeight(activity));

        MySQLiteHelper helper = new MySQLiteHelper(activity);
        EditText input = new EditText(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The shadow InputMethodManager records whether soft input is shown, so the show and hide
        // calls can be checked directly.
        helper.showKeyboard(activity, input);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        helper.hideKeyboard(activity, input);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void intArrayToStringJoinsWithCommas() {
        // Negative numbers keep their sign, and the commas have no spaces around them.
        assertEquals("3,14,-1", MySQLiteHelper.intArrayToString(new int[] {3, 14, -1}));
        // An empty array gives an empty string with no separator.
        assertEquals("", MySQLiteHelper.intArrayToString(new int[0]));
    }
}
