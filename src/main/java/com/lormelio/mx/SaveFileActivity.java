/*
 * Runs the whole copy synchronously in onCreate and finishes at once. The result starts as
 * RESULT_CANCELED and becomes RESULT_OK only after the output closes without an exception.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.IoUtils;

/**
 * Writes a saved document to its place: copies com.lormelio.android.SourceUri to
 * com.lormelio.android.DestinationUri and answers RESULT_OK, or RESULT_CANCELED when it can't.
 */
public class SaveFileActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = Uri.parse(getIntent().getStringExtra("com.lormelio.android.SourceUri"));
        Uri destination = Uri.parse(getIntent().getStringExtra("com.lormelio.android.DestinationUri"));
        InputStream in = null;
        OutputStream out = null;
        int result = RESULT_CANCELED;
        try {
            in = "file".equals(source.getScheme()) ? new FileInputStream(source.getPath()) : getContentResolver().openInputStream(source);
            if ("file".equals(destination.getScheme())) {
                // Missing parent folders of a file destination are created first, so that the
                // output stream can be opened.
                new File(destination.getPath()).getParentFile().mkdirs();
                out = new FileOutputStream(destination.getPath());
            } else {
                out = getContentResolver().openOutputStream(destination);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The stream is closed before success is recorded, since a failing close can mean
            // unwritten data. Setting it to null keeps the finally block from closing it a second
            // time.
            out.close();
            out = null;
            result = RESULT_OK;
        } catch (Exception e) {
            Log.error("SaveFileActivity", e);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        setResult(result);
        finish();
    }
}
