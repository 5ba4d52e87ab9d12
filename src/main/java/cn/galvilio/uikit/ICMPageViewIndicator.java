/*
 * Shows one dot per page of a ViewPager or ViewPager2 over a background slider, with the current
 * page's dot larger and opaque. initDots builds the slider and dots as child views from the style
 * fields and the measured width, so it first runs on the first measure and again on pager binding
 * and whenever a scroll settles. While the pager scrolls, the bound listener interpolates size,
 * alpha and position of the two dots between pages. Tapping a dot starts a timer that steps the
 * pager one page at a time toward that dot.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;

import java.util.ArrayList;

public class ICMPageViewIndicator extends FrameLayout {

    // 圆点圆角
    public int dotRadians;

    // 未选中时圆点大小
    public int dotSize;

    // 选中时圆点大小
    public int selectedDotSize;

    // 未选中时宽度
    public int unselectedWidth;

    // 未选中时高度
    public int unselectedHeight;

    // 选中时宽度
    public int selectedWidth;

    // 选中时高度
    public int selectedHeight;

    // 圆点颜色
    public int dotColor;

    // 未选中时的透明度(0~1)
    public float unselectedAlpha;

    // 两个点之间的间距, 为0时填充模式
    public int spacing;

    // 最左和最右留出空隙
    public int paddingLeft;
    public int paddingRight;

    // Slider条颜色
    public int sliderColor;

    // Slider条圆角角度
    public int sliderRadius;

    // 风格
    public int indicatorStyle;

    // 自定义高度
    public int indicatorHeight;

    // 背景条宽度
    public int sliderWidth;

    // 指示器背景条View
    public ICMTextButton slider;

    // 这些是子View
    public ArrayList<ICMTextButton> buttons;

    // 允许初始化控件了
    public boolean needsInit = true;

    /**
     * Pager bound by setViewPage; dot taps step it and its scroll listener drives the dot
     * animation.
     */
    public ViewPager viewPager;

    /**
     * Same role for a pager bound by setViewPage2; if both pagers are set, a tap steps both.
     */
    public ViewPager2 viewPager2;

    /**
     * Left margin from getPageX for the dot being scrolled toward, recomputed on each scroll
     * callback.
     */
    public float selectedX;

    // 圆点整体居中时的左侧偏移
    public int startOffset;

    // 当前页
    public int currentPage;

    public ICMPageViewIndicator(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor reads XML attributes; the other two leave every size, color and
     * padding at zero.
     */
    public ICMPageViewIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 如果或得到自定义的属性
        if (attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.IcmPageViewIndicator);
            pageCount = a.getInteger(5, 0);
            dotRadians = a.getDimensionPixelSize(9, 0);
            dotSize = a.getDimensionPixelSize(10, 0);
            selectedDotSize = a.getDimensionPixelSize(14, 0);
            unselectedWidth = a.getDimensionPixelSize(12, 0);
            unselectedHeight = a.getDimensionPixelSize(6, 0);
            selectedWidth = a.getDimensionPixelSize(15, 0);
            selectedHeight = a.getDimensionPixelSize(13, 0);
            dotColor = a.getColor(4, ColorUtils.getColor(R.color.green));
            unselectedAlpha = a.getFloat(2, 0.35f);
            spacing = a.getDimensionPixelSize(11, 0);
            paddingLeft = a.getDimensionPixelSize(7, DensityUtils.dp2px(10));
            paddingRight = a.getDimensionPixelSize(8, DensityUtils.dp2px(10));
            sliderColor = a.getColor(1, ColorUtils.getColor(R.color.transparent));
            sliderRadius = a.getDimensionPixelSize(3, -1);
            indicatorStyle = a.getInteger(16, -1);
            indicatorHeight = a.getLayoutDimension(0, 0);

            a.recycle();

            // 风格优先
            if (indicatorStyle>=0) {
                if (indicatorStyle==0) {
                    dotRadians = DensityUtils.dp2px(10);
                    dotSize = DensityUtils.dp2px(8);
                    selectedDotSize = DensityUtils.dp2px(10);
                    dotColor = ColorUtils.getColor(R.color.white);
                    unselectedAlpha = 0.35f;
                    paddingLeft = DensityUtils.dp2px(26);
                    paddingRight = DensityUtils.dp2px(26);
                    spacing = DensityUtils.dp2px(16);
                    sliderColor = ColorUtils.getColor(R.color.green);
                    sliderRadius = DensityUtils.dp2px(100);
                    // Style 0 keeps an XML height and only falls back to 35 dp when none was
                    // given; style 1 leaves the height, paddings and slider settings as read.
                    if (indicatorHeight<=0) indicatorHeight = DensityUtils.dp2px(35);
                } else if (indicatorStyle==1) {
                    dotRadians = DensityUtils.dp2px(8);
                    dotSize = DensityUtils.dp2px(8);
                    selectedDotSize = DensityUtils.dp2px(8);
                    dotColor = ColorUtils.getColor(R.color.galvilio_green);
                    unselectedAlpha = 0.4f;
                    spacing = DensityUtils.dp2px(16);
                }
            }

            // A non-zero dotSize or selectedDotSize overrides the separate width and height values
            // and makes those dots square; e.g. style 0 gives 8 dp unselected and 10 dp selected
            // dots.
            if (dotSize != 0) {
                unselectedWidth = dotSize;
                unselectedHeight = dotSize;
            }
            if (selectedDotSize !=0) {
                selectedWidth = selectedDotSize;
                selectedHeight = selectedDotSize;
            }
        }
    }

    public ICMPageViewIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Number of dots, taken from XML or from the adapter count at binding time and not updated if
     * the adapter later changes.
     */
    public int pageCount;
    // 点位置
    public static int getPageX(ICMPageViewIndicator self, int x) {
        if (self.spacing == 0) {
            return (int) (self.paddingLeft + (self.getMeasuredWidth() - (self.paddingLeft + self.paddingRight) - self.unselectedWidth) / (float)(self.pageCount - 1) * x);
        } else {
            return (int) (self.paddingLeft + self.startOffset + (self.spacing + self.unselectedWidth) * x + (self.selectedWidth - self.unselectedWidth) / 2f);
        }
    }

    /**
     * Removes all children and rebuilds them from the current fields: the slider first, then one
     * dot per page, with currentPage at selected size and full alpha. It reads the measured width,
     * so positions computed before the first measure use a width of zero.
     */
    public final void initDots() {

        // 第一个是滑块
        this.removeAllViews();

        // Width of the dot row: one selected dot plus pageCount - 1 unselected dots with their
        // spacing, e.g. 10 + 3 * (8 + 16) = 82 for four pages; with paddings of 26 px each the
        // slider becomes 134 px wide.
        int dotWidth = selectedWidth+(pageCount-1)*(unselectedWidth+spacing);
        sliderWidth = dotWidth+ paddingLeft + paddingRight;

        // With no height set, the measured height of this build is used. This is why initDots must
        // run after measuring.
        int height = indicatorHeight;
        if (height<=0) {
            height = this.getMeasuredHeight();
        }

        slider = new ICMTextButton(getContext());
        slider.setButtonShape(2);
        slider.setWidth(sliderWidth);
        slider.setHeight(height);
        slider.setBgColor(sliderColor);
        // A negative sliderRadius, the default, rounds the slider into a pill using half its
        // height.
        slider.setRadians(sliderRadius<0 ? height/2 : sliderRadius);
        this.addView(slider);

        buttons = new ArrayList<>();

        // 圆点整体居中时的左侧偏移
        int totalWidth = this.getMeasuredWidth() - (paddingLeft + paddingRight);
        // Centers the row within the padded width; e.g. measured width 300 and paddings of 26
        // leave 248, so the 82 px row gives startOffset (248 - 82) / 2 = 83. A row wider than the
        // space gives a negative offset.
        int w = selectedWidth + (pageCount-1)*(unselectedWidth+spacing);
        this.startOffset = (totalWidth-w)/2;

        for(int i=0;i<pageCount;i++) {
            // 创建 ICMButton
            ICMTextButton btn = new ICMTextButton(getContext());
            // The dot is added before its layout params are read because addView gives it
            // FrameLayout params from this parent, which the cast below relies on.
            this.addView(btn);
            btn.setButtonShape(2);

            // 调整位置
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btn.getLayoutParams();
            params.gravity = Gravity.CENTER_VERTICAL;

            // 初始化圆点样式
            btn.setBgColor(dotColor);
            btn.setRadians(dotRadians);

            if (i == currentPage) {
                // 当前页是选中状态, 要进行状态的调整
                btn.setAlpha(1);
                params.width = selectedWidth;
                params.height = selectedHeight;
            } else {
                btn.setAlpha(unselectedAlpha);
                params.width = unselectedWidth;
                params.height = unselectedHeight;
            }

            // 如果是填充模式
            if (spacing == 0) {

                // 每个点的左边距
                float x;

                if (i == 0) {

                    x = paddingLeft;

                } else {

                    if (i==currentPage) {

                        // The selected dot's share uses selectedWidth, so when it is the last dot
                        // its right edge lands exactly at the right padding.
                        x = paddingLeft + (this.getMeasuredWidth() - (paddingLeft + paddingRight) - selectedWidth)/(float)(pageCount-1) * i;

                    } else {

                        x = paddingLeft + (this.getMeasuredWidth() - (paddingLeft + paddingRight) - unselectedWidth)/(float)(pageCount-1) * i;

                    }

                }

                params.leftMargin = (int) (x);

            } else {

                // 每个点的左边距
                float x;

                // For page 0 selected this equals the next branch with i 0; unselected dots get
                // half the size difference added, matching getPageX.
                if (i == 0 && i == currentPage) {

                    x = paddingLeft + startOffset;

                } else {

                    if (i==currentPage) {

                        x = paddingLeft + startOffset + (unselectedWidth+spacing)*i;

                    } else {

                        x = paddingLeft + startOffset + (spacing+unselectedWidth)*i + (selectedWidth - unselectedWidth)/2f;

                    }

                }

                params.leftMargin = (int) (x);

            }

            btn.setLayoutParams(params);

            buttons.add(btn);
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // needsInit limits this build to the first measure; later size changes do not rebuild the
        // dots until a pager binding or a settled scroll calls initDots. A pager bound before
        // measuring gets its dots built once with zero width and rebuilt here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 视图获取尺寸结束再初始化
        if (needsInit) {
            needsInit = false;
            initDots();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // Only a finger lift is handled, and only with at least one page, which also keeps the
        // division below from being by zero.
        if (event.getAction()==MotionEvent.ACTION_UP && pageCount > 0) {
            // Half of each page's share of the row width, widening every dot's hit area on both
            // sides; e.g. a row of 82 and four pages give 82 / 4 = 20 by integer division, then
            // 10.
            int w = (int) ((sliderWidth - (paddingLeft + paddingRight)) / pageCount / 2.0f);
            for(int i=0;i<buttons.size();i++) {
                ICMTextButton btn = buttons.get(i);
                final int index = i;
                // The hit area spans the full view height; the first dot whose area contains the
                // touch wins and the loop stops.
                touchRect.set(btn.getLeft()-w, 0, btn.getRight()+w, this.getMeasuredHeight());
                if (touchRect.contains((int) event.getX(), (int) event.getY())) {
                    if (viewPager != null) {
                        // targetPage holds the page the tap started from and is read by the timer
                        // callbacks to pick the step direction; a second tap before the timer ends
                        // overwrites it.
                        targetPage = viewPager.getCurrentItem();
                        // Runs 100 ms per page of distance with a 100 ms tick, moving one page per
                        // tick; onFinish then sets the tapped page directly, so the pager lands
                        // there however many ticks fired. From page 1 to page 4 it lasts 300 ms.
                        CountDownTimer countDownTimer = new CountDownTimer(Math.abs(i-targetPage)*100L, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                viewPager.setCurrentItem(index>targetPage?viewPager.getCurrentItem()+1:viewPager.getCurrentItem()-1);
                            }

                            @Override
                            public void onFinish() {
                                viewPager.setCurrentItem(index);
                            }
                        };
                        countDownTimer.start();
                    }
                    if (viewPager2 != null) {
                        targetPage = viewPager2.getCurrentItem();
                        CountDownTimer countDownTimer = new CountDownTimer(Math.abs(i-targetPage)*100L, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                viewPager2.setCurrentItem(index>targetPage?viewPager2.getCurrentItem()+1:viewPager2.getCurrentItem()-1);
                            }

                            @Override
                            public void onFinish() {
                                viewPager2.setCurrentItem(index);
                            }
                        };
                        countDownTimer.start();
                    }
                    break;
                }
            }
        }
        // Returning true for ACTION_DOWN keeps this view receiving the gesture; without it the
        // ACTION_UP handled above would not arrive.
        return super.onTouchEvent(event) || event.getActionMasked()==MotionEvent.ACTION_DOWN;
    }

    /**
     * Reused for every hit test rather than allocated per touch.
     */
    public final Rect touchRect = new Rect();

    public int targetPage;

    /**
     * Binds a ViewPager that already has an adapter and does nothing otherwise; pageCount comes
     * from the adapter, the dots are rebuilt and a listener is added. Each call adds another
     * listener while earlier ones stay registered.
     */
    public void setViewPage(ViewPager v) {
        if (v==null || v.getAdapter()==null) return;
        this.viewPager = v;
        this.pageCount = v.getAdapter().getCount();
        initDots();

        // 添加ViewPager的监听
        v.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // min is the page at position and max the one after it, both clamped to the last
                // index; e.g. position 1 gives 1 and 2.
                int min = Math.min(pageCount-1, position);
                int max = Math.min(pageCount-1, position+1);
                // An offset of 0 means the pager is settled, and the dots are rebuilt for the current page.
                if (positionOffset > 0) {
                    ICMPageViewIndicator.this.selectedX = getPageX(ICMPageViewIndicator.this, max);

                    // 调整最小点状态
                    FrameLayout.LayoutParams minParams = (FrameLayout.LayoutParams) ICMPageViewIndicator.this.buttons.get(min).getLayoutParams();
                    // The left dot shrinks from selected to unselected size and fades from 1 to
                    // unselectedAlpha as the offset goes from 0 to 1; with sizes 10 and 8 and
                    // unselectedAlpha 0.35, offset 0.5 gives both dots 9 px and alpha 0.675.
                    minParams.width = (int) (selectedWidth - (selectedWidth - unselectedWidth)*positionOffset);
                    minParams.height = (int) (selectedHeight - (selectedHeight - unselectedHeight)*positionOffset);
                    ICMPageViewIndicator.this.buttons.get(min).setLayoutParams(minParams);
                    ICMPageViewIndicator.this.buttons.get(min).setAlpha(1-(1-unselectedAlpha)*positionOffset);

                    // 调整最大点状态
                    FrameLayout.LayoutParams maxParams = (FrameLayout.LayoutParams) ICMPageViewIndicator.this.buttons.get(max).getLayoutParams();
                    maxParams.width = (int) (unselectedWidth + (selectedWidth - unselectedWidth)*positionOffset);
                    maxParams.height = (int) (unselectedHeight + (selectedHeight - unselectedHeight)*positionOffset);
                    float x = selectedX;
                    // Only the growing dot is moved; shifting it left by half its added width
                    // keeps it centered, and in spacing mode it reaches the selected dot's left
                    // edge at offset 1.
                    maxParams.leftMargin = (int) (x - ((selectedWidth - unselectedWidth)*positionOffset/2f));
                    ICMPageViewIndicator.this.buttons.get(max).setLayoutParams(maxParams);
                    ICMPageViewIndicator.this.buttons.get(max).setAlpha(unselectedAlpha + (1-unselectedAlpha)*positionOffset);
                } else if (position == currentPage) {
                    initDots();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The settled check in onPageScrolled compares against this value, so the dots are
                // rebuilt only when the pager rests on the selected page.
                ICMPageViewIndicator.this.currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Same binding for a ViewPager2, taking the count from getItemCount; the callback repeats the
     * ViewPager listener's interpolation and settle rebuild. Repeated calls register additional
     * callbacks.
     */
    public void setViewPage2(ViewPager2 v) {
        if (v==null || v.getAdapter()==null) return;
        this.viewPager2 = v;
        this.pageCount = v.getAdapter().getItemCount();
        initDots();

        // 添加ViewPager2的监听
        v.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                int min = Math.min(pageCount-1, position);
                int max = Math.min(pageCount-1, position+1);
                if (positionOffset > 0) {
                    ICMPageViewIndicator.this.selectedX = getPageX(ICMPageViewIndicator.this, max);

                    // 调整最小点状态
                    FrameLayout.LayoutParams minParams = (FrameLayout.LayoutParams) ICMPageViewIndicator.this.buttons.get(min).getLayoutParams();
                    minParams.width = (int) (selectedWidth - (selectedWidth - unselectedWidth)*positionOffset);
                    minParams.height = (int) (selectedHeight - (selectedHeight - unselectedHeight)*positionOffset);
                    ICMPageViewIndicator.this.buttons.get(min).setLayoutParams(minParams);
                    ICMPageViewIndicator.this.buttons.get(min).setAlpha(1-(1-unselectedAlpha)*positionOffset);

                    // 调整最大点状态
                    FrameLayout.LayoutParams maxParams = (FrameLayout.LayoutParams) ICMPageViewIndicator.this.buttons.get(max).getLayoutParams();
                    maxParams.width = (int) (unselectedWidth + (selectedWidth - unselectedWidth)*positionOffset);
                    maxParams.height = (int) (unselectedHeight + (selectedHeight - unselectedHeight)*positionOffset);
                    float x = selectedX;
                    maxParams.leftMargin = (int) (x - ((selectedWidth - unselectedWidth)*positionOffset/2f));
                    ICMPageViewIndicator.this.buttons.get(max).setLayoutParams(maxParams);
                    ICMPageViewIndicator.this.buttons.get(max).setAlpha(unselectedAlpha + (1-unselectedAlpha)*positionOffset);

                } else if (position == currentPage) {
                    initDots();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                ICMPageViewIndicator.this.currentPage = position;
            }
        });
    }
}
