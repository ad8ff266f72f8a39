/*
 * Shows the full text of the file whose path arrives in the "file" extra in a single TextView,
 * reading it on the main thread while the screen is created.
 */
package com.bytedance.geckox.debugtool.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.geckox.debugtool.R;
import com.bytedance.geckox.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ChannelUpdateDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_update_info_detail);

        Intent intent = getIntent();
        String file = intent.getStringExtra("file");
        TextView textView = (TextView) findViewById(R.id.tv);
        textView.setText(readFileContent(file));
    }

    /**
     * Appends "\n" after every line, so the text keeps its line breaks plus one trailing newline.
     * Any failure, including a null path, is printed and only what was read so far is returned,
     * possibly an empty string. The reader is closed in every case.
     */
    private String readFileContent(String filePath) {
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new BufferedInputStream(new FileInputStream(filePath))));
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                content.append(nextLine);
                content.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return content.toString();
    }
}
