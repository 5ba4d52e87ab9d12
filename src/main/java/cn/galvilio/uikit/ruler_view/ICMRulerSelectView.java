/*
 * Draws a horizontally scrolling ruler that selects a number under a fixed centre line, with drag,
 * fling and snap handling. scrollOffset is the on-screen x of the minScale tick: valueToX turns a
 * value into the offset that centres it, and onDraw inverts that to produce displayValue and
 * resultText, which go to the listener on every frame. onTouchEvent moves scrollOffset during a
 * drag; on release it either sets stopSnap so the next onDraw animates to the nearest tick or
 * starts a fling animator. onDraw also starts the animations for an initial firstScale and a
 * pendingValue, and each whole value unit spans scaleCount ticks of scaleGap pixels.
 */
package cn.galvilio.uikit.ruler_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import app.parse.CssUnits;

import cn.galvilio.fitdayspro.R;
import cn.galvilio.ui.utils.FontUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import ruler.FlingAnimatorListener;
import ruler.FlingUpdateListener;
import ruler.RulerValueFormatter;
import ruler.ScrollToValueAnimatorListener;
import ruler.ScrollToValueUpdateListener;
import ruler.SnapUpdateListener;

/**
 * 游标尺Ruler，用于选择数字，相当于游标尺
 */
public class ICMRulerSelectView extends View {

    /**
     * Measured width including horizontal padding, set in onMeasure; half of it is the x of the
     * centre line.
     */
    public int viewWidth;

    public int viewHeight;

    //刻度值的倍率
    public int scaleLimit = 1;

    //游标尺高度
    public int rulerHeight = 50;

    //刻度和结果之间的间隔
    public int rulerToResultGap = rulerHeight / 4;

    //刻度个数
    public int scaleCount = 10;

    //刻度之间间距
    public int scaleGap = 20;

    //最小刻度值
    public int minScale = 0;

    //游标放置的位置
    public float firstScale = 50f;

    //最大刻度值
    public int maxScale = 100;

    //背景颜色
    public int bgColor = 0xfffcfffc;

    //小刻度线颜色
    public int smallScaleColor = 0xff999999;

    //中刻度线颜色
    public int midScaleColor = 0xff666666;

    //大刻度线颜色
    public int largeScaleColor = 0xff50b586;

    //刻度值颜色
    public int scaleNumColor = 0xff333333;

    //结果值颜色
    public int resultNumColor = 0xff50b586;

    //单位
    public String unit = "kg";

    //单位颜色
    public int unitColor = 0xff50b586;

    //小刻度线粗细
    public int smallScaleStroke = 1;

    //中刻度线粗细
    public int midScaleStroke = 2;

    //大刻度线粗细
    public int largeScaleStroke = 3;

    //结果数字大小
    public int resultNumTextSize = 20;

    //刻度数字大小
    public int scaleNumTextSize = 16;

    //单位大小
    public int unitTextSize = 13;

    //是否显示选中的结果值
    public boolean showScaleResult = true;
    //背景RectF
    public RectF bgRect;

    //绘制极细的小刻度线
    public Paint smallScalePaint;
    //绘制极细的中刻度线
    public Paint midScalePaint;
    //绘制极细的大刻度线
    public Paint largeScalePaint;
    //绘制时使用
    public Paint bgPaint, scaleNumPaint, resultNumPaint, unitPaint;

    //是显示背景壳为圆角矩形
    public boolean isBgRoundRect = true;
    //小刻度线长度
    public float smallScaleLength;

    //大刻度线长度
    public float largeScaleLength;

    //两个尺子大刻度上的数字距离最顶端的间距
    public float scaleTextY;

    //数字文字尺寸
    public Rect scaleNumBounds, resultBounds, unitBounds;


    public ValueAnimator scrollAnimator;

    /**
     * pendingValue -1 means no request; any other value makes onDraw animate from displayValue to
     * it. onDraw does not reset it, so while it stays set each draw starts a new animation
     * whenever none is running. displayValue is recomputed from scrollOffset on every draw,
     * already multiplied by scaleLimit and rounded to one decimal.
     */
    public float pendingValue = -1f, displayValue = 50;

    public final VelocityTracker velocityTracker = VelocityTracker.obtain();

    /**
     * Starts as the text of the default firstScale (50.0) so the constructor can measure result
     * text bounds before the first draw.
     */
    public String resultText = String.valueOf(firstScale);

    /**
     * Running x of the current tick in onDraw's loop, relative to the translated canvas; the loop
     * stops once it reaches viewWidth.
     */
    public int drawIndex = 0;

    /**
     * x of the minScale tick: it is viewWidth / 2 when minScale is under the centre and decreases
     * as the value grows.
     */
    public float scrollOffset = 0f;

    /**
     * Offset at the start of the current drag; ACTION_MOVE adds the finger's displacement to it.
     */
    public float lastScrollOffset = 0f;
    /**
     * Set on a slow release; the next onDraw starts the snap animation and clears it.
     */
    public boolean stopSnap = false;
    //外部禁用拖动
    public boolean stopScroll;

    public float touchX, touchDownX;
    /**
     * Receives onValueChanged from every onDraw and onResultChosen when the snap animation ends.
     */
    public OnChooseResulterListener chooseListener;

    public boolean drawScaleText = true;
    /**
     * Only whether it is null matters here: non-null switches tick labels to feet and inches.
     */
    public RulerValueFormatter valueFormatter;

    public ICMRulerSelectView(Context context) {
        this(context, null);
    }


    public ICMRulerSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads attributes by their index in R.styleable.ICMRulerSelectView, so the numbers must
     * follow that array's order. Dimension defaults are the dp or sp field values converted to
     * pixels. rulerToResultGap's default comes from rulerHeight / 4 with the field default of 50,
     * because field initializers run before this body, not from any rulerHeight attribute.
     */
    public ICMRulerSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ICMRulerSelectView, defStyleAttr, 0);

        scaleLimit = typedArray.getInt(16, scaleLimit);
        rulerHeight = typedArray.getDimensionPixelSize(12, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, rulerHeight, getResources().getDisplayMetrics()));
        rulerToResultGap = typedArray.getDimensionPixelSize(10, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, rulerToResultGap, getResources().getDisplayMetrics()));
        scaleCount = typedArray.getInt(14, scaleCount);
        scaleGap = typedArray.getDimensionPixelSize(15, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scaleGap, getResources().getDisplayMetrics()));
        // Range values are stored divided by scaleLimit and multiplied back for labels and
        // results. With scaleLimit 10, a max attribute of 1000 becomes 100 internally, and integer
        // division drops remainders, so 1005 also gives 100.
        minScale = typedArray.getInt(7, minScale) / scaleLimit;

        firstScale = typedArray.getFloat(0, firstScale) / scaleLimit;
        maxScale = typedArray.getInt(4, maxScale) / scaleLimit;


        bgColor = typedArray.getColor(11, bgColor);
        smallScaleColor = typedArray.getColor(20, smallScaleColor);
        midScaleColor = typedArray.getColor(5, midScaleColor);
        largeScaleColor = typedArray.getColor(2, largeScaleColor);
        scaleNumColor = typedArray.getColor(17, scaleNumColor);
        resultNumColor = typedArray.getColor(8, resultNumColor);
        unitColor = typedArray.getColor(22, unitColor);


        String tempUnit = unit;
        // getString returns null when the attribute is absent, which restores the "kg" default.
        unit = typedArray.getString(13);
        if (TextUtils.isEmpty(unit)) {
            unit = tempUnit;
        }

        smallScaleStroke = typedArray.getDimensionPixelSize(21, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, smallScaleStroke, getResources().getDisplayMetrics()));
        midScaleStroke = typedArray.getDimensionPixelSize(6, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, midScaleStroke, getResources().getDisplayMetrics()));
        largeScaleStroke = typedArray.getDimensionPixelSize(3, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, largeScaleStroke, getResources().getDisplayMetrics()));

        resultNumTextSize = typedArray.getDimensionPixelSize(9, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, resultNumTextSize, getResources().getDisplayMetrics()));
        scaleNumTextSize = typedArray.getDimensionPixelSize(18, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, scaleNumTextSize, getResources().getDisplayMetrics()));
        unitTextSize = typedArray.getDimensionPixelSize(23, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, unitTextSize, getResources().getDisplayMetrics()));

        showScaleResult = typedArray.getBoolean(19, showScaleResult);
        isBgRoundRect = typedArray.getBoolean(1, isBgRoundRect);

        typedArray.recycle();


        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        midScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        largeScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        scaleNumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        resultNumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bgRect = new RectF();


        bgPaint.setColor(bgColor);
        smallScalePaint.setColor(smallScaleColor);
        midScalePaint.setColor(midScaleColor);
        largeScalePaint.setColor(largeScaleColor);
        scaleNumPaint.setColor(scaleNumColor);
        resultNumPaint.setColor(resultNumColor);
        unitPaint.setColor(unitColor);

        resultNumPaint.setStyle(Paint.Style.FILL);
        unitPaint.setStyle(Paint.Style.FILL);

        bgPaint.setStyle(Paint.Style.FILL);
        smallScalePaint.setStyle(Paint.Style.FILL);
        midScalePaint.setStyle(Paint.Style.FILL);
        largeScalePaint.setStyle(Paint.Style.FILL);

        largeScalePaint.setStrokeCap(Paint.Cap.ROUND);
        midScalePaint.setStrokeCap(Paint.Cap.ROUND);
        smallScalePaint.setStrokeCap(Paint.Cap.ROUND);


        smallScalePaint.setStrokeWidth(smallScaleStroke);
        midScalePaint.setStrokeWidth(midScaleStroke);
        largeScalePaint.setStrokeWidth(largeScaleStroke);

        resultNumPaint.setTextSize(resultNumTextSize);
        unitPaint.setTextSize(unitTextSize);
        scaleNumPaint.setTextSize(scaleNumTextSize);

        //定制好看一点的字体
        Typeface typeface = FontUtils.loadTypeface("fonts/GravityNormal.otf");

        scaleNumPaint.setTypeface(typeface);

        scaleNumBounds = new Rect();
        resultBounds = new Rect();
        unitBounds = new Rect();

        //获取文字大小
        resultNumPaint.getTextBounds(resultText, 0, resultText.length(), resultBounds);
        unitPaint.getTextBounds(resultText, 0, 1, unitBounds);


        // Integer division: the default 50 dp at density 3 (150 px) gives 37 px small ticks and 75
        // px large ticks, with labels starting 5 px below the large ticks.
        smallScaleLength = rulerHeight / 4;
        largeScaleLength = rulerHeight / 2;
        scaleTextY = largeScaleLength + 5;

        scrollAnimator = new ValueAnimator();
    }
    
    /**
     * Offset that puts value under the centre line, the inverse of the displayValue formula in
     * onDraw. Example: viewWidth 400, scaleCount 10, scaleGap 20, minScale 0 and value 50 give 200
     * - 200 * 50 = -9800.
     */
    public final float valueToX(float value){
        return viewWidth/2 - scaleCount*scaleGap*(value-minScale);
    }



    /**
     * Paints the background, ticks and labels, centre line and result, and also changes state: it
     * applies firstScale once, starts pending-value and snap animations, and publishes the current
     * value. The vertical translation made before save() stays in effect for the centre line and
     * result text.
     */
    @Override
    public final void onDraw(Canvas canvas) {


        //设置背景
        bgRect.set(0, 0, viewWidth, viewHeight);
        if (isBgRoundRect) {
            canvas.drawRoundRect(bgRect, 20, 20, bgPaint);
        } else {
            canvas.drawRect(bgRect, bgPaint);
        }

        //计算刻度尺开始绘制偏移量
        canvas.translate(0, (showScaleResult ? resultBounds.height() : 0) + rulerToResultGap);


        // firstScale -1 marks the initial position as applied, so the view jumps straight to that
        // value once instead of animating.
        if (firstScale != -1f) {
            scrollOffset = valueToX(firstScale);
            lastScrollOffset = scrollOffset;
            firstScale = -1f;
        }


        if (pendingValue != -1f) {
            lastScrollOffset = scrollOffset;
            if (null != scrollAnimator && !scrollAnimator.isRunning()) {
                scrollAnimator = ValueAnimator.ofFloat(valueToX(displayValue), valueToX(pendingValue));
                scrollAnimator.addUpdateListener(new ScrollToValueUpdateListener(this));
                scrollAnimator.addListener(new ScrollToValueAnimatorListener(this));
                // Duration is a hundredth of the pixel distance, in milliseconds: from 50 to 60
                // with scaleCount 10 and scaleGap 20 the offset moves 2000 px, giving 20 ms.
                scrollAnimator.setDuration(Math.abs((long) ((valueToX(pendingValue) - valueToX(displayValue)) / 100)));
                scrollAnimator.start();
            }
        }

        float maxOffset = viewWidth / 2;

        //视图偏移
        int index = -(int) (scrollOffset / scaleGap);
        float offsetInGap = scrollOffset % scaleGap;

        canvas.save();
        drawIndex = 0;


        //当拖动完成时，标尺不显示偏移中间
        if (stopSnap) {

            // scrollOffset_ ends in (0, scaleGap]: how far past alignment with the centre the
            // ruler sits. With viewWidth 400 and scaleGap 20, -9815 gives 5 and snaps to -9820
            // (value 50.1), and -9805 gives 15 and snaps to -9800 (value 50.0). An aligned offset
            // gives scaleGap itself and a target equal to the start, so nothing moves.
            float scrollOffset_ = scrollOffset - viewWidth / 2 % scaleGap;
            scrollOffset_ %= scaleGap;
            if (scrollOffset_ <= 0) {
                scrollOffset_ = scaleGap - Math.abs(scrollOffset_);
            }
            Math.abs(scrollOffset_);
            Math.abs(scrollOffset_);

            float halfGap = scaleGap / 2f;
            if (null != scrollAnimator && !scrollAnimator.isRunning()) {
                // scrollOffset_ px past the tick below: back to it, or on to the one above, whichever is nearer
                scrollAnimator = ValueAnimator.ofFloat(scrollOffset, scrollOffset_ < halfGap ? scrollOffset - scrollOffset_ : scrollOffset + scaleGap - scrollOffset_);
                scrollAnimator.addUpdateListener(new SnapUpdateListener(this));
                scrollAnimator.addListener(new RulerSelectAnimatorListener(this));
                scrollAnimator.setDuration(300);
                scrollAnimator.start();
                // Cleared only when the animation started; if another animator is running, the
                // next draw tries again.
                stopSnap = false;
            }

            index = (int) -(scrollOffset / scaleGap);
            offsetInGap = scrollOffset % scaleGap;
        }


        // 平移到首个刻度
        canvas.translate(offsetInGap, 0);

        // Inverts valueToX, scales by scaleLimit and rounds half-up to one decimal: with the
        // numbers above, (200 + 9800) / 200 + 0 = 50, shown as "50.0". The listener gets this
        // string on every draw, whether or not it changed.
        displayValue = new WeakReference<>(new BigDecimal(((maxOffset - scrollOffset) / (scaleGap * scaleCount) + minScale) * scaleLimit)).get().setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

        resultText = String.valueOf(displayValue);
        if (chooseListener != null) {

            chooseListener.onValueChanged(resultText);

        }
        // Steps one scaleGap at a time across the view, translating the canvas so each tick is
        // drawn at x 0. Ticks whose index is a multiple of scaleCount are the long, labelled ones.
        while (drawIndex < viewWidth) {

            // 绘制大刻度线
            if (index % scaleCount == 0) {

                // Hides ticks outside the range. The minScale tick sits at scrollOffset and the
                // maxScale tick at scrollOffset + scaleCount * scaleGap * (maxScale - minScale),
                // as follows from valueToX. The left check applies only while scrollOffset >= 0,
                // and long ticks get one scaleGap of slack there so the minScale label is kept
                // even though drawIndex lags its real x by offsetInGap.
                if ((scrollOffset >= 0 && drawIndex < scrollOffset - scaleGap) ||
                        maxOffset - drawIndex <= valueToX(maxScale + 1) - scrollOffset) {
                    //不画
                } else {
                    canvas.drawLine(0, 0, 0, largeScaleLength, midScalePaint);
                    if (drawScaleText) {
                        // Label value: index 490 with scaleCount 10, minScale 0 and scaleLimit 1
                        // gives 49.
                        int value = (index / scaleCount + minScale)*scaleLimit;
                        String inputValue = String.valueOf(value);
                        if (null != valueFormatter){
                            //按英尺和英寸显示
                            double doubleValue = value;
                            inputValue = CssUnits.appendIntStrAndGet(new StringBuilder().append((int) (doubleValue / 12.0)).append("'"),
                                    (int) (doubleValue * 10.0 % 120.0 / 10.0), "\"");
                        }
                        scaleNumPaint.getTextBounds(inputValue, 0, inputValue.length(), scaleNumBounds);
                        canvas.drawText(inputValue,
                                -scaleNumBounds.width() / 2,
                                scaleTextY + (rulerHeight - scaleTextY) / 2 + scaleNumBounds.height(),
                                scaleNumPaint);
                    }
                }



            }

            // 绘制小刻度线
            else {
                if ((scrollOffset >= 0 && drawIndex < scrollOffset) ||
                        (maxOffset - drawIndex) < valueToX(maxScale) - scrollOffset) {
                    //不画
                } else {
                    canvas.drawLine(0, 0, 0, smallScaleLength, smallScalePaint);
                }
            }
            index++;
            drawIndex += scaleGap;
            canvas.translate(scaleGap, 0);

        }

        canvas.restore();


        // Centre indicator, drawn after restore() so the tick translation no longer applies; it
        // spans from the ruler top to scaleTextY.
        canvas.drawLine(
                viewWidth / 2,
                0,
                viewWidth / 2,
                scaleTextY,
                largeScalePaint);

        //绘制选中的结果
        String resultToDraw = resultText;
        if (showScaleResult) {
            // Moves back above the ruler into the area reserved by the earlier translation. Bounds
            // are re-measured for the current text so it stays centred, and the unit starts 10 px
            // to its right.
            canvas.translate(0, -resultBounds.height() - rulerToResultGap/2);
            //获取文字大小

            resultNumPaint.getTextBounds(resultToDraw, 0, resultToDraw.length(), resultBounds);
            canvas.drawText(resultToDraw, viewWidth / 2 - resultBounds.width() / 2, resultBounds.height(), resultNumPaint);

            //绘制单位
            canvas.drawText(unit, viewWidth / 2 + resultBounds.width() / 2 + 10, unitBounds.height() + 2, unitPaint);
        }

    }


    /**
     * Width is the spec size plus horizontal padding in every mode. An exact height adds vertical
     * padding; otherwise the height is result text height (when shown) + rulerHeight + 2 *
     * rulerToResultGap + padding, e.g. 40 + 150 + 2 * 37 = 264 px before padding.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY: {
                //精准模式:表示设置为matchParent或者为一个具体值
                viewHeight = height + getPaddingTop() + getPaddingBottom();
                break;
            }
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED: {
                //最大模式：表示设置为wrapContent，但是对应有一个最大值

                int rulerViewHeight = (showScaleResult ? resultBounds.height() : 0) + rulerHeight;

                viewHeight = (rulerViewHeight + rulerToResultGap * 2) + getPaddingTop() + getPaddingBottom();

                break;
            }
        }

        viewWidth = width + getPaddingLeft() + getPaddingRight();

        setMeasuredDimension(viewWidth, viewHeight);
    }


    /**
     * Returns false while stopScroll is set, so events go to other handlers; otherwise it consumes
     * every event and redraws. Clearing stopSnap on each event drops a snap that onDraw has not
     * started yet.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (stopScroll) {
            return false;
        }
        touchX = event.getX();
        //方便后面停止滚动
        stopSnap = false;

        VelocityTracker velocityTracker = this.velocityTracker;

        // Velocity is in pixels per 500 ms and is computed before this event is added, so at
        // ACTION_UP it reflects movements up to the last move.
        velocityTracker.computeCurrentVelocity(500);
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running animation so the new drag starts from the current
                // scrollOffset.
                if (scrollAnimator != null && scrollAnimator.isRunning()) {
                    scrollAnimator.end();
                    scrollAnimator.cancel();
                }
                touchDownX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Clamped between valueToX(maxScale) and viewWidth / 2, i.e. between maxScale and
                // minScale under the centre line.
                scrollOffset = (touchX - touchDownX + lastScrollOffset);
                if (scrollOffset >= viewWidth / 2) {
                    scrollOffset = viewWidth / 2;

                } else if (scrollOffset <= valueToX(maxScale)) {
                    scrollOffset = valueToX(maxScale);

                }

                break;

            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:

                // Stores the release point as the base for the next drag. A release slower than 50
                // px per 500 ms snaps on the next draw; a faster one flings.
                lastScrollOffset = scrollOffset;
                int vx = (int) velocityTracker.getXVelocity();

                if (Math.abs(vx) < 50) {
                    stopSnap = true;
                } else {
                    if (!scrollAnimator.isRunning()) {
                        // The fling runs 0..vx / 20 over |vx / 10| ms with deceleration; e.g. vx
                        // 1000 animates 0..50 over 100 ms.
                        scrollAnimator = ValueAnimator.ofInt(0, vx / 20)
                                .setDuration(Math.abs(vx / 10));
                        scrollAnimator.setInterpolator(new DecelerateInterpolator());
                        scrollAnimator.addUpdateListener(new FlingUpdateListener(this));
                        scrollAnimator.addListener(new FlingAnimatorListener(this));
                        scrollAnimator.start();
                    }
                }

                velocityTracker.clear();
                break;

            default:
                break;
        }
        invalidate();

        return true;
    }


    public void setOnChooseResulterListener(OnChooseResulterListener l) {
        chooseListener = l;
    }

    /**
     * @param limit 刻度值的倍率
     */
    public void setScaleLimit(int limit) {
        this.scaleLimit = limit;
        invalidate();
    }

    /**
     * @param rulerHeight 游标尺高度
     */
    public void setRulerHeight(int rulerHeight) {
        this.rulerHeight = rulerHeight;
        invalidate();
    }

    /**
     * @param gap 刻度和结果之间的间隔
     */
    public void setRulerToResultgap(int gap) {
        this.rulerToResultGap = gap;
        invalidate();
    }

    /**
     * @param scaleCount 刻度个数
     */
    public void setScaleCount(int scaleCount) {
        this.scaleCount = scaleCount;
        invalidate();
    }

    /**
     * @param scaleGap 刻度之间间距
     */
    public void setScaleGap(int scaleGap) {
        this.scaleGap = scaleGap;
        invalidate();
    }

    /**
     * @param minScale 最小刻度值
     */
    public void setMinScale(int minScale) {
        this.minScale = minScale;
        invalidate();
    }

    /**
     * @param firstScale 游标放置的位置
     */
    public void setFirstScale(float firstScale) {
        // The value is used as is by valueToX, without the division by scaleLimit applied to the
        // attribute; -1 leaves the current position.
        this.firstScale = firstScale;
        invalidate();
    }

    /**
     * @param maxScale 最大刻度值
     */
    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
        invalidate();
    }

    /**
     * @param bgColor 背景颜色
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * @param smallScaleColor 小刻度线颜色
     */
    public void setSmallScaleColor(int smallScaleColor) {
        this.smallScaleColor = smallScaleColor;
        invalidate();
    }

    /**
     * @param midScaleColor 中刻度线颜色
     */
    public void setMidScaleColor(int midScaleColor) {
        this.midScaleColor = midScaleColor;
        invalidate();
    }

    /**
     * @param largeScaleColor 大刻度线颜色
     */
    public void setLargeScaleColor(int largeScaleColor) {
        this.largeScaleColor = largeScaleColor;
        // Also pushed into largeScalePaint, which draws the centre line, so the next draw uses it.
        largeScalePaint.setColor(largeScaleColor);
        invalidate();
    }

    /**
     * @param scaleNumColor 刻度数字颜色
     */
    public void setScaleNumColor(int scaleNumColor) {
        this.scaleNumColor = scaleNumColor;
        invalidate();
    }

    /**
     * @param resultNumColor 结果数字颜色
     */
    public void setResultNumColor(int resultNumColor) {
        this.resultNumColor = resultNumColor;
        invalidate();
    }

    /**
     * @param unitColor 单位颜色
     */
    public void setUnitColor(int unitColor) {
        this.unitColor = unitColor;
        invalidate();
    }

    /**
     * @param unit 单位文案
     */
    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /**
     * @param smallScaleStroke 小刻度线粗细
     */
    public void setSmallScaleStroke(int smallScaleStroke) {
        this.smallScaleStroke = smallScaleStroke;
        invalidate();
    }

    /**
     * @param midScaleStroke 中刻度线粗细
     */
    public void setMidScaleStroke(int midScaleStroke) {
        this.midScaleStroke = midScaleStroke;
        invalidate();
    }

    /**
     * @param largeScaleStroke 大刻度线粗细
     */
    public void setLargeScaleStroke(int largeScaleStroke) {
        this.largeScaleStroke = largeScaleStroke;
        invalidate();
    }

    /**
     * @param textSize 结果数字大小
     */
    public void setResultNumTextSize(int textSize) {
        this.resultNumTextSize = textSize;
        invalidate();
    }

    /**
     * @param scaleNumTextSize 刻度数字文字大小
     */
    public void setScaleNumTextSize(int scaleNumTextSize) {
        this.scaleNumTextSize = scaleNumTextSize;
        // Also applied to scaleNumPaint, which measures and draws tick labels.
        scaleNumPaint.setTextSize(scaleNumTextSize);
        invalidate();
    }

    /**
     * @param unitTextSize 单位文字大小
     */
    public void setUnitTextSize(int unitTextSize) {
        this.unitTextSize = unitTextSize;
        invalidate();
    }

    /**
     * @param showScaleResult 设置是否显示选中的结果值
     */
    public void setShowScaleResult(boolean showScaleResult) {
        this.showScaleResult = showScaleResult;
        invalidate();
    }

    /**
     * @param bgRoundRect 设置背景壳是否为圆角矩形
     */
    public void setIsBgRoundRect(boolean bgRoundRect) {
        isBgRoundRect = bgRoundRect;
        invalidate();
    }

    /**
     * 指定ValueAnimator，用于自动滑动拖尺
     *
     * @param scrollAnimator 自动滑动拖尺的ValueAnimator
     */
    public void setValueAnimator(ValueAnimator scrollAnimator) {
        // onDraw starts its animations only when this is non-null and not running, and replaces it
        // with each new animation it starts.
        this.scrollAnimator = scrollAnimator;
    }

    /**
     * While true, onTouchEvent ignores touches; animations and programmatic changes still run.
     */
    public void setStopScroll(boolean stopScroll) {
        this.stopScroll = stopScroll;
    }


    /**
     * onValueChanged comes from onDraw with resultText on every frame; onResultChosen comes from
     * RulerSelectAnimatorListener when the snap animation ends.
     */
    public interface OnChooseResulterListener {
        void onValueChanged(String result);

        void onResultChosen(String result);
    }



    public void setDrawScaleText(boolean drawScaleText) {
        this.drawScaleText = drawScaleText;
        invalidate();
    }


    /**
     * No redraw is requested, so labels switch format on the next draw.
     */
    public void setValueFormatter(RulerValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

}
