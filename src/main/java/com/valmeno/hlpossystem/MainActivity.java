/*
 * Ensures the user table exists, then fills the screen with a single text view showing the
 * helper's database status report.
 */
package com.valmeno.hlpossystem;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MySQLiteHelper(this).checkIfTableExists();

        TextView status = new TextView(this);
        status.setText(MySQLiteHelper.getDbStatus(this));
        setContentView(status);
    }
}
