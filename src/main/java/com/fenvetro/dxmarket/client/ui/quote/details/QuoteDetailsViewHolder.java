/*
 * Binds one quote details row by finding its views once and handing them to QuoteDetailsBinder
 * through the abstract getters. That binder decides what is shown. The constructor looks up five
 * required views and two optional ones. If a required view is missing or has the wrong type,
 * construction fails at once rather than when the row is first bound.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.fenvetro.dxmarket.resources.R;
public final class QuoteDetailsViewHolder extends QuoteDetailsBinder {
    private final TextView titleView;
    private final TextView priceView;
    private final TextView changeView;
    private final TextView percentView;
    private final ImageView iconView;
    private final View firstExtraView;
    private final View secondExtraView;

    /**
     * Lookups run in this order: title, price, change, percent, icon. The first one that fails
     * throws, and the later ones are never looked up. A missing view throws "View not found!" with
     * the id's resource name. A view of the wrong class throws "Wrong id. Found:" with that
     * class's name. Every path that does not throw assigns all seven final fields.
     */
    public QuoteDetailsViewHolder(View rootView, LifecycleOwner lifecycleOwner, String screenToken) {
        super(rootView, lifecycleOwner, screenToken);
        View quoteDetailTitle = rootView.findViewById(R.id.titleId);
        if (quoteDetailTitle instanceof TextView) {
            this.titleView = (TextView) quoteDetailTitle;
            View quoteDetailBid = rootView.findViewById(R.id.priceId);
            if (quoteDetailBid instanceof TextView) {
                this.priceView = (TextView) quoteDetailBid;
                View quoteDetailAsk = rootView.findViewById(R.id.changeId);
                if (quoteDetailAsk instanceof TextView) {
                    this.changeView = (TextView) quoteDetailAsk;
                    View quoteDetailExpandArrowPlace = rootView.findViewById(R.id.percentId);
                    if (quoteDetailExpandArrowPlace instanceof TextView) {
                        this.percentView = (TextView) quoteDetailExpandArrowPlace;
                        View quoteDetailSortIndicator = rootView.findViewById(R.id.iconId);
                        if (quoteDetailSortIndicator instanceof ImageView) {
                            this.iconView = (ImageView) quoteDetailSortIndicator;
                            // The two extra views are optional: when the layout lacks them, the
                            // field is left null and the marker getters return null.
                            View firstExtra = rootView.findViewById(R.id.firstExtraId);
                            if (firstExtra instanceof View) {
                                this.firstExtraView = firstExtra;
                            } else if (firstExtra != null) {
                                throw new RuntimeException("Wrong id. Found: " + firstExtra.getClass().getCanonicalName());
                            } else {
                                this.firstExtraView = null;
                            }

                            // Handled exactly like the first extra view, for the right marker.
                            View secondExtra = rootView.findViewById(R.id.secondExtraId);
                            if (secondExtra instanceof View) {
                                this.secondExtraView = secondExtra;
                            } else if (secondExtra != null) {
                                throw new RuntimeException("Wrong id. Found: " + secondExtra.getClass().getCanonicalName());
                            } else {
                                this.secondExtraView = null;
                            }

                        } else if (quoteDetailSortIndicator == null) {
                            // The context is needed only to turn the numeric id into a readable
                            // resource name for the message.
                            Context context = rootView.getContext();
                            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.iconId));
                        } else {
                            throw new RuntimeException("Wrong id. Found: " + quoteDetailSortIndicator.getClass().getCanonicalName());
                        }
                    } else if (quoteDetailExpandArrowPlace == null) {
                        Context context = rootView.getContext();
                        throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.percentId));
                    } else {
                        throw new RuntimeException("Wrong id. Found: " + quoteDetailExpandArrowPlace.getClass().getCanonicalName());
                    }
                } else if (quoteDetailAsk == null) {
                    Context context = rootView.getContext();
                    throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.changeId));
                } else {
                    throw new RuntimeException("Wrong id. Found: " + quoteDetailAsk.getClass().getCanonicalName());
                }
            } else if (quoteDetailBid == null) {
                Context context = rootView.getContext();
                throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.priceId));
            } else {
                throw new RuntimeException("Wrong id. Found: " + quoteDetailBid.getClass().getCanonicalName());
            }
        } else if (quoteDetailTitle == null) {
            Context context = rootView.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.titleId));
        } else {
            throw new RuntimeException("Wrong id. Found: " + quoteDetailTitle.getClass().getCanonicalName());
        }
    }

    /**
     * The binder's name slot is filled by the view with id titleId.
     */
    @Override
    protected TextView getNameView() {
        return this.titleView;
    }

    /**
     * The bid slot is filled by the view with id priceId.
     */
    @Override
    protected TextView getBidView() {
        return this.priceView;
    }

    /**
     * The last-price slot is filled by the view with id changeId, not by the change slot.
     */
    @Override
    protected TextView getLastPriceView() {
        return this.changeView;
    }

    /**
     * The change slot is filled by the view with id percentId.
     */
    @Override
    protected TextView getChangeView() {
        return this.percentView;
    }

    @Override
    protected ImageView getTrendIcon() {
        return this.iconView;
    }

    /**
     * May be null, as set in the constructor when firstExtraId is absent.
     */
    @Override
    protected View getLeftMarker() {
        return this.firstExtraView;
    }

    /**
     * May be null when secondExtraId is absent from the layout.
     */
    @Override
    protected View getRightMarker() {
        return this.secondExtraView;
    }
}
