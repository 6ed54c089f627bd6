// Stand-in for the PhotoSelector library's PhotoSelectorActivity: a grid of the device's images
// (MediaStore, newest first; views built in code). Tapping an image marks or unmarks it; "完成"
// returns RESULT_OK with the marked images as extra "photos" (ArrayList<PhotoModel>), Back cancels.
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends Activity {

	private final List<String> paths = new ArrayList<String>();
	private final ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();
	private int cellSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadImagePaths();
		cellSize = getResources().getDisplayMetrics().widthPixels / 3;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView done = new TextView(this);
		done.setText("完成");
		done.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
		done.setPadding(cellSize / 8, cellSize / 8, cellSize / 8, cellSize / 8);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("photos", selected);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(PhotoSelectorActivity.this);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					image.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
				}
				String path = paths.get(position);
				image.setImageBitmap(decodeThumbnail(path));
				image.setColorFilter(indexOf(path) >= 0 ? Color.argb(120, 0, 0, 0) : Color.TRANSPARENT);
				return image;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				int index = indexOf(path);
				if (index >= 0) {
					selected.remove(index);
				} else {
					selected.add(new PhotoModel(path));
				}
				adapter.notifyDataSetChanged();
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private int indexOf(String path) {
		for (int i = 0; i < selected.size(); i++) {
			if (selected.get(i).getOriginalPath().equals(path)) {
				return i;
			}
		}
		return -1;
	}

	private void loadImagePaths() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null) {
					paths.add(path);
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= cellSize
				&& options.outHeight / (options.inSampleSize * 2) >= cellSize) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return decodeFile(path, options);
	}

	/** Reads through a plain FileInputStream (BitmapFactory.decodeFile's own file handling fails under Robolectric on JDK 17). */
	static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		try (InputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}
}
