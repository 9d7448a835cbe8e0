/*
 * Bundles a SQLite open helper for one user table with static utilities for the point-of-sale app:
 * date-string conversion, spoken-number sound cues, external storage folder resolution, file and
 * directory copying, and device identification. The table is built from a SQL string resource in
 * onCreate and is dropped and rebuilt empty on any version change. The user CRUD methods each open
 * the database and close it in a finally block, mapping cursor columns to User setters by fixed
 * position. Static fields act as process-wide state: global_deviceid caches the identifier found
 * by deviceID, and is_sound_active gates soundNumber. Storage helpers create the folders whose
 * paths they return, so calling them writes to disk.
 */
package com.valmeno.hlpossystem;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String TAG = "MySQLiteHelper";

    public static final String DATABASE_NAME = "hlpossystem";
    /**
     * Raising this number makes the framework call onUpgrade on existing installs, and that drops
     * and recreates the user table, so stored user rows do not survive a version bump.
     */
    public static final int DATABASE_VERSION = 3;

    // tables
    public static final String TABLE_USER = "st_user";

    // public variables
    public static String global_deviceid = ""; // device id or wlan0 mac address
    public static String global_location = "";
    public static String global_userid = "";
    public static String global_username = "";
    /**
     * When false, soundNumber returns without playing anything, which also silences ringtoneError;
     * ringtone does not read this flag.
     */
    public static boolean is_sound_active = true;
    public static boolean global_restart_required = false;
    /**
     * Kept so onCreateUser can read the table-creation SQL from string resources inside the
     * onCreate and onUpgrade callbacks, which only receive the database.
     */
    private Context context;
    private Activity activity;

    /**
     * Passes a null cursor factory, so the default cursor type is used; the database file is not
     * opened here but on the first getReadableDatabase or getWritableDatabase call.
     */
    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The framework calls this only when the database file does not exist yet, so an existing
        // database missing the table is handled by checkIfTableExists instead.
        onCreateUser(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every older version takes this same path whatever the gap: the user table and all its
        // rows are discarded and rebuilt from the current creation SQL, with no column migration.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreateUser(db);
    }

    /**
     * Same drop-and-recreate as onUpgrade but callable directly with an already open database; the
     * two version arguments are not read.
     */
    public void onUpgradeUser(SQLiteDatabase db, int oldVersion, int newVersion) {
        // drop old table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreateUser(db);
    }

    public boolean isFieldExist(String tableName, String fieldName) {
        boolean isExist = false;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor res = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        if (res.moveToFirst()) {
            do {
                String currentColumn = res.getString(1);
                // The comparison is exact and case-sensitive, and the loop condition stops
                // scanning at the first match.
                if (currentColumn.equals(fieldName)) {
                    isExist = true;
                }
            } while (!isExist && res.moveToNext());
        }

        res.close();
        if (!isExist) {Log.i(TAG, "isFieldExist: not found " + tableName + " " + fieldName);}
        return isExist;
    }

    public void onCreateUser(SQLiteDatabase db) {
        // The schema comes entirely from this resource; the column order it defines is what
        // getAllUsers depends on, because that method reads SELECT * by position.
        String sqlCreate = context.getString(R.string.sql_create_user_table);
        Log.i(TAG, sqlCreate);

        // Create table
        db.execSQL(sqlCreate);
    }

    public void checkIfTableExists() {
        Log.i(TAG, "checkIfTableExists");

        // The array index j selects the creator in the switch below, so a new table must be
        // appended here and given a case with the same index.
        String[] tables = new String[] {TABLE_USER};

        SQLiteDatabase db = this.getWritableDatabase();

        for (int j=0; j<tables.length; j++) {
            try{
                // sqlite_master holds one row per schema object; filtering on type and name gives
                // zero rows when the table is missing, and that zero count triggers its creation.
                Cursor cursor = db.query("sqlite_master", new String[] {"name"},
                        "type = 'table' AND name = '"+tables[j]+"'", null, null, null, null);

                if(cursor == null || cursor.getCount() == 0){
                    switch (j) {
                        case 0: onCreateUser(db); break;
                    }
                }

                cursor.close();
            } catch(Exception e){
                // A failure for one table is logged and the loop moves on to the next table
                // instead of aborting.
                Log.e("checkIfTableExists", e.toString());
            }
        }

        // Closes the connection this helper hands out, so later calls reopen it through
        // getReadableDatabase or getWritableDatabase.
        db.close();
    }

    /**
     * Reads the integer versionCode of this app's own package from the package manager.
     */
    public static int App_Version(Context context) {
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pinfo.versionCode;
    }

    /**
     * Same package lookup as App_Version, returning the human-readable versionName string.
     */
    public static String App_VersionName(Context context) {
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pinfo.versionName;
    }

    public static String getDbStatus(Context context){
        // A temporary helper is made only for countUsers, which opens and closes the database
        // itself. In the report each folder line calls its path method twice, once for the null
        // test and once to count, so a missing folder is created before it is counted and Error
        // appears only when it cannot be made.
        MySQLiteHelper db = new MySQLiteHelper(context);

        // get table contents
        return "<General>\n" +
                "DB Version: " + DATABASE_VERSION + " \n" +
                "App Version: " + App_Version(context) + " \n" +
                "Data Path: " + getDataRootPath(context) + " \n \n" +
                "<Tables> \n" +
                "user: " + db.countUsers() + " \n \n" +
                "<Images & Files> \n" +
                "/Pic: " + (MySQLiteHelper.sdCardPath(context) == null ? "Error" : MySQLiteHelper.dirFileCount(MySQLiteHelper.sdCardPath(context))) + " \n" +
                "/Doc: " + (MySQLiteHelper.sdCardDocPath(context) == null ? "Error" : MySQLiteHelper.dirFileCount(MySQLiteHelper.sdCardDocPath(context))) + " \n" +
                "/Cat: " + (MySQLiteHelper.sdCardCatPath(context) == null ? "Error" : MySQLiteHelper.dirFileCount(MySQLiteHelper.sdCardCatPath(context))) + " \n" +
                "/Upload: " + (MySQLiteHelper.sdCardUploadPath(context) == null ? "Error" : MySQLiteHelper.dirFileCount(MySQLiteHelper.sdCardUploadPath(context))) + " \n";
    }

    /**
     * Plays the system default notification sound once; any exception is printed and swallowed, so
     * callers never see a failure.
     */
    public static void ringtone(Context context) {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, notification);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ringtoneError(Context context) {
        // 10000 falls in the 101 to 10000 band of soundNumber, where int_first becomes 10000 and
        // int_second 0, so only the raw clip named n10000 plays, and only while is_sound_active is
        // true.
        soundNumber(10000, context);
    }

    // plays raw sound "n<hundreds>" followed by "n<rest>"
    public static void soundNumber(int number, Context context) {
        if (MySQLiteHelper.is_sound_active) {
            int int_first = 0;
            int int_second = 0;

            // Band rules: negative numbers and zero leave both parts at 0 and play n0; 1 to 100
            // play one clip of that exact number; anything above 10000 plays n10000. Example: 101
            // gives n100 then n1, while 100 plays n100 alone.
            if (number < 0) {
                number = 0;
                int_second = 0;
            } else if (number > 0 && number <= 100) {
                int_second = number;
            } else if (number > 100 && number <= 10000) {
                // Rounds down to the hundred: for 1234, 1234 % 100 is 34, so int_first is 1200 and
                // int_second 34, played as n1200 then n34; for 300 the remainder is 0 and only
                // n300 plays.
                int_first = number - number % 100;
                int_second = number - int_first;
            } else if (number > 10000) {
                int_second = 10000;
            }

            MediaPlayer mediaPlayer = null;
            MediaPlayer mediaPlayer_2 = null;
            if (int_first == 0) { // single number
                // getIdentifier finds a raw resource by name at run time, so every value that can
                // reach here needs a matching raw file named n followed by the number.
                int id_first =context.getResources().getIdentifier("n" +  int_second, "raw", context.getPackageName());
                mediaPlayer = MediaPlayer.create(context, id_first);
                // Each player releases itself when its clip ends, so no reference has to be kept
                // once start returns.
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            } else if (int_first > 0 && int_second > 0) {
                int id_second =context.getResources().getIdentifier("n" +  int_second, "raw", context.getPackageName());
                mediaPlayer_2 = MediaPlayer.create(context, id_second);
                mediaPlayer_2.setOnCompletionListener(MediaPlayer::release);
                int id_first = context.getResources().getIdentifier("n" +  int_first, "raw", context.getPackageName());
                mediaPlayer = MediaPlayer.create(context, id_first);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                // The second player is created first so it can be chained here; it starts as soon
                // as the first clip completes, giving a hundreds-then-rest sequence without a gap.
                mediaPlayer.setNextMediaPlayer(mediaPlayer_2);
                mediaPlayer.start();
            } else if (int_first > 0 && int_second == 0) {
                int id_first = context.getResources().getIdentifier("n" +  int_first, "raw", context.getPackageName());
                mediaPlayer = MediaPlayer.create(context, id_first);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            }
        }
    }

    public static int screenWidth(Activity activity) {
        // getSize reports the display size in pixels as available to the app, which can be smaller
        // than the physical panel when system decorations take space, and its axes swap with
        // rotation.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Same measurement as screenWidth, returning the vertical extent.
     */
    public static int screenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static String nowDate() {
        // Two-digit year, month first; this is the 8-character form that mdyToDate and mdyToYmd
        // accept back.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy");
        return df.format(Calendar.getInstance().getTime());
    }

    public static String nowTime() {
        // Produces the 17-character form that the first pattern in mdyToYmdFull parses.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy HH:mm:ss");
        return df.format(Calendar.getInstance().getTime());
    }

    public static String nowSQLiteTime() {
        // Fixed-width fields ordered from year down to milliseconds make these strings sort in
        // time order when compared as text, which lets SQLite order them with plain string
        // comparison.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return df.format(Calendar.getInstance().getTime());
    }

    /**
     * The pattern is chosen by length alone: 8 characters parse as MM-dd-yy and 10 as MM-dd-yyyy.
     * Any other length, or a parse error, returns the current date and time instead of failing, so
     * a bad input looks like now to the caller.
     */
    public static Date mdyToDate(String mdy) {
        Date result = Calendar.getInstance().getTime();
        if (mdy.length() == 8) {
            // With a two-digit year pattern SimpleDateFormat picks the century so the parsed date
            // falls within 80 years before and 20 years after the moment the formatter was
            // created.
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy");
            try {
                result = df.parse(mdy);
            } catch (ParseException e){
                Log.e(TAG, "mdyToDate() " + e.toString());
            }
        } else if (mdy.length() == 10) {
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
            try {
                result = df.parse(mdy);
            } catch (ParseException e){
                Log.e(TAG, "mdyToDate() " + e.toString());
            }
        }


        return result;
    }

    public static String dateToMdy(Date date) {
        // Writes the four-digit year, the 10-character form mdyToDate reads back.
        SimpleDateFormat fmtOut = new SimpleDateFormat("MM-dd-yyyy");
        return fmtOut.format(date);
    }

    /**
     * Normalizes a month-first date of 5, 8 or 10 characters to yyyy-MM-dd; unrecognized lengths
     * and parse errors return today's date in that same form.
     */
    public static String mdyToYmd(String mdy) {
        Date result = Calendar.getInstance().getTime();
        // A 5-character MM-dd input is completed with a dash and the current two-digit year from
        // %ty, making it 8 characters so it can be parsed with MM-dd-yy.
        if (mdy.length() == 5) {
            Calendar calendar = Calendar.getInstance();
            String year = String.format("-%ty", calendar);
            mdy = mdy + year;
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy");
            try {
                result = df.parse(mdy);
            } catch (ParseException e){
                Log.e(TAG, "mdyToYmd() " + e.toString());
            }
        } else if (mdy.length() == 8) {
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy");
            try {
                result = df.parse(mdy);
            } catch (ParseException e){
                Log.e(TAG, "mdyToYmd() " + e.toString());
            }
        } else if (mdy.length() == 10) {
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
            try {
                result = df.parse(mdy);
            } catch (ParseException e){
                Log.e(TAG, "mdyToYmd() " + e.toString());
            }
        }

        SimpleDateFormat fmtYmd = new SimpleDateFormat("yyyy-MM-dd");
        return fmtYmd.format(result);
    }

    /**
     * 17 characters is MM-dd-yy HH:mm:ss (8 + space + 8) and 21 adds .SSS; the shorter form comes
     * out with milliseconds 000, and other lengths fall back to the current time.
     */
    public static String mdyToYmdFull(String mdy) {
        Date result = Calendar.getInstance().getTime();
        if (mdy.length() == 17) {
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy HH:mm:ss");
            try {
                result = df.parse(mdy);
            } catch (ParseException e){
                Log.e(TAG, "mdyToYmdFull() " + e.toString());
            }
        } else if (mdy.length() == 21) {
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy HH:mm:ss.SSS");
            try {
                result = df.parse(mdy);
            } catch (ParseException e){
                Log.e(TAG, "mdyToYmdFull() " + e.toString());
            }
        }

        SimpleDateFormat fmtYmdFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return fmtYmdFull.format(result);
    }

    /**
     * Reverse direction of mdyToYmd: accepts yy-MM-dd or yyyy-MM-dd by length and returns the
     * two-digit-year MM-dd-yy form, giving the current date for other lengths or parse failures.
     */
    public static String ymdToMdy(String ymd) {
        Date result = Calendar.getInstance().getTime();
        if (ymd.length() == 8) {
            SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd");
            try {
                result = df.parse(ymd);
            } catch (ParseException e){
                Log.e(TAG, "ymdToMdy " + e.toString());
            }
        } else if (ymd.length() == 10) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                result = df.parse(ymd);
            } catch (ParseException e){
                Log.e(TAG, "ymdToMdy " + e.toString());
            }
        }

        SimpleDateFormat fmtMdy = new SimpleDateFormat("MM-dd-yy");
        return fmtMdy.format(result);
    }

    /**
     * Counts direct entries only, files and subfolders alike, without recursing; a path that does
     * not exist counts as 0.
     */
    public static int dirFileCount(String targetPath) {
        int fileCount = 0;
        File file = new File(targetPath);
        if (file.exists()) {
            File[] files = file.listFiles();
            fileCount = files.length;
        }
        return fileCount;
    }

    /**
     * Streams bytes through a 1024-byte buffer; the destination is created or truncated, and any
     * IOException from reading or writing reaches the caller.
     */
    public static void copyFile(File src, File dst) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; len limits each write to the
            // bytes actually read, so the last partial chunk is not padded.
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
        }
        finally
        {
            // The nested finally closes the output stream even when closing the input throws; with
            // a single block, a failing in.close would skip out.close.
            try { if (in != null) in.close(); }
            finally { if (out != null) out.close(); }
        }
    }

    /**
     * Scans /mnt for the first writable folder among the listed names and makes an
     * Android/data/<package> folder inside it. The returned path depends only on /mnt/extSdCard:
     * its package folder if it exists, else the package folder on primary external storage,
     * created when missing, or null when that cannot be made.
     */
    public static String getDataRootPath(Context context) {
        // get path with external sd card's path

        List<String> _ExternalMounts = Arrays.asList("extSdCard", "ext_card", "external_sd", "ext_sd", "external", "externalSdCard");
        for (String _Mount : _ExternalMounts)
        {
            File _File = new File("/mnt/", _Mount);
            if (_File.isDirectory() && _File.canWrite())
            {
                String _ExternalPath = _File.getAbsolutePath();
                // create dir if not exist
                File fileTarget = new File(_ExternalPath + "/Android/data/" + context.getPackageName());
                if (!fileTarget.exists()) {
                    // If the first mkdirs fails, the same path is checked again and created a
                    // second time only if it still does not exist.
                    if (!fileTarget.mkdirs()) {
                        String path = _ExternalPath + "/Android/data/" + context.getPackageName();
                        File file = new File(path);
                        if(!file.exists()){
                            file.mkdirs();
                        }
                    }
                }
                // Only the first matching mount gets the package folder.
                break;
            }
        }


        String dir = "/mnt/extSdCard/Android/data/" + context.getPackageName();
        File file = new File(dir);
        String retValue = null;
        if (file.exists()) {
            retValue = file.getPath();
        } else {
            // Environment.getExternalStorageDirectory gives the root of primary shared storage, so
            // the fallback sits in its Android/data folder for this package.
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName();
            File file2 = new File(dir);
            if (!file2.exists()) {
                if(!file2.mkdirs()){
                    retValue = null;
                } else {
                    retValue = file2.getPath();
                }
            } else {
                retValue = file2.getPath();
            }
        }

        return retValue;

    }

    /**
     * Appends the fixed Pic subfolder to the data root and makes it when missing; null means
     * either no data root or a folder that could not be created, and getDbStatus prints Error in
     * that case.
     */
    public static String sdCardPath(Context context) {
        // check sub folder exists, if not create
        String dir = null;
        String parentDir = getDataRootPath(context);
        if (parentDir != null) {
            dir = parentDir + "/Pic";
            File file = new File(dir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    dir = null; // Unable to create
                }else {
                    dir = file.getPath();
                }
            } else {
                dir = file.getPath();
            }
        }

        return dir;
    }

    /**
     * Same pattern as sdCardPath with the Doc subfolder.
     */
    public static String sdCardDocPath(Context context) {
        // check sub folder exists, if not create
        String dir = null;
        String parentDir = getDataRootPath(context);
        if (parentDir != null) {
            dir = parentDir + "/Doc";
            File file = new File(dir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    dir = null; // Unable to create
                }else {
                    dir = file.getPath();
                }
            } else {
                dir = file.getPath();
            }
        }

        return dir;
    }

    /**
     * Same pattern as sdCardPath with the Cat subfolder.
     */
    public static String sdCardCatPath(Context context) {
        // check sub folder exists, if not create
        String dir = null;
        String parentDir = getDataRootPath(context);
        if (parentDir != null) {
            dir = parentDir + "/Cat";
            File file = new File(dir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    dir = null; // Unable to create
                }else {
                    dir = file.getPath();
                }
            } else {
                dir = file.getPath();
            }
        }

        return dir;
    }

    /**
     * Same pattern as sdCardPath with the Upload subfolder.
     */
    public static String sdCardUploadPath(Context context) {
        // check sub folder exists, if not create
        String dir = null;
        String parentDir = getDataRootPath(context);
        if (parentDir != null) {
            dir = parentDir + "/Upload";
            File file = new File(dir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    dir = null; // Unable to create
                }else {
                    dir = file.getPath();
                }
            } else {
                dir = file.getPath();
            }
        }

        return dir;
    }

    /**
     * Returns the same folder name as largePicDir; the two are separate constants, so changing one
     * leaves the other as it is.
     */
    public static String remotePicDir() {
        return "pic-large";
    }

    public static String largePicDir() {
        return "pic-large";
    }

    /**
     * Copies depth-first: a folder is made at the target with mkdir, which creates one level only,
     * so the target's parent must already exist; each child is copied under the same name, and a
     * plain file goes to copyFile, overwriting any file already at the target.
     */
    public static void copyDirectory(File sourceLocation , File targetLocation)
            throws IOException
    {

        if (sourceLocation.isDirectory())
        {
            if (!targetLocation.exists())
            {
                targetLocation.mkdir();
            }

            String[] children = sourceLocation.list();
            for (int i=0; i<sourceLocation.listFiles().length; i++)
            {

                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        }
        else
        {
            copyFile(sourceLocation, targetLocation);
        }
    }

    public static void moveDirectory (File sourceLocation , File targetLocation) throws IOException
    {
        // The source is deleted only after the whole copy returns; if copyDirectory throws,
        // deleteRecursive is never reached and the source stays in place.
        copyDirectory(sourceLocation, targetLocation);
        deleteRecursive(sourceLocation);
    }

    /**
     * Children are removed before their parent because File.delete fails on a non-empty directory;
     * the boolean result of delete is ignored, so an entry that cannot be removed stays without
     * any error.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Runs a SQL string and returns a text log of what happened, always starting with the
     * statement itself. Text whose upper-cased form contains SELECT followed by a space runs as a
     * query, which also catches an INSERT built on a SELECT; everything else goes to execSQL,
     * whose errors reach the caller.
     */
    public String runSql(String sql) {
        String retVal = "";
        retVal += "sql: " + sql + "\n\n";
        // An empty string returns only the header line and never opens the database.
        if (!"".equals(sql)) {
            SQLiteDatabase db = this.getWritableDatabase();

            if (sql.toUpperCase().contains("SELECT ")) {
                try {
                    Cursor c = db.rawQuery(sql, new String[]{});
                    if (c.moveToFirst()) {
                        // Each row becomes its column values, each followed by a space-bar-space
                        // separator, and then a blank line; a NULL value is printed as the word
                        // null.
                        while (true) {
                            for (int i = 0; i < c.getColumnCount(); i++) {
                                retVal += c.getString(i) + " | ";
                            }
                            retVal += "\n\n";
                            if (c.moveToNext()) {
                            } else {
                                break;
                            }
                        }
                    }
                    // Added after the row loop, so a query with no rows still reports 0 records.
                    retVal += "total: " + c.getCount() + " records\n\n";
                    c.close();
                } catch (Exception e){
                    // A query error is only logged; the returned text then holds the header and
                    // any rows appended before the failure, without the total line.
                    Log.e(TAG, "runSql() " + e.toString());
                } finally {
                    db.close();
                }
            } else {
                db.execSQL(sql);
                retVal += " - done";
            }
        }
        return retVal;
    }

    /**
     * Joins with commas and no spaces, so {3, 7, 12} gives 3,7,12 and an empty array gives an
     * empty string; the empty check works as a first-element test because every int prints at
     * least one character.
     */
    public static String intArrayToString(int[] array) {
        String retVal = "";

        for (int i = 0; i < array.length; i++) {
            if (!retVal.equals("")) {
                retVal += ",";
            }
            retVal += array[i];
        }

        return retVal;
    }

    /**
     * Uses the EditText's window token, so the field must be attached to a window; a flags value
     * of 0 requests no special hiding behaviour.
     */
    public void hideKeyboard(Activity targetAct, EditText targetEt) {
        InputMethodManager imm = (InputMethodManager)targetAct.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(targetEt.getWindowToken(), 0);
    }

    public void showKeyboard(Activity targetAct, EditText targetEt) {
        InputMethodManager imm = (InputMethodManager)targetAct.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as implicit rather than a direct user action, so the
        // system treats it as a hint it can ignore.
        imm.showSoftInput(targetEt, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns the cached global_deviceid when it is set; otherwise it tries the telephony device
     * id, then the wlan0 hardware address from sysfs in upper case. A non-empty result is cached,
     * while an empty result leaves the cache empty so the next call tries both sources again.
     */
    public static String deviceID(Context context) {
        String deviceId = "";

        if (MySQLiteHelper.global_deviceid == null || MySQLiteHelper.global_deviceid.equals("")) {
            // get android device id
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tManager != null) {
                // READ_PHONE_STATE is checked before getDeviceId because that call throws a
                // SecurityException when the permission is missing.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    String tdeviceId= tManager.getDeviceId();
                    if (tdeviceId != null) {
                        deviceId = tdeviceId;
                    }
                }

            }

            if (deviceId == null || deviceId.equals("")){
                // read from dir
                String nicName = "wlan0";
                String filepath = "/sys/class/net/" + nicName + "/address";
                File fl = new File(filepath);
                if (fl.exists()) {
                    StringBuilder text = new StringBuilder();
                    try {
                        BufferedReader br = new BufferedReader(new FileReader(fl));
                        String line;
                        // The sysfs file holds the address on one line; lines are joined without
                        // separators, and an IOException leaves whatever was read before it.
                        while ((line = br.readLine()) != null) {
                            text.append(line);
                        }
                        br.close();
                    }
                    catch (IOException e) {
                    }
                    // Upper-casing puts the hex letters in capitals, matching macAddressFromDir
                    // but not the lower-case form that macAddress returns.
                    deviceId = text.toString().toUpperCase();

                } else {
                    Log.i(TAG, fl.getAbsolutePath() + " not exists");
                }
            }
        } else {
            deviceId = MySQLiteHelper.global_deviceid;
        }

        if (deviceId != null && !deviceId.equals("")) { // else use existing
            MySQLiteHelper.global_deviceid = deviceId;
        }

        return deviceId;
    }

    /**
     * Chains getLocalIp6Address, getMacAddressFromIpv6 and byteArrayToHex: the MAC is recovered
     * only when the first non-loopback IPv6 address found is a link-local one built from the MAC,
     * otherwise null comes back. The text is lower case with colons.
     */
    public static String macAddress(Context context) {
        InetAddress i6a = null;
        try {
            i6a = InetAddress.getByName(MySQLiteHelper.getLocalIp6Address());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // A lookup result that is not IPv6, or a failed lookup leaving i6a null, is passed on as
        // null, so the MAC step returns null and so does byteArrayToHex.
        byte[] macAddress = MySQLiteHelper.getMacAddressFromIpv6(i6a instanceof Inet6Address ? (Inet6Address) i6a : null);

        return MySQLiteHelper.byteArrayToHex(macAddress);
    }

    /**
     * Same sysfs read that deviceID uses as its fallback, without the telephony step or the cache;
     * returns an empty string when the file is absent.
     */
    public static String macAddressFromDir(Context context) {
        String macAddress = "";

        // read from dir
        String nicName = "wlan0";
        String filepath = "/sys/class/net/" + nicName + "/address";
        File fl = new File(filepath);
        if (fl.exists()) {
            Log.i(TAG, fl.getAbsolutePath() + " exists");
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(fl));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();
            }
            catch (IOException e) {
            }
            macAddress = text.toString().toUpperCase();

        } else {
            Log.i(TAG, fl.getAbsolutePath() + " not exists");
        }

        return macAddress;
    }

    /**
     * Writes each byte as two lower-case hex digits joined by colons, with b & 0xff giving the 0
     * to 255 value. The capacity is exact: six bytes need 6 * 3 - 1 = 17 characters, as in
     * 00:1a:2b:3c:4d:5e. Null input returns null.
     */
    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = null;
        if (a != null) {
            sb = new StringBuilder(a.length * 3 - 1);
            for(byte b: a) {
                sb.append(String.format(sb.length() == 0 ? "%02x" : ":%02x", b & 0xff));
            }
        }

        return sb == null ? null : sb.toString();
    }

    /**
     * Walks the interfaces in enumeration order and returns the text of the first IPv6 address
     * that is not loopback, link-local or global alike; null when there is none or enumeration
     * throws, with the error logged.
     */
    public static String getLocalIp6Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {

                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements();)
                {

                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet6Address) {
                        return inetAddress.getHostAddress();
                    }

                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        return null;
    }

    /*
    Derives the EUI-48 MAC address from a link-local IPv6 address whose
    interface id is an EUI-64 built from the MAC (fe80::xxxx:xxff:fexx:xxxx).
    The universal/local bit of the first MAC byte is flipped back.
     */
    public static byte[] getMacAddressFromIpv6(Inet6Address inet6Address) {
        final byte[] mac;
        boolean isMac = false;

        if (inet6Address != null) {
            // getAddress yields the 16 raw bytes; bytes 0 and 1 must be fe 80 and bytes 11 and 12
            // must be ff fe, the pair placed in the middle of an interface id built from a MAC.
            final byte[] address = inet6Address.getAddress();
            if (address != null && address.length == 16) {
                if (/* link-local-prefix: */
                        address[0x0] == (byte) 0xfe &&
                                address[0x1] == (byte) 0x80 &&

                                        /* ffff - eui-48: */

                                address[0xb] == (byte) 0xff &&
                                        address[0xc] == (byte) 0xfe) {


                    isMac = true;
                }
            }

            // Worked example: interface bytes 8 to 15 of 02 1a 2b ff fe 3c 4d 5e give 02 XOR 02 =
            // 00 for the first byte, then 1a 2b from bytes 9 and 10 and 3c 4d 5e from bytes 13 to
            // 15, so the MAC is 00:1a:2b:3c:4d:5e and the ff fe pair is dropped.
            if (isMac) {


            /* eui-48: */

                mac = new byte[]{
                        (byte) (address[0x8] ^ (1 << 1)), /* correct MAC bits */
                        address[0x9],
                        address[0xa],

                        address[0xd],
                        address[0xe],
                        address[0xf],
                };

            } else {

                mac = null;

            }
        } else {

            mac = null;

        }


        return mac;
    }

    /**
     * Looks up by exact device id and maps only the first matching row; returns null when nothing
     * matches or the query fails, with the error logged. Positions 0 to 14 follow the order of
     * User.USER_COLUMNS, so reordering that array changes which setter receives which value.
     */
    public User getUser(String stu_deviceid) {
        User user = null;

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.query(TABLE_USER, User.USER_COLUMNS, "stu_deviceid = ?", new String[] { stu_deviceid }, null, null, null, null);
            if (cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();
                user = new User();
                user.setStu_deviceid(cursor.getString(0));
                user.setStu_userid(cursor.getString(1));
                user.setStu_password(cursor.getString(2));
                user.setStu_salescode(cursor.getString(3));
                user.setStu_salesname(cursor.getString(4));
                user.setStu_phone(cursor.getString(5));
                user.setStu_region(cursor.getString(6));
                user.setStu_email(cursor.getString(7));
                user.setStu_pricecode(cursor.getString(8));
                user.setStu_comments(cursor.getString(9));
                user.setStu_location(cursor.getString(10));
                user.setStu_custno(cursor.getString(11));
                user.setStu_username(cursor.getString(12));
                user.setStu_confirmemail(cursor.getString(13));
                user.setStu_usertype(cursor.getString(14));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("getUser()", e.toString());
        } finally {
            db.close();
        }

        return user;
    }


    /**
     * Option picks the filter: 1 matches user ids starting with searchvalue (ab becomes ab%), 0
     * returns every row whose device id sorts at or after searchvalue as text, and any other value
     * matches usernames containing it (ab becomes %ab%). SQLite's LIKE ignores case for ASCII
     * letters by default, while >= does not.
     */
    public List<User> getUsers(String searchvalue, int Option) {
        List<User> users = new LinkedList<User>();


        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor;
            if (Option == 1) {
                cursor = db.query(TABLE_USER, User.USER_COLUMNS, "stu_userid like ? ", new String[]{searchvalue + "%"}, null, null, null, null);
            }
            else if (Option == 0) {
                cursor = db.query(TABLE_USER, User.USER_COLUMNS, "stu_deviceid >= ?", new String[]{searchvalue}, null, null, null, null);
            }
            else {
                cursor = db.query(TABLE_USER, User.USER_COLUMNS, "stu_username like ? ", new String[]{"%" + searchvalue + "%"}, null, null, null, null);
            }
            // No match returns the empty list; a query error is logged and returns whatever users
            // were collected before it.
            if (cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();
                do {
                    //create User object
                    User user = new User();
                    user.setStu_deviceid(cursor.getString(0));
                    user.setStu_userid(cursor.getString(1));
                    user.setStu_password(cursor.getString(2));
                    user.setStu_salescode(cursor.getString(3));
                    user.setStu_salesname(cursor.getString(4));
                    user.setStu_phone(cursor.getString(5));
                    user.setStu_region(cursor.getString(6));
                    user.setStu_email(cursor.getString(7));
                    user.setStu_pricecode(cursor.getString(8));
                    user.setStu_comments(cursor.getString(9));
                    user.setStu_location(cursor.getString(10));
                    user.setStu_custno(cursor.getString(11));
                    user.setStu_username(cursor.getString(12));
                    user.setStu_confirmemail(cursor.getString(13));
                    user.setStu_usertype(cursor.getString(14));

                    // add user to users
                    users.add(user);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("getUsers()", e.toString());
        } finally {
            db.close();
        }

        return users;
    }



    /**
     * Reads SELECT * and maps by position, so here the indexes follow the column order of the
     * table created from the SQL resource, not User.USER_COLUMNS. No exception is caught, so a
     * failure reaches the caller after the database is closed.
     */
    public List<User> getAllUsers() {
        List<User> users = new LinkedList<User>();

        String query = "SELECT * FROM " + TABLE_USER;
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();
                do {
                    //create User object
                    User user = new User();
                    user.setStu_deviceid(cursor.getString(0));
                    user.setStu_userid(cursor.getString(1));
                    user.setStu_password(cursor.getString(2));
                    user.setStu_salescode(cursor.getString(3));
                    user.setStu_salesname(cursor.getString(4));
                    user.setStu_phone(cursor.getString(5));
                    user.setStu_region(cursor.getString(6));
                    user.setStu_email(cursor.getString(7));
                    user.setStu_pricecode(cursor.getString(8));
                    user.setStu_comments(cursor.getString(9));
                    user.setStu_location(cursor.getString(10));
                    user.setStu_custno(cursor.getString(11));
                    user.setStu_username(cursor.getString(12));
                    user.setStu_confirmemail(cursor.getString(13));
                    user.setStu_usertype(cursor.getString(14));

                    // add user to users
                    users.add(user);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } finally {
            db.close();
        }

        return users;
    }

    /**
     * Each string is trimmed and null stays SQL NULL. The insert result is discarded, and
     * SQLiteDatabase.insert reports a constraint error by returning -1 instead of throwing, so the
     * caller gets no signal of a failed insert. A null user is only logged.
     */
    public void addUser(User user) {
        if (user != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("stu_deviceid", user.getStu_deviceid() == null ? null : user.getStu_deviceid().trim());
                values.put("stu_userid", user.getStu_userid() == null ? null : user.getStu_userid().trim());
                values.put("stu_password", user.getStu_password() == null ? null : user.getStu_password().trim());
                values.put("stu_salescode", user.getStu_salescode() == null ? null : user.getStu_salescode().trim());
                values.put("stu_salesname", user.getStu_salesname() == null ? null : user.getStu_salesname().trim());
                values.put("stu_phone", user.getStu_phone() == null ? null : user.getStu_phone().trim());
                values.put("stu_region", user.getStu_region() == null ? null : user.getStu_region().trim());
                values.put("stu_email", user.getStu_email() == null ? null : user.getStu_email().trim());
                values.put("stu_pricecode", user.getStu_pricecode() == null ? null : user.getStu_pricecode().trim());
                values.put("stu_comments", user.getStu_comments() == null ? null : user.getStu_comments().trim());
                values.put("stu_location", user.getStu_location() == null ? null : user.getStu_location().trim());
                values.put("stu_custno", user.getStu_custno() == null ? null : user.getStu_custno().trim());
                values.put("stu_username", user.getStu_username() == null ? null : user.getStu_username().trim());
                values.put("stu_confirmemail", user.getStu_confirmemail() == null ? null : user.getStu_confirmemail().trim());
                values.put("stu_usertype", user.getStu_usertype() == null ? null : user.getStu_usertype().trim());
                db.insert(TABLE_USER, null, values);
            } finally {
                db.close();
            }
        } else {
            Log.d("not added user", "user is null");
        }
    }

    /**
     * Rewrites every column, device id included, on rows whose device id equals the trimmed device
     * id of the given user, and returns the number of rows changed: 0 for a null user or when no
     * row matches.
     */
    public int updateUser(User user) {
        int i = 0;
        if (user != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("stu_deviceid", user.getStu_deviceid() == null ? null : user.getStu_deviceid().trim());
                values.put("stu_userid", user.getStu_userid() == null ? null : user.getStu_userid().trim());
                values.put("stu_password", user.getStu_password() == null ? null : user.getStu_password().trim());
                values.put("stu_salescode", user.getStu_salescode() == null ? null : user.getStu_salescode().trim());
                values.put("stu_salesname", user.getStu_salesname() == null ? null : user.getStu_salesname().trim());
                values.put("stu_phone", user.getStu_phone() == null ? null : user.getStu_phone().trim());
                values.put("stu_region", user.getStu_region() == null ? null : user.getStu_region().trim());
                values.put("stu_email", user.getStu_email() == null ? null : user.getStu_email().trim());
                values.put("stu_pricecode", user.getStu_pricecode() == null ? null : user.getStu_pricecode().trim());
                values.put("stu_comments", user.getStu_comments() == null ? null : user.getStu_comments().trim());
                values.put("stu_location", user.getStu_location() == null ? null : user.getStu_location().trim());
                values.put("stu_custno", user.getStu_custno() == null ? null : user.getStu_custno().trim());
                values.put("stu_username", user.getStu_username() == null ? null : user.getStu_username().trim());
                values.put("stu_confirmemail", user.getStu_confirmemail() == null ? null : user.getStu_confirmemail().trim());
                values.put("stu_usertype", user.getStu_usertype() == null ? null : user.getStu_usertype().trim());

                i = db.update(TABLE_USER, //table
                        values, // column/value
                        "stu_deviceid = ?", // selections
                        new String[] { user.getStu_deviceid().trim() }); //selection args
            } finally {
                db.close();
            }
        }

        return i;
    }

    /**
     * Deletes rows whose device id equals this one exactly, untrimmed unlike updateUser; an empty
     * id skips the delete.
     */
    public void deleteUser(User user) {
        if (!user.getStu_deviceid().equals("")) {
            SQLiteDatabase db = this.getWritableDatabase();

            try {
                db.delete(TABLE_USER, "stu_deviceid = ?", new String[]{user.getStu_deviceid()});
            } finally {
                db.close();
            }
        }
    }

    /**
     * Removes every row whose device id differs from the given one; in SQL, a comparison with a
     * NULL device id is unknown rather than true, so rows with NULL ids are kept too.
     */
    public void deleteAllUsers(String excudeddeviceid) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(TABLE_USER, "stu_deviceid <> ?", new String[] { excudeddeviceid });
        } finally {
            db.close();
        }
    }

    /**
     * count(*) always returns one row, so the result is the number of rows in the table; 0 stays
     * as the default when the cursor is empty.
     */
    public int countUsers() {
        int result = 0;
        String query = "SELECT count(*) FROM " + TABLE_USER;
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();
                result = cursor.getInt(0);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * The same argument is bound to both placeholders, so a row matches only when its sales code
     * and its user id both equal it; the first such row is mapped by position as in getUser.
     */
    public User getUserBySalescode(String stu_salescode) {
        User user = null;

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.query(TABLE_USER, User.USER_COLUMNS, "stu_salescode = ? and stu_userid = ?", new String[] { stu_salescode, stu_salescode }, null, null, null, null);
            if (cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();
                user = new User();
                user.setStu_deviceid(cursor.getString(0));
                user.setStu_userid(cursor.getString(1));
                user.setStu_password(cursor.getString(2));
                user.setStu_salescode(cursor.getString(3));
                user.setStu_salesname(cursor.getString(4));
                user.setStu_phone(cursor.getString(5));
                user.setStu_region(cursor.getString(6));
                user.setStu_email(cursor.getString(7));
                user.setStu_pricecode(cursor.getString(8));
                user.setStu_comments(cursor.getString(9));
                user.setStu_location(cursor.getString(10));
                user.setStu_custno(cursor.getString(11));
                user.setStu_username(cursor.getString(12));
                user.setStu_confirmemail(cursor.getString(13));
                user.setStu_usertype(cursor.getString(14));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("getUserBySalescode()", e.toString());
        } finally {
            db.close();
        }

        return user;
    }



}
