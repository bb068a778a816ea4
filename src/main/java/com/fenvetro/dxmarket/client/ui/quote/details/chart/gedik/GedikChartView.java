/*
 * Draws a scrollable, zoomable price chart from a SeriesData model on a custom Android View, and
 * turns touch gestures into scroll, fling, zoom, crosshair and label-selection actions. Every
 * gesture passes through applyAction, which asks ChartState whether it is allowed and moves
 * viewMode to the next state. Horizontal position lives in scrollOffset as pixels and is bounded
 * by clampScroll and getMaxScroll. updateChartData sends per-item values to a shared background
 * thread, which builds a TimeScale and calls postInvalidate so onDraw picks it up.
 * attachController hands the controller the current stackLayout, so bindDataModel must run first
 * for it to get a PriceBounds.
 */
package com.fenvetro.dxmarket.client.ui.quote.details.chart.gedik;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.chart.AdaptivePriceFormatter;
import com.fenvetro.dxmarket.client.chart.AxisRange;
import com.fenvetro.dxmarket.client.chart.AxisSettings;
import com.fenvetro.dxmarket.client.chart.ChartContext;
import com.fenvetro.dxmarket.client.chart.ChartPainter;
import com.fenvetro.dxmarket.client.chart.ChartStyle;
import com.fenvetro.dxmarket.client.chart.FixedAxisRange;
import com.fenvetro.dxmarket.client.chart.IndexedLabel;
import com.fenvetro.dxmarket.client.chart.IndexedText;
import com.fenvetro.dxmarket.client.chart.PanelLayout;
import com.fenvetro.dxmarket.client.chart.PriceBounds;
import com.fenvetro.dxmarket.client.chart.Renderer;
import com.fenvetro.dxmarket.client.chart.ScaledFormatter;
import com.fenvetro.dxmarket.client.chart.SeriesData;
import com.fenvetro.dxmarket.client.chart.ChartSeries;
import com.fenvetro.dxmarket.client.chart.TimeScale;
import com.fenvetro.dxmarket.client.chart.indicator.ChartSettings;
import com.fenvetro.dxmarket.client.chart.labels.LabelGroup;
import com.fenvetro.dxmarket.client.chart.labels.LabelLayout;
import com.fenvetro.dxmarket.client.chart.labels.LabelSource;
import com.fenvetro.dxmarket.client.chart.labels.LabelTextFormatter;
import com.fenvetro.dxmarket.client.chart.labels.LayoutListener;
import com.fenvetro.dxmarket.client.chart.labels.PositionedLabel;
import com.fenvetro.dxmarket.client.ui.misc.scroll.ListenerBinder;
import com.fenvetro.dxmarket.client.ui.misc.scroll.PageListener;
import com.fenvetro.dxmarket.client.ui.misc.scroll.ScrollController;
import com.fenvetro.dxmarket.client.ui.misc.scroll.SelectionListener;
import com.fenvetro.dxmarket.client.ui.misc.scroll.TouchGestureListener;
import com.fenvetro.dxmarket.client.ui.misc.scroll.animation.ChoreographerFlingAnimator;
import com.fenvetro.dxmarket.client.ui.misc.scroll.animation.ChoreographerScrollAnimator;
import com.fenvetro.dxmarket.client.ui.misc.scroll.animation.HandlerFlingAnimator;
import com.fenvetro.dxmarket.client.ui.misc.scroll.animation.HandlerScrollAnimator;
import com.fenvetro.dxmarket.client.ui.quote.details.CanvasRenderer;
import com.fenvetro.dxmarket.client.ui.quote.details.chart.ChartController;
import com.fenvetro.dxmarket.client.ui.quote.details.chart.ChartGesture;
import com.fenvetro.dxmarket.client.ui.quote.details.chart.ChartLabels;
import com.fenvetro.dxmarket.client.ui.quote.details.chart.ChartState;
import com.fenvetro.dxmarket.client.util.AppUtils.Predicate;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.collections.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The view is its own gesture callback, selection listener and page listener, so drags, pinches,
 * taps and animator steps all end up in the same scroll and state fields.
 */
public class GedikChartView extends View
    implements
        TouchGestureListener.GestureCallback,
        SelectionListener,
        PageListener {

    // marks a scroll position that has to be recomputed on the next draw
    private static final int SCROLL_UNSET = Integer.MIN_VALUE;

    /**
     * Shared empty sentinel. resetStacks assigns it, and onDraw checks activeStacks against it by
     * identity to know the label layout must be rebuilt.
     */
    static final private ObjectArrayList emptyStacks = new ObjectArrayList(0);
    /**
     * Written once on the background looper thread in onLooperPrepared and read by every view. It
     * stays null until that thread has started, and until then updateChartData sends nothing.
     */
    private volatile static Handler chartHandler;
    /**
     * Current interaction state. It is changed only inside applyAction.
     */
    private ChartState viewMode = ChartState.NONE;
    private SeriesData dataModel;
    private ChartSettings chartSettings;
    private ChartController scrollController;
    /**
     * Pixel width reserved for the price axis at the right edge. Zero means getEffectiveWidth must
     * measure it again, and invalidateWidth sets that zero.
     */
    private int cachedAxisWidth;
    /**
     * Measured lazily on the first draw that has a time scale, then kept for every later frame.
     */
    private int timeLabelWidth = 0;
    private PriceBounds stackLayout;
    private LabelLayout seriesRenderer;
    /**
     * Volatile because the chart thread writes it and onDraw reads it on the UI thread.
     */
    private volatile TimeScale chartTimestamps;
    /**
     * Formatter for the main price pane. onDraw sets it up again on every frame and reuses it for
     * each indicator pane.
     */
    private final AdaptivePriceFormatter barPainter = getApp().getComponent().createPriceFormatter();
    private final AxisSettings markerPainter = new AxisSettings();
    /**
     * Holds the last crosshair touch, with y in maxValue and x in minValue. When both are zero,
     * onDraw treats it as no touch.
     */
    private final com.fenvetro.dxmarket.client.chart.ChartSettings crossHair = new com.fenvetro.dxmarket.client.chart.ChartSettings();
    private final ScaledFormatter overlayPainter = new ScaledFormatter(getApp().getComponent().getScaleFormat());
    private PanelLayout legendPainter = new PanelLayout();
    private final Handler uiHandler = new Handler();
    /**
     * From API 16 the Choreographer-based animators are used; older devices fall back to
     * Handler-driven ones posting on uiHandler.
     */
    private final ScrollController flinger = (android.os.Build.VERSION.SDK_INT >= 16) ? new ChoreographerFlingAnimator() : new HandlerFlingAnimator(uiHandler);
    private final ListenerBinder bouncer = (android.os.Build.VERSION.SDK_INT >= 16) ? new ChoreographerScrollAnimator() : new HandlerScrollAnimator(uiHandler);
    /**
     * Label groups produced by the last marker layout. onSingleTapUp hit-tests against them, and
     * they keep their flagged selection until they are reset.
     */
    private ObjectArrayList activeStacks = emptyStacks;
    /**
     * True while a finger drag is in progress. It widens both scroll limits by 40% of the plot
     * width and enables bounceBack.
     */
    private boolean scrolling = false;
    /**
     * Indicator flag seen on the previous draw. A change forces the label layout to be rebuilt.
     */
    private boolean lastStacked;

    static {
        // builds the time scale off the UI thread
        new HandlerThread("ChartThread", android.os.Process.THREAD_PRIORITY_DISPLAY) {
            // Runs on the new thread, so the Handler built here is bound to that thread's looper
            // rather than the UI looper.
            protected void onLooperPrepared() {
                chartHandler = new Handler() {
                    public void handleMessage(final Message msg) {
                        switch (msg.what) {
                            // The only message kind. msg.obj carries the target view, and the
                            // bundle carries the per-item int values copied in updateChartData.
                            case 1:
                                GedikChartView chartView = (GedikChartView) msg.obj;
                                int[] timePoints = msg.getData().getIntArray(".chart_timestamps");
                                // TimeScale.create runs here, off the UI thread. postInvalidate is
                                // used because invalidate may only be called from the UI thread.
                                chartView.chartTimestamps = TimeScale.create(timePoints);
                                chartView.postInvalidate();
                        }
                    }
                };
            }
        }.start();
    }

    /**
     * Maps a label item to a vertical pixel position, which findItemAt offsets by labelOffset
     * before comparing it with the touch y.
     */
    private interface ChartPositionSource<T> {
        int getPosition(T $item);
    }

    /**
     * Accepts groups with exactly one member, the opposite of multiStackFilter in
     * ChartGestureListener.
     */
    private static final Predicate<LabelGroup> singleStackFilter = new Predicate<LabelGroup>() {
        @Override
        public boolean test(LabelGroup $group) {
            return $group.getMembers().size() == 1;
        }
    };

    private static final Predicate<PositionedLabel> acceptAllFilter = new Predicate<PositionedLabel>() {
        @Override
        public boolean test(PositionedLabel $label) {
            return true;
        }
    };

    /**
     * Uses the integer midpoint of a group's slot span. For example, slots 40 and 61 give 50.
     */
    private static final ChartPositionSource<LabelGroup> stackPositionSource = new ChartPositionSource<LabelGroup>() {
        @Override
        public int getPosition(LabelGroup $group) {
            return ($group.getFirstSlot() + $group.getLastSlot()) / 2;
        }
    };

    private static final ChartPositionSource<PositionedLabel> itemPositionSource = new ChartPositionSource<PositionedLabel>() {
        @Override
        public int getPosition(PositionedLabel $label) {
            return $label.getRow();
        }
    };

    /**
     * lastWidth, lastHeight and lastItemCount are values from the previous frame. A lastWidth of 0
     * makes the next draw recompute the scroll position.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;
    private int lastItemCount = 0;
    /**
     * Set by onDraw to one and a half times the width of "0". It is the vertical origin that
     * findItemAt adds to label positions.
     */
    private int labelOffset;
    /**
     * Touch tolerance in both directions for label hits. findItemAt also uses it for the vertical
     * distance check.
     */
    private final float hitPaddingX = ViewUtils.dpToPx(getContext(), 24.0F);
    /**
     * Width of the band just left of the price axis in which label taps are accepted.
     */
    private final float rightPadding = ViewUtils.dpToPx(getContext(), 100.0F);
    private LabelTextFormatter theme;
    private final CanvasRenderer drawSurface;
    private final Renderer volumeRenderer;
    private final boolean showIndicators;
    private final boolean showHighlight;
    private final double edgeRatio;
    private final float labelSpacing;
    private final float axisSpacing;
    private final ChartStyle priceScale;
    private LayoutListener stackPainter;
    /**
     * The five crosshair labels passed to the crosshair painter. chartModes below feeds the legend
     * painter.
     */
    private final IndexedLabel[] crossHairLabels;
    private final IndexedText[] chartModes;
    /**
     * Pixel distance from the start of the content to the left edge of the plot. SCROLL_UNSET
     * makes the next draw anchor it again. The initial -1 is replaced on the first draw, because
     * lastWidth is still 0 then.
     */
    private int scrollOffset = -1;
    private int chartAreaHeight;

    // public api

    public GedikChartView(Context $context, AttributeSet $attrs) {
        super($context, $attrs);
        // In a layout preview the application component is not used: the final fields get neutral
        // values and stackPainter stays null.
        if (!isInEditMode()) {
            DXMarketApplication $application = getApp();
            theme = $application.getComponent().getLabelTextFormatter();
            drawSurface = $application.getComponent().createCanvasRenderer($context, $context.getResources().getDisplayMetrics().density);
            volumeRenderer = $application.getComponent().getVolumeRenderer();
            showIndicators = $application.getComponent().isIndicatorsEnabled();
            showHighlight = $application.getComponent().isTablet();
            edgeRatio = $application.getComponent().getEdgeRatio();
            labelSpacing = $application.getComponent().getLabelTextSize($context);
            axisSpacing = $application.getComponent().getAxisTextSize($context);
            priceScale = $application.getComponent().getChartStyle($context);
            stackPainter = $application.getComponent().getLayoutListener();
        } else {
            theme = null;
            drawSurface = null;
            volumeRenderer = null;
            showIndicators = false;
            showHighlight = false;
            edgeRatio = 0;
            labelSpacing = 0;
            axisSpacing = 0;
            priceScale = null;
        }

        // Touch events go first to TouchGestureListener, with this view as its callback and a
        // GestureDetector feeding ChartGestureListener.
        setOnTouchListener(new TouchGestureListener($context, this, new GestureDetector($context, new ChartGestureListener())));
        // Set through a static TimeScale method rather than on this view instance.
        TimeScale.setLabelProvider(new ChartLabels(getContext().getResources().getString(R.string.timeScaleLabel),
            getContext().getResources().getString(R.string.timeScaleAltLabel)));

        // API 19 gets no layer, API 16 to 18 and 20 and later get a hardware layer, and API 15 and
        // below keep the default.
        if (android.os.Build.VERSION.SDK_INT == 19) {
            setLayerType(LAYER_TYPE_NONE, null);
        } else if (android.os.Build.VERSION.SDK_INT > 15) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }

        crossHairLabels = new IndexedLabel[] {new IndexedLabel(0, $context.getString(R.string.crossHairLabel0)),
            new IndexedLabel(1, $context.getString(R.string.crossHairLabel1)),
            new IndexedLabel(2, $context.getString(R.string.crossHairLabel2)),
            new IndexedLabel(3, $context.getString(R.string.crossHairLabel3)),
            new IndexedLabel(4, $context.getString(R.string.crossHairLabel4))};

        chartModes = new IndexedText[] {new IndexedText(1, $context.getString(R.string.chartModeLabel1)),
            new IndexedText(2, $context.getString(R.string.chartModeLabel2))};
    }

    // utility methods

    private int computeLastIndex(int $totalSize, int $containerWidth, int $cellWidth, int $scrollStartPosition) {
        // Returns the exclusive end index of the visible items: the pixel at the right edge
        // divided by the item width, plus one, capped at the total. With total 200, width 600,
        // item width 10 and scroll 1000, it gives 1600/10+1 = 161. An item width of 0 shows
        // everything.
        return ($cellWidth == 0 ? $totalSize : Math.min($totalSize, ($scrollStartPosition + $containerWidth) / $cellWidth + 1));
    }

    private int offsetToIndex(int $pixelValue, int $availableWidth, boolean $forceIntegerQuantizedPosition) {
        // The controller quantizes the item width against the plot width reduced by edgeRatio.
        // With width 1000 and edgeRatio 0.1, it uses 900.
        return scrollController.computeScale($pixelValue, priceScale, (int) ($availableWidth * (1 - edgeRatio)), $forceIntegerQuantizedPosition);
    }

    /**
     * Clamps the offset, passes the controller the last visible index computed with getStartIndex
     * as pixels per item, and stores the result in scrollOffset.
     */
    private int scrollToIndex(int $requestedOffset, boolean $isScrolling) {
        int $newOffset = clampScroll($requestedOffset, $isScrolling);
        scrollController.applyScaleStep(computeLastIndex(dataModel.getCount(), getEffectiveWidth(), chartSettings.getStartIndex(), $newOffset));
        return (scrollOffset = $newOffset);
    }

    private int leftScrollLimit(boolean $isScrolling) {
        // While dragging, the content may move 40% of the plot width past the left edge, which is
        // why the limit is negative. At rest it stops at 0.
        return $isScrolling ? -(fortyPercentOf(getEffectiveWidth())) : 0;
    }

    /**
     * Hit test. x must fall in the band from effectiveWidth-rightPadding-hitPaddingX to
     * effectiveWidth+hitPaddingX, and y must be within hitPaddingX of labelOffset plus the item
     * position. The loop does not break, so the last matching item in list order wins, and null
     * means no hit.
     */
    private <T> T findItemAt(MotionEvent $event, Predicate<T> $qualifier, List<T> $items, ChartPositionSource<T> $positionSource) {
        int $effectiveWidth = getEffectiveWidth();
        float $x = $event.getX();
        float $y = $event.getY();
        T $match = null;
        for (T $candidate : $items) {
            if ($qualifier.test($candidate)) {
                float $candidateDistance = Math.abs(labelOffset + $positionSource.getPosition($candidate) - $y);
                if (($effectiveWidth - rightPadding) - hitPaddingX < $x && $x < $effectiveWidth + hitPaddingX) {
                    if ($candidateDistance < hitPaddingX && $candidateDistance < Float.MAX_VALUE) {
                        $match = $candidate;
                    }
                }
            }
        }
        return $match;
    }

    // transition logic

    private void onModeChanged(ChartState $previous) {
        // Only leaving FLINGING has a side effect: the fling animator is stopped so it no longer
        // moves scrollOffset.
        switch ($previous) {
            case FLINGING: {
                flinger.stop();
                break;
            }
        }
    }

    private boolean isInteractive(ChartSettings $chartSettings) {
        // False in crosshair mode or without a full profile. onDraw then keeps the chosen scroll
        // instead of following new data at the right edge.
        return viewMode != ChartState.CROSS_HAIR && $chartSettings.isFullProfile();
    }

    /**
     * ChartGesture decides whether the gesture is legal in the current state, and ChartState.next
     * gives the new state. onModeChanged runs only on a real change, but every allowed gesture
     * redraws. Callers use the boolean to decide whether to vibrate, start a fling or zoom.
     */
    private boolean applyAction(ChartGesture $input) {
        if (ChartGesture.isAllowed($input, viewMode)) {
            ChartState $previous = viewMode;
            if ($previous != (viewMode = ChartState.next($previous, $input))) {
                onModeChanged($previous);
            }
            invalidate();
            return true;
        }

        return false;
    }

    // controller mechanics

    private int clampScroll(int $offset, boolean $isScrolling) {
        // The left limit is applied last, so it wins if it ever exceeds the right limit.
        return Math.max(Math.min($offset, getMaxScroll($isScrolling)), leftScrollLimit($isScrolling));
    }

    /**
     * limit is the content width minus the plot width. At rest, an edgeRatio share of the width is
     * added as an empty margin, with a floor of 0. While dragging, 40% of the width is added,
     * capped so the last item stays reachable. With count 200, item width 10, width 1000 and
     * edgeRatio 0.1: at rest 1100; dragging min(1400, 1990) = 1400.
     */
    private int getMaxScroll(boolean $isScrolling) {
        int $effectiveWidth = getEffectiveWidth();
        int $limit = dataModel.getCount() * chartSettings.getStartIndex() - $effectiveWidth;
        return $isScrolling
            ? Math.min(Math.max($limit, 0) + fortyPercentOf($effectiveWidth), (dataModel.getCount() - 1) * chartSettings.getStartIndex())
            : Math.max($limit + (int) ((double) $effectiveWidth * edgeRatio), 0);
    }

    private int fortyPercentOf(int $base) {
        // Integer arithmetic: for example, 1001 gives 2002/5 = 400.
        return 2 * $base / 5;
    }

    /**
     * Labels are dropped because their layout depends on the scroll position. onDraw rebuilds
     * them.
     */
    private void scrollByDelta(int $delta, boolean $isScrolling) {
        scrollToIndex(scrollOffset + $delta, $isScrolling);
        resetStacks();
        invalidate();
    }

    private DXMarketApplication getApp() {
        return (DXMarketApplication) getContext().getApplicationContext();
    }

    // data queries

    private int getEffectiveWidth() {
        double $maxExtreme = dataModel.getFirstIndex();
        if ((cachedAxisWidth == 0) || Double.isNaN($maxExtreme)) {

            int $decimalPlaces = dataModel.getPointCount();
            cachedAxisWidth = Math.max(
                drawSurface.indexOfText(CompressedDecimal.toDisplayString(
                    CompressedDecimal.encodeWithScale(Math.floor($maxExtreme), $decimalPlaces, $decimalPlaces))),
                drawSurface.indexOfText("00000K"));

            cachedAxisWidth += cachedAxisWidth / 3;
        }

        return getWidth() - cachedAxisWidth;
    }

    /**
     * Only after a drag. Past the resting right limit, the animator gets a positive overshoot;
     * otherwise, below the left limit, a negative one. For example, offset 1250 with max 1100
     * binds a diff of 150.
     */
    private void bounceBack() {
        if (scrolling) {
            int $scrollPosition = scrollOffset;
            int $diff = $scrollPosition - getMaxScroll(false);

            if ($diff > 0) {
                bouncer.bind(this, getContext(), $scrollPosition, $diff);
            } else {
                $diff = $scrollPosition - leftScrollLimit(false);
                if ($diff < 0) {
                    bouncer.bind(this, getContext(), $scrollPosition, $diff);
                }
            }
        }
    }

    private void resetStacks() {
        activeStacks = emptyStacks;
    }

    /**
     * Returns the first flagged group, or null when none is flagged or the stacks were reset.
     */
    private LabelGroup findSelectedStack() {
        for (LabelGroup $candidate : (Iterable<LabelGroup>) activeStacks) {
            if ($candidate.isFlagged()) {
                return $candidate;
            }
        }
        return null;
    }

    // input events

    @Override
    public void onGestureEnd() {
        applyAction(ChartGesture.FINGERS_UP);

        if (viewMode != ChartState.FLINGING) {
            bounceBack();
        }
    }

    @Override
    public void onSelected(int $index) {
        scrollByDelta($index, false);
    }

    @Override
    public void onLongPress(MotionEvent $event) {
        if (applyAction(ChartGesture.LONGTAP_ON_ITEM)) {
            crossHair.setMaxValue($event.getY());
            crossHair.setMinValue($event.getX());
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50L);
        }
    }

    // composite api

    public void attachController(ChartSettings $chartSettings, ChartController $scroller) {
        chartSettings = $chartSettings;
        scrollController = $scroller;
        $scroller.setDrawListener(stackLayout);
        scrollController.setTouchListener(barPainter);
    }

    /**
     * Creates a fresh PriceBounds over the new data and a label layout from the label source. The
     * controller keeps whatever bounds object attachController passed it earlier.
     */
    public void bindDataModel(SeriesData $data, LabelSource $labelSource) {
        dataModel = $data;
        stackLayout = new PriceBounds($data);
        stackLayout.setSeries($labelSource);
        seriesRenderer = getApp().getComponent().createLabelLayout($labelSource);
    }

    @Override
    public boolean onScale(float $scaleFactor, float $focusPoint) {
        if (applyAction(ChartGesture.ZOOM)) {
            int $typicalIntervalWidth = chartSettings.getStartIndex();
            if (Math.abs(1f - $scaleFactor) * $typicalIntervalWidth < 1) {
                return false;
            }

            int $scaledInterval = (int) ($scaleFactor * $typicalIntervalWidth);
            $scaledInterval = offsetToIndex($scaledInterval, getEffectiveWidth(), true);
            scrollToIndex((int) ((int) (scrollOffset * ((double) $scaledInterval / $typicalIntervalWidth))
                + $focusPoint * ($scaledInterval - $typicalIntervalWidth) / $typicalIntervalWidth), false);
            resetStacks();
            invalidate();
            return true;
        }

        return false;
    }

    @Override
    public void onCleared() {
        applyAction(ChartGesture.STOP_FLING);
    }

    @Override
    public void onPage(int $pixelDelta) {
        final boolean $isScrolling = scrolling;
        scrollByDelta($pixelDelta, $isScrolling);
    }

    @Override
    public void onFinished() {
        scrolling = false;
    }

    /**
     * Earlier pending messages for this view are removed, so only the newest data is processed.
     * The values are copied into an array on the UI thread, so the chart thread never reads
     * dataModel. If the handler does not exist yet, only the axis width is invalidated.
     */
    public void updateChartData() {
        if (chartHandler != null) {
            chartHandler.removeMessages(1, this);
            Message $msg = chartHandler.obtainMessage(1, this);
            Bundle $data = new Bundle();
            int $size = dataModel.getCount();
            int[] $timestamps = new int[$size];
            for (int $i = 0; $i < $size; $i++) {
                $timestamps[$i] = dataModel.getGroupSize($i);
            }
            stackLayout.resetIndices();
            $data.putIntArray(".chart_timestamps", $timestamps);
            $msg.setData($data);
            $msg.sendToTarget();
        }
        invalidateWidth();
    }

    /**
     * Stops any fling and marks the scroll unset; lastWidth 0 also forces this. The next draw then
     * anchors the view again at the newest data, as on first display.
     */
    public void resetView() {
        applyAction(ChartGesture.STOP_FLING);
        scrolling = false;
        scrollOffset = SCROLL_UNSET;
        lastWidth = 0;
        resetStacks();
        invalidateWidth();
    }

    public void invalidateWidth() {
        cachedAxisWidth = 0;
        invalidate();
    }

    // drawing

    @Override
    protected void onDraw(Canvas $drawBuffer) {
        // Layout previews have none of the component objects, so nothing is drawn.
        if (isInEditMode())
            return;

        // Fields are copied into locals. chartTimestamps is volatile, so it is read once and the
        // whole frame uses the same TimeScale.
        ChartSettings $chartSettings = chartSettings;
        CanvasRenderer $drawSurface = drawSurface;
        PriceBounds $stackLayout = stackLayout;
        AdaptivePriceFormatter $barPainter = barPainter;
        PanelLayout $legendPainter = legendPainter;
        com.fenvetro.dxmarket.client.chart.ChartSettings $legendSettings = crossHair;
        ScaledFormatter $overlayPainter = overlayPainter;
        AxisSettings $priceAxisPainter = markerPainter;
        SeriesData $dataModel = dataModel;
        ChartStyle $priceScale = priceScale;
        TimeScale $chartTimestamps = chartTimestamps;
        Renderer $volumeRenderer = volumeRenderer;
        boolean $showIndicators = showIndicators;
        boolean $showHighlight = showHighlight;
        int $totalHeight;
        int $totalWidth;
        int $dataPointsTotal;
        int $dataPointsShow;
        // Without a bound data model, not even the background is painted.
        if ($dataModel == null) return;
        try {
            // Attached to this frame's canvas. The finally block resets the surface on every exit,
            // including the early returns.
            $drawSurface.attach($drawBuffer, $totalWidth = getWidth(), $totalHeight = getHeight());
            $drawSurface.setTextSize(axisSpacing);

            $dataPointsTotal = $dataModel.getCount();
            $drawSurface.setColor($priceScale.getBackgroundColor());
            $drawSurface.fillRect(0, 0, $drawSurface.getWidth(), $drawSurface.getHeight());
            // A view under 20 px tall or a model with no items gets only the background.
            if ($totalHeight < 20 || $dataPointsTotal == 0)
                return;

            // $cellWidth holds the plot width left of the axis. $typicalCellWidth holds the
            // per-item pixel width after the controller quantizes it.
            int $cellWidth = getEffectiveWidth();
            int $typicalCellWidth = $chartSettings.getStartIndex();
            $typicalCellWidth = offsetToIndex($typicalCellWidth, $cellWidth, false);

            int $scrollX = scrollOffset;
            // A width change invalidates the saved offset, because the resting limits depend on
            // the width.
            if ($totalWidth != lastWidth) {
                $scrollX = SCROLL_UNSET;
            }

            $dataPointsShow = Math.min($chartSettings.getMaxBars(), $dataPointsTotal);
            // When not interactive, the scroll is set so the last getMaxBars items end at the
            // right edge. For example, 100 items at 10 px in an 800 px plot give 200. When
            // interactive, it uses the resting maximum.
            if ($scrollX == SCROLL_UNSET) {
                if (!isInteractive($chartSettings)) {
                    $scrollX = clampScroll(Math.max($dataPointsShow * $typicalCellWidth - $cellWidth, 0), scrolling);
                    $dataPointsShow = computeLastIndex($dataPointsTotal, $cellWidth, $typicalCellWidth, $scrollX);
                } else {
                    $scrollX = getMaxScroll(scrolling);
                }
                scrollOffset = $scrollX;
            } else {
                // When interactive, the offset shifts by the number of new items times the item
                // width, so the same bars stay in view. For example, 5 new items at 10 px add 50.
                // Here $dataPointsShow stays min(maxBars, total).
                if (!isInteractive($chartSettings)) {
                    $dataPointsShow = computeLastIndex($dataPointsTotal, $cellWidth, $typicalCellWidth, $scrollX);
                } else {
                    $scrollX = clampScroll(Math.max($scrollX + ($dataPointsTotal - lastItemCount) * $typicalCellWidth, 0), scrolling);
                    scrollOffset = $scrollX;
                }
            }

            // Index of the first visible item, which computeBounds and the time ticks use as the
            // range start.
            int $startItem = Math.max(0, $scrollX / $typicalCellWidth);
            // An inconsistent range is logged and the frame is left with only the background.
            if ($startItem < 0 || $dataPointsShow < $startItem || $dataPointsShow > $dataPointsTotal) {
                Log.i("DXM-UI", "CHART CONTEXT CONSTRAINT VIOLATED: size = " + $dataPointsTotal + ", firstIndex = " + $startItem + ", lastIndex = " + $dataPointsShow);
                return;
            }

            // setLocked reports whether the locked state changed. A height change also counts, and
            // either one forces the label layout to be rebuilt.
            boolean $styleChanged = $stackLayout.setLocked(!$chartSettings.isShowVolumes());
            if (lastHeight != $totalHeight) {
                $styleChanged = true;
            }
            boolean $volumeShown = $chartSettings.isShowIndicators();
            $stackLayout.setAutoScale($volumeShown);

            // Price and indicator bounds are computed only over the visible range, so the vertical
            // scale follows what is on screen.
            $stackLayout.computeBounds($startItem, $dataPointsShow);
            // One and a half digit widths, used throughout as pane padding and label spacing, and
            // kept for hit tests.
            int $offset = $drawSurface.measureText("0") * 3 / 2;
            labelOffset = $offset;

            FixedAxisRange $auxAxis = $stackLayout.getVolumeRange();
            boolean $showAuxOverlay = ($auxAxis != null && $auxAxis.isValid());

            int $footerHeight = $drawSurface.measureText("0") * 3 / 2;
            int $topOffset = 0;
            int $usedHeight = $totalHeight - ($footerHeight + $topOffset);

            // The non-short-circuit | evaluates every term, so isEnabled is always queried.
            boolean $invalidated = ($volumeShown != lastStacked) | $styleChanged | !seriesRenderer.isEnabled();
            int $indicatorCount = $stackLayout.getSegmentCount();
            int $indicatorHeight = 0;
            // With more than two indicators, half the height goes to indicator panes; otherwise
            // 40%. Each pane then gets an equal share minus the padding. For example, height 1000
            // with 3 indicators gives 500/3-15 = 151 per pane when the padding is 15.
            if ($volumeShown && $indicatorCount > 0) {
                $indicatorHeight = ($indicatorCount > 2 ? $usedHeight / 2 : $usedHeight * 2 / 5);
                $usedHeight -= $indicatorHeight;
                $indicatorHeight = $indicatorHeight / $indicatorCount - $offset;
            }

            final int $mainHeight;
            // The footer overlay, when its range is valid, takes a quarter of the height that is
            // left.
            if ($showAuxOverlay) {
                $mainHeight = $usedHeight / 4;
            } else {
                $mainHeight = 0;
            }

            $usedHeight -= $mainHeight;
            // Two and a half padding units are reserved for the top padding and the time-label
            // row.
            $usedHeight -= ($offset + $offset * 3 / 2); // time grid
            chartAreaHeight = $usedHeight;

            int $axisWidth = $totalWidth - $cellWidth;
            int $priceTextWidth = $drawSurface.measureText("0.00") * 2;
            AxisRange $mainAxis = $stackLayout.getPriceRangeValue();

            double $logicalWidth = $priceTextWidth;
            // The grid step is derived from the pane height and 1.2 times the width of a price
            // label, so axis labels do not crowd.
            $mainAxis.setStep($usedHeight, $logicalWidth * 1.2); // plot area
            $stackLayout.getVolumeRange().setStep($mainHeight, $logicalWidth * 1.2); // bottom outer overlay area
            // The main price formatter is reconfigured for the main pane. The indicator loop later
            // changes it, and it is set back after restore.
            $barPainter.setCanvas($drawSurface);
            $barPainter.setInverted(false);
            $barPainter.setPrecision($usedHeight);
            $barPainter.setMinDigits($cellWidth);
            $barPainter.setScale($priceScale);
            $barPainter.setRange($stackLayout.getPriceRangeValue());
            $barPainter.setSeriesData($dataModel);
            $barPainter.setHeight($offset);
            $barPainter.setMaxDigits($offset);
            $barPainter.setStep($axisWidth);
            $barPainter.setEnabled(true);
            $barPainter.setDigits($typicalCellWidth);

            // Digit-string width from the formatter's own settings. Label heights below are taken
            // as 1.65 times this value.
            double $factor = $barPainter.getSettings().measureText("0123456789");

            // draw context
            int $blockOffset = ViewUtils.dpToPxNonZero(getContext(), 4.0F);
            // y where the footer overlay starts: top padding, the main plot, then one more
            // padding.
            int $bottomOffset = $offset + $usedHeight + $offset;
            ChartPainter.drawHorizontalGrid($barPainter);

            // The canvas state saved here is restored after all panes. The lineTo calls come in
            // opposite pairs, so each one works as a relative origin offset that its partner
            // undoes.
            $drawBuffer.save();
            int $labelHeight = (int) ($factor * 1.65);
            $drawSurface.lineTo(-$scrollX, 0);
            int $overlayBottom = $bottomOffset + $mainHeight;

            // Ticks are taken from two items before the first visible one to two after the last,
            // so labels at the edges are not cut off. Tick lines are drawn only when the component
            // enables indicators.
            Vector $timeLabels = null;
            if ($chartTimestamps != null) {
                if (timeLabelWidth == 0) {
                    timeLabelWidth = (int) ($drawSurface.indexOfText("09/09") * 1.2);
                }
                $timeLabels = $chartTimestamps.selectTicks($startItem - 2, $dataPointsShow + 2,
                    $dataModel.getFormatter().getPeriod(), $typicalCellWidth, timeLabelWidth);
                if ($showIndicators) {
                    TimeScale.drawTicks($timeLabels, $drawSurface, $priceScale.getGridColor(), $offset, $overlayBottom);
                }
            }
            $volumeRenderer.render($chartSettings, $drawSurface, $stackLayout, $priceScale, $typicalCellWidth, $offset, $usedHeight, $offset + $topOffset);

            // Series with isVisible true go into the main pane, drawn only when the indicator flag
            // is on, and into the legend. The indicator loop below takes the other series.
            ArrayList<ChartSeries> $activeSets = new ArrayList<ChartSeries>();
            for (int $groupId = 0; $groupId < $dataModel.getSeriesCount(); $groupId++) {
                ChartSeries $groupItems = $dataModel.getSeries($groupId);
                if ($groupItems.isVisible()) {
                    if ($volumeShown) {
                        ChartPainter.drawTranslatedSeries($stackLayout, $drawSurface, 0, $offset, $groupItems, $stackLayout.getPriceRangeValue(), $usedHeight, $dataPointsTotal, $priceScale, $typicalCellWidth);
                    }
                    $activeSets.add($groupItems);
                }
            }
            $drawSurface.lineTo($scrollX, 0);

            // Filled only when legends are on, and reused per pane further down under the same
            // check.
            ChartContext $chartSlice = new ChartContext();
            if ($chartSettings.isShowLegend()) {
                $chartSlice.setSeries($activeSets.toArray(new ChartSeries[$activeSets.size()]));
                $chartSlice.setCanvas($drawSurface);
                $chartSlice.setIndex($cellWidth);
                $chartSlice.setScale($priceScale);
                ChartPainter.drawChart($chartSlice);
            }

            // The label layout is rebuilt only when something changed or after a reset. Otherwise
            // the cached groups, including a flagged selection, are drawn again. The stroke is set
            // to 1.5 dp for the labels and then restored.
            if ($chartSettings.isShowMarkers()) {
                $drawSurface.setTextSize(labelSpacing);

                if ($invalidated || activeStacks == emptyStacks) {
                    activeStacks = seriesRenderer
                        .layout($stackLayout, $barPainter, getApp().getComponent().getColorForItem($priceTextWidth + 1, $priceScale));
                }
                if (stackPainter.isActive()) {
                    $drawSurface.lineTo(-$scrollX, 0);
                }
                float $thickness = $drawSurface.getStrokeWidth();
                $drawSurface.setStrokeWidth(ViewUtils.dpToPx(getContext(), 1.5f));
                stackPainter.onLayout($barPainter, activeStacks, theme);
                $drawSurface.setStrokeWidth($thickness);
                if (stackPainter.isActive()) {
                    $drawSurface.lineTo($scrollX, 0);
                }
                $drawSurface.setTextSize(axisSpacing);
            } else {
                // With markers off, the stacks are cleared so taps find no labels.
                resetStacks();
            }

            // Moves the origin to the top of the footer overlay.
            $drawSurface.lineTo(0, $bottomOffset);

            // draw footer overlay here
            if ($showAuxOverlay) {
                $overlayPainter.setCanvas($drawSurface);
                $overlayPainter.setInverted(false);
                $overlayPainter.setMinDigits($cellWidth);
                $overlayPainter.setScale($priceScale);
                $overlayPainter.setSeriesData($dataModel);
                $overlayPainter.setPrecision($mainHeight);
                $overlayPainter.setRange($stackLayout.getVolumeRange());
                $overlayPainter.setHeight(0);
                $overlayPainter.setMaxDigits(0);
                $overlayPainter.setStep($axisWidth);

                $drawSurface.setGradientHeight($mainHeight);
                ChartPainter.drawHorizontalGrid($overlayPainter);
                $drawSurface.lineTo(-$scrollX, 0);
                ChartPainter.drawMarkers($stackLayout, $drawSurface, $priceScale, $typicalCellWidth, $mainHeight);
                $drawSurface.lineTo($scrollX, 0);
                $drawSurface.lineTo(0, $mainHeight);
            }

            // draw chart overlay
            $drawSurface.lineTo(-$scrollX, 0);
            if ($timeLabels != null) {
                TimeScale.drawLabels($timeLabels, $drawSurface, $priceScale.getTimeLabelColor());
            }
            $drawSurface.lineTo($scrollX, 0);

            // Undoes the two downward moves above; when there is no overlay, mainHeight is 0, so
            // the sum still matches.
            $drawSurface.lineTo(0, -$overlayBottom);

            // draw axis background
            $drawSurface.setColor($priceScale.getAxisBackgroundColor());
            $drawSurface.fillRect($cellWidth, 0, $totalWidth, $overlayBottom + $footerHeight + $footerHeight);
            $drawSurface.lineTo(0, 0);

            ChartPainter.drawValueGrid($barPainter);

            // draw axis labels
            if ($showHighlight && !Double.isNaN($dataModel.getFirstIndex())) {
                if (ChartState.CROSS_HAIR != viewMode) {
                    $barPainter.setHeight($offset);
                    $barPainter.setDigits($typicalCellWidth);
                    $barPainter.setPrecision($usedHeight);
                    $barPainter.setMinDigits($cellWidth);
                    $barPainter.setHeight($offset);
                    $priceAxisPainter.setFormatter($barPainter);
                    $priceAxisPainter.setBottom($blockOffset);
                    $priceAxisPainter.setTop($labelHeight);
                    ChartPainter.drawReferenceLine($stackLayout, $drawSurface, $priceScale, $priceAxisPainter);
                }
            }

            $drawSurface.lineTo(0, $bottomOffset);
            if ($showAuxOverlay) {
                ChartPainter.drawValueGrid($overlayPainter);
                $drawSurface.lineTo(0, $mainHeight);
            }

            // Moves the origin to the top of the first indicator pane.
            $drawSurface.lineTo(0, $topOffset + $footerHeight);
            int $indicatorOffset = 0;
            // Each series with isVisible false gets its own pane while the indicator flag is on
            // and the pane height is positive.
            for (int $i = 0; $volumeShown && $i < $dataModel.getSeriesCount() && $indicatorHeight > 0; $i++) {
                ChartSeries $group = $dataModel.getSeries($i);
                if ($group.isVisible()) {
                    continue;
                }

                $barPainter.setMaxDigits($offset);
                $barPainter.setCanvas($drawSurface);
                $barPainter.setInverted(false);
                $barPainter.setPrecision($indicatorHeight);

                // indicatorOffset counts only the panes drawn, so the price range matches pane
                // order rather than the series index.
                AxisRange $valueRange = $stackLayout.getPriceRange($indicatorOffset++);
                $valueRange.setStep($indicatorHeight, $logicalWidth * 0.8);
                $barPainter.setRange($valueRange);
                $barPainter.setHeight(0);
                $barPainter.setEnabled(false);

                $drawSurface.lineTo(0, $offset / 2);
                // The separator depends on the series index, so every pane whose series is not the
                // first gets one.
                if ($i > 0) {
                    float $oldThickness = $drawSurface.getStrokeWidth();
                    $drawSurface.setStrokeWidth(2.0F);
                    $drawSurface.setColor(ThemeResources.resolveColor(getContext(), R.attr.indicatorSeparatorColor));
                    $drawSurface.drawRect(0, 0, $totalWidth, 0);
                    $drawSurface.setStrokeWidth($oldThickness);
                }
                $drawSurface.lineTo(0, $offset - $offset / 2);

                ChartPainter.drawHorizontalGrid($barPainter);
                $drawSurface.lineTo(-$scrollX, 0);
                ChartPainter.drawTranslatedSeries($stackLayout, $drawSurface, 0, 0, $group, $valueRange, $indicatorHeight, $dataPointsTotal, $priceScale, $typicalCellWidth);
                $drawSurface.lineTo($scrollX, 0);
                $drawSurface.lineTo(0, 0);
                ChartPainter.drawValueGrid($barPainter);

                $drawSurface.lineTo(0, 0);
                if ($chartSettings.isShowLegend()) {
                    $drawSurface.lineTo(0, -($offset / 2));
                    $chartSlice.setSeries(new ChartSeries[] {$group});
                    ChartPainter.drawChart($chartSlice);
                    $drawSurface.lineTo(0, $offset / 2);
                }
                $drawSurface.lineTo(0, $indicatorHeight);
            }

            // Saved for the next frame's checks on width, height, the indicator flag and the item
            // count.
            lastWidth = $totalWidth;
            lastHeight = $totalHeight;
            lastStacked = $volumeShown;
            lastItemCount = $dataPointsTotal;

            $drawBuffer.restore();

            // Drawn after restore, so the value labels use the untranslated origin. The price
            // formatter is set back to the main pane first.
            $barPainter.setHeight($offset);
            $barPainter.setDigits($typicalCellWidth);
            $barPainter.setPrecision($usedHeight);
            $barPainter.setMinDigits($cellWidth);
            $barPainter.setEnabled(true);
            $legendPainter.setSpacing($labelHeight);
            $legendPainter.setFormatter($barPainter);
            $legendPainter.setLeft($chartSettings.getCandleType());
            $legendPainter.setTop($scrollX);
            $legendPainter.setBottom($blockOffset);
            $legendPainter.setLabels(chartModes);
            ChartPainter.drawValueLabels($stackLayout, $drawSurface, $priceScale, $legendPainter);

            // In crosshair mode, the crosshair is drawn only while both stored coordinates are
            // nonzero. onTouchEvent zeroes them when the finger lifts, so it disappears while the
            // mode remains.
            if (ChartState.CROSS_HAIR == viewMode) {
                if (($legendSettings.getMaxValue() != 0.0) && ($legendSettings.getMinValue() != 0.0)) {
                    $legendSettings.setSource($chartTimestamps);
                    $legendSettings.setVisibleStart($scrollX);
                    $legendSettings.setVisibleCount($labelHeight);
                    $legendSettings.setWidth(ViewUtils.dpToPxNonZero(getContext(), 25.0F));
                    $legendSettings.setMarkerIndex($blockOffset);
                    $legendSettings.setVolumeFormatter($overlayPainter);
                    $legendSettings.setPriceFormatter($barPainter);
                    $legendSettings.setOffset(ViewUtils.dpToPxNonZero(getContext(), 8.0F));
                    $legendSettings.setBarCount($offset);
                    $legendSettings.setIndicators(crossHairLabels);
                    ChartPainter.drawCrosshair($stackLayout, $drawSurface, $priceScale, $legendSettings);
                }
            }

        } finally {
            $drawSurface.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent $event) {
        if (ChartState.CROSS_HAIR == viewMode) {
            switch ($event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    if ((0 <= $event.getX()) && (0 <= $event.getY())) {
                        crossHair.setMaxValue($event.getY());
                        crossHair.setMinValue($event.getX());
                        invalidate();
                    }
                    break;
                }
            }
            switch ($event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    crossHair.setMaxValue(0.0);
                    crossHair.setMinValue(0.0);
                    break;
                }
            }
        }

        return super.onTouchEvent($event);
    }

    private class ChartGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Groups with any member count other than one, including empty groups, can be selected by
         * tap.
         */
        private final Predicate<LabelGroup> multiStackFilter = new Predicate<LabelGroup>() {
            @Override
            public boolean test(LabelGroup $group) {
                return $group.getMembers().size() != 1;
            }
        };

        @Override
        public boolean onDown(MotionEvent $e) {
            applyAction(ChartGesture.STOP_FLING);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent $event) {
            LabelGroup $selectedStack;
            if (($selectedStack = findSelectedStack()) != null) {
                $selectedStack.setFlagged(false);
                applyAction(ChartGesture.TAP_ON_CHART);
                return true;
            }

            boolean $found = ($selectedStack = (LabelGroup) findItemAt($event, multiStackFilter, activeStacks, stackPositionSource)) != null;
            if ($found) {
                $selectedStack.setFlagged(true);
            }
            applyAction($found ? ChartGesture.TAP_ON_STACK : ChartGesture.TAP_ON_CHART);

            return $found;
        }

        @Override
        public boolean onDoubleTap(MotionEvent $e) {
            resetView();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent $e1, MotionEvent $e2, float $velocityX, float $velocityY) {
            int $scrollStartOffset = scrollOffset;
            if ($scrollStartOffset > getMaxScroll(false) || $scrollStartOffset < leftScrollLimit(false)) {
                return false;
            }

            scrolling = false;
            if (Math.abs($e1.getY() - $e2.getY()) > 100) {
                return false;
            }
            if (Math.abs($e2.getX() - $e1.getX()) > 80 && Math.abs($velocityX) > 200) {
                if (applyAction(ChartGesture.FLING)) {
                    flinger.start(GedikChartView.this, getContext(), $scrollStartOffset, getMaxScroll(false), $velocityX);
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent $e1, MotionEvent $e2, float $distanceX, float $distanceY) {
            if ((Math.abs($distanceY) > 100) || (Math.abs($distanceY) - Math.abs($distanceX) > 10)) {
                if (getParent() != null) {
                    if (viewMode != ChartState.CROSS_HAIR) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }

            if (applyAction(ChartGesture.SCROLL)) {
                int $scrollStartOffset = scrollOffset;
                // over boundary slow down scroll
                float $resistance = ($scrollStartOffset > getMaxScroll(false) || $scrollStartOffset < leftScrollLimit(false)) ? 3 : 1;
                GedikChartView.this.scrollByDelta((int) ($distanceX / $resistance), scrolling = true);
                return true;
            }

            return false;
        }
    }
}
