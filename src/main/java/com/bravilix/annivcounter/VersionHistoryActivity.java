/*
 * Shows the raw version_history resource as the text of a single TextView, and only logs when
 * reading fails.
 */
package com.bravilix.annivcounter;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravilix.annivcounter.util.ExceptionHandler;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class VersionHistoryActivity extends AppCompatActivity {
    private static final String TAG = "VersionHistoryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide uncaught exception handler with one tied to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        setContentView(R.layout.activity_version_history);
        TextView tvVersionHistory = findViewById(R.id.tvVersionHistory);

        try {
            // openRawResource reads the file bundled under res/raw; the reader decodes it with the
            // platform default charset, which on Android is UTF-8.
            InputStream is = getResources().openRawResource(R.raw.version_history);
            if ( is!=null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(is);
                BufferedReader bufferedReader       = new BufferedReader(inputStreamReader);
                StringBuilder text     = new StringBuilder();
                String        line;

                // readLine drops the original line endings and each line is prefixed with a
                // newline, so lines "a" and "b" become "\na\nb" and the text starts with an empty
                // line.
                while ((line = bufferedReader.readLine()) != null) {
                    text.append("\n").append(line);
                }

                is.close();
                tvVersionHistory.setText(text.toString());
            }
        }
        catch (FileNotFoundException e) {
            Log.e(TAG,"File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(TAG,"Can not read file: " + e.toString());
        }
    }
}
