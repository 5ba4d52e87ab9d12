/*
 * Static helpers for views and bitmaps: releasing view trees, caching findViewById results,
 * decoding large images downsampled, writing bitmaps to PNG or JPEG files, and center-cropping a
 * bitmap to a target ratio and size. The methods share no state; findViewCached keeps its cache in
 * the holder view's tag.
 */
package cn.galvilio.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import app.route.AppPaths;

import com.tencent.mars.xlog.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ViewBitmapUtils {
	public static void recycleView(View view) {
		if (view == null) {
			return;
		}

		// WebView is a ViewGroup subclass, so it must be tested before the generic ViewGroup
		// branch; views of other types are left untouched.
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			imageView.setImageBitmap(null);
		} else if (view instanceof WebView) {
			WebView webView = (WebView) view;
			webView.setTag(null);
			webView.stopLoading();
			webView.clearHistory();
			try {
				webView.removeAllViews();
			} catch (Exception ignored) {}
			// After the blank page loads, the WebView is detached from its parent, a missing or
			// non-ViewGroup parent being ignored, and destroyed only once out of the view tree.
			webView.loadUrl("about:blank");
			try {
				ViewGroup webViewParent = (ViewGroup) webView.getParent();
				webViewParent.removeView(webView);
			} catch (Exception ignored) {}
			webView.destroy();
		} else if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			int count = viewGroup.getChildCount();
			// Walks children backwards: a WebView child removes itself from this group, and going
			// last to first means only already visited indices shift.
			for (int i = count - 1; i >= 0; i--) {
				View child = viewGroup.getChildAt(i);
				recycleView(child);
			}
			try {
				viewGroup.removeAllViews();
			} catch (Exception ignored) {}
		}
	}

	/**
	 * The holder's tag must be null or a SparseArray of views, or the cast fails. An id that is
	 * not found is stored as null and searched again next time.
	 */
	public static View findViewCached(int id, View holder) {
		View view = null;
		SparseArray<View> cachedViews = (SparseArray<View>) holder.getTag();
		if (cachedViews == null) {
			cachedViews = new SparseArray<View>();
			holder.setTag(cachedViews);
		}

		view = cachedViews.get(id);
		if (view == null) {
			view = holder.findViewById(id);
			cachedViews.put(id, view);
		}

		return view;
	}

	public static Bitmap decodeSampledBitmap(String file) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inDither = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Bounds-only pass: no bitmap is returned, but outWidth and outHeight are filled, or
			// set to -1 when the file cannot be decoded.
			BitmapFactory.decodeFile(file, opts);

			final int width = opts.outWidth;
			final int height = opts.outHeight;
			if (width == -1 || height == -1) {
				return null;
			}

			int xSampleSize;
			// Longer side against 1080 for landscape or 1920 otherwise, truncated, at least 1:
			// 4000x3000 gives 3, 1000x1500 gives 0 then 1. The decoder rounds non-powers of two
			// down, so 3 samples as 2.
			if (width > height) {
				xSampleSize = (int) ((float) width / 1080.0F);
			} else {
				xSampleSize = (int) ((float) height / 1920.0F);
			}

			xSampleSize = xSampleSize > 0 ? xSampleSize : 1;
			BitmapFactory.Options sampledOpts = new BitmapFactory.Options();
			sampledOpts.inSampleSize = xSampleSize;
			sampledOpts.inDither = true;
			sampledOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			return BitmapFactory.decodeFile(file, sampledOpts);
		} catch (Exception ignored) {}
		return null;
	}

	/**
	 * Creates fileDir if missing, then writes icon into fileDir/fileName, replacing any old file;
	 * PNG is lossless, so quality 85 is ignored. Write errors propagate as IOException.
	 */
	public static void saveBitmapAsPng(Bitmap icon, String fileDir, String fileName) throws IOException {
		File dir = new File(fileDir);
		if (!dir.exists()) {
			boolean mkdirs = dir.mkdirs();
			Log.e("isMkdirs", mkdirs + "");
		}
		File file = new File(fileDir, fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			icon.compress(Bitmap.CompressFormat.PNG, 85, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	/**
	 * Creates AppPaths.cacheDir when absent, not the parent of file, then writes image as JPEG at
	 * quality 85 to that path.
	 */
	public static void savePictureToPath(Bitmap image, String file) throws IOException {
		File dir = new File(AppPaths.cacheDir);
		if (!dir.exists()) {
			boolean mkdirs = dir.mkdirs();
			Log.e("savePicture", mkdirs + "");
		}
		File outFile = new File(file);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile));
		try {
			image.compress(Bitmap.CompressFormat.JPEG, 85, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	/**
	 * Like the PNG writer, but JPEG at quality 85 into dir/name.
	 */
	public static void savePictureToDir(Bitmap image, String dir, String name) throws IOException {
		File file = new File(dir);
		if (!file.exists()) {
			boolean mkdirs = file.mkdirs();
			Log.e("savePicture", mkdirs + "");
		}

		File outFile = new File(dir, name);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile));
		try {
			image.compress(Bitmap.CompressFormat.JPEG, 85, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	/**
	 * Cuts a needWidth:needHeight region from the centre of input, normally scaled to about
	 * needWidth x needHeight; when a target side is not smaller than the input's or is under 100,
	 * it crops unscaled. Any exception returns input itself.
	 */
	public static Bitmap cropBitmap(Bitmap input, float needWidth, float needHeight) {
		int iWidth = input.getWidth();
		int iHeight = input.getHeight();

		float dx = 0f;
		float dy = 0f;
		float scale;

		// 计算预期的像素宽高比
		final float expectRatio = needWidth / needHeight;

		// Example: 2000x1000 input, need 800x800; ratio 2 exceeds 1, so scale is 0.8 and dx is
		// 2000 - 1000 = 1000 surplus source pixels.
		if (((float) iWidth) / iHeight <= expectRatio) { // 需要上下截取
			scale = needWidth / iWidth;  // 按照宽匹配
			dy = iHeight - needHeight / scale;
		} else { // 需要左右截取
			scale = needHeight / iHeight; // 按照高匹配
			dx = iWidth - needWidth / scale;
		}

		final float scaleMultiple = 1.0f; // 放大倍数
		scale /= scaleMultiple;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap result = null;

		try {
			// Unscaled example: 600x1000 input, need 50x100 (ratio 0.5); 600 / 0.5 = 1200 exceeds
			// 1000, so a 500x1000 region at x = 50 is cut.
			if (needWidth >= iWidth || needHeight >= iHeight || needWidth < 100 || needHeight < 100) {
				if (iWidth > iHeight) {
					if (expectRatio > 1 && ((float) iWidth) / expectRatio <= iHeight) {
						int cWith = iWidth;
						float cHeight = ((float) iWidth) / expectRatio;
						result = Bitmap.createBitmap(input, 0, (int) Math.abs((iHeight - cHeight) / 2), cWith, (int) cHeight, null, false);
					} else {
						float cWith = expectRatio * iHeight;
						int cHeight = iHeight;
						result = Bitmap.createBitmap(input, (int) Math.abs((iWidth - cWith) / 2), 0, (int) cWith, cHeight, null, false);
					}
				} else {
					if (expectRatio > 1) {
						int cWith = iWidth;
						float cHeight = ((float) iWidth) / expectRatio;
						result = Bitmap.createBitmap(input, 0, (int) Math.abs((iHeight - cHeight) / 2), cWith, (int) cHeight, null, false);
					} else {
						float cHeight = iWidth / expectRatio;
						if (cHeight > iHeight) {
							float cWith = expectRatio * iHeight;
							int iHeightFinal = iHeight;
							result = Bitmap.createBitmap(input, (int) ((iWidth - cWith) / 2), 0, (int) cWith, iHeightFinal, null, false);
						} else {
							int cWith = iWidth;
							result = Bitmap.createBitmap(input, 0, (int) Math.abs((iHeight - cHeight) / 2), cWith, (int) cHeight, null, false);
						}
					}
				}
			} else if (iHeight - dy > 0 && iWidth - dx > 0) { // 只要有一项 小于0，就会奔溃
				// Continuing the first example: a 1000x1000 region at x = 500 scaled by 0.8 gives
				// 800x800. If the guard fails, result stays null.
				result = Bitmap.createBitmap(input, (int) Math.abs(dx / 2), (int) Math.abs(dy / 2), (int) Math.ceil(needWidth/scale), (int) Math.ceil(needHeight/scale),
						matrix, false); // 没有处理处理过之后的bounds值
			}
		} catch (Exception ignored) {
			result = input;
		}

		return result;
	}
}
