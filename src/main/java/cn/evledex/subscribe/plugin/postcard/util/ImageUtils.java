/*
 * Bitmap, file and media-store helpers for postcard images. Loading reads a file, scales it with
 * scaleBitmap and optionally masks it with toRoundedBitmap, recycling each intermediate bitmap
 * once a new one replaces it. captureView turns a view's drawing cache into a fixed-size JPEG in
 * the postcard directory, and the two copy methods duplicate a file into a directory and then
 * register the copy through insertImageToMediaStore. The overlay methods only toggle a dimmed
 * background view.
 */
package cn.evledex.subscribe.plugin.postcard.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import cn.evledex.subscribe.plugin.postcard.image.StreamUtils;
import cn.evledex.subscribe.utils.ContentStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
	/**
	 * Only the first column, the file path, is read by getPathFromUri.
	 */
	static String[] PROJECTION = new String[] {
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns._ID,
        MediaStore.Images.ImageColumns.TITLE,
        MediaStore.Images.ImageColumns.DISPLAY_NAME
	};
	
	static String TAG = "ImageUtils";
	
	/**
	 * captureView stretches every capture to exactly these dimensions, without keeping the view's
	 * aspect ratio.
	 */
	public static int MAX_WIDTH = 480;
	public static int MAX_HEIGHT = 762;
	
	
	/**
	 * Maps the EXIF orientation tag to clockwise degrees; a missing tag, any other orientation
	 * value or an unreadable file all give 0.
	 */
	public static int readImageRotation(String path) {
		int rotation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation =
			exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			default:
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}
	
	//获得bitmap
	public static Bitmap loadScaledBitmap(Context ctx, String imagePath, int maxWidth, int maxHeight, int radius, boolean needRound) {
        // Returns null when the file cannot be decoded; otherwise the result is the scaled bitmap,
        // or its rounded copy when radius is positive, and the bitmaps left behind along the way
        // are recycled.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
        	return null;
        }
        Bitmap scaledBitmap = scaleBitmap(bitmap, maxWidth, maxHeight);
        if (scaledBitmap != null) {
        	// Bitmap.createBitmap can return its source unchanged, so the original is recycled
        	// only when scaling produced a different object.
        	if (scaledBitmap != bitmap && !bitmap.isRecycled()) {
        		bitmap.recycle();
        		bitmap = null;
        	}
        	
        	if (radius > 0) {
        		Bitmap roundBitmap = toRoundedBitmap(scaledBitmap, radius, needRound);
        		// toRoundedBitmap always draws into a new bitmap, so the scaled one is no longer
        		// needed.
        		if (!scaledBitmap.isRecycled()) {
            		scaledBitmap.recycle();
            		scaledBitmap = null;
            	}
        		return roundBitmap;
        	}
            return scaledBitmap;
        }
        return null;
    }
	
	//等比例缩放bitmap，取宽高中较大的缩放比例
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth;
        float scaleHeight;
        float scale;
        // Taking the larger ratio makes the result cover the bounds rather than fit inside them: a
        // 1000x2000 image with bounds 480x762 gets ratios 0.48 and 0.381, scale 0.48, and comes
        // out 480x960.
        scaleWidth = (float) maxWidth / width;
        scaleHeight = (float) maxHeight / height;
        scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }
	
	public static Bitmap toRoundedBitmap(Bitmap origBitmap, int radius, boolean needRound) {
        // 创建空白画布
        int width = origBitmap.getWidth();
        int height = origBitmap.getHeight();
        // With needRound the output is a square of the shorter side cut from the top-left corner,
        // so a 480x960 input yields 480x480 taken from its top 480 rows.
        int shortEdge = width > height ? height : width;
        Bitmap bgBitmap = null;
        if (needRound) {
        	bgBitmap = Bitmap.createBitmap(shortEdge, shortEdge, Bitmap.Config.ARGB_8888);
        } else {
        	bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bgBitmap);
        Paint paint = new Paint();
        Rect src  = null;
        if (needRound) {
        	src = new Rect(0, 0, shortEdge, shortEdge);
        } else {
        	src = new Rect(0, 0, width, height);
        }
        RectF rectF = new RectF(src);// 矩形对角上的两个坐标
        paint.setAntiAlias(true);// 设置空白位抗锯齿
        canvas.drawARGB(0, 0, 0, 0);// 先画出与原始图片大小相同的圆角矩形，作为底图
        paint.setColor(0xff424242);
        // The fill colour matters only for its opaque alpha: with SRC_IN set next, the bitmap's
        // pixels replace the rectangle and survive only inside its rounded outline, leaving the
        // corners transparent.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//再把原来的bitmap画到现在的bitmap
        // Using the same rect as source and destination copies pixels one-to-one, so nothing is
        // rescaled, only cropped.
        canvas.drawBitmap(origBitmap, src, src, paint); 
        return bgBitmap;
    }
	
	//保存bitmap至本地文件
	public static File saveBitmap(Bitmap bitmap, String fileName) {
        // Writes the bitmap as a JPEG at quality 100 and returns the file, or null when
        // compression reports failure or opening or writing the file throws.
        File file = null;
        FileOutputStream fOut = null;
        try {
        	file = new File(fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			fOut = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                fOut.flush();
                fOut.close();
                fOut = null;
            } else {
                file = null;
            }
        } catch (FileNotFoundException e) {
            file = null;
        } catch (IOException e) {
        	file = null;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
	
	/**
	 * File URIs yield their path directly; other URIs are queried through the content resolver and
	 * the first row's DATA column is returned, with null when the query gives no cursor or no
	 * rows.
	 */
	public static String getPathFromUri(Uri uri, Context ctx) {
		String path = null;
        if (uri.getScheme().equals("file")) {
            path = uri.getPath();
        } else {
            Cursor cursor = ctx.getContentResolver().query(uri, PROJECTION, null, null,null);
            if (cursor != null) {
                int column_index = 0;
                try {
                    if (cursor.moveToFirst()) {
                        column_index = cursor.getColumnIndex(PROJECTION[0]);
                        path = cursor.getString(column_index);
                        Log.d(TAG, "path"+path+" "+uri.toString());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return path;
	}
	
	/**
     * 截取view的绘图缓存，缩放后保存为jpg文件，返回文件路径
     */
    public static String captureView(View view, Context ctx, String subscribeName) {
    	// Returns null when the view has no drawing cache to read; otherwise the path is built in
    	// ContentStorage.postcardDir from the current time in milliseconds with a .jpg suffix.
    	String fileName = null;
    	if (!view.isDrawingCacheEnabled()) {  
            view.setDrawingCacheEnabled(true);  
        }
    	Bitmap bitmap = view.getDrawingCache();
    	if (bitmap == null) {
    		return fileName;
    	}
    	Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, MAX_HEIGHT, true);
    	if (scaledBitmap != null) {
    		// The drawing-cache bitmap is recycled once the scaled copy exists, since only the
    		// copy is written.
    		if (!bitmap.isRecycled()) {
    			bitmap.recycle();
    			bitmap = null;
    		}
    		File dir = new File(ContentStorage.postcardDir);
    		if (!dir.exists()) {
    			dir.mkdirs();
    		}
    		// Plain concatenation means postcardDir must end with a path separator.
    		fileName = ContentStorage.postcardDir + System.currentTimeMillis() + ".jpg";
    		FileOutputStream out = null;
    		try {
				out = new FileOutputStream(fileName);
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				if (!scaledBitmap.isRecycled()) {
					scaledBitmap.recycle();
					scaledBitmap = null;
				}
				if (scaledBitmap != null) {
					scaledBitmap.recycle();
					scaledBitmap = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.flush();
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
    		// Turning the cache off after the write releases it; this step runs only when a scaled
    		// copy was made.
    		view.setDrawingCacheEnabled(false);
    	}
        return fileName;
    }
    
    /**
     * Creates a media-store row named after the file, throwing IOException when the insert yields
     * no uri, copies the file's bytes into that row, then broadcasts a scan request for the file's
     * own path.
     */
    public static void insertImageToMediaStore(Context ctx, String path) throws IOException {
    	ContentValues values =   
        new ContentValues(2);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");  
		// the media store takes no _data path (Android 10 on): the row gets the name, then the bytes
		values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
		long time = System.currentTimeMillis();  
		values.put(MediaStore.Images.Media.DATE_TAKEN, time);  
		Uri url = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); 
		if (url == null) {
			throw new IOException("MediaStore insert returned no uri for " + path);
		}
		InputStream in = new FileInputStream(path);
		OutputStream out = null;
		try {
			out = ctx.getContentResolver().openOutputStream(url);
			StreamUtils.copy(in, out);
		} finally {
			// The nested finally closes the output stream even when closing the input throws.
			try {
				in.close();
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);   
		Uri contentUri = Uri.parse("file://"+ path);   
		mediaScanIntent.setData(contentUri);  
		ctx.sendBroadcast(mediaScanIntent);    
		Log.d("jordan", "uri："+url.toString());
    }
    
    /**
     * Copies the source only when the target does not yet exist, in 2048-byte chunks, then
     * registers the copy; any failure, including in the media-store step, deletes the target file.
     */
    public static void copyFileToDir(Context ctx, String srcFilePath, String targetFileDir, String targetFileName) {
    	FileInputStream in = null;
    	FileOutputStream out = null;
    	File dirFile = new File(targetFileDir);
    	if (!dirFile.exists()) {
    		dirFile.mkdirs();
    	}
    	// The directory and name are joined directly, so targetFileDir needs a trailing separator.
    	String targetPath = targetFileDir + targetFileName;
    	File targetFile = new File(targetPath);
    	if (!targetFile.exists()) {
    		try {
    			in = new FileInputStream(srcFilePath);
    			out = new FileOutputStream(targetFile);			
    			byte[] buffer = new byte[2048];  
                int readCount = 0;  
                while((readCount = in.read(buffer)) > 0){
                    out.write(buffer, 0, readCount);  
    			}
                insertImageToMediaStore(ctx, targetFile.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				targetFile.delete();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
    	}
    }
    
    /**
     * Works like copyFileToDir but names the copy from the current time in milliseconds with a
     * .jpg suffix, and leaves the target in place when a step fails.
     */
    public static void copyImageToDir(Context ctx, String srcFilePath, String targetFileDir, boolean needBroadcast) {
    	FileInputStream in = null;
    	FileOutputStream out = null;
    	File dirFile = new File(targetFileDir);
    	if (!dirFile.exists()) {
    		dirFile.mkdirs();
    	}
    	String targetPath = targetFileDir + System.currentTimeMillis() + ".jpg";
    	File targetFile = new File(targetPath);
    	if (!targetFile.exists()) {
    		try {
    			in = new FileInputStream(srcFilePath);
    			out = new FileOutputStream(targetFile);			
    			byte[] buffer = new byte[2048];  
                int readCount = 0;  
                while((readCount = in.read(buffer)) > 0){
                    out.write(buffer, 0, readCount);  
    			}
    			insertImageToMediaStore(ctx, targetFile.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
    	}
    }
    
    public static void showOverlay(View overlay) {
    	// The dark grey background is set first so there is a drawable to fade; alpha 150 of 255
    	// leaves it partly see-through.
    	overlay.setBackgroundColor(0xFF333333);
    	overlay.getBackground().setAlpha(150);
    	overlay.setVisibility(View.VISIBLE);
    }
    
    public static void hideOverlay(View overlay) {
    	overlay.setVisibility(View.GONE);
    }
}
