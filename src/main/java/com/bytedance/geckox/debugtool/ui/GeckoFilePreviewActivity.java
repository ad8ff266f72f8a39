/*
 * Previews the file named by the "file" extra. The info pane always shows path, size and
 * modification time. Names without a dot stop with an "unknown file type" toast. Image extensions
 * are decoded at a reduced size once the view has been laid out. Any other file up to 150 KB is
 * shown as text, and tapping that text toggles the info pane. Files ending in .json also get a
 * button that re-indents the shown text.
 */
package com.bytedance.geckox.debugtool.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.geckox.debugtool.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GeckoFilePreviewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geckox_file_preview);
        setTitle("Resource Preview");
        final ImageView imageView = (ImageView) findViewById(R.id.image);
        final TextView textView = (TextView) findViewById(R.id.text);
        final TextView infoView = (TextView) findViewById(R.id.info);
        final String filePath = getIntent().getStringExtra("file");

        showFileInfo(filePath, infoView);
        // Only the last path segment is checked, so "/a.b/readme" has no dot and counts as
        // unknown. The info pane has already been filled before this return.
        if (!new File(filePath).getName().contains(".")) {
            Toast.makeText(this, "unknown file type", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isImageFile(filePath)) {
            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // First pass fills in only the image's width and height without allocating pixels.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, decodeOptions);
            final int height = decodeOptions.outHeight;
            final int width = decodeOptions.outWidth;
            // decode after layout so the view size is known
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    // Scale factor is the smaller of the width and height ratios. For a 4000x3000
                    // image in a 1000x800 view that is min(4, 3) = 3, which BitmapFactory rounds
                    // down to a power of two, giving 2.
                    int sampleSize = Math.min(width / imageView.getWidth(), height / imageView.getHeight());
                    // An image smaller than the view gives a ratio of 0, for example 500/1000, so
                    // it is raised to 1 to decode at full size.
                    if (sampleSize < 1) {
                        sampleSize = 1;
                    }
                    // The same options object is reused, so bounds-only mode must be switched off
                    // or decodeFile would return no bitmap.
                    decodeOptions.inJustDecodeBounds = false;
                    decodeOptions.inSampleSize = sampleSize;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
                    imageView.setImageBitmap(bitmap);
                    // Dimensions are appended after the lines written by showFileInfo.
                    infoView.append("width&height：");
                    infoView.append(width + "x" + height);
                    infoView.append("\n");
                }
            });


        } else {
            // Files above 150 * 1024 = 153600 bytes show only the info pane, with no message.
            if (new File(filePath).length() > 150 * 1024) {
                return;
            }
            BufferedReader br = null;
            try {
                String str;
                br = new BufferedReader(new FileReader(filePath));
                while ((str = br.readLine()) != null) {
                    // Appends line by line with "\n", so the original line breaks are kept.
                    textView.append(str);
                    textView.append("\n");
                }
                // The toggle is installed only after the whole file was read without an exception.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (infoView.getVisibility() == View.VISIBLE) {
                            infoView.setVisibility(View.GONE);
                        } else {
                            infoView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } catch (Exception e) {
                // Lines read before the failure stay in the view.
                Toast.makeText(this, "read file failed", Toast.LENGTH_SHORT).show();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            // Case-insensitive extension check. The button appears even when reading failed or the
            // file was over the size limit.
            if (filePath.toLowerCase().endsWith(".json")) {
                Button button = (Button) findViewById(R.id.format);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Reparses whatever text is shown and re-serializes it with 4-space
                            // indent. Text that is not a single JSON object, such as a top-level
                            // array, only produces the "format error" toast.
                            JSONObject jsonObject = new JSONObject(textView.getText().toString());
                            String str = jsonObject.toString(4);
                            textView.setText(str);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(GeckoFilePreviewActivity.this, "format error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes three labelled lines: path, size as both a human-readable value and raw bytes such as
     * "2048B", and last-modified time in local time. A missing file reports 0 bytes and a
     * timestamp of 0, which shows the 1970 epoch.
     */
    private void showFileInfo(String filePath, TextView infoView) {
        File file = new File(filePath);
        infoView.append("file info：\n");

        infoView.append("path：");
        infoView.append(filePath);
        infoView.append("\n");

        infoView.append("size：");
        infoView.append(Formatter.formatFileSize(this, file.length()));
        infoView.append("  ");
        infoView.append(file.length() + "B");
        infoView.append("\n");

        infoView.append("last modified：");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        infoView.append(format.format(new Date(file.lastModified())));
        infoView.append("\n");
    }


    /**
     * Compares against the lowercased path, so "IMG.PNG" counts as an image. Other extensions such
     * as ".bmp" go down the text branch.
     */
    private boolean isImageFile(String filePath) {
        filePath = filePath.toLowerCase();
        if (filePath.endsWith(".jpg") ||
                filePath.endsWith(".jpeg") ||
                filePath.endsWith(".png") ||
                filePath.endsWith(".webp") ||
                filePath.endsWith(".gif")) {
            return true;
        } else {
            return false;
        }
    }
}
