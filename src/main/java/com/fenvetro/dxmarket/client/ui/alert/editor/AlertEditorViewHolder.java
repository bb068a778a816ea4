/*
 * Binds one alert-editing card to a QuoteBook model: condition list, AND/OR logic switch, two
 * toggles, and an optional expiry date and time. The model arrives through convertUpdate, which
 * registers this holder as a book listener and copies the model state into the widgets; widget
 * listeners then write user changes back into the model. Expiry edits go through a date/time
 * picker whose result comes back in onValueChanged. refresh() then shows or hides the expiry rows
 * with height and alpha animations. An "ON_STOP" update unregisters the listener.
 */
package com.fenvetro.dxmarket.client.ui.alert.editor;

import com.fenvetro.dxmarket.resources.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.quote.BookListener;
import com.fenvetro.dxmarket.client.quote.QuoteBook;
import com.fenvetro.dxmarket.client.ui.alert.AlertLogicSwitcher;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.DateTimePickerListener;
import com.fenvetro.dxmarket.client.ui.misc.animation.AnimationHelper;
import com.fenvetro.dxmarket.client.ui.order.editor.types.data.LRSwitcher;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.alert.condition.ConditionsLogic;

import java.util.Calendar;

/**
 * Alert editor view holder
 */
public class AlertEditorViewHolder extends SimpleViewHolder implements BookListener,
        DateTimePickerListener.ValueCallback {

    private final ValueFormatter formatter;
    private final View addButton;
    private final RecyclerView recyclerView;
    private final AlertEditorAdapter adapter;
    private final SwitchCompat enabledSwitch;
    private final SwitchCompat expirySwitch;
    private final SwitchCompat repeatSwitch;
    private final View startRow;
    private final TextView startText;
    private final View endRow;
    private final TextView endText;
    private final AlertLogicSwitcher logicSwitcher;
    private final ScrollView scrollView;
    /**
     * Full pixel height of each expiry row; the expand and collapse animations run between 0 and
     * this value.
     */
    private final int expandedHeight;

    /**
     * Starts as an empty book so the click and switch listeners have a target before the first
     * update; convertUpdate later replaces it.
     */
    private QuoteBook alertModel;
    private DateTimePickerListener dateTimePicker;

    public AlertEditorViewHolder(Context context, View view, EventListener listener, ValueFormatter formatter) {
        super(context, view, listener);

        this.formatter = formatter;

        // Passes this holder as the value callback, so picked times arrive in onValueChanged.
        this.dateTimePicker = new DateTimePickerListener(context, getListeners(), this);

        this.expandedHeight = getDimensionPixelSize(R.dimen.alert_expiry_row_height);
        this.alertModel = new QuoteBook(formatter);

        this.scrollView = (ScrollView) ViewUtils.findViewOrThrow(view, R.id.scroll_view);

        this.logicSwitcher = (AlertLogicSwitcher) ViewUtils.findViewOrThrow(view, R.id.logic_switcher);
        this.logicSwitcher.setOnCheckedStateListener(new LRSwitcher.CheckedStateListener() {
            @Override
            public void onCheckedStateChanged(boolean checked) {
                // Inverted: checked means AND and unchecked means OR, matching convertUpdate,
                // which checks the switch when the mode is AND.
                setSide(!checked);
            }
        });
        this.recyclerView = (RecyclerView) ViewUtils.findViewOrThrow(view, R.id.conditions_list);
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        this.adapter = new AlertEditorAdapter(context, this);
        this.recyclerView.setAdapter(adapter);
        // Add and remove animations are shortened to 100 for snappier row changes.
        RecyclerView.ItemAnimator itemAnimator = new b.a.a.a.b_2();
        itemAnimator.setAddDuration(100);
        itemAnimator.setRemoveDuration(100);
        this.recyclerView.setItemAnimator(itemAnimator);
        this.recyclerView.requestLayout();

        this.addButton = ViewUtils.findViewOrThrow(view, R.id.add_button);
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model reports the new row's index so only that item is inserted and
                // animated; the add button is shown only while onPositionChanged receives true.
                int index = alertModel.addRow();
                adapter.notifyItemInserted(index);
            }
        });
        
        this.enabledSwitch = (SwitchCompat) ViewUtils.findViewOrThrow(view, R.id.enabled_switch);
        this.enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The "enabled" toggle is stored in the book's buy flag, and the "repeat" toggle
                // below in its sell flag.
                alertModel.setBuyAllowed(isChecked);
            }
        });
        
        this.repeatSwitch = (SwitchCompat) ViewUtils.findViewOrThrow(view, R.id.repeat_switch);
        this.repeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alertModel.setSellAllowed(isChecked);
            }
        });

        this.expirySwitch = (SwitchCompat) ViewUtils.findViewOrThrow(view, R.id.expiry_switch);
        this.expirySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QuoteBook alert = alertModel;
                if (isChecked) {
                    // Turning expiry on keeps an existing time and only fills in tomorrow at 18:00
                    // when none is set; turning it off clears the time.
                    if (!alert.hasTime()) {
                        alert.setTimeMillis(defaultExpiry());
                    }
                } else {
                    alert.resetTime();
                }
                refresh();
            }
        });

        this.startRow = ViewUtils.findViewOrThrow(view, R.id.expiry_date_row);
        this.startRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the model's current time, and System.currentTimeMillis()
                // is passed with the request when the picker opens.
                dateTimePicker.setTimeMillis(alertModel.getTimeMillis());
                dateTimePicker.showDatePicker(System.currentTimeMillis(), 0);
            }
        });
        this.startText = (TextView) ViewUtils.findViewOrThrow(view, R.id.expiry_date_text);

        this.endRow = ViewUtils.findViewOrThrow(view, R.id.expiry_time_row);
        this.endRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTimePicker.setTimeMillis(alertModel.getTimeMillis());
                dateTimePicker.showTimePicker(System.currentTimeMillis(), 0);
            }
        });
        this.endText = (TextView) ViewUtils.findViewOrThrow(view, R.id.expiry_time_text);
    }

    /**
     * true maps to OR and false to AND; the only caller passes the inverted switch state.
     */
    private void setSide(boolean isTrigger) {
        alertModel.setMode(isTrigger ? ConditionsLogic.OR : ConditionsLogic.AND);
    }

    /**
     * Text is formatted only when a time exists; collapsing leaves the old text, which is hidden
     * afterwards.
     */
    private void refresh() {
        if (alertModel.hasTime()) {
            startText.setText(formatter.formatDate(alertModel.getTimeMillis()));
            endText.setText(formatter.formatTime(alertModel.getTimeMillis()));
            expandDetails();
        } else {
            collapseDetails();
        }
    }

    /**
     * Runs two animators side by side: one shrinks both rows' height from expandedHeight toward 0,
     * the other fades alpha from 1 toward 0.
     */
    private void collapseDetails() {
        AnimationHelper.Companion.createAnimator(expandedHeight, 0, 300,
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Animated values arrive as Float and are truncated to int pixels;
                        // requestLayout makes each height change take effect.
                        startRow.getLayoutParams().height = ((Float)animation.getAnimatedValue()).intValue();
                        startRow.requestLayout();
                        endRow.getLayoutParams().height = ((Float)animation.getAnimatedValue()).intValue();
                        endRow.requestLayout();
                    }
                },
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Rows are set to GONE only after the animation ends, so they stay visible
                        // while shrinking.
                        startRow.setVisibility(View.GONE);
                        endRow.setVisibility(View.GONE);
                    }
                });
        AnimationHelper.Companion.createAnimator( 1, 0, 300,
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        startRow.setAlpha((Float) animation.getAnimatedValue());
                        endRow.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
    }

    private void expandDetails() {
        // Rows must be VISIBLE before growing from height 0, otherwise the animation would not be
        // seen.
        startRow.setVisibility(View.VISIBLE);
        endRow.setVisibility(View.VISIBLE);
        AnimationHelper.Companion.createAnimator(0, expandedHeight, 300,
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        startRow.getLayoutParams().height = ((Float) animation.getAnimatedValue()).intValue();
                        startRow.requestLayout();
                        endRow.getLayoutParams().height = ((Float)animation.getAnimatedValue()).intValue();
                        endRow.requestLayout();
                    }
                },
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // After full height is reached, the scroll view moves so the expiry rows'
                        // bottom is at the top.
                        scrollView.scrollTo(0, startRow.getBottom());
                    }
                });
        AnimationHelper.Companion.createAnimator(0, 1, 300,
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        startRow.setAlpha((Float)animation.getAnimatedValue());
                        endRow.setAlpha((Float)animation.getAnimatedValue());
                    }
                });
    }

    /**
     * Returns tomorrow at 18:00:00.000 in the default time zone. Calendar is lenient by default,
     * so on day 365 of a 365-day year, day 366 rolls to January 1 of the next year.
     */
    private long defaultExpiry() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onRowRemoved(int row) {
        adapter.notifyItemRemoved(row);
    }

    @Override
    public void onValueChanged(long time) {
        // Picker result: store the time, update the texts and expanded state, then scroll the rows
        // into view.
        alertModel.setTimeMillis(time);
        refresh();
        scrollView.scrollTo(0, startRow.getBottom());
    }

    @Override
    public void onActiveChanged(boolean active) {
        // do nothing
    }

    @Override
    protected Object convertUpdate(Object update) {
        if (update instanceof QuoteBook) {
            // alertModel is replaced before the switches are set, so any listener fired by
            // setChecked writes into the new book.
            alertModel = (QuoteBook) update;
            alertModel.addListener(this);
            // setChecked fires the logic listener when the state flips, which writes the same mode
            // back into the model.
            logicSwitcher.setChecked(alertModel.getMode() == ConditionsLogic.AND);
            adapter.setAlert(alertModel);
            // Full reload, since setAlert on the adapter does not notify.
            adapter.notifyDataSetChanged();
            enabledSwitch.setChecked(alertModel.isBuyAllowed());
            repeatSwitch.setChecked(alertModel.isSellAllowed());
            // When this flips the switch, its listener also runs refresh and may fill in a default
            // expiry; refresh is called again below for the case where the state did not change.
            expirySwitch.setChecked(alertModel.hasTime());
            refresh();
            // Shows the add button when computeReady() returns true; the same method handles later
            // book callbacks.
            onPositionChanged(alertModel.computeReady());
        } else if (update.equals("ON_STOP")) {
            // The listener is removed from the current model only; earlier books replaced by
            // convertUpdate keep their registration.
            if (alertModel != null) {
                alertModel.removeListener(this);
            }
        }

        return null;
    }

    @Override
    public void onReadyChanged(boolean ready) {
        // do nothing
    }

    @Override
    public void onPositionChanged(boolean initialized) {
        ViewUtils.setVisible(addButton, initialized);
    }
}
