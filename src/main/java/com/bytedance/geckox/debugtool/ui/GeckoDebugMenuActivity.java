/*
 * Shows the debug menu, the entry point to the other debug screens. Four buttons open the resource
 * browser, the update-target, network-log and global-settings screens. The resource button first
 * gathers every known resource root directory and hands them over as extras. onCreate binds the
 * listeners before filling in the version label, since that step also looks up the label view.
 */
package com.bytedance.geckox.debugtool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.debugtool.DebugRecord;
import com.bytedance.geckox.debugtool.GeckoDebugTool;
import com.bytedance.geckox.debugtool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GeckoDebugMenuActivity extends AppCompatActivity {


    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("GeckoX Debug Tools");
        setContentView(R.layout.activity_geckox_debug_menu);

        // Must run before showVersion, which uses the versionView found here.
        bindClickListeners();
        showVersion();
    }

    private void bindClickListeners() {

        versionView = findViewById(R.id.version);

        findViewById(R.id.file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the distinct absolute paths of each registered config's resource root,
                // the fixed gecko_offline_res_x directory and the debug config's root. The HashSet
                // lists a directory shared by several configs once, in unspecified order.
                List<DebugRecord> records = GeckoDebugTool.getRegisterDebugInfo();
                Set<String> resDirs = new HashSet<>();
                for (DebugRecord record : records) {
                    GeckoConfig geckoConfig = record.getConfig();
                    if (geckoConfig != null && geckoConfig.getResRootDir() != null) {
                        resDirs.add(geckoConfig.getResRootDir().getAbsolutePath());
                    }
                }
                // Always included, whether or not this directory exists yet.
                resDirs.add(new File(getApplicationContext().getFilesDir(), "gecko_offline_res_x").getAbsolutePath());
                if (GeckoDebugTool.getDebugConfig() != null && GeckoDebugTool.getDebugConfig().getResRootDir() != null) {
                    resDirs.add(GeckoDebugTool.getDebugConfig().getResRootDir().getAbsolutePath());
                }
                Intent intent = new Intent(getApplicationContext(), GeckoLocalFileActivity.class);
                // The paths go in the "file" string-list extra, and "type" is set to "type_res"
                // for the receiving screen.
                intent.putStringArrayListExtra("file", new ArrayList<String>(resDirs));
                intent.putExtra("type", "type_res");
                startActivity(intent);
            }
        });

        findViewById(R.id.updateTarget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), GeckoXUpdateTargetChannelActivity.class));
            }
        });

        findViewById(R.id.netLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), GeckoNetRequestListActivity.class));
            }
        });

        findViewById(R.id.gecko_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), GeckoGlobalSettingsActivity.class));
            }
        });
    }

    private void showVersion() {
        // The label is a fixed string and is not read from the SDK at runtime.
        versionView.setText("Gecko SDK Version：2.4.1-rc.2");
    }

}
