/*
 * openUi passes the pick mode and limit as extras, and onCreate builds a three-column grid, plus a
 * done button in multiple mode. It loads the media store's picture paths once read permission is
 * held, either at once or after the permission answer. Each tap goes to onImageClick. A single
 * pick answers straight away; a multiple pick adds or removes the path in mSelected. The order of
 * mSelected drives both the done button's count and the number badge on each cell. answer puts the
 * paths under GalleryAction.INTENT_ALL_PATH with RESULT_OK and closes the screen.
 */
package com.bellalia.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture picker: lists the device's pictures, newest first, and answers its caller with
 * the chosen file paths as the String[] extra "allPath". A single pick answers with the picture
 * tapped; a multiple pick marks up to maxNum pictures and answers on "完成".
 */
public class CustomGalleryActivity extends Activity {

    private static final int REQUEST_READ_IMAGES = 1;
    private static final int DEFAULT_MAX_NUM = 9;

    private boolean mMulti;
    private int mMaxNum;
    private final List<CustomGallery> mImages = new ArrayList<CustomGallery>();
    private final List<String> mSelected = new ArrayList<String>();
    private ImageAdapter mAdapter;
    private Button mDone;

    public static void openUi(Activity activity, boolean isMulti, int requestCode) {
        // A single pick gets a limit of 1 and a multiple pick gets 9, though the limit is only
        // read in multiple mode.
        openUi(activity, isMulti, requestCode, isMulti ? DEFAULT_MAX_NUM : 1);
    }

    public static void openUi(Activity activity, boolean isMulti, int requestCode, int maxNum) {
        Intent intent = new Intent(activity, CustomGalleryActivity.class);
        intent.putExtra(GalleryAction.INTENT_MULTI_PICK, isMulti);
        intent.putExtra(GalleryAction.INTENT_MAX_NUM, maxNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMulti = getIntent().getBooleanExtra(GalleryAction.INTENT_MULTI_PICK, false);
        // Falls back to 9 when the caller gave no limit.
        mMaxNum = getIntent().getIntExtra(GalleryAction.INTENT_MAX_NUM, DEFAULT_MAX_NUM);
        setTitle("选择图片");

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        // Converts 2 dp to pixels; at density 3 this gives 6 px.
        int spacing = (int) (2 * getResources().getDisplayMetrics().density);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mImages, the same list the adapter draws from, so the tap
                // maps to the picture shown in that cell.
                onImageClick(mImages.get(position).sdcardPath);
            }
        });
        // Height 0 with weight 1 makes the grid fill whatever space the done button leaves.
        content.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (mMulti) {
            mDone = new Button(this);
            mDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The paths come in the order they were tapped, because mSelected is appended
                    // to.
                    answer(mSelected.toArray(new String[0]));
                }
            });
            content.addView(mDone);
            // mDone exists only in multiple mode, and updateDone is reached only on that path here
            // and in onImageClick.
            updateDone();
        }
        setContentView(content);

        // From API 33 the picture permission is READ_MEDIA_IMAGES; earlier versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Below API 23 permissions are granted at install, so the pictures load without asking.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {permission}, REQUEST_READ_IMAGES);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_IMAGES) {
            // On refusal the grid stays empty and only a toast explains why.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Reads the pictures of the device's media store, newest first. */
    private void loadImages() {
        // Cleared first so that a second load does not duplicate the pictures.
        mImages.clear();
        // Only the DATA column, the file path, is read, which is why getString(0) is used;
        // DATE_ADDED DESC puts the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mImages.add(new CustomGallery(cursor.getString(0)));
            }
            cursor.close();
        }
        // The adapter reads mImages directly, so it has to be told the list changed.
        mAdapter.notifyDataSetChanged();
    }

    private void onImageClick(String path) {
        if (!mMulti) {
            answer(new String[] {path});
            return;
        }
        // Removing a picture shifts the badges of pictures chosen after it: with [a, b, c] chosen,
        // removing a makes b show 1 and c show 2.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() < mMaxNum) {
            mSelected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + mMaxNum + "张图片", Toast.LENGTH_SHORT).show();
        }
        updateDone();
        // Redraws every cell so that the badges follow the new order.
        mAdapter.notifyDataSetChanged();
    }

    private void updateDone() {
        mDone.setText("完成(" + mSelected.size() + "/" + mMaxNum + ")");
        // The button stays disabled while nothing is chosen, so it cannot send an empty answer.
        mDone.setEnabled(!mSelected.isEmpty());
    }

    private void answer(String[] paths) {
        Intent data = new Intent();
        data.putExtra(GalleryAction.INTENT_ALL_PATH, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The pictures as square cells; a chosen picture shows its place in the choice.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because this adapter only ever returns FrameLayouts.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // A third of the grid's width makes the cells roughly square. If the grid has not
                // been measured yet its width is 0, and the height falls back to wrap content.
                int size = parent.getWidth() / 3;
                cell = new FrameLayout(CustomGalleryActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        size > 0 ? size : AbsListView.LayoutParams.WRAP_CONTENT));
                ImageView image = new ImageView(CustomGalleryActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(CustomGalleryActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xFF30B2CC);
                mark.setGravity(Gravity.CENTER);
                int markSize = (int) (24 * getResources().getDisplayMetrics().density);
                // The badge is a 24 dp square in the cell's top end corner.
                cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
            }
            String path = mImages.get(position).sdcardPath;
            // The children are read by the order they were added: the image is 0 and the badge is
            // 1.
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            ImageLoader.getInstance().displayImage("file://" + path, image);
            // indexOf is -1 for a picture not chosen, which hides the badge; otherwise the badge
            // shows the 1-based place, so the first picture chosen reads 1.
            int index = mSelected.indexOf(path);
            mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            mark.setText(String.valueOf(index + 1));
            return cell;
        }
    }
}
