/*
 * Shows the locally cached global settings as indented JSON. The settings are loaded through
 * SettingsLoader, serialized with the shared Gson instance and re-indented by formatJson. When no
 * cache exists, the view states that the local settings cache is missing.
 */
package com.bytedance.geckox.debugtool.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.geckox.debugtool.R;
import com.bytedance.geckox.global.GlobalHolder;
import com.bytedance.geckox.settings.SettingsLoader;
import com.bytedance.geckox.settings.model.GlobalConfigSettings;

public class GeckoGlobalSettingsActivity extends AppCompatActivity {

    private TextView settingsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_settings);
        initViews();
        GlobalConfigSettings settings = new SettingsLoader().loadLocalSettings(this);
        if (settings == null) {
            settingsView.setText("本地settings缓存不存在");
        } else {
            settingsView.setText(formatJson(
                    GlobalHolder.getInstance().getGson().toJson(settings)));
        }
    }

    private void initViews() {
        settingsView = findViewById(R.id.settings_info);
        setTitle("Gecko Settings");
    }

    /**
     * Re-indents by scanning characters. Each opening brace or bracket starts a new line and adds
     * a tab, each comma breaks the line, and each closer drops a tab before its own line. For
     * example, {"a":[1,2]} becomes a newline, "{", then a tab-indented "a": followed by a
     * further-indented [1, 2 split at the comma. The output always begins with a newline when the
     * input starts with a brace.
     */
    public static String formatJson(String json) {
        StringBuilder result = new StringBuilder();

        String indent = "";

        for (int i = 0; i < json.length(); i++) {
            char temp = json.charAt(i);
            switch (temp) {
                case '{':
                case '[':
                    result.append("\n" + indent + temp + "\n");
                    indent = indent + "\t";
                    result.append(indent);
                    break;
                case '}':
                case ']':
                    // replaceFirst removes one tab, and does nothing once the indent is empty, so
                    // extra closers never make it negative.
                    indent = indent.replaceFirst("\t", "");
                    result.append("\n" + indent + temp);
                    break;
                case ',':
                    result.append(temp + "\n" + indent);
                    break;
                default:
                    result.append(temp);
            }
        }
        return result.toString();
    }
}
