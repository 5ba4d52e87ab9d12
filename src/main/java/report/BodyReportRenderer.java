/*
 * Renders a body composition report as one 2480×3508 ARGB bitmap. renderReport is the entry point.
 * It creates the page canvas and draws the header, info bar, composition table, score, weight
 * control block, obesity rulers and body type grid itself. It then calls drawOtherIndicators,
 * drawMuscleFatAnalysis, drawFatAnalysis, drawSegmentalSection, drawBioImpedance and
 * drawSuggestions on the same canvas. Every drawing method reads the shared data, strings and
 * locale fields, and isChinese switches fixed pixel offsets and font sizes between Chinese and
 * other layouts. Text cells are built as separate bitmaps by static helpers, then copied onto the
 * page by drawBitmapAt, which recycles them.
 */
package report;

import app.parse.CssUnits;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import app.util2.AppUtil;
import cn.galvilio.fitdayspro.silvergear.R;
import app.parse.CssUnits;
import app.util.WeightUtils;

import java.util.ArrayList;

public final class BodyReportRenderer
{
	public static BodyReportRenderer instance;
	/**
	 * Supplies resources for decoding drawables in loadScaledBitmap and for the app icon fallback
	 * in renderReport, which returns null without drawing anything when this is null.
	 */
	public Context context;
	/**
	 * Measurements, ranges, theme colour and user details read by every drawing method; it must be
	 * set before renderReport, since no method checks it for null.
	 */
	public BodyReportData data;
	/**
	 * Checked only by substring: containing "zh" selects the Chinese layout through isChinese, and
	 * containing "ar" flips the horizontal shift in createCenteredLinesBitmap. Null or empty
	 * selects neither.
	 */
	public String locale;
	/**
	 * Resolves string resources and label lists; renderReport creates one from context when this
	 * is still null.
	 */
	public ReportStringResolver strings;

	/**
	 * Copies the whole bitmap unscaled with its top-left corner at (x, y), then recycles it, so a
	 * bitmap passed here must not be drawn, read or passed again. A null bitmap draws nothing and
	 * returns, which is how a null result from createRulerBitmap is tolerated by renderReport.
	 */
	public static void drawBitmapAt(Canvas canvas, Bitmap bitmap,
									 Paint paint, int x, int y)
	{
		if (bitmap == null)
		{
			return;
		}

		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();
		Rect src = new Rect(0, 0, nWidth + 0, nHeight + 0);

		nWidth = bitmap.getWidth();
		nHeight = bitmap.getHeight();
		android.graphics.Rect dst = new Rect(x, y, x + nWidth, y + nHeight);

		canvas.drawBitmap(bitmap, src, dst, paint);
		// Because of this recycle, callers that need a bitmap's size, such as drawSegmentalSection
		// with the figure height and badge height, read it before the draw call.
		bitmap.recycle();
	}

	/**
	 * x is the left edge of the text, not its centre, and y is roughly the top of its ink box. The
	 * bounds come from measureText, which uses only the paint's text size truncated to int, so
	 * fake bold or a typeface on paint does not change the measured bounds used for placement.
	 */
	public static void drawCenteredText(Canvas canvas, String text, int x, int y, Paint paint)
	{
		Rect rect= measureText((int) paint.getTextSize(), text);
		float f = paint.getFontMetrics().bottom - +paint.getFontMetrics().top;
		// Baseline is y + bounds height - f. Example: font top -40, bottom 10 and bounds centerY
		// -15 give f = 25 - 10 - 15 = 0, so the baseline lands at y + bounds height.
		f = f / 2 - paint.getFontMetrics().bottom + rect.centerY();
		canvas.drawText(text, x, rect.height() + y - f, paint);
	}

	/**
	 * Same baseline rule as drawCenteredText, but the caller supplies textBounds, which should be
	 * measured at the paint's current size so the text lands where intended.
	 */
	public static void drawTextLeftAligned(Canvas canvas, String text, int x, int y, Paint paint, Rect textBounds)
	{
		drawTextAligned(canvas, text, x, y, true, paint, textBounds);
	}

	/**
	 * textBounds must be the caller's measurement of text at the paint's size. Its width sets the right
	 * alignment and its height sets the baseline, as in drawCenteredText. With bAlignLeft false, x
	 * is the right edge: text 120 px wide at x = 2397 starts at 2277.
	 */
	public static void drawTextAligned(Canvas canvas, String text,
			int x, int y, boolean bAlignLeft, Paint paint, Rect textBounds)
	{
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float textYOffset = fontMetrics.bottom - fontMetrics.top;
		textYOffset = textYOffset / 2 - fontMetrics.bottom + textBounds.centerY();
		int dstX = bAlignLeft ? x : x - textBounds.width();

		canvas.drawText(text, dstX, textBounds.height() + y - textYOffset, paint);
	}

	/**
	 * White (-1 as an ARGB int) for the selected body type cell, dark gray otherwise; used
	 * together with pickBarColor so selected cells get white text on the theme colour.
	 */
	public static int pickTextColor(boolean bHighlight)
	{
		if (bHighlight)
		{
			return -1;
		}

		return ReportColors.DARK_GRAY;
	}

	/**
	 * Builds a fixed-size cell filled with bgColor, with text wrapped to nWidth, each line
	 * centred, and the whole block centred vertically. Text taller than nHeight gets a negative
	 * offset and is clipped at top and bottom.
	 */
	public static Bitmap createCenteredTextBitmap(int nWidth, int nHeight,
			String text, int bgColor, int fontSize, int textColor)
	{
		Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(bgColor);

		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setTextSize(fontSize);
		paint.setColor(textColor);

		Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
		float f1 = 1.0F;
		float f2 = 0.0F;
		boolean bIncludePad = false;

		StaticLayout staticLayout = new StaticLayout(text,
				paint, nWidth, alignment, f1, f2, bIncludePad);

		// The division is done in int before the float assignment: a 67 px cell holding 38 px of
		// text gives (67 - 38) / 2 = 14, not 14.5.
		f1 = (nHeight - staticLayout.getHeight()) / 2;
		f2 = 0.0F;

		canvas.translate(f2, f1);
		staticLayout.draw(canvas);

		return bitmap;
	}

	/**
	 * Sizes the bitmap to the wrapped text's exact height on a transparent background; extraVSpace
	 * adds that many pixels between lines. Callers read the returned height to place what follows,
	 * as drawSegmentalSection does for its titles.
	 */
	public static Bitmap createTextBitmap(String text,
			int nWidth, float extraVSpace, int fontSize, int textColor, boolean bold)
	{
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setTextSize(fontSize);
		paint.setColor(textColor);
		paint.setFakeBoldText(bold);

		Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
		float spacingMult = 1.0F;
		float spacingAdd = extraVSpace;
		boolean bIncludePad = false;

		StaticLayout staticLayout = new StaticLayout(text,
				paint, nWidth, alignment, spacingMult, spacingAdd, bIncludePad);

		int nHeight = staticLayout.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0);
		canvas.translate(0.0F, 0.0F);

		staticLayout.draw(canvas);

		return bitmap;
	}

	/**
	 * Like createCenteredTextBitmap, but lines are left-aligned and start nIndent px from the
	 * left. The wrap width shrinks by the indent so wrapped text stays inside the cell; row labels
	 * use an indent of 21 and the score description uses 0.
	 */
	public static Bitmap createIndentedTextBitmap(int nWidth, String text,
			int nHeight, int nIndent, int bgColor, int fontSize, int textColor)
	{
		Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(bgColor);

		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setTextSize(fontSize);
		paint.setColor(textColor);

		Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
		float f1 = 1.0F;
		float f2 = 0.0F;
		boolean bIncludePad = false;

		StaticLayout staticLayout = new StaticLayout(text,
				paint, nWidth - nIndent, alignment,	f1, f2, bIncludePad);

		f1 = (nHeight - staticLayout.getHeight()) / 2;
		f2 = nIndent;

		canvas.translate(f2, f1);
		staticLayout.draw(canvas);

		return bitmap;
	}

	/**
	 * Full line height from the font's top to bottom metrics, taller than the ink box from
	 * measureText; section code uses it to step down below bold titles.
	 */
	public static int getTextHeight(Paint paint)
	{
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return (int) (fontMetrics.bottom - fontMetrics.top);
	}

	/**
	 * Ink bounds of text at the given size measured with a fresh default Paint, relative to the
	 * baseline, so top is negative. Null or empty text skips measuring and returns an empty Rect,
	 * giving width and height 0.
	 */
	public static Rect measureText(int textSize, String text)
	{
		Rect rect = new Rect();
		Paint paint = new Paint();
		paint.setTextSize(textSize);

		if (!TextUtils.isEmpty(text))
		{
			int nLength = text.length();
			paint.getTextBounds(text, 0, nLength, rect);
		}

		return rect;
	}

	/**
	 * Returns a new bitmap rotated 90 degrees about its centre, with width and height swapped, and
	 * recycles the input. The body type grid uses it to turn a wide cell into a tall one outside
	 * Chinese layouts.
	 */
	public static Bitmap rotateBitmap90(Bitmap bitmap)
	{
		Matrix matrix = new Matrix();
		float centerX = bitmap.getWidth() / 2F;

		float centerY = bitmap.getHeight() / 2F;
		int nDegrees = 90;
		matrix.setRotate(nDegrees, centerX, centerY);

		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		bitmap.recycle();

		return rotated;
	}

	/**
	 * Draws mass, percentage and evaluation for arms, trunk and legs onto a body outline scaled to
	 * 612 px wide. bFat picks the fat values and fat outline; false picks muscle. Right-side parts
	 * are written flush left at x 0 and left-side parts flush right at nRightMargin, and the trunk
	 * has one column on the left.
	 */
	public final Bitmap createBodyFigure(boolean bFat)
	{
		// Holds data.weightUnit and is passed as the unit code to every weight formatting call and
		// to getWeightUnit in this method.
		int nScore = data.weightUnit;
		String bodyFatStr = strings.resolveText(R.string.report_unit_percent);
		String weight_unit_str = strings.getWeightUnit(nScore);

		int nResId;

		if (bFat)
		{
			// Chinese layouts use their own outline drawables for both figure kinds.
			nResId = isChinese() ?
					R.drawable.icon_body_fat_china : R.drawable.icon_body_fat;
		}
		else
		{
			nResId = isChinese() ?
					R.drawable.icon_body_muscle_china : R.drawable.icon_body_muscle;
		}

		float SCALE_WIDTH = 612;

		// The outline comes back as a mutable scaled copy, so the canvas can draw straight onto it
		// and it is returned as the figure.
		Bitmap bitmap= loadScaledBitmap(nResId, (int) SCALE_WIDTH);
		Canvas canvas = new Canvas(bitmap);

		// Each part starts with its fat field and switches to the matching muscle field when bFat
		// is false; the ten assignments below follow the same pattern.
		double rightArmMass = data.rightArmFat;
		if (!bFat)
		{
			rightArmMass = data.rightArmMuscle;
		}

		double rightArmPercent = data.rightArmFatPercent;
		if (!bFat)
		{
			rightArmPercent = data.rightArmMusclePercent;
		}

		double leftArmMass = data.leftArmFat;
		if (!bFat)
		{
			leftArmMass = data.leftArmMuscle;
		}

		double leftArmPercent = data.leftArmFatPercent;
		if (!bFat)
		{
			leftArmPercent = data.leftArmMusclePercent;
		}

		double trunkMass = data.trunkFat;
		if (!bFat)
		{
			trunkMass = data.trunkMuscle;
		}

		double trunkPercent = data.trunkFatPercent;
		if (!bFat)
		{
			trunkPercent = data.trunkMusclePercent;
		}

		double rightLegMass = data.rightLegFat;
		if (!bFat)
		{
			rightLegMass = data.rightLegMuscle;
		}

		double rightLegPercent = data.rightLegFatPercent;
		if (!bFat)
		{
			rightLegPercent = data.rightLegMusclePercent;
		}

		double leftLegMass = data.leftLegFat;
		if (!bFat)
		{
			leftLegMass = data.leftLegMuscle;
		}

		double leftLegPercent = data.leftLegFatPercent;
		if (!bFat)
		{
			leftLegPercent = data.leftLegMusclePercent;
		}

		// Each evaluation is looked up by the getPositionInRange2 result, so evaluationNames needs
		// an entry for every position returned for these ranges. Fat uses fatPercentRange for all
		// parts; muscle uses armMusclePercentRange for arms and trunkLegMusclePercentRange for
		// trunk and legs.
		ArrayList evaluationNames = strings.getEvaluationNames();
		double[] rightArmRange = bFat ? data.fatPercentRange : data.armMusclePercentRange;
		String rightArmEvaluation = (String) evaluationNames.get(
				AppUtil.getPositionInRange2(rightArmRange, rightArmPercent, 1));

		double[] leftArmRange = bFat ? data.fatPercentRange : data.armMusclePercentRange;
		String leftArmEvaluation = (String) evaluationNames.get(
				AppUtil.getPositionInRange2(leftArmRange, leftArmPercent, 1));

		double[] trunkRange = bFat ? data.fatPercentRange : data.trunkLegMusclePercentRange;
		String trunkEvaluation = (String) evaluationNames.get(
				AppUtil.getPositionInRange2(trunkRange, trunkPercent, 1));

		double[] rightLegRange = bFat ? data.fatPercentRange : data.trunkLegMusclePercentRange;
		String rightLegEvaluation = (String) evaluationNames.get(
				AppUtil.getPositionInRange2(rightLegRange, rightLegPercent, 1));

		double[] leftLegRange = bFat ? data.fatPercentRange : data.trunkLegMusclePercentRange;
		String leftLegEvaluation = (String) evaluationNames.get(
				AppUtil.getPositionInRange2(leftLegRange, leftLegPercent, 1));

		// Right-aligned texts start at this margin minus their measured width, leaving 2 px before
		// the figure's right edge.
		int nRightMargin = bitmap.getWidth() - 2;
		// Evaluation labels use this smaller size; mass and percentage texts use 37.
		int nSmallFontSize = isChinese() ? 33 : 29;

		int FONT_SIZE = 37;

		int nFontSize = FONT_SIZE;
		float f = nFontSize;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(f);

		int nColor = ReportColors.DARK_GRAY;
		paint.setColor(nColor);

		int nSmallFont = nSmallFontSize;
		StringBuilder rightArmBuilder = new StringBuilder();
		rightArmBuilder.append(WeightUtils.formatWeightAsUnit(rightArmMass, nScore));
		rightArmBuilder.append(weight_unit_str);
		String rightArmText = rightArmBuilder.toString();

		// Each part has three rows: mass at its top y, percentage 68 px lower, evaluation 44 px
		// below that, giving y values 4/72/116 for arms, 208/276/322 for the trunk and 456/524/572
		// for legs.
		drawCenteredText(canvas, rightArmText, 0, 4, paint);

		StringBuilder leftArmBuilder = new StringBuilder();
		leftArmBuilder.append(WeightUtils.formatWeightAsUnit(leftArmMass, nScore));
		leftArmBuilder.append(weight_unit_str);
		String leftArmText = leftArmBuilder.toString();

		// Measured at 37, the size the paint holds now, so the text ends at nRightMargin. Example:
		// 150 px of text on the 612 px figure starts at 610 - 150 = 460.
		int nWidth = nRightMargin - measureText(37, leftArmText).width();
		int nHeight = 4;

		drawCenteredText(canvas, leftArmText, nWidth, nHeight, paint);

		StringBuilder rightArmPercentBuilder = new StringBuilder();
		rightArmPercentBuilder.append(WeightUtils.formatAbsOneDecimal(rightArmPercent));
		rightArmPercentBuilder.append(bodyFatStr);
		String rightArmPercentText = rightArmPercentBuilder.toString();

		nWidth = 0;
		nHeight = 72;

		drawCenteredText(canvas, rightArmPercentText, nWidth, nHeight, paint);

		StringBuilder leftArmPercentBuilder = new StringBuilder();
		leftArmPercentBuilder.append(WeightUtils.formatAbsOneDecimal(leftArmPercent));
		leftArmPercentBuilder.append(bodyFatStr);
		String leftArmPercentText = leftArmPercentBuilder.toString();

		nWidth = nRightMargin - measureText(37, leftArmPercentText).width();
		nHeight = 72;

		drawCenteredText(canvas, leftArmPercentText, nWidth, nHeight, paint);

		// The paint is switched to the small size for evaluations and set back to f before each
		// following mass row, so the order of setTextSize calls matters.
		paint.setTextSize(nSmallFont);
		drawCenteredText(canvas, rightArmEvaluation, 0, 116, paint);

		nWidth = nRightMargin - measureText(nSmallFont, leftArmEvaluation).width();
		nHeight = 116;
		drawCenteredText(canvas, leftArmEvaluation, nWidth, nHeight, paint);

		paint.setTextSize(f);
		StringBuilder trunkBuilder = new StringBuilder();
		trunkBuilder.append(WeightUtils.formatWeightAsUnit(trunkMass, nScore));
		trunkBuilder.append(weight_unit_str);
		String trunkText = trunkBuilder.toString();

		// The trunk uses only the left column, for mass, percentage and evaluation.
		drawCenteredText(canvas, trunkText, 0, 208, paint);

		StringBuilder trunkPercentBuilder = new StringBuilder();
		trunkPercentBuilder.append(WeightUtils.formatAbsOneDecimal(trunkPercent));
		trunkPercentBuilder.append(bodyFatStr);
		String trunkPercentText = trunkPercentBuilder.toString();

		drawCenteredText(canvas, trunkPercentText, 0, 276, paint);

		paint.setTextSize(nSmallFont);
		drawCenteredText(canvas, trunkEvaluation, 0, 322, paint);

		paint.setTextSize(f);
		StringBuilder rightLegBuilder = new StringBuilder();
		rightLegBuilder.append(WeightUtils.formatWeightAsUnit(rightLegMass, nScore));
		rightLegBuilder.append(weight_unit_str);
		String rightLegText = rightLegBuilder.toString();

		drawCenteredText(canvas, rightLegText, 0, 456, paint);

		StringBuilder leftLegBuilder = new StringBuilder();
		leftLegBuilder.append(WeightUtils.formatWeightAsUnit(leftLegMass, nScore));
		leftLegBuilder.append(weight_unit_str);
		String leftLegText = leftLegBuilder.toString();

		nWidth = nRightMargin - measureText(37, leftLegText).width();
		nHeight = 456;
		drawCenteredText(canvas, leftLegText, nWidth, nHeight, paint);

		StringBuilder rightLegPercentBuilder = new StringBuilder();
		rightLegPercentBuilder.append(WeightUtils.formatAbsOneDecimal(rightLegPercent));
		rightLegPercentBuilder.append(bodyFatStr);
		String rightLegPercentText = rightLegPercentBuilder.toString();

		drawCenteredText(canvas, rightLegPercentText, 0, 524, paint);

		StringBuilder leftLegPercentBuilder = new StringBuilder();
		leftLegPercentBuilder.append(WeightUtils.formatAbsOneDecimal(leftLegPercent));
		leftLegPercentBuilder.append(bodyFatStr);
		String leftLegPercentText = leftLegPercentBuilder.toString();

		nWidth = nRightMargin - measureText(37, leftLegPercentText).width();
		nHeight = 524;
		drawCenteredText(canvas, leftLegPercentText, nWidth, nHeight, paint);

		paint.setTextSize(nSmallFont);
		drawCenteredText(canvas, rightLegEvaluation, 0, 572, paint);

		nWidth = nRightMargin - measureText(nSmallFont, leftLegEvaluation).width();
		nHeight = 572;
		drawCenteredText(canvas, leftLegEvaluation, nWidth, nHeight, paint);

		return bitmap;
	}

	/**
	 * Builds a rounded light gray legend card: the title (fat mass or muscle mass) at the top,
	 * icon line one, the percent unit, icon line two, then the evaluate label. Everything is
	 * right-aligned 13 px inside the card. Width is the widest of the two labels and line two's
	 * icon, plus 26.
	 */
	public final Bitmap createDollBadge(Boolean bFatType_)
	{
		Bitmap lineOneBitmap = loadScaledBitmap(R.drawable.icon_doll_line_one, 86);
		Bitmap lineTwoBitmap = loadScaledBitmap(R.drawable.icon_doll_line_two, 91);
		// A null argument throws on unboxing here.
		boolean bFatType = bFatType_.booleanValue();

		String title = bFatType
				? strings.resolveText(R.string.report_fat_mass) : strings.resolveText(R.string.report_muscle_mass);
		String bodyFatStr = strings.resolveText(R.string.report_unit_percent);
		String evaluateLabel = strings.resolveText(R.string.report_evaluate);

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		int nSmallFontSize = isChinese() ? 29 : 25;
		Rect titleRect = measureText(nSmallFontSize, title);
		Rect subTitleRect = measureText(nSmallFontSize, evaluateLabel);

		int nWidth = titleRect.width() > subTitleRect.width() ?
				titleRect.width() : subTitleRect.width();

		nWidth = nWidth > lineTwoBitmap.getWidth() ? nWidth : lineTwoBitmap.getWidth();

		int nExtraMargin = 26;
		nWidth += nExtraMargin;

		// Height adds the title and evaluate label at the small size, both icon heights and fixed
		// gaps of 29, 26 and 10 px.
		int nHeight = nSmallFontSize * 2 + 29 + lineOneBitmap.getHeight() + 26 + 10 + lineTwoBitmap.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		int nColor = ReportColors.LIGHT_GRAY;
		paint.setColor(nColor);

		RectF rect = new RectF(0.0F, 0.0F, nWidth, nHeight);
		float f = 8;
		canvas.drawRoundRect(rect, f, f, paint);

		int nFontSize = nSmallFontSize;
		nColor = ReportColors.DARK_GRAY;
		f = nFontSize;

		paint.setColor(nColor);
		paint.setTextSize(f);

		int nExtraMarginX = 13;
		// From here nWidth is the right alignment edge, 13 px inside the card's right side.
		nWidth = nWidth - nExtraMarginX;

		// The 13 px margin is also the title's top y.
		drawCenteredText(canvas, title, nWidth - titleRect.width(),	nExtraMarginX, paint);

		int nTallestHeight = getTextHeight(paint);
		nHeight = nExtraMarginX + nTallestHeight;

		int nWidth1 = nWidth;

		nWidth1 = nWidth1 - lineOneBitmap.getWidth();
		drawBitmapAt(canvas, lineOneBitmap, paint, nWidth1, nHeight);
		nHeight += lineOneBitmap.getHeight() + 5;

		int nFontSize1 = 29;
		f = nFontSize1;
		paint.setTextSize(f);

		Rect unitRect = measureText(nFontSize1, bodyFatStr);
		// nFontSize is reused as an x position: the unit text starts at the right edge minus its
		// width, then 2 px further left.
		nFontSize = nWidth - unitRect.width();

		drawCenteredText(canvas, bodyFatStr, nFontSize - 2, nHeight, paint);
		nHeight += unitRect.height();

		nFontSize1 = nWidth - lineTwoBitmap.getWidth();

		drawBitmapAt(canvas, lineTwoBitmap, paint, nFontSize1, nHeight);
		nHeight += lineTwoBitmap.getHeight();

		f = nSmallFontSize;
		paint.setTextSize(f);
		drawCenteredText(canvas, evaluateLabel, nWidth - subTitleRect.width(), nHeight, paint);

		return bitmap;
	}

	/**
	 * Builds a 792 px wide evaluation band: title, current value above its cell, a row of coloured
	 * cells and an evaluation name under each. leftNumbers are 1 to 3 boundaries, so there is one
	 * more cell than boundaries. Null, empty or more than 3 boundaries return null, which
	 * renderReport handles. evaluationNames needs at least leftNumbers.length + 1 entries.
	 */
	public final Bitmap createRulerBitmap(boolean bIsPercent,
				String title, ArrayList evaluationNames,
				boolean bShowBackground, double[] leftNumbers, double currentValue)
	{
		if (leftNumbers == null || leftNumbers.length == 0 || leftNumbers.length > 3)
		{
			return null;
		}

		final int nOriginalWidth = 792;
		final int nElementCount = leftNumbers.length + 1;
		int nGap = 4;
		// Cells share the width left after 4 px gaps. Example: 3 boundaries give 4 cells of (792 -
		// 12) / 4 = 195 px and a stride of 199.
		int nNewWidth = (nOriginalWidth - nGap * leftNumbers.length) / nElementCount;

		// Selects the theme-coloured cell and the column the value text is centred over; an index
		// outside 0 to leftNumbers.length leaves every cell in the default colour.
		int nPosition = AppUtil.getPositionInRange2(leftNumbers, currentValue, 1);

		boolean bChinese = isChinese();
		int nPercentMarginTop = bChinese ? 8 : 4;
		int nFontSize = isChinese() ? 29 : 25;

		int nMaxHeight = 0;
		ArrayList labelBitmaps = new ArrayList();

		int i = 0;
		// Each label is laid out centred in its cell width with its own bitmap height; the tallest
		// one fixes the band's total height.
		for (i = 0; i <= leftNumbers.length; i++)
		{
			String text = (String) evaluationNames.get(i);
			int nColor = ReportColors.DARK_GRAY;
			TextPaint paint = new TextPaint();
			paint.setAntiAlias(true);
			paint.setTextSize(nFontSize);
			paint.setColor(nColor);

			Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
			float f1 = 1.0F;
			StaticLayout staticLayout = new StaticLayout(text, paint, nNewWidth,
					alignment, f1, 0.0F, false);

			int nWidth = nNewWidth;
			int nHeight = staticLayout.getHeight();
			Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(0);
			canvas.translate(0, 0);
			staticLayout.draw(canvas);

			if (bitmap.getHeight() > nMaxHeight)
			{
				nMaxHeight = bitmap.getHeight();
			}

			labelBitmaps.add(bitmap);
		}

		// Height adds the locale top margin, fixed 103 and 8 px, the tallest label and a bottom
		// margin of 17 for Chinese or 8 otherwise.
		int nTotalHeight = nPercentMarginTop + 103 + 8 + nMaxHeight + (isChinese() ? 17 : 8);

		Bitmap resultBitmap = Bitmap.createBitmap(nOriginalWidth, nTotalHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		if (bShowBackground)
		{
			int nColor = ReportColors.LIGHT_GRAY;
			paint.setColor(nColor);
			RectF rect = new RectF(0.0F, 0.0F, nOriginalWidth, nTotalHeight);
			canvas.drawRoundRect(rect, 8, 8, paint);
		}

		paint.setFakeBoldText(false);
		int nColor = ReportColors.DARK_GRAY;
		paint.setColor(nColor);
		paint.setTextSize(29);

		String strText = title;
		int nCenterX = 17;
		int nCenterY = 17;

		drawCenteredText(canvas, strText, nCenterX, nCenterY, paint);

		// Non-percent values show one decimal: 23.46 becomes 234.6, rounds to 235 and prints 23.5.
		// Percent values are cast to int, dropping the fraction, and take the percent unit, so
		// 119.9 prints as 119 followed by the unit.
		String sResult = "" + Math.round(currentValue * 10.0) / 10.0;
		if (bIsPercent)
		{
			double dbVal = currentValue;
			int nVal = (int) dbVal;

			String sName = strings.resolveText(R.string.report_unit_percent);
			sResult = "" + nVal + sName;
		}

		int nTextSize = 33;
		Rect rect1 = measureText(nTextSize, sResult);
		int nCellStride = nNewWidth + nGap;
		// Offset that centres the value text in one cell: (cell width - text width) / 2, added to
		// the highlighted cell's start.
		nCenterX = (nNewWidth - rect1.width()) / 2;

		// the value is centred above the highlighted cell
		drawTextLeftAligned(canvas, sResult, nPosition * nCellStride + nCenterX, 54, paint, rect1);

		// With a background, gaps are light gray and idle cells white. Without one, gaps are white
		// and idle cells light gray, so the band always stands out from what lies behind it. The
		// cell at nPosition takes the theme colour from data.themeColor.
		int nGapColor = -1;
		int nDefaultColor = bShowBackground ? -1 : ReportColors.LIGHT_GRAY;
		if (bShowBackground)
		{
			nGapColor = ReportColors.LIGHT_GRAY;
		}
		int nCurrentSquareColor = 0;

		for (i = 0; i <= leftNumbers.length; i++)
		{
			if(i == nPosition){
				nCurrentSquareColor = data.themeColor;
			}else{
				nCurrentSquareColor = nDefaultColor;
			}

			paint.setColor(nCurrentSquareColor);
			// Cells span y 87 to 100; each cell is followed by a gap strip nGap wide in nGapColor.
			int nWidth = i * nCellStride;
			int nHeight = 87;
			int nCenterX1 = nWidth + nNewWidth;
			float f = nCenterX1;
			int nSquareMarginBottom = 100;

			canvas.drawRect(nWidth, nHeight, f, nSquareMarginBottom, paint);
			paint.setColor(nGapColor);

			canvas.drawRect(f, nHeight, nCenterX1 + nGap, nSquareMarginBottom, paint);

			Bitmap bitmap = (Bitmap) labelBitmaps.get(i);

			// Labels start below the cells at nPercentMarginTop + 100, at their cell's left edge;
			// drawBitmapAt recycles each label bitmap here.
			drawBitmapAt(canvas, bitmap, paint, nWidth, nPercentMarginTop + nSquareMarginBottom);
		}

		return resultBitmap;
	}

	/**
	 * Draws two columns, fat at x 83 and muscle at x 867: a bold title, the body figure, a legend
	 * badge overlapping the figure's lower part, and a description with ranges filled in. The
	 * start y is fixed per locale, 1766 for Chinese and 1983 otherwise.
	 */
	public final void drawSegmentalSection(Canvas canvas)
	{
		String strFat = strings.resolveText(R.string.report_segmental_fat_analysis);
		String strMuscle = strings.resolveText(R.string.report_muscle_balance);

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Bitmap fatFigure = createBodyFigure(true);
		Bitmap muscleFigure = createBodyFigure(false);

		// Read before drawBitmapAt recycles the figure. Both figures are 612 px wide; the fat
		// figure's height is used to place the badges under both columns.
		int nBitmapHeight = fatFigure.getHeight();
		int nBitmapWidth = fatFigure.getWidth();

		int nTextSize1 = isChinese() ? 29 : 25;
		int nDotMarginTop = isChinese() ? 1766 : 1983;
		paint.setColor(ReportColors.DARK_GRAY);
		paint.setTextSize(46);
		paint.setFakeBoldText(true);

		Bitmap bitmapFat = createTextBitmap(strFat, nBitmapWidth, 0.0F, 46,
				ReportColors.DARK_GRAY, true);
		Bitmap bitmapMuscle = createTextBitmap(strMuscle, nBitmapWidth, 0.0F, 46,
				ReportColors.DARK_GRAY, true);

		// The taller title decides where both figures start, so the two columns stay level even
		// when one title wraps to more lines.
		int nTitleHeight;
		if (bitmapFat.getHeight() > bitmapMuscle.getHeight())
		{
			nTitleHeight = bitmapFat.getHeight();
		}
		else
		{
			nTitleHeight = bitmapMuscle.getHeight();
		}

		drawBitmapAt(canvas, bitmapFat, paint, 83, nDotMarginTop);
		drawBitmapAt(canvas, bitmapMuscle, paint, 867, nDotMarginTop);

		int nExtraMargin = nDotMarginTop + nTitleHeight + 29;
		drawBitmapAt(canvas, fatFigure, paint, 83, nExtraMargin);
		drawBitmapAt(canvas, muscleFigure, paint, 867, nExtraMargin);

		Bitmap bitmapDollFatBadge = createDollBadge(Boolean.TRUE);
		Bitmap bitmapDollMuscleBadge = createDollBadge(Boolean.FALSE);

		// the badges overlap the lower part of the body figures
		nExtraMargin = nExtraMargin + nBitmapHeight;
		// Badges start 4/5 of their height above the figure bottom. Example: figures starting at
		// 2100, 1000 px tall, with a 150 px badge put the badge at 2100 + 1000 - 120 = 2980.
		nExtraMargin = nExtraMargin - bitmapDollFatBadge.getHeight() * 4 / 5;

		int nBitmapDollBadgeHeight = bitmapDollFatBadge.getHeight();
		// The fat badge ends at 83 + nBitmapWidth, the fat figure's right edge; the muscle badge
		// ends at 904 + nBitmapWidth. The description starts right under the badges.
		drawBitmapAt(canvas, bitmapDollFatBadge, paint, nBitmapWidth + 83 - bitmapDollFatBadge.getWidth(), nExtraMargin);
		drawBitmapAt(canvas, bitmapDollMuscleBadge, paint, nBitmapWidth + 904 - bitmapDollMuscleBadge.getWidth(), nExtraMargin);

		int nDescriptionMarginTop = nExtraMargin + nBitmapDollBadgeHeight;

		double[] fatRange = data.fatPercentRange;
		String fatDescription = strings.resolveText(R.string.report_segmental_fat_analysis_description);

		// With at least two range entries, xxxx is replaced by a range text that begins with the
		// first entry as an int, the percent unit and a hyphen, and continues through
		// CssUnits.appendIntStrAndGet with the last entry and the unit. With fewer entries the
		// placeholder stays in the text.
		if (fatRange != null && fatRange.length >= 2)
		{
			String strPercent = strings.resolveText(R.string.report_unit_percent);
			String strRange = CssUnits.appendIntStrAndGet(new StringBuilder("").append((int) fatRange[0])
					.append(strPercent).append("-"), (int) fatRange[fatRange.length - 1], strPercent);

			if (fatDescription.contains("xxxx"))
			{
				fatDescription = fatDescription.replace("xxxx", strRange);
			}
		}

		Bitmap fatDescriptionBitmap = createTextBitmap(fatDescription, nBitmapWidth, 0.0F, nTextSize1, ReportColors.DARK_GRAY, false);
		drawBitmapAt(canvas, fatDescriptionBitmap, paint, 83, nDescriptionMarginTop);

		double[] armRange = data.armMusclePercentRange;
		double[] trunkLegRange = data.trunkLegMusclePercentRange;

		String muscleDescription = strings.resolveText(R.string.report_muscle_balance_description);
		// Muscle text is filled only when both ranges have two or more entries; xxxx takes the arm
		// range and yyyy the trunk-leg range.
		if (armRange != null && armRange.length >= 2 && trunkLegRange != null && trunkLegRange.length >= 2)
		{
			String strPercent = strings.resolveText(R.string.report_unit_percent);
			String armRangeText = CssUnits.appendIntStrAndGet(new StringBuilder("").append((int) armRange[0])
					.append(strPercent).append("-"), (int) armRange[armRange.length - 1], strPercent);

			String trunkLegRangeText = CssUnits.appendIntStrAndGet(new StringBuilder("").append((int) trunkLegRange[0])
					.append(strPercent).append("-"), (int) trunkLegRange[trunkLegRange.length - 1], strPercent);

			if (muscleDescription.contains("xxxx"))
			{
				muscleDescription = muscleDescription.replace("xxxx", armRangeText);
			}

			if (muscleDescription.contains("yyyy"))
			{
				muscleDescription = muscleDescription.replace("yyyy", trunkLegRangeText);
			}
		}

		Bitmap muscleDescriptionBitmap = createTextBitmap(muscleDescription, nBitmapWidth, 0.0F, nTextSize1, ReportColors.DARK_GRAY, false);
		drawBitmapAt(canvas, muscleDescriptionBitmap, paint, 867, nDescriptionMarginTop);
	}

	/**
	 * Draws the fat analysis block: a bold title, a header row of three evaluation names, then a
	 * BMI ruler and a body fat rate ruler. Each ruler has a 354 px light gray label cell at x 83.
	 * Row heights, font sizes and the block's top y depend on isChinese.
	 */
	public final void drawFatAnalysis(Canvas canvas)
	{
		String strFat = strings.resolveText(R.string.report_fat_analysis);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		final boolean bIsChinese = isChinese();
		int nRowHeight = bIsChinese ? 58 : 67;
		int nChartCenterHeight = bIsChinese ? 100 : 125;
		int nTextSize1 = bIsChinese ? 38 : 33;
		int nTextSize = bIsChinese ? 33 : 29;
		int nBodyTypeImageMarginTop = bIsChinese ? 1398 : 1539;

		int nChartWidth = 354;
		int nColor = ReportColors.DARK_GRAY;

		paint.setColor(nColor);
		paint.setTextSize(46);
		paint.setFakeBoldText(true);

		int nTitleHeight = getTextHeight(paint);
		drawCenteredText(canvas, strFat, 83, nBodyTypeImageMarginTop, paint);

		int nImageBottom = 17;
		int nDivLineHeight = nBodyTypeImageMarginTop + nTitleHeight + nImageBottom;
		ArrayList evaluationNames = strings.getEvaluationNames();

		paint.setColor(data.themeColor);
		int nHeaderBottom = nDivLineHeight + nRowHeight;

		// Blank theme-coloured cell over the label column (83 to 437). Header cells follow at 439,
		// 666 and 859 with 2 px gaps, the middle one theme-coloured with white text;
		// evaluationNames needs at least three entries.
		canvas.drawRect(83, nDivLineHeight, 437, nHeaderBottom, paint);

		Bitmap headerCell = createCenteredTextBitmap(225, nRowHeight, (String) evaluationNames.get(0),
				ReportColors.LIGHT_GRAY, nTextSize, ReportColors.DARK_GRAY);
		drawBitmapAt(canvas, headerCell, paint, 439, nDivLineHeight);

		headerCell = createCenteredTextBitmap(191, nRowHeight, (String) evaluationNames.get(1),
				data.themeColor, nTextSize, -1);
		drawBitmapAt(canvas, headerCell, paint, 666, nDivLineHeight);

		headerCell = createCenteredTextBitmap(646, nRowHeight, (String) evaluationNames.get(2),
				ReportColors.LIGHT_GRAY, nTextSize, ReportColors.DARK_GRAY);
		drawBitmapAt(canvas, headerCell, paint, 859, nDivLineHeight);

		nDivLineHeight = nHeaderBottom;
		// 2 px gap between the header and the first ruler row.
		nDivLineHeight += 2;

		// The BMI value shown comes from data.bmi. The same field feeds the BMI ruler in
		// renderReport.
		double dbBmi = data.bmi;
		String strBmi = WeightUtils.formatAbsOneDecimal(dbBmi);

		// The tick that uses bChineseLocale follows the locale, not the sex.
		boolean bChineseLocale = isChinese();
		int nUserSex = data.sexCode;

		ArrayList arrOfDouble = new ArrayList();
		arrOfDouble.add(Double.valueOf(10.0D));
		arrOfDouble.add(Double.valueOf(15.0D));
		arrOfDouble.add(Double.valueOf(18.5D));
		// Eleven BMI ticks from 10 to 55; this one is 22 when sexCode is 123456 and 21 for any
		// other value.
		arrOfDouble.add(Double.valueOf(nUserSex == 123456 ? 22.0D : 21.0D));
		arrOfDouble.add(Double.valueOf(bChineseLocale ? 24.0D : 25.0D));
		arrOfDouble.add(Double.valueOf(30.0D));
		arrOfDouble.add(Double.valueOf(35.0D));
		arrOfDouble.add(Double.valueOf(40.0D));
		arrOfDouble.add(Double.valueOf(45.0D));
		arrOfDouble.add(Double.valueOf(50.0D));
		arrOfDouble.add(Double.valueOf(55.0D));

		// -1.0 tells drawRuler there is no reference value, so BMI is placed as is and tick labels
		// print as Double text such as 18.5 or 10.0.
		drawRuler(canvas, nDivLineHeight, -1.0D, dbBmi, strBmi, arrOfDouble);

		String strBmiLabel = strings.resolveText(R.string.report_bmi);
		String strUnitKgM2 = strings.resolveText(R.string.report_unit_kg_m2);
		String strBmiUnit = strBmiLabel + "(" + strUnitKgM2 + ")";

		drawBitmapAt(canvas, createIndentedTextBitmap(nChartWidth, strBmiUnit, nChartCenterHeight, 21,
					ReportColors.LIGHT_GRAY, nTextSize1, ReportColors.DARK_GRAY), paint, 83,
				nDivLineHeight);
		// Each ruler row is nChartCenterHeight tall, followed by a 2 px gap.
		nDivLineHeight = nDivLineHeight + nChartCenterHeight;
		nDivLineHeight += 2;

		double dbFatRate = data.bodyFatRate;
		String strFatRate = WeightUtils.formatAbsOneDecimal(dbFatRate);
		nUserSex = data.sexCode;
		arrOfDouble = new ArrayList();

		// sexCode 23456 selects the ticks starting at 8, and every other value selects those
		// starting at 0. Both lists have 11 entries, 5 apart.
		if (nUserSex == 23456)
		{
			arrOfDouble.add(Double.valueOf(8.0D));
			arrOfDouble.add(Double.valueOf(13.0D));
			arrOfDouble.add(Double.valueOf(18.0D));
			arrOfDouble.add(Double.valueOf(23.0D));
			arrOfDouble.add(Double.valueOf(28.0D));
			arrOfDouble.add(Double.valueOf(33.0D));
			arrOfDouble.add(Double.valueOf(38.0D));
			arrOfDouble.add(Double.valueOf(43.0D));
			arrOfDouble.add(Double.valueOf(48.0D));
			arrOfDouble.add(Double.valueOf(53.0D));
			arrOfDouble.add(Double.valueOf(58.0D));
		}
		else
		{
			arrOfDouble.add(Double.valueOf(0.0D));
			arrOfDouble.add(Double.valueOf(5.0D));
			arrOfDouble.add(Double.valueOf(10.0D));
			arrOfDouble.add(Double.valueOf(15.0D));
			arrOfDouble.add(Double.valueOf(20.0D));
			arrOfDouble.add(Double.valueOf(25.0D));
			arrOfDouble.add(Double.valueOf(30.0D));
			arrOfDouble.add(Double.valueOf(35.0D));
			arrOfDouble.add(Double.valueOf(40.0D));
			arrOfDouble.add(Double.valueOf(45.0D));
			arrOfDouble.add(Double.valueOf(50.0D));
		}

		drawRuler(canvas, nDivLineHeight, -1.0D, dbFatRate, strFatRate, arrOfDouble);

		String strFatLabel = strings.resolveText(R.string.report_body_fat_rate);
		String strPercent = strings.resolveText(R.string.report_unit_percent);
		String strFatUnit = strFatLabel + "(" + strPercent + ")";

		drawBitmapAt(canvas, createIndentedTextBitmap(nChartWidth, strFatUnit, nChartCenterHeight, 21,
					ReportColors.LIGHT_GRAY, nTextSize1, ReportColors.DARK_GRAY), paint, 83,
				nDivLineHeight);
	}

	/**
	 * Draws a 3×6 table: a theme-coloured header with the ohm unit and five body part labels, then
	 * a 20 kHz row and a 100 kHz row of impedances to one decimal. getImpedances() must hold at
	 * least 10 values, indices 0–4 for 20 kHz and 5–9 for 100 kHz, in the header's part order.
	 */
	public final void drawBioImpedance(Canvas canvas)
	{
		String title = strings.resolveText(R.string.report_bioelectrical_impedance);
		String ohmUnit = strings.resolveText(R.string.report_unit_ohm);
		String rightArmLabel = strings.resolveText(R.string.report_right_arm);
		String leftArmLabel = strings.resolveText(R.string.report_left_arm);
		String trunkLabel = strings.resolveText(R.string.report_trunk);
		String rightLegLabel = strings.resolveText(R.string.report_right_leg);
		String leftLegLabel = strings.resolveText(R.string.report_left_leg);

		ArrayList headerRow = new ArrayList();
		headerRow.add(ohmUnit);
		headerRow.add(rightArmLabel);
		headerRow.add(leftArmLabel);
		headerRow.add(trunkLabel);
		headerRow.add(rightLegLabel);
		headerRow.add(leftLegLabel);

		String strKhzUnit = strings.resolveText(R.string.report_unit_khz);
		ArrayList row20khz = new ArrayList();
		String frequency_20khz = "20" + strKhzUnit;
		row20khz.add(frequency_20khz);

		// Each row's first cell is its frequency label, so every row list holds six entries,
		// matching the six columns read below.
		for (int i = 0; i < 5; i++)
		{
			double impedance20khz = data.getImpedances()[i];
			String strImpedance = WeightUtils.formatAbsOneDecimal(impedance20khz);
			row20khz.add(strImpedance);
		}

		ArrayList row100khz = new ArrayList();
		String frequency_100khz = "100" + strKhzUnit;
		row100khz.add(frequency_100khz);

		for(int i = 5; i < 10; i++){
			double dbImpedance100khz = data.getImpedances()[i];
			String strImpedance100khz = WeightUtils.formatAbsOneDecimal(dbImpedance100khz);
			row100khz.add(strImpedance100khz);
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		final boolean bChinese = isChinese();
		final int CELL_SIZE = 83;
		final int COLUMN_WIDTH = 225;
		final int FIRST_COLUMN_WIDTH = 304;

		int nTextSize = bChinese ? 38 : 29;
		int nBodyTypeImageMarginTop = isChinese() ? 2736 : 3006;

		paint.setColor(ReportColors.DARK_GRAY);
		paint.setTextSize(46);
		paint.setFakeBoldText(true);

		int nTitleHeight = getTextHeight(paint);
		drawCenteredText(canvas, title, 83, nBodyTypeImageMarginTop, paint);

		int nGridMarginTop = nBodyTypeImageMarginTop + nTitleHeight + 17;

		for (int i = 0; i < 3; i++)
		{
			// Rows are 83 px tall with a 2 px gap, an 85 px stride.
			int nRowTop = i * 85 + nGridMarginTop;

			for (int j = 0; j < 6; j++)
			{
				// Column 0 starts at 83 and is 304 wide, ending at 387; data columns are 223 wide
				// at 389 + (j - 1) × 225, leaving 2 px gaps. Example: j = 3 starts at 839.
				int nGridMarginLeft = j > 0 ? (j - 1) * COLUMN_WIDTH + 389 : 83;

				int nGridCellBgColor = i == 0 ? data.themeColor : ReportColors.LIGHT_GRAY;

				int nTextColor = i == 0 ? -1 : ReportColors.DARK_GRAY;

				// Header text uses the locale size; both data rows always use 38.
				int nRealTextSize = i == 0 ? nTextSize : 38;
				String cellText = "";

				if(i == 0){
					cellText = (String)headerRow.get(j);
				}else if(i == 1){
					cellText = (String)row20khz.get(j);
				}else if(i == 2){
					cellText = (String)row100khz.get(j);
				}

				Bitmap bitmap;
				if (j == 0)
				{
					bitmap = createIndentedTextBitmap(FIRST_COLUMN_WIDTH, cellText, CELL_SIZE, 21,
							nGridCellBgColor, nRealTextSize, nTextColor);
				}
				else
				{
					bitmap = createCenteredTextBitmap(223, CELL_SIZE, cellText,
							nGridCellBgColor, nRealTextSize, nTextColor);
				}

				drawBitmapAt(canvas, bitmap, paint, nGridMarginLeft, nRowTop);
			}
		}
	}

	/**
	 * Draws weight, skeletal muscle and fat mass rulers under a three-name header. Each ruler is
	 * given a standard value as its reference, so drawRuler plots the measurement as a percentage
	 * of that standard and prints its ticks without a trailing .0.
	 */
	public final void drawMuscleFatAnalysis(Canvas canvas)
	{
		String strTitle = strings.resolveText(R.string.report_muscle_fat_analysis);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		boolean bChinese_ = isChinese();
		int nRowHeight = bChinese_ ? 58 : 67;
		int nChartCenterHeight = bChinese_ ? 100 : 125;
		int nTextSize1 = bChinese_ ? 38 : 33;
		int nTextSize = bChinese_ ? 33 : 29;
		int nBodyTypeImageMarginTop = bChinese_ ? 933 : 966;

		int unit = data.weightUnit;
		paint.setColor(ReportColors.DARK_GRAY);
		paint.setTextSize(46);
		paint.setFakeBoldText(true);

		int nTitleHeight = getTextHeight(paint);
		drawCenteredText(canvas, strTitle, 83, nBodyTypeImageMarginTop, paint);

		int nExtraMargin = 17;
		int nHeaderTop = nBodyTypeImageMarginTop + nTitleHeight + nExtraMargin;
		ArrayList evaluationNames = strings.getEvaluationNames();

		paint.setColor(data.themeColor);
		int nHeaderBottom = nHeaderTop + nRowHeight;

		canvas.drawRect(83, nHeaderTop, 437, nHeaderBottom, paint);
		drawBitmapAt(canvas, createCenteredTextBitmap(225, nRowHeight, (String) evaluationNames.get(0),
					ReportColors.LIGHT_GRAY, nTextSize, ReportColors.DARK_GRAY), paint, 439,
				nHeaderTop);
		drawBitmapAt(canvas, createCenteredTextBitmap(191, nRowHeight, (String) evaluationNames.get(1),
					data.themeColor, nTextSize, -1), paint, 666,
				nHeaderTop);
		drawBitmapAt(canvas, createCenteredTextBitmap(646, nRowHeight, (String) evaluationNames.get(2),
					ReportColors.LIGHT_GRAY, nTextSize, ReportColors.DARK_GRAY), paint, 859,
				nHeaderTop);
		int nRowTop = nHeaderBottom + 2;

		// Reference for the weight ruler. Example: weight 77 against a standard of 70 is plotted
		// at 110, between ticks 100 and 115.
		double nLimitedValue = data.standardWeight;
		double dbWeightValue = data.weight;
		String strWeightValue = WeightUtils.formatWeightUnitPair(dbWeightValue,
				data.weightLb, data.weightPrecision, unit);

		ArrayList listTicks = new ArrayList();
		// Ticks 55, 70, … 205, eleven in all.
		for(int i = 55; i <= 205; i += 15){
			listTicks.add(Double.valueOf(i));
		}

		drawRuler(canvas, nRowTop,
				nLimitedValue, dbWeightValue, strWeightValue, listTicks);

		int nUnit1 = data.weightUnit;

		String strWeight_unit = strings.getWeightUnit(nUnit1);
		String strWeight = strings.resolveText(R.string.report_weight);
		String weight_unit_str = "(" + strWeight_unit + ")";

		String strText3 = strWeight + weight_unit_str;

		int nCenterColorx = 354;
		int nLeftColorStartX = 83;

		drawBitmapAt(canvas, createIndentedTextBitmap(nCenterColorx, strText3, nChartCenterHeight,
					21, ReportColors.LIGHT_GRAY, nTextSize1, ReportColors.DARK_GRAY), paint,
				nLeftColorStartX, nRowTop);
		nRowTop = nRowTop + nChartCenterHeight + 2;
		nLimitedValue = data.standardSkeletalMuscle;

		double nLimitedMax = data.skeletalMuscle;
		String strSkeletalValue = WeightUtils.formatWeightAsUnit(nLimitedMax, unit);

		ArrayList listWeightRanges = new ArrayList();
		// Ticks 70 to 170 in steps of 10, eleven entries.
		for(int i=70; i <= 170; i+= 10){
			listWeightRanges.add(Double.valueOf(i));
		}
		drawRuler(canvas, nRowTop, nLimitedValue,
				nLimitedMax, strSkeletalValue, listWeightRanges);

		strText3 = strings.resolveText(R.string.report_skeletal_muscle);
		String sWeightkg = strText3 + weight_unit_str;
		drawBitmapAt(canvas, createIndentedTextBitmap(nCenterColorx, sWeightkg, nChartCenterHeight,
					21, ReportColors.LIGHT_GRAY, nTextSize1, ReportColors.DARK_GRAY), paint,
				nLeftColorStartX, nRowTop);

		nRowTop = nRowTop + nChartCenterHeight + 2;
		nLimitedValue = data.standardFatMass;

		nLimitedMax = data.fatMass;
		String strWeightFat = WeightUtils.formatWeightAsUnit(nLimitedMax, unit);

		// Fat mass ticks are uneven, 20 apart up to 100 and 60 apart after it, so one pixel means
		// a different percentage on each side of 100.
		ArrayList listFatRanges = new ArrayList();
		listFatRanges.add(Double.valueOf(40.0D));
		listFatRanges.add(Double.valueOf(60.0D));
		listFatRanges.add(Double.valueOf(80.0D));
		listFatRanges.add(Double.valueOf(100.0D));
		listFatRanges.add(Double.valueOf(160.0D));
		listFatRanges.add(Double.valueOf(220.0D));
		listFatRanges.add(Double.valueOf(280.0D));
		listFatRanges.add(Double.valueOf(340.0D));
		listFatRanges.add(Double.valueOf(400.0D));
		listFatRanges.add(Double.valueOf(460.0D));
		listFatRanges.add(Double.valueOf(520.0D));
		drawRuler(canvas, nRowTop, nLimitedValue,
				nLimitedMax, strWeightFat, listFatRanges);

		strText3 = strings.resolveText(R.string.report_fat_mass) + weight_unit_str;
		drawBitmapAt(canvas, createIndentedTextBitmap(nCenterColorx, strText3, nChartCenterHeight,
					21, ReportColors.LIGHT_GRAY, nTextSize1, ReportColors.DARK_GRAY), paint,
				nLeftColorStartX, nRowTop);
	}

	/**
	 * Draws the other indicators list in the right column, x 1605 to 2397: a bold title, a 4 px
	 * light gray rule, then six rows. Each row has a 33 px label at the left and a 38 px value
	 * right-aligned at 2397; rows are 80 px apart (38 + 42).
	 */
	public final void drawOtherIndicators(Canvas canvas)
	{
		String title = this.strings.resolveText(R.string.report_other_indicators);
		String visceralFatLabel = this.strings.resolveText(R.string.report_visceral_fat_grade);
		String bmrLabel = this.strings.resolveText(R.string.report_basal_metabolic_rate);
		String fatFreeLabel = this.strings.resolveText(R.string.report_fat_free_body_weight);
		String subcutaneousFatLabel = this.strings.resolveText(R.string.report_subcutaneous_fat);
		String smiLabel = this.strings.resolveText(R.string.report_smi);
		String bodyAgeLabel = this.strings.resolveText(R.string.report_body_age);
		int weightUnit = this.data.weightUnit;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int titleY;
		if (isChinese())
			titleY = 2815;
		else
			titleY = 2764;
		paint.setColor(ReportColors.DARK_GRAY);
		paint.setTextSize(46.0F);
		paint.setFakeBoldText(true);
		int titleHeight = getTextHeight(paint);
		drawCenteredText(canvas, title, 1605, titleY, paint);
		int lineTop = titleY + titleHeight + 8;
		paint.setColor(ReportColors.LIGHT_GRAY);
		int lineBottom = lineTop + 4;
		canvas.drawRect(1605.0F, lineTop, 2397.0F, lineBottom, paint);
		int visceralFatRowY = lineBottom + 17 + 8;
		paint.setTextSize(38.0F);
		paint.setColor(ReportColors.DARK_GRAY);
		paint.setFakeBoldText(false);
		String visceralFatValue = String.valueOf(this.data.visceralFat);
		drawTextAligned(canvas, visceralFatValue, 2397, visceralFatRowY, false, paint, measureText(38, visceralFatValue));
		paint.setTextSize(33.0F);
		drawCenteredText(canvas, visceralFatLabel, 1605, visceralFatRowY, paint);
		int bmrRowY = visceralFatRowY + 38 + 42;
		paint.setTextSize(38.0F);
		paint.setColor(ReportColors.DARK_GRAY);
		paint.setFakeBoldText(false);
		// BMR is cast to int, dropping the fraction, before the kcal unit is added.
		String bmrValue = (int) this.data.bmr + " " + this.strings.resolveText(R.string.report_unit_kcal);
		drawTextAligned(canvas, bmrValue, 2397, bmrRowY, false, paint, measureText(38, bmrValue));
		paint.setTextSize(33.0F);
		drawCenteredText(canvas, bmrLabel, 1605, bmrRowY, paint);
		int fatFreeRowY = bmrRowY + 38 + 42;
		paint.setTextSize(38.0F);
		paint.setColor(ReportColors.DARK_GRAY);
		paint.setFakeBoldText(false);
		String fatFreeValue = WeightUtils.formatWeightAsUnit(this.data.fatFreeMass, weightUnit) + " "
				+ this.strings.getWeightUnit(weightUnit);
		drawTextAligned(canvas, fatFreeValue, 2397, fatFreeRowY, false, paint, measureText(38, fatFreeValue));
		paint.setTextSize(33.0F);
		drawCenteredText(canvas, fatFreeLabel, 1605, fatFreeRowY, paint);
		int subcutaneousFatRowY = fatFreeRowY + 38 + 42;
		paint.setTextSize(38.0F);
		paint.setColor(ReportColors.DARK_GRAY);
		paint.setFakeBoldText(false);
		// Rounds to one decimal: 12.34 becomes 123.4, rounds to 123 and prints 12.3; a whole value
		// prints with .0, such as 12.0.
		String subcutaneousValue = Math.round(this.data.subcutaneousFat * 10.0D) / 10.0D + " " + this.strings.resolveText(R.string.report_unit_percent);
		drawTextAligned(canvas, subcutaneousValue, 2397, subcutaneousFatRowY, false, paint, measureText(38, subcutaneousValue));
		paint.setTextSize(33.0F);
		drawCenteredText(canvas, subcutaneousFatLabel, 1605, subcutaneousFatRowY, paint);
		int smiRowY = subcutaneousFatRowY + 38 + 42;
		paint.setTextSize(38.0F);
		paint.setColor(ReportColors.DARK_GRAY);
		paint.setFakeBoldText(false);
		String smiValue = Math.round(this.data.smi * 10.0D) / 10.0D + " " + this.strings.resolveText(R.string.report_unit_kg_m2);
		Rect valueRect = measureText(38, smiValue);
		drawTextAligned(canvas, smiValue, 2397, smiRowY, false, paint, valueRect);
		paint.setTextSize(33.0F);
		Rect smallValueRect = measureText(33, smiValue);
		// The SMI label is lowered by half the difference between the value text's height at 38
		// and at 33, measured on the value text rather than the label.
		drawCenteredText(canvas, smiLabel, 1605, (valueRect.height() - smallValueRect.height()) / 2 + smiRowY, paint);
		int bodyAgeRowY = smiRowY + 38 + 42;
		paint.setTextSize(38.0F);
		paint.setColor(ReportColors.DARK_GRAY);
		paint.setFakeBoldText(false);
		// Body age is cast to int, dropping the fraction.
		String bodyAgeValue = String.valueOf((int) this.data.bodyAge);
		drawTextAligned(canvas, bodyAgeValue, 2397, bodyAgeRowY, false, paint, measureText(38, bodyAgeValue));
		paint.setTextSize(33.0F);
		drawCenteredText(canvas, bodyAgeLabel, 1605, bodyAgeRowY, paint);
	}

	/**
	 * Draws a horizontal ruler from x = 439 to 1505, a span of 1066 px. It has a 2 px base line,
	 * tick marks with labels, a theme-coloured bar from the left end to the value closed by a
	 * round knob, and the value text after the knob. A dbReferenceValue of -1.0 means there is no
	 * reference value. Any other value is the reference the value is divided by, so it must not be
	 * 0. listRanges holds ascending Double ticks and needs at least two of them. Its first or last
	 * entries may be overwritten.
	 */
	public final void drawRuler(Canvas canvas, int nTopMargin, double dbReferenceValue, double dbValue, String strValue, ArrayList listRanges)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		int nLeftx1 = 439;
		int nRightx1 = 1505;
		// The base line is 2 px tall; tick marks and labels are placed below its bottom edge.
		int nBottomy1_ = nTopMargin + 2;

		int nColor = ReportColors.LIGHT_GRAY;
		paint.setColor(nColor);
		canvas.drawRect(nLeftx1, nTopMargin, nRightx1, nBottomy1_, paint);

		// With a reference, a 17 px percent unit is printed right-aligned at the ruler's end, 6 px
		// under the base line.
		if(dbReferenceValue != -1.0D){
			String strUnitName = this.strings.resolveText(R.string.report_unit_percent);
			int nTextSize = 17;
			Rect rect = measureText(nTextSize, strUnitName);

			nColor = ReportColors.DARK_GRAY;
			paint.setColor(nColor);
			paint.setTextSize(nTextSize);

			int nUnitX = nRightx1 - rect.width();
			int nMarginTop = 6;
			int nTopMargin1 = nBottomy1_ + nMarginTop;
			drawCenteredText(canvas, strUnitName, nUnitX, nTopMargin1, paint);
		}

		// Tick spacing: 1066 px minus 2 px per tick and margins of 27 and 50, split over size - 1
		// intervals. Example: 11 ticks give (1066 - 22 - 77) / 10 = 96, integer division of 96.7.
		int nSquareWidth = (1066 - listRanges.size() * 2 - 27 - 50) / (listRanges.size() - 1);

		int npos = 0;

		// with a reference value the ruler shows the value as a percentage of it
		double dbDeltaX = dbValue;
		if (dbReferenceValue != -1.0D)
		{
			dbDeltaX = dbValue / dbReferenceValue * 100.0D;
		}

		// Applies only to lists of more than 5 ticks and a non-negative value. Below the first
		// tick, the first tick becomes what getRulerLimitScale2 returns for it; at or above the
		// second-last tick, that tick is replaced the same way and the last one set one step above
		// it. The caller's list is changed in place.
		int nCount = 5;
		// stretch the first or last range so that the value stays on the ruler
		if (listRanges.size() > nCount && !(dbDeltaX < 0.0D))
		{
			if (dbDeltaX < (Double) listRanges.get(0))
			{
				listRanges.set(0, AppUtil.getRulerLimitScale2(false,
						(Double) listRanges.get(1) - (Double) listRanges.get(0), (Double) listRanges.get(0), dbDeltaX));
			}
			else if (dbDeltaX >= (Double) listRanges.get(listRanges.size() - 2))
			{
				int nLast = listRanges.size() - 1;
				int nBeforeLast = listRanges.size() - 2;
				double dbLastStep = (Double) listRanges.get(nLast) - (Double) listRanges.get(nBeforeLast);
				listRanges.set(nBeforeLast, AppUtil.getRulerLimitScale2(true, dbLastStep, (Double) listRanges.get(nBeforeLast), dbDeltaX));
				listRanges.set(nLast, (Double) listRanges.get(nBeforeLast) + dbLastStep);
			}
		}

		// The first tick is at x 466, 27 px right of the ruler start; each next tick is
		// nSquareWidth + 2 further.
		int nSquareWidth1_ = 466;
		int k = 0;

		while (k < listRanges.size())
		{
			int nColor_ = ReportColors.LIGHT_GRAY;
			paint.setColor(nColor_);

			int nBottomy2_ = nBottomy1_ + 16;

			canvas.drawRect(nSquareWidth1_, nBottomy1_, nSquareWidth1_ + 2, nBottomy2_, paint);

			nColor_ = ReportColors.DARK_GRAY;
			paint.setColor(nColor_);

			String strRange = null;
			if (dbReferenceValue == -1.0D)
			{
				// Without a reference, labels print Double text such as 18.5 or 10.0.
				strRange = String.valueOf(listRanges.get(k));
			}
			else
			{
				double dbRange = (Double) listRanges.get(k);
				strRange = String.valueOf(dbRange);
				// With a reference, ".0" is removed from the label, so 55.0 prints as 55.
				if (!TextUtils.isEmpty(strRange) && strRange.contains(".0"))
				{
					strRange = strRange.replace(".0", "");
				}
			}

			int nTextSize_ = 25;
			paint.setTextSize(nTextSize_);
			Rect rectTextRect = measureText(nTextSize_, strRange);

			drawCenteredText(canvas, strRange, nSquareWidth1_ - rectTextRect.width() / 2, nBottomy2_ + 8, paint);
			nSquareWidth1_ = nSquareWidth1_ + nSquareWidth + 2;
			k++;
		}

		// Finds m with ticks[m] ≤ value < ticks[m+1]. If no interval holds the value, npos stays 0
		// and the offset below is computed from the first interval.
		for(int m = 0; m < listRanges.size()-1; m++){
			double dbStart = ((Double)listRanges.get(m)).doubleValue();
			if(dbDeltaX >= dbStart){
				double dbEnd = ((Double)listRanges.get(m+1)).doubleValue();
				if(dbDeltaX < dbEnd){
					npos = m;
					break;
				}
			}
		}

		Log.v("CalculateUtil",
				"getRulerPositionInRange() nPosition:"+npos);

		double dbRangeSpan = (Double) listRanges.get(npos + 1) - (Double) listRanges.get(npos);

		// Offset inside the interval, scaled to its pixel width. Example: value 20 in [18.5, 21]
		// with width 96 gives 1.5 × 96 / 2.5 = 57.6, truncated to 57.
		int nOffset = (int) ((dbDeltaX - (Double) listRanges.get(npos)) * nSquareWidth / dbRangeSpan);

		nSquareWidth += 2;
		// Marker x relative to the ruler start: npos strides of nSquareWidth + 2, plus 29 and the
		// offset. With the example above, npos 2 and a 98 px stride: 196 + 29 + 57 = 282.
		int nMarkerX = nSquareWidth * npos + 27 + 2 + nOffset;

		// The bar sits below the tick labels: the 16 px tick, the 8 px gap and the 25 px label
		// size, plus a locale margin of 13 or 18.
		int nMarkerTop = nBottomy1_ + (isChinese() ? 13 : 18) + 8 + 25 + 16;

		int nColor2 = data.themeColor;
		paint.setColor(nColor2);

		// bar from the ruler start up to the value, closed by a round knob
		int nMarkerRight = nMarkerX + 439;
		int nMarkerBottom = nMarkerTop + 16;

		// The bar runs from 439 to 8 px before the marker x, which is the centre of the 16 px
		// knob, so the knob rounds off the bar's end.
		canvas.drawRect(nLeftx1, nMarkerTop, nMarkerRight - 8, nMarkerBottom, paint);

		int nCircleLeft = nMarkerRight - 16;
		int nCircleRight = nCircleLeft + 16;
		canvas.drawArc(nCircleLeft, nMarkerTop, nCircleRight, nMarkerBottom, 0.0F, 360.0F, true, paint);

		// Chosen so the value's ink bottom lands about 2 px below the bar's bottom, with the text
		// starting 8 px after the knob.
		int nTextTop = nMarkerBottom - measureText(38, strValue).height() + 2;

		paint.setTextSize(38);
		drawCenteredText(canvas, strValue, nCircleRight + 8, nTextTop, paint);
	}

	/**
	 * Chinese layouts only: a bold title, a light gray rule, and one suggestion paragraph chosen
	 * by body type, wrapped to 1429 px with 10 px extra line spacing.
	 */
	public final void drawSuggestions(Canvas canvas)
	{
		if (!isChinese())
			return;

		String strDescAdvise = strings.resolveText(R.string.report_analysis_suggest);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(ReportColors.DARK_GRAY);
		paint.setTextSize(46.0F);
		paint.setFakeBoldText(true);
		int k = getTextHeight(paint);

		int y = 3092;
		int x = 83;
		drawCenteredText(canvas, strDescAdvise, x, y, paint);
		int n = k + y + 8;
		paint.setColor(ReportColors.LIGHT_GRAY);
		int nLineBottom = n + 4;
		canvas.drawRect(x, n, 1512, nLineBottom, paint);
		int nTextTop = nLineBottom + 16;

		// one suggestion per body type, indexed like the body type grid
		ArrayList suggestions = new ArrayList();
		suggestions.add(strings.resolveText(R.string.report_analysis_suggest_description_nine));
		int nDescriptionTwo = R.string.report_analysis_suggest_description_two;
		suggestions.add(strings.resolveText(nDescriptionTwo));
		suggestions.add(strings.resolveText(R.string.report_analysis_suggest_description_three));
		suggestions.add(strings.resolveText(R.string.report_analysis_suggest_description_six));
		suggestions.add(strings.resolveText(R.string.report_analysis_suggest_description_five));
		suggestions.add(strings.resolveText(nDescriptionTwo));
		suggestions.add(strings.resolveText(R.string.report_analysis_suggest_description_eight));
		suggestions.add(strings.resolveText(R.string.report_analysis_suggest_description_four));
		suggestions.add(strings.resolveText(R.string.report_analysis_suggest_description_one));
		int nDescriptionSeven = R.string.report_analysis_suggest_description_seven;
		suggestions.add(strings.resolveText(nDescriptionSeven));
		suggestions.add(strings.resolveText(nDescriptionSeven));

		// indexOfBodyType must give 0–10 to match the 11 entries. Indexes 1 and 5 share one text, as
		// do 9 and 10.
		Bitmap suggestionBitmap = createTextBitmap((String) suggestions.get(BodyReportData.indexOfBodyType(data.bodyType)),
				1429, 10.0F, 36,
				ReportColors.DARK_GRAY,
				false);
		drawBitmapAt(canvas, suggestionBitmap, paint, 83, nTextTop);
	}

	/**
	 * Theme colour from data.themeColor for the selected cell, light gray otherwise.
	 */
	public final int pickBarColor(boolean selected)
	{
		if (selected)
			return this.data.themeColor;
		return ReportColors.LIGHT_GRAY;
	}

	/**
	 * Decodes a drawable, makes a mutable ARGB copy and scales it uniformly so its width becomes
	 * targetWidth, with height following the aspect ratio. Example: a 400×600 image at width 612
	 * is scaled by 1.53 to about 612×918.
	 */
	public final Bitmap loadScaledBitmap(int resId, int targetWidth)
	{
		Bitmap original = BitmapFactory.decodeResource(context.getResources(), resId);
		Bitmap mutable = original.copy(Bitmap.Config.ARGB_8888, true);

		// Float division; an int division here would scale most images by 0 or 1.
		float ratio = (float) targetWidth / mutable.getWidth();
		Bitmap scaled;
		if (mutable.isRecycled())
		{
			scaled = null;
		}
		else
		{
			int nHeight = mutable.getHeight();
			int nWidth = mutable.getWidth();
			Matrix matrix = new Matrix();
			matrix.postScale(ratio, ratio);
			scaled = Bitmap.createBitmap(mutable, 0, 0, nWidth, nHeight, matrix, true);
			mutable.recycle();
		}
		return scaled;
	}

	/**
	 * Wraps the text to the cell width, then shifts the whole block sideways so the widest line is
	 * centred. Lines stay left-aligned among themselves. bold makes the text fake bold;
	 * the body type grid passes the selected flag.
	 */
	public final Bitmap createCenteredLinesBitmap(String text,
			int width, int height, boolean bold,
			int bgColor, int fontSize, int textColor)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(bgColor);
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setTextSize(fontSize);
		paint.setColor(textColor);
		paint.setFakeBoldText(bold);
		StaticLayout staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		int maxLineWidth = 0;
		// Each wrapped line is cut from text by its layout offsets and measured at fontSize; the
		// widest ink width decides the block's shift.
		for (int k = 0; k < staticLayout.getLineCount(); k++)
		{
			String line = text.substring(staticLayout.getLineStart(k), staticLayout.getLineEnd(k));
			Rect lineRect = measureText(fontSize, line);
			if (lineRect.width() > maxLineWidth)
				maxLineWidth = lineRect.width();
		}
		// Example: a 300 px cell whose widest line is 180 px shifts the block (300 - 180) / 2 = 60
		// px.
		int offsetX = (width - maxLineWidth) / 2;

		int rtl = 0;

		if (TextUtils.isEmpty(locale))
		{
			rtl = 0;
		}
		else
		{
			// Any locale containing "ar" counts as right-to-left, and the block is shifted left by
			// the same amount instead of right.
			boolean bAr = locale.contains("ar");
			if(bAr){
				rtl = 1;
			}
		}
		// right-to-left text is shifted the other way
		if (rtl != 0)
		{
			canvas.translate(-offsetX, (height - staticLayout.getHeight()) / 2);
		}
		else
		{
			canvas.translate(offsetX, (height - staticLayout.getHeight()) / 2);
		}
		staticLayout.draw(canvas);
		return bitmap;
	}

	/**
	 * True when locale contains "zh" anywhere; null or empty gives false. Its result selects the
	 * Chinese coordinates, font sizes and drawables used across the report.
	 */
	public final boolean isChinese()
	{
		if (TextUtils.isEmpty(locale))
			return false;
		if (locale.contains("zh"))
			return true;
		return false;
	}

	/**
	 * Draws the whole page in a fixed order and returns the bitmap, or null when context is null.
	 * The sections use absolute coordinates, so none depends on another's output except through
	 * the shared canvas.
	 */
	public final Bitmap renderReport(){

		if(strings == null){
			// Created before the context check, so the resolver exists even when context is null
			// and the method then returns null.
			strings = new ReportStringResolver(context, null);
		}

		if(context == null){
			return null;
		}

		// Every absolute coordinate in this class assumes this page size; content spans x 83 to
		// 2397.
		Bitmap bitmap = Bitmap.createBitmap(2480, 3508, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);
		canvas.drawColor(Color.WHITE);

		String strTitle = strings.resolveText(R.string.report_body_composition_analysis_report);
		String strBrandName;

		if (!TextUtils.isEmpty(data.appName))
			strBrandName = data.appName;
		else
			strBrandName = strings.resolveText(R.string.app_name_fitdays);

		Paint paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setTextSize(83.0F);
		paint2.setFakeBoldText(true);
		int nColor = ReportColors.DARK_GRAY;
		paint2.setColor(nColor);

		drawTextLeftAligned(canvas, strTitle, 83, 67, paint2, measureText(83, strTitle));

		paint2.setTextSize(50.0F);
		paint2.setFakeBoldText(false);
		Rect rect = measureText(50, strBrandName);
		// The brand name is right-aligned at 2397 and centred vertically within the 83 px title
		// line that starts at 67.
		drawTextLeftAligned(canvas, strBrandName, 2397 - rect.width(), (83 - rect.height()) / 2 + 67, paint2, rect);

		Bitmap bitmapLogo = data.appIcon;
		// Falls back to the packaged icon, decoded and copied mutable, when data has no app icon.
		if(bitmapLogo == null){
			Resources res = context.getResources();
			int nResId = R.drawable.app_icon;
			if (res == null)
			{
				bitmapLogo = null;
			}
			else
			{
				bitmapLogo = BitmapFactory.decodeResource(res, nResId).copy(Bitmap.Config.ARGB_8888, true);
			}
		}

		int nIconWidth = bitmapLogo.getWidth();
		int nIconHeight = bitmapLogo.getHeight();

		Rect iconSrcRect = new Rect(0, 0, 0 + nIconWidth, 0 + nIconHeight);

		int nLogoWidth = 75;
		int nLogoHeight = nLogoWidth;
		// The 75×75 logo sits 17 px left of the brand name, so its x depends on the name's
		// measured width.
		int nLogoX1 = 2397 - rect.width() - 17 - nLogoWidth;
		int nLogoY1 = 71;
		int nLogoX2 = nLogoX1 + nLogoWidth;
		int nLogoY2 = nLogoY1 + nLogoHeight;

		canvas.drawBitmap(bitmapLogo, iconSrcRect, new Rect(nLogoX1, nLogoY1, nLogoX2, nLogoY2), paint2);

		int nInfoPadding = isChinese() ? 167 : 25;
		Paint paint3 = new Paint();
		paint3.setAntiAlias(true);

		int nColorMacro2 = ReportColors.LIGHT_GRAY;
		paint3.setColor(nColorMacro2);
		// Info bar: a light gray strip from y 181 to 250, 69 px tall.
		canvas.drawRect(83.0F, 181, 2397.0F, 250, paint3);

		paint3.setTextSize(38.0F);
		int nInfoTextColor = ReportColors.DARK_GRAY;
		paint3.setColor(nInfoTextColor);

		String sUserId = strings.resolveText(R.string.report_id);
		String strUserId = sUserId + ":" + data.userId;

		String sUserSex = strings.resolveText(R.string.report_gender);
		int nUserSex = data.sexCode;
		// sexCode 23456 selects the female label; every other value shows male.
		String strGenderCurrent = strings.resolveText(nUserSex == 23456 ? R.string.report_female : R.string.report_male);

		String sGenderText = sUserSex + ":" + strGenderCurrent;
		String sUserAge = strings.resolveText(R.string.report_age);
		int nUserAge = data.age;
		String strAge = sUserAge + ":" + nUserAge;

		String sCmUnit = strings.resolveText(R.string.report_unit_cm);
		String strUserHeight = strings.resolveText(R.string.report_height);
		double dbUserHeight = data.height;
		int nUserHeightUnit = data.heightUnit;
		String sHeightValue;
		// heightUnit 1 shows feet and inches; any other value shows the height cast to int with
		// the cm unit.
		if(nUserHeightUnit == 1){
			// feet and inches
			double dbUserHeightInch = dbUserHeight / 2.54;
			// Example: 175 cm is 68.9 in, which rounds to 69 in, so the result reads 5'9".
			long nTotalInch = Math.round(dbUserHeightInch);
			sHeightValue = (nTotalInch / 12) + "'" + (nTotalInch % 12) + "\"";
		}else{
			sHeightValue = CssUnits.appendIntStrAndGet(new StringBuilder(), (int) dbUserHeight, sCmUnit);
		}

		strUserHeight = strUserHeight + ":" + sHeightValue;

		String strTestingTime = strings.resolveText(R.string.report_testing_time);
		strTestingTime = strTestingTime + ":" + data.testTime;

		ArrayList<String> arrText = new ArrayList<>();
		arrText.add(strUserId);
		arrText.add(sGenderText);
		arrText.add(strAge);
		arrText.add(strUserHeight);
		arrText.add(strTestingTime);

		ArrayList<Rect> arrTextRect = new ArrayList<>();
		int nTotalTextWidth = 0;
		for (String sText : arrText)
		{
			Rect rectText = measureText(38, sText);
			nTotalTextWidth += rectText.width();
			arrTextRect.add(rectText);
		}

		// the info items are spread evenly over the bar
		int nSpace = (2314 - nInfoPadding * 2 - nTotalTextWidth) / (arrText.size() - 1);

		// nWidth sums the widths of items already drawn; each x comes from CssUnits.mulAddAdd with
		// nSpace, k, the start 83 + padding and that sum. Example: total width 1500 with padding
		// 25 gives nSpace = (2314 - 50 - 1500) / 4 = 191.
		int nWidth = 0;
		for(int k=0; k < arrText.size(); k++){
			// Each item is centred vertically in the 69 px bar.
			int nTextY = (69 - measureText(38, arrText.get(k)).height()) / 2 + 181;

			drawTextLeftAligned(canvas, arrText.get(k),
					CssUnits.mulAddAdd(nSpace, k, nInfoPadding + 83, nWidth), nTextY,
					paint3, arrTextRect.get(k));
			nWidth = arrTextRect.get(k).width() + nWidth;
		}

		int nBodyScoreUnit_ = data.weightUnit;

		String sTableTitle = strings.resolveText(R.string.report_body_composition_analysis);
		String sWeight = strings.resolveText(R.string.report_weight);
		String sFat = strings.resolveText(R.string.report_body_fat);
		String sSalt = strings.resolveText(R.string.report_inorganic_salt);
		String sProtein = strings.resolveText(R.string.report_protein);
		String sMinerals = strings.resolveText(R.string.report_body_water);
		String sMuscle = strings.resolveText(R.string.report_muscle);
		String sSkeletal = strings.resolveText(R.string.report_skeletal_muscle);

		String strText6 = strings.resolveText(R.string.report_measurements) + "(" + strings.getWeightUnit(data.weightUnit) + ")";

		String strText7 = strings.resolveText(R.string.report_proportion_of_weight);
		String strText8 = strings.resolveText(R.string.report_unit_percent);
		String strText9 = strText7 + "(" + strText8 + ")";

		String strReportEvaluate = strings.resolveText(R.string.report_evaluate);
		ArrayList evaluationNames = strings.getEvaluationNames();
		ArrayList levelNames = new ArrayList();
		levelNames.add(strings.resolveText(R.string.report_evaluate_low));
		levelNames.add(strings.resolveText(R.string.report_evaluate_standard));
		levelNames.add(strings.resolveText(R.string.report_evaluate_excellent));

		ArrayList arrItemNames = new ArrayList();
		arrItemNames.add(sWeight);
		arrItemNames.add(sFat);
		arrItemNames.add(sSalt);
		arrItemNames.add(sProtein);
		arrItemNames.add(sMinerals);
		arrItemNames.add(sMuscle);
		arrItemNames.add(sSkeletal);

		// Parallel to arrItemNames: index n gives the row name, its range array and its value, so
		// all three lists must keep the same order and length.
		ArrayList rulerIndicator = new ArrayList();
		rulerIndicator.add(data.weightRange);
		rulerIndicator.add(data.fatMassRange);
		rulerIndicator.add(data.inorganicSaltRange);
		rulerIndicator.add(data.proteinRange);
		rulerIndicator.add(data.bodyWaterRange);
		rulerIndicator.add(data.muscleRange);
		rulerIndicator.add(data.skeletalMuscleRange);

		ArrayList rulerIndicatorValue = new ArrayList();
		rulerIndicatorValue.add(Double.valueOf(data.weight));
		rulerIndicatorValue.add(Double.valueOf(data.fatMass));
		rulerIndicatorValue.add(Double.valueOf(data.inorganicSalt));
		rulerIndicatorValue.add(Double.valueOf(data.protein));
		rulerIndicatorValue.add(Double.valueOf(data.bodyWater));
		rulerIndicatorValue.add(Double.valueOf(data.muscle));
		rulerIndicatorValue.add(Double.valueOf(data.skeletalMuscle));

		Paint paint1 = new Paint();
		paint1.setAntiAlias(true);
		int tempcolor = ReportColors.DARK_GRAY;
		paint1.setColor(tempcolor);
		paint1.setTextSize(46.0F);
		paint1.setFakeBoldText(true);
		Rect rect1 = measureText(46, sTableTitle);

		drawTextLeftAligned(canvas, sTableTitle, 83, !isChinese() ? 304 : 283, paint1, rect1);

		// The table header starts 71 px below the title's top y: a blank theme cell over the name
		// column, then measurement, proportion and evaluation headers at 443, 978 and 1230.
		int n_ = (isChinese() ? 283 : 304) + 71;
		paint1.setColor(data.themeColor);

		canvas.drawRect(83.0F, n_, 441, n_ + 67, paint1);

		Bitmap bitmapMeasurements = createCenteredTextBitmap(533, 67, strText6,
														data.themeColor, (isChinese() ? 33 : 29), -1);
		drawBitmapAt(canvas, bitmapMeasurements, paint1, 443, n_);

		Bitmap bitmapRatio = createCenteredTextBitmap(250, 67, strText9,
												data.themeColor, (isChinese() ? 33 : 29), -1);
		drawBitmapAt(canvas, bitmapRatio, paint1, 978, n_);

		Bitmap bitmapAssessment = createCenteredTextBitmap(287, 67, strReportEvaluate,
									data.themeColor, (isChinese() ? 33 : 29), -1);
		drawBitmapAt(canvas, bitmapAssessment, paint1, 1230, n_);

		for (int n = 0; n < arrItemNames.size(); n++)
		{
			// Rows are 67 px tall with a 2 px gap, starting right below the header.
			int nRowTop = n * 69 + (n_ + 2 + 67);

			int lightColor = ReportColors.LIGHT_GRAY;
			String sItemName = (String) arrItemNames.get(n);
			int nameFontSize = isChinese() ? 38 : 29;
			int textColor = ReportColors.DARK_GRAY;

			Bitmap cellBitmap = createIndentedTextBitmap(358, sItemName, 67,
							   21, lightColor, nameFontSize, textColor);

			drawBitmapAt(canvas, cellBitmap, paint1, 83, nRowTop);
			double[] dbArray = (double[]) rulerIndicator.get(n);
			double d = ((Double) rulerIndicatorValue.get(n)).doubleValue();

			String str;
			// Weight uses formatWeightUnitPair with the stored pound value and precision; other
			// rows format the mass alone. Each text adds the range's first and last entries in
			// brackets, so every range array needs at least one entry.
			if (n == 0)
			{
				int nPrecision = data.weightPrecision;
				str = WeightUtils.formatWeightUnitPair(data.weight, data.weightLb, nPrecision, nBodyScoreUnit_) + " (" + WeightUtils.formatWeightAsUnit(dbArray[0], nBodyScoreUnit_) + "-" + WeightUtils.formatWeightAsUnit(dbArray[(dbArray.length - 1)], nBodyScoreUnit_) + ")";
			}
			else
			{
				str = WeightUtils.formatWeightAsUnit(d, nBodyScoreUnit_) + " (" + WeightUtils.formatWeightAsUnit(dbArray[0], nBodyScoreUnit_) + "-" + WeightUtils.formatWeightAsUnit(dbArray[(dbArray.length - 1)], nBodyScoreUnit_) + ")";
			}

			cellBitmap = createCenteredTextBitmap(533, 67, str, -1, 33, textColor);
			drawBitmapAt(canvas, cellBitmap, paint1, 443, nRowTop);
			paint1.setColor(lightColor);

			// Separator under each row except the last, in the measurement column.
			if (n != arrItemNames.size() - 1)
			{
				int nLineTop = nRowTop + 67;
				canvas.drawRect(443, nLineTop, 976, nLineTop + 2, paint1);
			}

			// Proportion of body weight to one decimal; the weight row gives 100.0. Example: fat
			// mass 14.2 of 70 gives 20.2857, then 202.857, rounded to 203 and printed 20.3.
			cellBitmap = createCenteredTextBitmap(250, 67,
					String.valueOf(Math.round(d / data.weight * 100.0D * 10.0D) / 10.0D), lightColor, 33, textColor);
			drawBitmapAt(canvas, cellBitmap, paint1, 978, nRowTop);

			int rangePosition;
			// The weight row passes data.weightPrecision as the third argument to
			// getPositionInRange2; the other rows pass 1.
			if (n == 0)
				rangePosition = AppUtil.getPositionInRange2(dbArray, d, data.weightPrecision);
			else
				rangePosition = AppUtil.getPositionInRange2(dbArray, d, 1);

			String sEvaluate;
			// Rows 0 and 1 (weight and body fat) use evaluationNames; rows 2 to 6 use the
			// three-entry low, standard and excellent list, so their position must be 0 to 2.
			if (n != 2 && n != 3 && n != 4 && n != 5 && n != 6)
				sEvaluate = (String) evaluationNames.get(rangePosition);
			else
				sEvaluate = (String) levelNames.get(rangePosition);

			cellBitmap = createCenteredTextBitmap(287, 67, sEvaluate, -1, isChinese() ? 33 : 29, textColor);
			drawBitmapAt(canvas, cellBitmap, paint1, 1230, nRowTop);

			paint1.setColor(lightColor);

			if (n != arrItemNames.size() - 1)
			{
				nRowTop += 67;
				canvas.drawRect(1230, nRowTop, 1517, nRowTop + 2, paint1);
			}
		}

		String strBodyScore = strings.resolveText(R.string.report_body_score);
		String strBodyScoreDesc = strings.resolveText(R.string.report_body_score_description);
		Paint paintScore = new Paint();
		paintScore.setAntiAlias(true);
		int nDarkColor = ReportColors.DARK_GRAY;
		paintScore.setColor(nDarkColor);
		paintScore.setTextSize(46.0F);
		paintScore.setFakeBoldText(true);
		int nScoreTitleHeight = getTextHeight(paintScore);
		drawCenteredText(canvas, strBodyScore, 1605, 283, paintScore);

		int nScoreLineTop = nScoreTitleHeight + 283 + 8;
		int nLightColor = ReportColors.LIGHT_GRAY;
		paintScore.setColor(nLightColor);
		int nScoreLineBottom = nScoreLineTop + 4;
		canvas.drawRect(1605.0F, nScoreLineTop, 2397.0F, nScoreLineBottom, paintScore);

		int nScoreTop = nScoreLineBottom + 8;
		paintScore.setColor(data.themeColor);
		paintScore.setTextSize(117.0F);
		// Style 2 is Typeface.ITALIC, used only for the score number; the typeface is reset to
		// null right after.
		paintScore.setTypeface(Typeface.create(Typeface.DEFAULT, 2));
		String strScore = String.valueOf(data.bodyScore);
		Rect rectScore = measureText(117, strScore);
		int nScoreLineHeight = getTextHeight(paintScore);
		drawTextLeftAligned(canvas, strScore, 1605, (nScoreLineHeight - rectScore.height()) / 2 + nScoreTop, paintScore, rectScore);

		paintScore.setTypeface(null);
		paintScore.setTextSize(67.0F);
		paintScore.setColor(nDarkColor);
		Rect rectMax = measureText(67, "/100");
		// "/100" starts 16 px after the score and the points unit 24 px after that, each centred
		// vertically on the score's line height.
		drawTextLeftAligned(canvas, "/100", rectScore.width() + 1605 + 16, (nScoreLineHeight - rectMax.height()) / 2 + nScoreTop, paintScore, rectMax);

		String strPoints = strings.resolveText(R.string.report_unit_points);
		paintScore.setTextSize(58.0F);
		paintScore.setColor(nDarkColor);
		paintScore.setFakeBoldText(false);
		Rect rectPoints = measureText(58, strPoints);
		int nScoreRight = rectScore.width() + 1605;
		drawTextLeftAligned(canvas, strPoints, rectMax.width() + nScoreRight + 24, (nScoreLineHeight - rectPoints.height()) / 2 + nScoreTop, paintScore, rectPoints);

		// Description cell 792×180 with no indent on white, placed 8 px under the 117 px score
		// line.
		drawBitmapAt(canvas, createIndentedTextBitmap(792, strBodyScoreDesc, 180, 0, -1, 29, nDarkColor), paintScore, 1605, nScoreTop + 117 + 8);

		String strControlWeight = strings.resolveText(R.string.report_control_weight);
		String strTargetWeight = strings.resolveText(R.string.report_target_weight);
		String strControlFat = strings.resolveText(R.string.report_control_fat);
		String strControlMuscle = strings.resolveText(R.string.report_control_muscle);
		int nControlUnit = data.weightUnit;
		Paint paintControl = new Paint();
		paintControl.setAntiAlias(true);
		int nControlTop = isChinese() ? 669 : 711;
		paintControl.setColor(nDarkColor);
		paintControl.setTextSize(46.0F);
		paintControl.setFakeBoldText(true);
		int nControlTitleHeight = getTextHeight(paintControl);
		drawCenteredText(canvas, strControlWeight, 1605, nControlTop, paintControl);

		int nControlLineTop = nControlTop + nControlTitleHeight + 8;
		paintControl.setColor(nLightColor);
		int nControlLineBottom = nControlLineTop + 4;
		canvas.drawRect(1605.0F, nControlLineTop, 2397.0F, nControlLineBottom, paintControl);

		int nControlRowY = nControlLineBottom + 17 + 8;
		paintControl.setTextSize(38.0F);
		paintControl.setColor(nDarkColor);
		paintControl.setFakeBoldText(false);
		String strTargetValue = WeightUtils.formatWeightAsUnit(data.targetWeight, nControlUnit) + " " + strings.getWeightUnit(nControlUnit);
		drawTextAligned(canvas, strTargetValue, 2397, nControlRowY, false, paintControl, measureText(38, strTargetValue));
		paintControl.setTextSize(33.0F);
		drawCenteredText(canvas, strTargetWeight, 1605, nControlRowY, paintControl);

		nControlRowY = nControlRowY + 38 + 42;
		paintControl.setTextSize(38.0F);
		paintControl.setColor(nDarkColor);
		paintControl.setFakeBoldText(false);
		double dbWeightControl = data.weightControl;
		// The text from ReportStringResolver.signPrefix is put before the formatted amount,
		// followed by a space and the weight unit; the fat and muscle rows below follow the same
		// pattern.
		String strWeightControl = ReportStringResolver.signPrefix(dbWeightControl) + WeightUtils.formatWeightAsUnit(dbWeightControl, nControlUnit) + " " + strings.getWeightUnit(nControlUnit);
		drawTextAligned(canvas, strWeightControl, 2397, nControlRowY, false, paintControl, measureText(38, strWeightControl));
		paintControl.setTextSize(33.0F);
		drawCenteredText(canvas, strControlWeight, 1605, nControlRowY, paintControl);

		nControlRowY = nControlRowY + 38 + 42;
		paintControl.setTextSize(38.0F);
		paintControl.setColor(nDarkColor);
		paintControl.setFakeBoldText(false);
		double dbFatControl = data.fatControl;
		String strFatControl = ReportStringResolver.signPrefix(dbFatControl) + WeightUtils.formatWeightAsUnit(dbFatControl, nControlUnit) + " " + strings.getWeightUnit(nControlUnit);
		drawTextAligned(canvas, strFatControl, 2397, nControlRowY, false, paintControl, measureText(38, strFatControl));
		paintControl.setTextSize(33.0F);
		drawCenteredText(canvas, strControlFat, 1605, nControlRowY, paintControl);

		nControlRowY = nControlRowY + 38 + 42;
		paintControl.setTextSize(38.0F);
		paintControl.setColor(nDarkColor);
		paintControl.setFakeBoldText(false);
		double dbMuscleControl = data.muscleControl;
		String strMuscleControl = ReportStringResolver.signPrefix(dbMuscleControl) + WeightUtils.formatWeightAsUnit(dbMuscleControl, nControlUnit) + " " + strings.getWeightUnit(nControlUnit);
		drawTextAligned(canvas, strMuscleControl, 2397, nControlRowY, false, paintControl, measureText(38, strMuscleControl));
		paintControl.setTextSize(33.0F);
		drawCenteredText(canvas, strControlMuscle, 1605, nControlRowY, paintControl);

		String strObesityTitle = strings.resolveText(R.string.report_obesity_assessment);
		String strObesity = strings.resolveText(R.string.report_obesity);
		String strCurrentWeight = strings.resolveText(R.string.report_current_weight);
		String strTargetWeight2 = strings.resolveText(R.string.report_target_weight_2);
		int nBmiResId = R.string.report_bmi;
		String strBmi = strings.resolveText(nBmiResId);
		int nFatRateResId = R.string.report_body_fat_rate;
		String strBodyFatRate = strings.resolveText(nFatRateResId);
		String strObesityLabel = strObesity + "(" + strCurrentWeight + "/" + strTargetWeight2 + ")";

		ArrayList obesityLevels = new ArrayList();
		obesityLevels.add(strings.resolveText(R.string.report_evaluate_thin));
		obesityLevels.add(strings.resolveText(R.string.report_evaluate_standard));
		obesityLevels.add(strings.resolveText(R.string.report_evaluate_overweight));
		obesityLevels.add(strings.resolveText(R.string.report_evaluate_severely_overweight));

		ArrayList obesityRanges = new ArrayList();
		obesityRanges.add(strings.resolveText(R.string.report_evaluate_low_2));
		obesityRanges.add(strings.resolveText(R.string.report_evaluate_normal));
		obesityRanges.add(strings.resolveText(R.string.report_evaluate_high_2));

		Paint paintObesity = new Paint();
		paintObesity.setAntiAlias(true);
		int nObesityTop = isChinese() ? 1165 : 1145;
		paintObesity.setColor(nDarkColor);
		paintObesity.setTextSize(46.0F);
		paintObesity.setFakeBoldText(true);
		int nObesityTitleHeight = getTextHeight(paintObesity);
		drawCenteredText(canvas, strObesityTitle, 1605, nObesityTop, paintObesity);

		// Three stacked rulers, each 8 px below the previous. A null ruler adds no height, so the
		// next one moves up. BMI and obesity rulers have a background; the fat rate ruler does
		// not.
		Bitmap bitmapBmi = createRulerBitmap(false, strBmi, obesityLevels, true, data.bmiRange, data.bmi);
		int nRulerTop = nObesityTop + nObesityTitleHeight + 17;
		drawBitmapAt(canvas, bitmapBmi, paintObesity, 1605, nRulerTop);
		nRulerTop = (bitmapBmi == null ? 0 : bitmapBmi.getHeight()) + nRulerTop + 8;

		Bitmap bitmapFatRate = createRulerBitmap(false, strBodyFatRate, obesityLevels, false, data.bodyFatRateRange, data.bodyFatRate);
		drawBitmapAt(canvas, bitmapFatRate, paintObesity, 1605, nRulerTop);
		nRulerTop = nRulerTop + (bitmapFatRate == null ? 0 : bitmapFatRate.getHeight()) + 8;

		// Obesity uses percent formatting, so its value prints as an int with the unit.
		drawBitmapAt(canvas, createRulerBitmap(true, strObesityLabel, obesityRanges, true, data.obesityRange, data.obesity),
				paintObesity, 1605, nRulerTop);

		String strBodyType = strings.resolveText(R.string.report_body_type_assessment);
		boolean bChineseLayout = isChinese();
		int nTypeTextSize = isChinese() ? 47 : 35;
		int nBodyTypeTop = isChinese() ? 1861 : 1857;
		Paint paintBodyType = new Paint();
		paintBodyType.setAntiAlias(true);
		paintBodyType.setColor(nDarkColor);
		paintBodyType.setTextSize(46.0F);
		paintBodyType.setFakeBoldText(true);
		int nBodyTypeTitleHeight = getTextHeight(paintBodyType);
		drawCenteredText(canvas, strBodyType, 1605, nBodyTypeTop, paintBodyType);

		int nGridTop = nBodyTypeTitleHeight + nBodyTypeTop + 33;
		String strBmiLabel = strings.resolveText(nBmiResId);
		String strBmiUnit = "(" + strings.resolveText(R.string.report_unit_kg_m2) + ")";
		Rect rectBmiLabel = measureText(32, strBmiLabel);
		Rect rectBmiUnit = measureText(24, strBmiUnit);
		int nBmiUnitWidth = rectBmiUnit.width();
		// The grid's left edge is 1615 plus the width of the BMI unit text, leaving room for axis
		// labels to its left.
		int nGridLeft = nBmiUnitWidth + 1615;
		// Four columns with 5 px gaps fill up to 2397. Example: a left edge of 1700 gives (2397 -
		// 1700 - 15) / 4 = 170 px cells and 345 px wide cells.
		int nCellSize = (2397 - nGridLeft - 15) / 4;
		int nWideCellSize = nCellSize * 2 + 5;
		int nAxisX = nGridLeft - 5;
		int nAxisBottom = CssUnits.mulAddAdd(nCellSize, 4, nGridTop, 20);

		Paint paintAxis = new Paint();
		paintAxis.setAntiAlias(true);
		paintAxis.setColor(nDarkColor);
		paintAxis.setTextSize(32.0F);
		int nLabelRight = nAxisX - 5;
		drawCenteredText(canvas, strBmiLabel, nLabelRight - rectBmiLabel.width(), nGridTop - rectBmiLabel.height(), paintAxis);
		paintAxis.setTextSize(24.0F);
		drawCenteredText(canvas, strBmiUnit, nLabelRight - rectBmiUnit.width(), nGridTop, paintAxis);
		paintAxis.setTextSize(32.0F);

		// BMI on the vertical axis, body fat rate on the horizontal axis
		paintBodyType.setStrokeWidth(2);
		float fAxisX = nAxisX;
		float fAxisBottom = nAxisBottom;
		canvas.drawLine(fAxisX, nGridTop, fAxisX, fAxisBottom, paintBodyType);

		boolean bChineseBmi = isChinese();
		ArrayList bmiTicks = new ArrayList();
		bmiTicks.add(Double.valueOf(18.5D));
		bmiTicks.add(Double.valueOf(bChineseBmi ? 24.0D : 25.0D));

		String strUpperBmi = String.valueOf(bmiTicks.get(1));
		Rect rectUpperBmi = measureText(32, strUpperBmi);
		// Tick labels end near the axis and are centred within a span as wide as the unit text, so
		// short and long values line up under the label.
		int nUpperBmiX = nAxisX - rectUpperBmi.width() - (nBmiUnitWidth - rectUpperBmi.width()) / 2;
		int nSecondRowTop = nGridTop + nCellSize;
		// The upper BMI tick is drawn at the boundary between rows 0 and 1; the lower one sits
		// near the boundary between rows 2 and 3.
		drawCenteredText(canvas, strUpperBmi, nUpperBmiX, nSecondRowTop - rectUpperBmi.height() / 2, paintAxis);

		String strLowerBmi = String.valueOf(bmiTicks.get(0));
		Rect rectLowerBmi = measureText(32, strLowerBmi);
		int nLowerBmiX = nAxisX - rectLowerBmi.width() - (nBmiUnitWidth - rectLowerBmi.width()) / 2;
		int nThreeCells = nCellSize * 3;
		drawCenteredText(canvas, strLowerBmi, nLowerBmiX, nGridTop + nThreeCells + 10 - rectLowerBmi.height() / 2, paintAxis);

		canvas.drawLine(fAxisX, fAxisBottom, 2397.0F, fAxisBottom, paintBodyType);

		int nSex = data.sexCode;
		ArrayList fatTicks = new ArrayList();
		// sexCode 23456 selects 18 and 28, and every other value selects 10 and 20. They mark
		// the first and third column boundaries.
		if (nSex == 23456)
		{
			fatTicks.add(Double.valueOf(18.0D));
			fatTicks.add(Double.valueOf(28.0D));
		}
		else
		{
			fatTicks.add(Double.valueOf(10.0D));
			fatTicks.add(Double.valueOf(20.0D));
		}

		String strLowerFat = String.valueOf(fatTicks.get(0));
		int nLowerFatX = nAxisX + nCellSize - measureText(32, strLowerFat).width() / 2;
		int nFatLabelTop = nAxisBottom + 5;
		drawCenteredText(canvas, strLowerFat, nLowerFatX, nFatLabelTop, paintAxis);

		String strUpperFat = String.valueOf(fatTicks.get(1));
		Rect rectUpperFat = measureText(32, strUpperFat);
		drawCenteredText(canvas, strUpperFat, nAxisX + nThreeCells + 10 - rectUpperFat.width() / 2, nFatLabelTop, paintAxis);

		String strFatAxis = strings.resolveText(nFatRateResId) + "(" + strings.resolveText(R.string.report_unit_percent) + ")";
		drawCenteredText(canvas, strFatAxis, 2397 - measureText(32, strFatAxis).width(), rectUpperFat.height() + nAxisBottom + 10, paintAxis);

		// Grid layout. Row 0 holds 0 (wide), 1 and 2. Row 1 holds 3 (wide), 4 (tall, rows 1–2) and
		// 5. Row 2 holds 6, 7 and 8 (tall, rows 2–3). Row 3 holds 9 and 10 (wide). Only the cell
		// matching indexOfBodyType is theme-coloured with white bold text, and an index outside 0–10
		// highlights none. getBodyTypeNames() needs 11 entries.
		int nBodyTypeIndex = BodyReportData.indexOfBodyType(data.bodyType);
		// Index n of this list is the name for grid position n as laid out in the comment above.
		ArrayList bodyTypeNames = strings.getBodyTypeNames();

		boolean bSelected0 = nBodyTypeIndex == 0;
		int nBgColor0 = pickBarColor(bSelected0);
		drawBitmapAt(canvas, createCenteredLinesBitmap((String) bodyTypeNames.get(0), nWideCellSize, nCellSize, bSelected0,
				nBgColor0, nTypeTextSize, pickTextColor(bSelected0)), paintBodyType, nGridLeft, nGridTop);

		boolean bSelected1 = 1 == nBodyTypeIndex;
		int nColumn1 = nGridLeft + nWideCellSize + 5;
		int nBgColor1 = pickBarColor(bSelected1);
		drawBitmapAt(canvas, createCenteredLinesBitmap((String) bodyTypeNames.get(1), nCellSize, nCellSize, bSelected1,
				nBgColor1, nTypeTextSize, pickTextColor(bSelected1)), paintBodyType, nColumn1, nGridTop);

		boolean bSelected2 = 2 == nBodyTypeIndex;
		int nColumn2 = nColumn1 + nCellSize + 5;
		int nBgColor2 = pickBarColor(bSelected2);
		drawBitmapAt(canvas, createCenteredLinesBitmap((String) bodyTypeNames.get(2), nCellSize, nCellSize, bSelected2,
				nBgColor2, nTypeTextSize, pickTextColor(bSelected2)), paintBodyType, nColumn2, nGridTop);

		boolean bSelected3 = 3 == nBodyTypeIndex;
		int nRow1 = nSecondRowTop + 5;
		int nBgColor3 = pickBarColor(bSelected3);
		drawBitmapAt(canvas, createCenteredLinesBitmap((String) bodyTypeNames.get(3), nWideCellSize, nCellSize, bSelected3,
				nBgColor3, nTypeTextSize, pickTextColor(bSelected3)), paintBodyType, nGridLeft, nRow1);

		// the tall cells are drawn wide and rotated outside Chinese layouts
		boolean bSelected4 = 4 == nBodyTypeIndex;
		// Chinese layouts draw tall cells directly as cell × wide; others build them wide × cell
		// and rotateBitmap90 turns them upright, so their text runs sideways.
		int nWidth4 = bChineseLayout ? nCellSize : nWideCellSize;
		int nHeight4 = bChineseLayout ? nWideCellSize : nCellSize;
		int nBgColor4 = pickBarColor(bSelected4);
		Bitmap bitmapCell4 = createCenteredLinesBitmap((String) bodyTypeNames.get(4), nWidth4, nHeight4, bSelected4,
				nBgColor4, nTypeTextSize, pickTextColor(bSelected4));
		drawBitmapAt(canvas, !bChineseLayout ? rotateBitmap90(bitmapCell4) : bitmapCell4, paintBodyType, nColumn1, nRow1);

		boolean bSelected5 = 5 == nBodyTypeIndex;
		int nBgColor5 = pickBarColor(bSelected5);
		drawBitmapAt(canvas, createCenteredLinesBitmap((String) bodyTypeNames.get(5), nCellSize, nCellSize, bSelected5,
				nBgColor5, nTypeTextSize, pickTextColor(bSelected5)), paintBodyType, nColumn2, nRow1);

		boolean bSelected6 = 6 == nBodyTypeIndex;
		int nRow2 = nRow1 + nCellSize + 5;
		int nBgColor6 = pickBarColor(bSelected6);
		drawBitmapAt(canvas, createCenteredLinesBitmap((String) bodyTypeNames.get(6), nCellSize, nCellSize, bSelected6,
				nBgColor6, nTypeTextSize, pickTextColor(bSelected6)), paintBodyType, nGridLeft, nRow2);

		boolean bSelected7 = 7 == nBodyTypeIndex;
		// Row 2 from cell 7 onward starts one cell in, so cells 7 and 10 share column 1.
		int nColumn1b = nGridLeft + nCellSize + 5;
		int nBgColor7 = pickBarColor(bSelected7);
		drawBitmapAt(canvas, createCenteredLinesBitmap((String) bodyTypeNames.get(7), nCellSize, nCellSize, bSelected7,
				nBgColor7, nTypeTextSize, pickTextColor(bSelected7)), paintBodyType, nColumn1b, nRow2);

		boolean bSelected8 = 8 == nBodyTypeIndex;
		// Cell 8 starts after cell 7's width plus its wide span, in column 3, and reaches down
		// into row 3.
		int nColumn2b = nColumn1b + nWideCellSize + 5;
		int nWidth8 = bChineseLayout ? nCellSize : nWideCellSize;
		int nHeight8 = bChineseLayout ? nWideCellSize : nCellSize;
		int nBgColor8 = pickBarColor(bSelected8);
		Bitmap bitmapCell8 = createCenteredLinesBitmap((String) bodyTypeNames.get(8), nWidth8, nHeight8, bSelected8,
				nBgColor8, nTypeTextSize, pickTextColor(bSelected8));
		drawBitmapAt(canvas, !bChineseLayout ? rotateBitmap90(bitmapCell8) : bitmapCell8, paintBodyType, nColumn2b, nRow2);

		boolean bSelected9 = 9 == nBodyTypeIndex;
		int nRow3 = nRow2 + nCellSize + 5;
		int nBgColor9 = pickBarColor(bSelected9);
		drawBitmapAt(canvas, createCenteredLinesBitmap((String) bodyTypeNames.get(9), nCellSize, nCellSize, bSelected9,
				nBgColor9, nTypeTextSize, pickTextColor(bSelected9)), paintBodyType, nGridLeft, nRow3);

		boolean bSelected10 = 10 == nBodyTypeIndex;
		int nBgColor10 = pickBarColor(bSelected10);
		drawBitmapAt(canvas, createCenteredLinesBitmap((String) bodyTypeNames.get(10), nWideCellSize, nCellSize, bSelected10,
				nBgColor10, nTypeTextSize, pickTextColor(bSelected10)), paintBodyType, nColumn1b, nRow3);

		// The remaining sections use their own fixed coordinates on the same canvas and read the
		// same data and strings.
		drawOtherIndicators(canvas);
		drawMuscleFatAnalysis(canvas);
		drawFatAnalysis(canvas);
		drawSegmentalSection(canvas);
		drawBioImpedance(canvas);
		drawSuggestions(canvas);
		return bitmap;
	}
}
