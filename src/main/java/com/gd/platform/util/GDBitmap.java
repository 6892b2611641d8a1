/*
 * Renders image resources into bitmaps: it scales images, decodes drawables by resource name,
 * measures text and stamps centred text onto copies of background images. The two save methods
 * decode a background through getBitmap and copy it onto a mutable ARGB_8888 canvas. They draw
 * strings at heights given as fractions of the image height, then pass the result to saveBitmap,
 * which writes a JPEG into the app's internal files directory. getTrialBitmap uses the same
 * drawing steps but returns the bitmap instead of saving it.
 */
package com.gd.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.gd.utils.ResLoader;
import com.gd.view.GDFixHelper;
import com.gd.view.GDFixView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GDBitmap
{
	
	/**
	 * 缩放图片
	 */
	public static Bitmap scaleBitmap(Bitmap bgimage, double newWidth,
			double newHeight)
	{
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
	}
	
	/**
	 * 获取图片
	 */
	public static Bitmap getBitmap(Context context, String imgName)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The resource id is looked up by name in the drawable type; BitmapFactory returns null
		// when the data cannot be decoded.
		return BitmapFactory.decodeResource(context.getResources(),
				ResLoader.getId(context, "drawable", imgName), opts);
	}
	
	public static float getFontlength(Paint paint, String str)
	{
		return paint.measureText(str);
	}
	
	public static int getFontHeight(Paint paint)
	{
		Paint.FontMetrics fm = paint.getFontMetrics();
		// top is negative above the baseline, so descent - top is the full text height; for
		// example, top -40.2 and descent 10.5 give ceil(50.7) + 2 = 53 pixels.
		return (int)Math.ceil(fm.descent - fm.top) + 2;
	}
	
	/*
	 * -------------------------------------------account--------------------
	 * ------------------------------------
	 */
	
	public static void saveTrialAccountBitmap(Context context, String account,
			String gameName)
	{
		String resName = "gd_guest_find_account";
		Bitmap bitmap = getBitmap(context, resName);
		
		int x = bitmap.getWidth();
		int y = bitmap.getHeight();
		// Decoded resource bitmaps are immutable and a Canvas needs a mutable target, so the
		// background is first copied onto a new bitmap of the same size.
		Bitmap bmp = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawBitmap(bitmap, 0, 0, null);
		
		Paint p = new Paint();
		p.setColor(ResLoader.getColor(context, "gd_find_text"));
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		p.setTextSize(GDFixHelper.getFixWidth(context, 42));
		p.setTextAlign(Paint.Align.LEFT);
		
		// The text is centred across the width: with a 1080 px image and a 300 px string, drawing
		// starts at x = 390. Heights use int arithmetic against a 1920 reference, so y = 1000
		// gives 762000 / 1920 = 396 after truncation.
		canvas.drawText(account, (x - getFontlength(p, account)) / 2,
				y * 762 / 1920, p);
		
		canvas.drawText(gameName, (x - getFontlength(p, gameName)) / 2,
				y * 1132 / 1920, p);
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		
		// The account is part of the file name, so each account gets its own image; the UID image
		// below uses a fixed name, and each call overwrites the last one.
		saveBitmap(context, bmp, resName + "_" + account);
	}
	
	/*
	 * -------------------------------------------uid--------------------
	 * ------------------------------------
	 */
	public static void saveTrialUIDBitmap(Context context, String uid,
			String randomPassword, String gameName)
	{
		String resName = "gd_guest_find_uid";
		Bitmap bitmap = getBitmap(context, resName);
		
		int x = bitmap.getWidth();
		int y = bitmap.getHeight();
		Bitmap bmp = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawBitmap(bitmap, 0, 0, null);
		
		Paint p = new Paint();
		p.setColor(ResLoader.getColor(context, "gd_find_text"));
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		// This uses the same layout approach as the account image, with three centred lines and a
		// smaller text size.
		p.setTextSize(GDFixHelper.getFixWidth(context, 32));
		
		canvas.drawText(gameName, (x - getFontlength(p, gameName)) / 2,
				y * 665 / 1920, p);
		
		canvas.drawText(uid, (x - getFontlength(p, uid)) / 2, y * 980 / 1920, p);
		
		canvas.drawText(randomPassword,
				(x - getFontlength(p, randomPassword)) / 2, y * 1280 / 1920, p);
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		
		saveBitmap(context, bmp, resName);
	}
	
	public static void saveBitmap(Context context, Bitmap bitmap,
			String fileName)
	{
		
		String path = context.getFilesDir().getAbsolutePath();
		// The file goes into the app's private files directory, with .jpg added to the given name.
		String filePath = path + File.separator + fileName + ".jpg";
		File f = new File(path);
		File file = new File(filePath);
		if (!f.exists())
		{
			try
			{
				f.mkdirs();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		FileOutputStream fOut = null;
		try
		{
			// FileOutputStream truncates an existing file, so an earlier image with the same name
			// is replaced. Errors are printed and swallowed, and when the stream cannot be opened
			// the method returns without writing.
			fOut = new FileOutputStream(file);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (fOut == null)
		{
			return;
		}
		// Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try
		{
			fOut.flush();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			fOut.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static Bitmap getTrialBitmap(Context context)
	{
		Drawable drawable = ResLoader.getDrawable(context,
				"gd_login_type_trial", 60, 60);
		// The cast assumes the resource is a BitmapDrawable; any other Drawable type throws
		// ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bitmap = bd.getBitmap();
		
		int x = bitmap.getWidth();
		int y = bitmap.getHeight();
		Bitmap bmp = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawBitmap(bitmap, 0, 0, null);
		
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		int textSize;
		int textHeight;
		// Text size and vertical offset come as one of two pairs chosen by isStandardPx, and both
		// pass through getFixWidth before use.
		if (GDFixView.getInstance().isStandardPx(context))
		{
			textSize = 25;
			textHeight = 25;
		}
		else
		{
			textSize = 15;
			textHeight = 16;
		}
		p.setTextSize(GDFixHelper.getFixWidth(context, textSize));
		String text = ResLoader.getString(context, "gd_login_trial_text");
		// The baseline y is (y - fontHeight) / 2 in int division, plus the scaled offset; for
		// example, y = 120 and a font height of 33 give 43 before the offset is added.
		canvas.drawText(text, (x - getFontlength(p, text)) / 2,
				(y - getFontHeight(p)) / 2 + GDFixHelper.getFixWidth(context, textHeight),
				p);
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		
		return bmp;
	}
}
