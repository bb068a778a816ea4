/*
 * Binds one side of a market depth row into three text views and briefly flashes their text color
 * when the item reports a change. A flash animates from startColor to endColor over 100 ms. It
 * holds for 400 ms, then snaps back to startColor. animationAllowed is cleared when a flash starts
 * and set again only after the reset, so at most one flash runs per holder. After each bind the
 * title's max width is capped so it stays clear of the price column.
 */
package com.fenvetro.dxmarket.client.ui.feed.tabs.markets.depth;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.depth.MarketDepthSideDataTO;

@Deprecated
public class GedikMarketDepthItemViewHolder extends BaseViewHolder {
    /**
     * Gate for the color flash; starts true so the first changed item animates.
     */
    private boolean animationAllowed = true;
    private int endColor;
    private ValueFormatter formatter;
    private int startColor;
    private TextView titleView;
    private TextView volumeView;
    private TextView priceView;
    private RelativeLayout container;
    private MarketDepthSideDataTO item;
    private boolean rightToLeft;

    private void setTextColors(int color) {
        this.titleView.setTextColor(color);
        this.volumeView.setTextColor(color);
        this.priceView.setTextColor(color);
    }

    /**
     * Left to right, the space runs from the title's left edge to the price's left edge: a price
     * at x 300 and a title at x 20 give 280. Right to left, it runs from the price's right edge to
     * the container's right edge, minus the title's right margin.
     */
    private int computeMaxWidth() {
        if (this.rightToLeft) {
            int rightMargin = ((RelativeLayout.LayoutParams) this.titleView.getLayoutParams()).rightMargin;
            return Math.round((this.container.getX() + ((float) this.container.getWidth())) - (this.priceView.getX() + ((float) this.priceView.getWidth())) - ((float) rightMargin));
        }
        return Math.round(this.priceView.getX() - this.titleView.getX());
    }

    public void bindItem(MarketDepthSideDataTO item) {
        this.item = item;
        this.titleView.setText(this.formatter.formatLongDecimalValue(item.getPrice()));
        this.volumeView.setText(String.valueOf(item.getSize()));
        this.priceView.setText(String.valueOf(item.getPrice()));
        // A change that arrives while a flash is still running or waiting to reset gets no
        // animation of its own.
        if (item.isChanged() && this.animationAllowed) {
            this.animationAllowed = false;
            // ArgbEvaluator blends the alpha, red, green and blue channels separately, so
            // intermediate colors stay valid.
            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), this.startColor, this.endColor);
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    GedikMarketDepthItemViewHolder.this.setTextColors(((Integer) animator.getAnimatedValue()).intValue());
                }
            });
            colorAnimator.setDuration(100L);
            colorAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Posting on titleView runs the reset on the UI thread 400 ms after the
                    // animation ends. Text therefore returns to startColor, not endColor.
                    GedikMarketDepthItemViewHolder.this.titleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GedikMarketDepthItemViewHolder.this.setTextColors(GedikMarketDepthItemViewHolder.this.startColor);
                            GedikMarketDepthItemViewHolder.this.animationAllowed = true;
                        }
                    }, 400L);
                }
            });
            colorAnimator.start();
        }
        // Keeps 25 px of slack and skips the cap when that leaves zero or less. With 280
        // available, the max width becomes 255; with 20 available, the previous max width stays.
        if (computeMaxWidth() - 25 > 0) {
            this.titleView.setMaxWidth(computeMaxWidth() - 25);
        }
    }

    @Override
    public void bindData(Object obj) {
        // Any object other than a MarketDepthSideDataTO throws ClassCastException here.
        bindItem((MarketDepthSideDataTO) obj);
    }

    protected GedikMarketDepthItemViewHolder() {
        super(null, null, null);
    }
}
