package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x's picker screen (the served versions are AndroidX-based): lists
 * the image files under the device's DCIM and Pictures folders (by path), lets the user check between the
 * minimum and the maximum count, and returns them as LocalMedia with RESULT_OK ("完成").
 */
public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MAX = "max_select_num";
    static final String EXTRA_MIN = "min_select_num";
    static final String EXTRA_SELECTED = "selected_paths";

    private final List<File> images = new ArrayList<>();
    private ListView listView;
    private int maxSelectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSelectNum = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 9));
        final int minSelectNum = getIntent().getIntExtra(EXTRA_MIN, 0);
        List<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        // Images are found by walking the public DCIM and Pictures folders two levels deep and
        // matching file extensions, unlike PictureSelector, which reads them from the MediaStore
        // and groups them by folder.
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 2);
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 2);
        Collections.sort(images);

        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A plain checked list of file names stands where PictureSelector shows a grid of
        // thumbnails.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < images.size(); i++) {
            listView.setItemChecked(i, selected != null && selected.contains(images.get(i).getPath()));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxSelectNum) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "最多选择" + maxSelectNum + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LocalMedia> picked = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        String path = images.get(i).getPath();
                        String type = URLConnection.guessContentTypeFromName(path);
                        picked.add(new LocalMedia(path, type == null ? "image/jpeg" : type));
                    }
                }
                if (picked.size() < minSelectNum) {
                    Toast.makeText(PictureSelectorActivity.this, "至少选择" + minSelectNum + "张", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** Adds the image files of folder and of its sub-folders down to depth levels. */
    private void collectImages(File folder, int depth) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory() && depth > 0) {
                collectImages(file, depth - 1);
            } else if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                images.add(file);
            }
        }
    }
}
