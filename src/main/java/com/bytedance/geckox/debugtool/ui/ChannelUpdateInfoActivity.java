/*
 * Flattens the update-info directory under the app's files dir into a depth-first list of (depth,
 * file) pairs and shows each name indented by its depth. Tapping an entry that is a regular file
 * opens ChannelUpdateDetailActivity with that file's absolute path. The list is built once in
 * onCreate, so files added later appear only when the screen is opened again.
 */
package com.bytedance.geckox.debugtool.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.geckox.debugtool.R;
import com.bytedance.geckox.debugtool.data.UpdateDataPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChannelUpdateInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_update_info);

        ListView listView = findViewById(R.id.listView);
        // The root entry is always listed at depth 0, even when the directory does not exist,
        // because it is added before its children are checked.
        File dir = new File(getFilesDir(), UpdateDataPaths.UPDATE_INFO_DIR);
        List<Pair<Integer, File>> files = new ArrayList<>();
        addFilesRecursively(dir, files, 0);
        listView.setAdapter(createAdapter(files));
    }

    /**
     * Wraps a fixed snapshot of the pairs. Every row reports item id 0.
     */
    private ListAdapter createAdapter(final List<Pair<Integer, File>> pairs) {
        return new BaseAdapter() {
            @Override
            public Object getItem(int position) {
                return getPair(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public int getCount() {
                return pairs.size();
            }

            public Pair<Integer, File> getPair(int position) {
                return pairs.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused. The text and click listener are reset on every bind,
                // so a reused row never opens the file of its previous position.
                if (convertView == null) {
                    convertView = LayoutInflater.from(ChannelUpdateInfoActivity.this)
                            .inflate(R.layout.geckox_debug_info_item, parent, false);
                }

                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                final Pair<Integer, File> pair = getPair(position);
                StringBuilder stringBuilder = new StringBuilder();
                // indent by depth
                for (int i = 0; i < pair.first; ++i) {
                    stringBuilder.append("    ");
                }
                stringBuilder.append(pair.second.getName());
                textView.setText(stringBuilder.toString());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on directories, or on entries that no longer exist, do nothing.
                        if (pair.second.isFile()) {
                            Intent intent = new Intent(ChannelUpdateInfoActivity.this, ChannelUpdateDetailActivity.class);
                            intent.putExtra("file", pair.second.getAbsolutePath());
                            startActivity(intent);
                        }
                    }
                });
                return convertView;
            }
        };
    }

    /**
     * Pre-order walk: each entry is added before its children. For a root holding dir "d" with
     * file "f", the list is (0, root), (1, d), (2, f). Sibling order is whatever listFiles
     * returns.
     */
    private void addFilesRecursively(File file, List<Pair<Integer, File>> files, int depth) {
        if (file == null) {
            return;
        }
        files.add(new Pair<>(depth, file));
        if (file.isFile()) {
            return;
        }
        File[] children = file.listFiles();
        // listFiles gives null for unreadable entries or I/O errors; both are treated as having no
        // children.
        if (children == null || children.length == 0) {
            return;
        }
        for (File sonFile : children) {
            addFilesRecursively(sonFile, files, depth + 1);
        }
    }

}
