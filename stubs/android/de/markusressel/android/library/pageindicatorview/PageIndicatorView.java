/*
 * Stand-in for de.markusressel.android.library.pageindicatorview.PageIndicatorView (the
 * PageIndicatorView library), which no registry here serves. A small working view: one dot per
 * page of a ViewPager, the current page's dot filled. Only what the app calls (setPageCount,
 * setCurrentPage) plus the constructors a layout needs. It is not the maker's code.
 */
package de.markusressel.android.library.pageindicatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private int pageCount = 0;
    private int currentPage = 0;
    private final Paint paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 8 * density;
        paintActive.setColor(Color.parseColor("#0D47A1"));
        paintActive.setStyle(Paint.Style.FILL);
        paintInactive.setColor(Color.parseColor("#BDBDBD"));
        paintInactive.setStyle(Paint.Style.FILL);
    }

    /** Number of dots; a count of zero or less is ignored. */
    public void setPageCount(int pageCount) {
        if (pageCount <= 0) {
            return;
        }
        this.pageCount = pageCount;
        if (currentPage >= pageCount) {
            currentPage = pageCount - 1;
        }
        requestLayout();
        invalidate();
    }

    /** Marks the given page as current; the stand-in does not animate. */
    public void setCurrentPage(int page, boolean animate) {
        if (page < 0 || (pageCount > 0 && page >= pageCount)) {
            return;
        }
        currentPage = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (pageCount * 2 * radius + Math.max(0, pageCount - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 0) {
            return;
        }
        float total = pageCount * 2 * radius + (pageCount - 1) * gap;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(x, y, radius, i == currentPage ? paintActive : paintInactive);
            x += 2 * radius + gap;
        }
    }
}
