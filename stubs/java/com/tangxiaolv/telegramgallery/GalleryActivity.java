// Stand-in written for this app: a plain photo picker in place of the telegramgallery library's
// GalleryActivity. It lists the image files under the external storage's Pictures and DCIM
// folders (and their sub-folders); the chosen paths go back in the result extra "PHOTOS" as an
// ArrayList<String> (nothing chosen: RESULT_CANCELED, no data). The app's manifest declares it.
package com.tangxiaolv.telegramgallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends Activity {

    private static final String SINGLE_PHOTO = "SINGLE_PHOTO";
    private static final String LIMIT_PICK_PHOTO = "LIMIT_PICK_PHOTO";
    public static final String PHOTOS = "PHOTOS";

    private final ArrayList<String> mPaths = new ArrayList<String>();
    private ListView mListView;

    public static void openActivity(Activity activity, boolean singlePhoto, int limitPickPhoto, int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(SINGLE_PHOTO, singlePhoto);
        intent.putExtra(LIMIT_PICK_PHOTO, limitPickPhoto);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean singlePhoto = getIntent().getBooleanExtra(SINGLE_PHOTO, false);
        final int limit = getIntent().getIntExtra(LIMIT_PICK_PHOTO, 1);
        // Images are found only by walking these two folders down to two levels of sub-folders,
        // unlike the library, which lists gallery photos through MediaStore.
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 2);
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 2);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        mListView = new ListView(this);
        mListView.setChoiceMode(singlePhoto ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<String>(this,
                singlePhoto ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_multiple_choice, mPaths));
        root.addView(done);
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (singlePhoto) {
                    finishWithChosen();
                } else if (mListView.getCheckedItemCount() > limit) {
                    mListView.setItemChecked(position, false);
                    Toast.makeText(GalleryActivity.this, "最多选择" + limit + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChosen();
            }
        });
    }

    private void addImages(File dir, int depth) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory() && depth > 0) {
                addImages(file, depth - 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                mPaths.add(file.getAbsolutePath());
            }
        }
    }

    private void finishWithChosen() {
        ArrayList<String> chosen = new ArrayList<String>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mPaths.size(); i++) {
            if (checked.get(i)) {
                chosen.add(mPaths.get(i));
            }
        }
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PHOTOS, chosen));
        }
        finish();
    }
}
