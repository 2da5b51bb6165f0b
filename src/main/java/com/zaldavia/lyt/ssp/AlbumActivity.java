/*
 * Shows the device's pictures in a three-column grid built in code, and hands the ticked ones to
 * the shared ImageSelection list. loadImages runs before the views are built, so items is complete
 * when the adapter first counts it. Paths already in ImageSelection and files that no longer exist
 * are left out. A tap toggles an item's isSelected flag and adjusts ticked. Ticking is refused
 * once ticked reaches ImageSelection.remaining(). The done button copies the ticked paths in grid
 * order and closes the screen.
 */
package com.zaldavia.lyt.ssp;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album of the old compose screens: the device's pictures, newest first; the ticked ones
 * (no more than ImageSelection still takes) are added to {@link ImageSelection} on "完成".
 */
public class AlbumActivity extends Activity {

    final List<ImageItem> items = new ArrayList<ImageItem>();
    /**
     * Number of items whose isSelected is true; only the click handler changes it.
     */
    int ticked;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImages();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFD81E06);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        TextView title = new TextView(this);
        title.setText("相册");
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        done = new Button(this);
        // remaining() is checked again before each add, so the shared list can never grow past
        // ImageSelection.MAX.
        done.setOnClickListener(v -> {
            for (ImageItem item : items) {
                if (item.isSelected && ImageSelection.remaining() > 0) {
                    ImageSelection.selectedImages.add(item.imagePath);
                }
            }
            finish();
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new Cells());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = items.get(position);
                // Unticking is always allowed. For example, with 4 pictures already chosen,
                // remaining() is 2, so a third tick is refused with a toast.
                if (!item.isSelected && ticked >= ImageSelection.remaining()) {
                    Toast.makeText(AlbumActivity.this, "最多选择" + ImageSelection.MAX + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                item.isSelected = !item.isSelected;
                // Keeps the counter in step with the flag just flipped.
                ticked += item.isSelected ? 1 : -1;
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                updateDone();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // With no pictures, a label is added below the empty grid.
        if (items.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("相册中没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty);
        }
        // Must run after done is created, since it sets done's label.
        updateDone();
        setContentView(root);
    }

    void updateDone() {
        // For example, "完成(1/2)". The second number only changes when ImageSelection itself
        // changes, not as items are ticked.
        done.setText("完成(" + ticked + "/" + ImageSelection.remaining() + ")");
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor. The query may return null, which the loop
        // condition handles. DATE_ADDED DESC puts the newest pictures first.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                // Skips rows with no path, paths that are not existing files, and pictures already
                // chosen.
                if (item.imagePath != null && new File(item.imagePath).isFile() && !ImageSelection.selectedImages.contains(item.imagePath)) {
                    items.add(item);
                }
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        }
    }

    private class Cells extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because items never changes after loading.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid passes one in.
            ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(AlbumActivity.this);
            cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageItem item = items.get(position);
            // An 8 px padding on selected cells lets the red background show as a frame around the
            // picture.
            cell.setPadding(item.isSelected ? 8 : 0, item.isSelected ? 8 : 0, item.isSelected ? 8 : 0, item.isSelected ? 8 : 0);
            cell.setBackgroundColor(item.isSelected ? 0xFFD81E06 : Color.TRANSPARENT);
            Glide.with(AlbumActivity.this).load(new File(item.imagePath)).into(cell);
            return cell;
        }
    }
}
