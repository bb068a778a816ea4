/*
 * Draws a horizontal row of rounded squares, one per ValueIndex entry, each filled with the int
 * color that indexAt returns for its position. Each square's side equals the view's height.
 * onMeasure sizes the width to fit exactly that many squares plus the gaps between them, so
 * setAdapter requests a new layout after swapping the source. The corner radius and the gap come
 * from XML attributes.
 */
package com.fenvetro.dxmarket.client.ui.misc.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenvetro.dxmarket.client.chart.ValueIndex;
import com.fenvetro.dxmarket.resources.R;

public class MultiColorView extends View {

    private ValueIndex adapter;
    private final Paint paint;

    private final float cornerRadius;
    private final float spacing;

    private RectF rect;

    public MultiColorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Renders this view through a software layer instead of the hardware pipeline.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MultiColorView);
        cornerRadius = typedArray.getDimension(R.styleable.MultiColorView_cornerRadius, 0);
        // The gap defaults to 1dp converted to pixels, and the corner radius defaults to 0, which
        // gives square corners.
        spacing = typedArray.getDimension(R.styleable.MultiColorView_spacing,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getHeight();
        if (adapter != null && adapter.getCount() > 0) {
            int count = adapter.getCount();

            for (int i = 0; i < count; ++i) {
                // Square i starts at i * (height + spacing); with height 20 and spacing 2, three
                // squares span 0–20, 22–42 and 44–64.
                rect.set(i * (size + spacing), 0, i * (size + spacing) + size, size);
                paint.setColor(adapter.indexAt(i));
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int count = adapter != null ? adapter.getCount() : 0;
        if (count > 0) {
            // The width spec is ignored: width is count squares plus count − 1 gaps, with the gap
            // part truncated to int, so height 20, spacing 2 and count 3 give 60 + 4 = 64. With no
            // adapter or a zero count the view measures 0 wide.
            width = count * height +
                    (int) ((count - 1) * spacing);
        }
        setMeasuredDimension(width, height);
    }

    public void setAdapter(ValueIndex adapter) {
        this.adapter = adapter;
        requestLayout();
    }

}
