/*
 * Turns chat text into spannable text in which bracketed tokens listed in the face_en.ini asset
 * become 50×50 drawable images. It also prepares image files for upload. The token map is read
 * once from the asset and kept in a static field; getMessage passes it to getExpressionString,
 * which scans the text recursively through dealExpression. For uploads, getThumbUploadPath either
 * copies a small file or decodes a downsampled bitmap with getSmallBitmap. It shrinks wide results
 * with MaxBitMap and writes them with saveBtpToFile into the directory picked by getDownloadFile.
 */
package com.alvirel.uuchat.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageUtil {
	/**
	 * Map from token text to drawable resource name; it stays null until the first
	 * getSpannableKeyMap call fills it.
	 */
	static Map<String, String> enKey;

	/**
	 * Target length in pixels for an image's longer side, used both as the downsampling divisor
	 * and as the scaling target.
	 */
	public static final int IMAG_SIZE = 1080;
	/**
	 * The asset is read only while the cache is null, so later calls return the same map without
	 * opening the asset again.
	 */
	public static Map<String, String> getSpannableKeyMap(Context context) {
		if (enKey == null) {
			enKey = new HashMap<String, String>();
			readResource(context, "face_en.ini", enKey, "face_");
		}
		return enKey;
	}

	public static SpannableString getMessage(Context activity, String text) {
		return getExpressionString(activity, text,
				getSpannableKeyMap(activity));
	}

	/**
	 * Maps each UTF-8 line of the asset to the prefix plus a zero-padded line index: the first
	 * line becomes face_00, the twelfth face_11, and from the hundred-and-first line on the index
	 * has three digits. A repeated line keeps the later index. An IOException is printed and
	 * leaves whatever was already put into the map.
	 */
	static void readResource(Context context, String configFile,
			Map<String, String> keys, String prefix) {
		try {
			int i = 0;
			InputStream is = context.getAssets().open(configFile);
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader in = new BufferedReader(isr);

			String line;
			while ((line = in.readLine()) != null) {
				keys.put(line, prefix + String.format("%02d", i));
				i++;
			}
			in.close();
			isr.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static SpannableString getExpressionString(Context context, String str,
			Map<String, String> keys) {
		SpannableString spannableString = new SpannableString(str);
		// The match includes the brackets, so the keys read from the asset must carry them too for
		// a lookup to succeed.
		Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE); // 匹配形如[xxx]的表情标记
		try {
			dealExpression(context, spannableString, keys, pattern, 0);
		} catch (Exception e) {
			// Any failure while attaching images is logged, and the text is returned with whatever
			// spans were set before it.
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}

	/**
	 * Handles the first bracketed token at or after start that has both a map entry and a
	 * drawable, recurses from the end of that token and then leaves its own loop; tokens without
	 * either stay plain text. For "[a]x[b]" with both tokens known, the first call spans 0–3 and
	 * the nested call, starting at 3, spans 4–7. Each image adds one level of recursion.
	 */
	static void dealExpression(Context context, SpannableString spannableString, Map<String, String> keys,
			Pattern patten, int start) throws Exception {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			// Each call builds a fresh matcher that scans from position 0, so matches that begin
			// before start are passed over here.
			if (matcher.start() < start) {
				continue;
			}
			String value = keys.get(key);
			if (value == null) {
				continue;
			}
			// The mapped value is looked up as a drawable name in this app's package; 0 means
			// there is no such resource.
			int resId = context.getResources().getIdentifier(value,
							"drawable", context.getPackageName());
			Drawable d = null;
			if (resId != 0) {
				d = context.getResources().getDrawable(resId);
			}
			if (d == null) {
				continue;
			}
			// Every image is drawn at 50×50 pixels, whatever the drawable's own size.
			d.setBounds(0, 0, 50,50);
			ImageSpan span = new ImageSpan(d);
			int end = matcher.start() + key.length();
			spannableString.setSpan(span, matcher.start(), end,  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			if (end < spannableString.length()) {
				// 如果整个字符串还未验证完，则继续。。
				dealExpression(context, spannableString, keys, patten, end);
			}
			break;
		}
	}


	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel: at density 2.0, 10.3 dp gives 20.6
	 * + 0.5 = 21.1, so 21.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Writes small_ plus the original file name into the download directory and returns its
	 * absolute path, or null when writing or copying fails. Files over the size limit are
	 * re-encoded at the given quality; smaller ones are copied byte for byte.
	 */
	public static String getThumbUploadPath(Context context,String imagePath,int quality) {
		File file = new File(imagePath);
		File dir = MessageUtil.getDownloadFile(context);
		File thumbFile = new File(dir, "small_" + file.getName());
		boolean Result;
		// Integer division: 205,824 bytes gives 201 and is re-encoded, while 205,823 bytes gives
		// 200 and is copied.
		long imagSize = getFileSizes(imagePath) / 1024;
		if (imagSize > 200) {
			// Passing -1 selects the branch of calculateInSampleSize that divides the longer side
			// by IMAG_SIZE.
			Bitmap btp = getSmallBitmap(imagePath,-1,-1);
			// Only bitmaps still wider than 480 pixels after decoding go through MaxBitMap, which
			// may recycle btp and return a new bitmap.
			if (btp.getWidth() > 480){btp = MaxBitMap(btp,false);}
			Result = saveBtpToFile(context,btp,thumbFile.getAbsolutePath(),quality);
			try {
				btp.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Result = copyFile(imagePath, thumbFile.getAbsolutePath());
		}
		if (Result) {
			return thumbFile.getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * Prefers the app's external Downloads directory when storage is mounted, creating it if
	 * needed. It falls back to the internal files directory when that directory is missing or not
	 * writable, or when any step throws.
	 */
	public static File getDownloadFile(Context fontext) {
		File directory = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			try {
				directory = fontext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				if (directory != null && !directory.exists()) {
					directory.mkdir(); // make the folder for the user if not exists.
				}
				// A null or unusable directory at this point ends in the internal fallback below,
				// either by assignment or through the caught exception.
				if (!directory.exists()){ directory = null;}
				if (!directory.canWrite()) directory = null;
			} catch (Exception e) {

			}
		}
		if (directory == null) {
			directory = fontext.getFilesDir();
		}
		return directory;
	}

	/**
	 * 获取图片大小
	 * */
	public static long getFileSizes(String img) {
		// Returns the byte count that available() reports on a new stream, or 0 when the file is
		// missing or cannot be opened.
		File f = new File(img);
		if (f.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(f);
				return fis.available();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	/**
	 * 根据路径获得突破并压缩返回bitmap用于显示
	 *
	 * @param filePath
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Calculate inSampleSize
		if (reqWidth != 0 && reqHeight != 0) {
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		} else {
			// A zero for either requested size falls back to a 480×800 target.
			options.inSampleSize = calculateInSampleSize(options, 480, 800);
		}
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// The second pass decodes the pixels, keeping one of every inSampleSize pixels along each
		// side; it returns null if the file cannot be decoded.
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 这个函数的主要作用是计算一个inSampleSize值,用于高效加载图片
	 * inSampleSize表示缩放的大小.如,inSampleSize==4返回的图片大小为原始图片大小的1/4.
	 * 它的取值应该总为2的indexing的power(如,1,2,4,8,16等),但是如果你传了一个不是2的indexing的power的值,它会自动找到一个最接近的2的indexing的power的值
	 *
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// A reqWidth of -1 ignores the requested sizes and rounds longer side / IMAG_SIZE:
		// 4000×3000 gives 3.70, so 4. 500×400 gives 0.46, so 0, which BitmapFactory treats as 1.
		if (reqWidth == -1 ){
			final int sample_size = width > height ? width : height;
			inSampleSize = Math.round((float)  sample_size/IMAG_SIZE  );
			return inSampleSize;
		}
		// Otherwise the smaller rounded ratio is used: 3000 wide by 2000 high against 480×800
		// gives a height ratio of 2.5, rounded to 3, and a width ratio of 6.25, rounded to 6, so
		// 3. Images within both limits keep 1.
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee a final image
			// with both dimensions larger than or equal to the requested height
			// and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 缩小bitmap
	 * @param bitmap
	 * @param issmall true时缩放到800x480(按横竖方向)，否则按比例将长边缩放到1080
	 * @return
	 */

	private static Bitmap MaxBitMap(Bitmap bitmap,boolean issmall) {
		int btpWight = bitmap.getWidth();
		int btpHeight = bitmap.getHeight();
		int tarWight = 800;
		int tarHeight = 480;
		// With issmall false the target keeps the aspect ratio and puts IMAG_SIZE on the longer
		// side: 2000×1500 gives 1080×810 and 1000×2000 gives 540×1080. A square takes the else
		// branch and targets 1080×1080.
		if (!issmall){
			if (btpWight > btpHeight) {
				 tarHeight = btpHeight * IMAG_SIZE / btpWight;
				 tarWight = IMAG_SIZE;
			}  else {
				 tarWight = btpWight * IMAG_SIZE / btpHeight;
				 tarHeight = IMAG_SIZE;
			}
		} else {
			// With issmall true the target is a fixed 800×480 or 480×800 by orientation, so the
			// aspect ratio can change.
			if (btpWight > btpHeight){
				tarHeight = 480;
				tarWight = 800;
			} else {
				tarWight = 480;
				tarHeight = 800;
			}
		}
		float scalX = 0;
		float scalY = 0;
		// Scaling happens only when the width exceeds the target width; the input is then recycled
		// and the scaled copy is returned, so callers must use only the returned bitmap.
		if(btpWight > tarWight) {
			Matrix matrix = new Matrix();
			scalX = (float) tarWight / btpWight;
			scalY = (float) tarHeight / btpHeight;
			matrix.postScale(scalX, scalY);
			Bitmap m = Bitmap.createBitmap(bitmap, 0, 0, btpWight, btpHeight, matrix, true);
			bitmap.recycle();
			bitmap = m;
		}
		return bitmap;
	}

	/**
	 * 从某个的文件复制文件
	 * @param oldPath
	 * @param newPath
	 * @return
	 */

	public static boolean copyFile(String oldPath, String newPath) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		// Result becomes true only after every byte is written and both streams close; any
		// exception leaves it false, and the finally block closes whatever was opened.
		boolean Result = false;
		try {
			fis = new FileInputStream(oldPath);
			fos = new FileOutputStream(newPath);
			byte[] buff = new byte[40 * 1024];
			int len = 0;
			while ((len = fis.read(buff)) != -1) {
				fos.write(buff, 0, len);
			}
			fos.close();
			fis.close();
			Result =true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return Result;
	}
	/**
	 * 根据Bitmap保存到文件中
	 * @param bitmap
	 * @param strFileName 保存到的文件名
	 */
	@TargetApi(14)
	public static boolean saveBtpToFile(Context context,Bitmap bitmap, String strFileName,int quality){
		// The image is compressed into a .tmp sibling first, and the file only takes its final
		// name through the rename after the stream has closed.
		File tmpFile = new File(strFileName + ".tmp");
		FileOutputStream out = null;
		boolean Result = false;
		try {
			out = new FileOutputStream(tmpFile);
			// The format follows the extension, matched only in all-lower or all-upper case; any
			// other name, mixed case included, is written as JPEG. PNG ignores quality.
			if (strFileName.endsWith(".webp") || strFileName.endsWith(".WEBP")) {
				// Below API 14 a .webp name receives PNG bytes instead.
				if (android.os.Build.VERSION.SDK_INT >= 14) {
					bitmap.compress(Bitmap.CompressFormat.WEBP, quality, out);
				} else {
					bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
				}
			} else if (strFileName.endsWith(".png") || strFileName.endsWith(".PNG")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			}
			out.close();
			File strf = new File(strFileName);
			tmpFile.renameTo(strf);
			Result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return Result;
	}
}
