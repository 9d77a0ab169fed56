package kr.co.garberex.arathi.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap과 DB BLOB(byte[]) 및 파일 사이의 변환.
 * Empty.bitmap and Empty.bytes stand for each other: no image gives no bytes and back.
 */
public class UserGraphics {
	private static final int JPEG_QUALITY = 100;

	/** No bytes (null or length 0) gives Empty.bitmap. */
	public static Bitmap toBitmap(byte[] bytes) {
		if (bytes == null || bytes.length == 0) return Empty.bitmap;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** JPEG bytes for a BLOB column; Empty.bitmap gives Empty.bytes. */
	public static byte[] toByte(Bitmap bitmap) {
		if (Empty.isEmpty(bitmap)) return Empty.bytes;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		return out.toByteArray();
	}

	/** Writes the bitmap as a JPEG file, replacing what was there. */
	public static void toFile(Bitmap bitmap, String path) {
		toFile(toByte(bitmap), path);
	}

	/** Writes the bytes as they are to path, making its folder if needed. */
	public static void toFile(byte[] bytes, String path) {
		File file = new File(path);
		UserDevice.createFileIfNotExist(file);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(bytes);
		} catch (IOException e) {
			Log.e("DEBUG_JS", String.format("[UserGraphics.toFile] %s: %s", path, e.getMessage()));
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.e("DEBUG_JS", String.format("[UserGraphics.toFile] %s: %s", path, e.getMessage()));
				}
			}
		}
	}

	/** A w x h thumbnail: scaled to cover w x h, then cut around the centre. */
	public static Bitmap resizeCenterCrop(Bitmap bitmap, int w, int h) {
		return ThumbnailUtils.extractThumbnail(bitmap, w, h);
	}
}
