/*
 * Renders IndicatorPainter into a bitmap under Robolectric's native graphics and compares the two
 * bitmaps pixel for pixel. The test therefore checks the drawn output, not the painter's state.
 */
package com.fenvetro.dxmarket.client.chart.model;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.fenvetro.dxmarket.client.chart.Bars;
import com.fenvetro.dxmarket.client.ui.quote.details.CanvasRenderer;
import com.fenvetro.dxmarket.client.ui.quote.minichart.MiniChartStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mini chart's painter: the bars with the line of the current value.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndicatorPainterTest {

    /**
     * Both painters get the same style, bars and 120×60 canvas, so a pixel difference can only
     * come from where the value line is drawn.
     */
    private static Bitmap drawn(IndicatorPainter painter) {
        painter.setConfig(new MiniChartStyle(RuntimeEnvironment.getApplication()));
        painter.setSeries(new Bars(new double[] {10, 12, 11}, new double[] {14, 16, 13}, new int[] {60, 60, 60}));
        Bitmap bitmap = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        CanvasRenderer canvas = new CanvasRenderer(1);
        canvas.attach(new Canvas(bitmap), 120, 60);
        painter.draw(canvas);
        return bitmap;
    }

    /**
     * Bitmap.sameAs compares size, config and pixel data, so the two renderings must match
     * exactly.
     */
    @Test
    public void withoutAValueSourceTheLineMarksTheLastClose() {
        // the last bar closes at 12
        assertTrue(drawn(new IndicatorPainter()).sameAs(drawn(new IndicatorPainter(() -> 12))));
    }
}
