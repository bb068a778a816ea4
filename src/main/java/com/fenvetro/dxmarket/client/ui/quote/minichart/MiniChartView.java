package com.fenvetro.dxmarket.client.ui.quote.minichart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenvetro.dxmarket.client.chart.model.ChartDataSource;
import com.fenvetro.dxmarket.client.chart.model.ChartSeriesAdapter;
import com.fenvetro.dxmarket.client.chart.model.IndicatorRenderer;
import com.fenvetro.dxmarket.client.chart.model.WindowedIndicatorPainter;
import com.fenvetro.dxmarket.client.ui.quote.details.CanvasRenderer;
import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.res.R;
/**
 * Presents data with the drawer provided by {@link IndicatorRenderer}.
 */
public class MiniChartView extends View {

    /**
     * Built once with the display scale, so one bound instance is reused for every draw.
     */
    private final CanvasRenderer renderer;
    private IndicatorRenderer miniChartDrawer;
    private ChartDataSource provider;

    /**
     * Used when the view is inflated from XML. The default style attribute is 0.
     */
    public MiniChartView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MiniChartView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // Scale is density times getRatio(). For example, density 2.0 × 1.5 gives 3.0.
        renderer = new CanvasRenderer(density * getRatio());
        provider = new ChartDataSource();
        miniChartDrawer = new WindowedIndicatorPainter();
        miniChartDrawer.setConfig(new MiniChartStyle(context));
        miniChartDrawer.setSeries(new ChartSeriesAdapter(provider));
        miniChartDrawer.setLabel(context.getResources().getString(R.string.mini_chart_label));
        miniChartDrawer.setAltLabel(context.getResources().getString(R.string.mini_chart_alt_label));
        {
            //By default put view to HW layer
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Binds new source data.
     * @param source the data source
     * @param entity the wrapper
     */
    public void bindData(Quote source, Chart entity) {
        // Data source and instrument are set before the labels. The draw that invalidate()
        // triggers sees both together.
        provider.setMarketData(source);
        provider.setInstrument(entity);
        // The entity must not be null: its error is read here without a check.
        miniChartDrawer.setAltLabel(entity.getError().getMessage());
        // The alternate label is highlighted only when the chart reports an error other than
        // ErrorInfo.INSTANCE.
        miniChartDrawer.setAltLabelSelected(!ErrorInfo.INSTANCE.equals(entity.getError()));
        invalidate();
    }

    /**
     * Subclasses override this to change the render scale. The value is read once, in the
     * constructor.
     */
    protected float getRatio() {
        return 1.5f;
    }

    /**
     * Draws the data.
     * @param canvas  the canvas to draw at
     */
    @Override protected void onDraw(Canvas canvas) {
        // Without a bound instrument, nothing is drawn and the canvas is left as it is.
        if (provider.getInstrument() == null)
            return;
        try {
			if (provider.getInstrument() == null) {
				return;
			}

			renderer.attach(canvas, getWidth(), getHeight());
			// 12dp is converted to pixels for the current display, e.g. 24px at density 2.0.
			renderer.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
			miniChartDrawer.draw(renderer);
        } finally {
            // Runs even if drawing throws, so the renderer never stays attached to this frame's
            // canvas.
            renderer.reset();
        }
    }

	public IndicatorRenderer getMiniChartDrawer() {
		return miniChartDrawer;
	}

	public void setMiniChartDrawer(IndicatorRenderer miniChartDrawer) {
		this.miniChartDrawer = miniChartDrawer;
	}

	public ChartDataSource getProvider() {
		return provider;
	}

	public void setProvider(ChartDataSource provider) {
		this.provider = provider;
		miniChartDrawer.setSeries(new ChartSeriesAdapter(provider));
	}
}
