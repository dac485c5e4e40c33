/*
 * Shows the installed build's version name and version code on the about screen, after installing
 * the app's crash handler and setting the layout. If the package lookup fails, a short toast
 * appears and the label is set to an empty string.
 */
package com.bravilix.annivcounter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravilix.annivcounter.util.ExceptionHandler;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_about);

        // initialize vars
        TextView tvVersion = findViewById(R.id.tvVersion);


        // fetch version name, version code, and display it
        String version="";
        try{
            PackageManager manager = getPackageManager();
            // Looks up this app's own package with no extra flags, which is enough to read the
            // version fields.
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            version = "Version "+info.versionName;
            // Builds text such as "Version 1.4 (12)": the version name, then the numeric code in
            // parentheses.
            version += " ("+info.versionCode+")";
        } catch(PackageManager.NameNotFoundException nameNotFoundException){
            Toast.makeText(this, "Error retrieving version info", Toast.LENGTH_SHORT).show();
        }
        tvVersion.setText(version);
    }
}
