/*
 * Measures and rasterizes text for a caller that works with plain ints and pixel arrays. create
 * builds a font record with a fill paint and a stroke paint, taking the typeface from the asset
 * folder set by init or else from the system. getTextArea measures text and returns a width,
 * height and baseline. getTextBitmap draws text into a bitmap of a given size and returns its
 * pixels. Measuring and drawing both rewrite the record's paints for the given GUI scale.
 */
package com.brilabex.sdk.low;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.brilabex.sdk.context.BrilabexContext;

public class LowFonts {
	private static final String TAG = LowFonts.class.getName();

	private static final int Singleline = 0;
	private static final int Multiline = 1;

	private static final int AlignCenter = 0;
	private static final int AlignLeft = 1;
	private static final int AlignRight = 2;

	private static final int VerticalAlignDefault = 0;
	private static final int VerticalAlignCenterByMetrics = 1;
	private static String sFontPath;

	static class LowBitmapInfo {
		LowBitmapInfo(int _x, int _y) {
			x = _x;
			y = _y;
		}

		int x;
		int y;
		/**
		 * Packed ARGB pixels in row order; dataLength is x times y.
		 */
		int[] data;
		int dataLength;
	}

	static class LowTextInfo {
		int x;
		int y;
		int baseline;
	}

	static class LowFontInfo {
		String mFontName;
		float mTextSize;
		/**
		 * The fill paint draws the glyphs. The border paint strokes the same glyphs for the
		 * outline and is also the paint used for measuring.
		 */
		TextPaint mTextPaint;
		TextPaint mBorderPaint;
	}

	/**
	 * Unknown values fall back to center; left and right map to the layout's normal and opposite
	 * sides.
	 */
	private static Layout.Alignment getAlignment(int alignment) {
		switch (alignment) {
			case AlignCenter:
				return Layout.Alignment.ALIGN_CENTER;
			case AlignLeft:
				return Layout.Alignment.ALIGN_NORMAL;
			case AlignRight:
				return Layout.Alignment.ALIGN_OPPOSITE;
		}
		return Layout.Alignment.ALIGN_CENTER;
	}

	private static void init(String path) {
		sFontPath = path;
	}

	private static LowFontInfo create(String fontName, int size, int style, boolean enableAntialiazing) {
		LowFontInfo fontInfo = new LowFontInfo();

		fontInfo.mFontName = fontName;
		// Stored unscaled; each measure or draw call multiplies it by guiScaling.
		fontInfo.mTextSize = size;
		fontInfo.mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
		fontInfo.mTextPaint.setStyle(Paint.Style.FILL);
		fontInfo.mTextPaint.setAntiAlias(true);
		// Anti-aliasing is on in every case; the flag only switches hinting, 1 on and 0 off.
		fontInfo.mTextPaint.setHinting(enableAntialiazing ? 1 : 0);
		fontInfo.mBorderPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
		fontInfo.mBorderPaint.setStyle(Paint.Style.STROKE);
		fontInfo.mBorderPaint.setAntiAlias(true);
		fontInfo.mBorderPaint.setHinting(enableAntialiazing ? 1 : 0);

		setFontTypeface(fontInfo, fontName, style);

		return fontInfo;
	}

	private static void setFontTypeface(LowFontInfo fontInfo, String fontName, int style) {
		// first try to load font from file
		try {
			AssetManager manager = BrilabexContext.getInstance().getContext().getAssets();
			// Looks for fontPath/fontName.ttf in the assets. createFromAsset throws when the file
			// is missing, and the catch then asks the system for a family of that name and style.
			Typeface tf = Typeface.createFromAsset(manager, sFontPath + "/" + fontName + ".ttf");
			fontInfo.mTextPaint.setTypeface(tf);
			fontInfo.mBorderPaint.setTypeface(tf);
		} catch (Exception e) {
			// when can not find font in assets, try get some from the system
			fontInfo.mTextPaint.setTypeface(Typeface.create(fontName, style));
			fontInfo.mBorderPaint.setTypeface(Typeface.create(fontName, style));
		}
	}

	private static LowTextInfo getTextArea(
			LowFontInfo fontInfo,
			String text,
			float borderSize,
			int alignment,
			int wrap,
			int wrapWidth,
			int verticalAlignmentMode,
			float guiScaling) {
		LowTextInfo textInfo = new LowTextInfo();
		fontInfo.mTextPaint.density = guiScaling;
		fontInfo.mBorderPaint.density = guiScaling;

		fontInfo.mTextPaint.setTextSize(fontInfo.mTextSize * guiScaling);
		fontInfo.mBorderPaint.setTextSize(fontInfo.mTextSize * guiScaling);
		// Only a positive border is scaled. Measurement uses the border paint, so the stroke width
		// takes part in the bounds.
		if (borderSize > 0) {
			borderSize *= guiScaling;
		}
		fontInfo.mBorderPaint.setStrokeWidth(borderSize);

		// Wrapping applies only to multiline text with a nonzero wrap width. The width is the
		// smaller of the layout width and the ink's right edge, plus 5 percent.
		if (isMultiline(wrap) && wrapWidth != 0) {
			StaticLayout layout = new StaticLayout(
					text,
					fontInfo.mBorderPaint,
					wrapWidth,
					getAlignment(alignment),
					1.0f,
					0.0f,
					false);

			Rect Bounds = new Rect();

			fontInfo.mBorderPaint.getTextBounds(text, 0, text.length(), Bounds);

			textInfo.x = (int) (Math.min(layout.getWidth(), Bounds.right) * 1.05f);
			textInfo.y = layout.getHeight();
		} else {
			Rect Bounds = new Rect();
			fontInfo.mBorderPaint.getTextBounds(text, 0, text.length(), Bounds);

			// Single-line example: bounds right 100, top -20 and bottom 5 give x 100, y = max(25,
			// 20) × 1.04 = 26, and baseline 20.
			textInfo.x = Bounds.right;
			textInfo.y = (int) (Math.max(Bounds.height(), -Bounds.top) * 1.04f);
			textInfo.baseline = -Bounds.top;
		}

		// Adds room for the stroke on both sides. A border of 1.5 at scale 2 is 3 px, so delta 6
		// turns 100 by 26 into 106 by 32. The baseline is not shifted here.
		final int delta = Math.round(borderSize * 2);

		textInfo.x += delta;
		textInfo.y += delta;

		return textInfo;
	}

	private static LowBitmapInfo getTextBitmap(
			LowFontInfo fontInfo,
			String text,
			int fg,
			float borderSize,
			int bg,
			int alignment,
			int verticalAlignmentMode,
			int wrap,
			int sx,
			int sy,
			int baseline,
			float guiScaling) {

		LowBitmapInfo texture = new LowBitmapInfo(sx, sy);

		Bitmap buffer = Bitmap.createBitmap(texture.x, texture.y, Bitmap.Config.ARGB_8888);

		boolean drawBackground = borderSize > 0;

		// Every pixel starts at alpha 1 with the RGB of bg when a border is drawn, or of fg
		// otherwise. The almost transparent area around the glyphs therefore carries that color
		// instead of black.
		buffer.eraseColor(Color.argb(1, Color.red(drawBackground ? bg : fg), Color.green(drawBackground ? bg : fg), Color.blue(drawBackground ? bg : fg)));

		Canvas canvas = new Canvas(buffer);

		fontInfo.mTextPaint.density = guiScaling;
		fontInfo.mBorderPaint.density = guiScaling;

		fontInfo.mTextPaint.setTextSize(fontInfo.mTextSize * guiScaling);
		fontInfo.mBorderPaint.setTextSize(fontInfo.mTextSize * guiScaling);

		// The border is stroked in bg under the text, with round caps and joins. Without a border,
		// borderSize stays unscaled and the offsets below use it as given.
		if (drawBackground) {
			borderSize *= guiScaling;
			fontInfo.mBorderPaint.setARGB(Color.alpha(bg), Color.red(bg), Color.green(bg), Color.blue(bg));
			fontInfo.mBorderPaint.setStrokeWidth(borderSize);
			fontInfo.mBorderPaint.setStrokeCap(Paint.Cap.ROUND);
			fontInfo.mBorderPaint.setStrokeJoin(Paint.Join.ROUND);
			fontInfo.mBorderPaint.setStrokeMiter(5);
		}

		fontInfo.mTextPaint.setARGB(Color.alpha(fg), Color.red(fg), Color.green(fg), Color.blue(fg));

		if (isMultiline(wrap)) {
			canvas.translate(borderSize / 2, borderSize / 2);
			if (drawBackground) {
				StaticLayout staticLayout = new StaticLayout(
						text,
						fontInfo.mBorderPaint,
						sx,
						getAlignment(alignment),
						1.0f,
						0.0f,
						false);
				staticLayout.draw(canvas);
			}
			StaticLayout staticLayout = new StaticLayout(
					text,
					fontInfo.mTextPaint,
					sx,
					getAlignment(alignment),
					1.0f,
					0.0f,
					false);
			staticLayout.draw(canvas);
		} else {
			// Centers the font's ascent-to-descent height within sy. With sy 40, ascent -30 and
			// descent 8, the text height is 38, so drawing moves down 1 plus half the border.
			if (verticalAlignmentMode == VerticalAlignCenterByMetrics) {
				Paint.FontMetrics metrics = fontInfo.mTextPaint.getFontMetrics();
				final float textSize = metrics.descent - metrics.ascent;
				canvas.translate(borderSize / 2, (sy - textSize) / 2.0f + borderSize / 2);
				if (drawBackground) {
					StaticLayout staticLayout =
							new StaticLayout(
									text,
									fontInfo.mBorderPaint,
									sx,
									getAlignment(alignment),
									0.0f,
									0.0f,
									false);
					staticLayout.draw(canvas);
				}
				StaticLayout staticLayout =
						new StaticLayout(
								text,
								fontInfo.mTextPaint,
								sx,
								getAlignment(alignment),
								0.0f,
								0.0f,
								false);
				staticLayout.draw(canvas);
			} else {
				// Text starts borderSize in from the left, and the baseline moves down by the same
				// amount, matching the border padding that getTextArea added.
				final float y = baseline + borderSize;
				if (drawBackground) {
					canvas.drawText(text, borderSize, y, fontInfo.mBorderPaint);
				}
				canvas.drawText(text, borderSize, y, fontInfo.mTextPaint);
			}
		}

		final int bitmapWidth = buffer.getWidth();
		final int bitmapHeight = buffer.getHeight();

		// Pixels are copied row by row with a stride equal to the width, so a 106 by 32 bitmap
		// gives 3392 ints.
		texture.dataLength = bitmapWidth * bitmapHeight;
		texture.data = new int[texture.dataLength];

		buffer.getPixels(texture.data, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

		return texture;
	}

	private static boolean isMultiline(int wrapped) {
		return wrapped == Multiline;
	}

}
