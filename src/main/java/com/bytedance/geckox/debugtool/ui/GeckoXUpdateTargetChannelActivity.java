/*
 * Lets a developer force an update check for one channel under one access key, with an optional
 * target version. The access key can be typed or picked from GeckoDebugTool's list, and the
 * channel and key fields can be prefilled from the launching intent. On tapping update, the inputs
 * are validated, and the update stops unless GeckoDebugTool holds a debug config and the key maps
 * to a root directory in GeckoGlobalManager. A one-off GeckoClient is then built for that key
 * alone and sent a single-channel check request. Each listener callback reports its outcome as a
 * toast.
 */
package com.bytedance.geckox.debugtool.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.GeckoGlobalManager;
import com.bytedance.geckox.debug.DebugConfig;
import com.bytedance.geckox.debugtool.GeckoDebugTool;
import com.bytedance.geckox.debugtool.R;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.UpdatePackage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更新指定的channel
 */
public class GeckoXUpdateTargetChannelActivity extends AppCompatActivity {

    private EditText channelInput;
    private TextView versionView;
    private TextView accessKeyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更新指定Channel");
        setContentView(R.layout.activity_gecko_update_target_channelx);
        // Both extras may be absent, leaving the fields empty; the update click then rejects an
        // empty channel or access key.
        String channelLast = getIntent().getStringExtra("channel");
        String accessKeyLast = getIntent().getStringExtra("accessKey");
        accessKeyView = findViewById(R.id.accessKey);
        accessKeyView.setText(accessKeyLast);
        channelInput = findViewById(R.id.channel);
        channelInput.setText(channelLast);
        versionView = findViewById(R.id.version);
        findViewById(R.id.accessKeySelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccessKeyDialog(GeckoDebugTool.getAllAccessKeys());
            }
        });

        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String channel = channelInput.getText().toString().trim();
                if (TextUtils.isEmpty(channel)) {
                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "请输入channel", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty version is allowed and produces a request without a version; a
                // non-empty one must parse as a long.
                final String version = versionView.getText().toString().trim();
                if (!TextUtils.isEmpty(version)) {
                    try {
                        // The parsed value is discarded; this only validates, so "12a" shows the
                        // bad-version toast while "12" passes and is parsed again when the request
                        // is built.
                        Long.valueOf(version);
                    } catch (Throwable e) {
                        Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "请输入正确版本号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                final String accessKey = accessKeyView.getText().toString().trim();

                if (TextUtils.isEmpty(accessKey)) {
                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "请选择AccessKey", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Context, app id, version, device id, host, region, net stack and monitor for the
                // client all come from this config, so nothing can be built without it.
                DebugConfig debugConfig = GeckoDebugTool.getDebugConfig();
                Log.d("ttt","debugConfig:"+(debugConfig != null));
                if (debugConfig == null) {
                    return;
                }
                // The access key must already map to a resource directory; an unregistered key
                // yields null, fails the isEmpty check and stops with a toast.
                String rootDir = (String) GeckoGlobalManager.inst().getAccessKeyDirs().get(accessKey);
                if (TextUtils.isEmpty(rootDir)) {
                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "输入AccessKey不在注册列表", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The client is scoped to the one chosen key, both as its only local key and its
                // only key, and uses that key's directory as its resource root.
                GeckoClient checker = GeckoClient.create(
                        new GeckoConfig.Builder(debugConfig.getContext())
                                .resRootDir(new File(rootDir))
                                .allLocalAccessKeys(new String[]{accessKey})
                                .accessKey(new String[]{accessKey})
                                .appId(debugConfig.getAppId())
                                .appVersion(debugConfig.getAppVersion())
                                .deviceId(debugConfig.getDeviceId())
                                .host(debugConfig.getHost())
                                .region(debugConfig.getRegion())
                                .netStack(debugConfig.getNetStack())
                                .statisticMonitor(debugConfig.getStatisticMonitor())
                                .build());

                // The request maps the access key to a list holding exactly one target channel,
                // with the version attached only when one was entered.
                Map<String, List<CheckRequestBodyModel.TargetChannel>> checkModelMap = new HashMap<>();
                List<CheckRequestBodyModel.TargetChannel> targetChannels = new ArrayList<>();
                if (TextUtils.isEmpty(version)) {
                    targetChannels.add(new CheckRequestBodyModel.TargetChannel(channel));
                } else {
                    targetChannels.add(new CheckRequestBodyModel.TargetChannel(channel, Long.valueOf(version)));
                }
                checkModelMap.put(accessKey, targetChannels);

                checker.checkUpdate(checkModelMap, new GeckoUpdateListener() {
                    @Override
                    public void onCheckServerVersionSuccess(Map<String, List<Pair<String, Long>>> accessKeyToChannelVersions, Map<String, List<UpdatePackage>> accessKeyToUpdatePackages) {
                        super.onCheckServerVersionSuccess(accessKeyToChannelVersions, accessKeyToUpdatePackages);
                        // "Already up to date" is shown only when the result map is non-null and
                        // has no packages for this key, whether the entry is missing or empty; a
                        // null map shows nothing.
                        if (accessKeyToUpdatePackages != null && (accessKeyToUpdatePackages.get(accessKey) == null || accessKeyToUpdatePackages.get(accessKey).isEmpty())) {
                            // The toasts go through runOnUiThread so they show on the main thread
                            // whatever thread the callback runs on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "本地已经是最新", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onUpdateSuccess(String accessKey, long persistVersion) {
                        super.onUpdateSuccess(accessKey, persistVersion);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onUpdateFailed(String accessKey, Throwable exception) {
                        super.onUpdateFailed(accessKey, exception);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCheckServerVersionFail(Map<String, List<Pair<String, Long>>> accessKeyToChannelVersions, Throwable exception) {
                        super.onCheckServerVersionFail(accessKeyToChannelVersions, exception);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });

    }


    /**
     * Builds a single-choice dialog of access keys and writes the chosen raw key into the access
     * key field.
     */
    private void showAccessKeyDialog(List<String> items) {
        final CharSequence[] charItems = new CharSequence[items.size()];
        // charItems holds the bare keys and charText the display labels, index for index, so a key
        // "k" with type "t" is shown as "k(t)" but stored as "k".
        final CharSequence[] charText = new CharSequence[items.size()];
        for (int i = 0;i < charItems.length ; i++) {
            charItems[i] = items.get(i);
            String type = GeckoDebugTool.getAccessKeyType(items.get(i));
            if (!TextUtils.isEmpty(type)) {
                charText[i] = items.get(i) + "(" + type + ")";
            } else {
                charText[i] = items.get(i);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择AccessKey")
                .setSingleChoiceItems(charText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        accessKeyView.setText(charItems[which]);
                        dialog.dismiss();
                    }
                }).setCancelable(true)
                .create()
                .show();
    }
}
