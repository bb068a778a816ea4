/*
 * Binds one OrderRow (alertPresenter) to the alert editor's views: price-type slider, value field
 * with up/down steppers, four buttons, mini chart and price label. User actions are written into
 * the row through setMarketField, the AbstractAlertEditor watcher, updateDisplay, removeSelf and
 * the toggle methods. The row's callbacks (onChanged, onValue, onPinned, onRefresh) redraw the
 * views. bind must run before any listener fires, since every handler reads alertPresenter. Until
 * onPinned(true), the state manager shows the no-data placeholder.
 */
package com.fenvetro.dxmarket.client.ui.alert.editor;

import com.fenvetro.dxmarket.res.R;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.quote.OrderRow;
import com.fenvetro.dxmarket.client.quote.RowListener;
import com.fenvetro.dxmarket.client.ui.alert.chart.AlertMiniChartView;
import com.fenvetro.dxmarket.client.ui.alert.slider.PriceTypeSlider;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer;
import com.fenvetro.dxmarket.client.ui.misc.HideKeyboardOnFocusListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.DropDownHintPresenter;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.LabeledField;
import com.fenvetro.dxmarket.client.ui.order.editor.types.DecimalCommaInputFilter;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class AlertEditorViewHolder2 extends BaseViewHolder2<OrderRow>
		implements RowListener, LabeledField.StepListener {
	private final PriceTypeSlider priceTypeSlider;
	private final LabeledField orderEditor;
	private final TextWatcher textWatcher;
	private final View topButton;
	private final View bottomButton;
	private final View middleButton;
	private final View extraButton;
	private final AlertMiniChartView miniChartView;
	private final TextView priceLabel;
	private final ValueFormatter priceFormatter;

	/**
	 * Row being edited; null until bind.
	 */
	private OrderRow alertPresenter;

	public AlertEditorViewHolder2(Context context, View view, EventListener eventBus, ValueFormatter valueFormatter) {
		super(context, view, eventBus);

		priceFormatter = valueFormatter;

		priceTypeSlider = ViewUtils.findViewOrThrow(view, R.id.price_type_slider);
		priceTypeSlider.setLeftArrow(ViewUtils.findViewOrThrow(view, R.id.price_type_left_arrow));
		priceTypeSlider.setRightArrow(ViewUtils.findViewOrThrow(view, R.id.price_type_right_arrow));
		priceTypeSlider.setOnPositionChangedListener(new InfiniteSlider.PositionListener<PriceType>() {
			@Override
			public void onPositionChanged(InfiniteSlider<PriceType> slider, int position) {
				// The slider position indexes its adapter's items. The chosen PriceType becomes
				// the row's market field, and clearing focus runs the blur handler below.
				PriceType priceType = (PriceType) priceTypeSlider.getAdapter().getItems().get(position);
				alertPresenter.setMarketField(priceType);
				((EditText) orderEditor.getView()).clearFocus();
			}
		});

		EditText editText = ViewUtils.findViewOrThrow(view, R.id.alert_value_input);
		AppUtils.addInputFilter(editText, new DecimalCommaInputFilter());

		orderEditor = new LabeledField.Builder(context)
				.setErrorAnchor(ViewUtils.findViewOrThrow(view, R.id.alert_value_container))
				.setUpView((View) ViewUtils.findViewOrThrow(view, R.id.alert_value_up))
				.setDownView((View) ViewUtils.findViewOrThrow(view, R.id.alert_value_down))
				.setEditText(editText)
				.setLabelView((TextView) ViewUtils.findView(view, R.id.alert_value_label))
				.setLabelText(getString(R.string.alert_value_title))
				.setListener(this).build();
		orderEditor.getView().setText(" ");
		orderEditor.addFocusListener(new HideKeyboardOnFocusListener(context));

		DropDownHintPresenter presenter = new DropDownHintPresenter();
		// The watcher reaches the row through getModel, which reads the current field, so a later
		// bind takes effect without a new watcher.
		this.textWatcher = new AbstractAlertEditor(getContext(), orderEditor, presenter, valueFormatter) {

			protected OrderRow getRow() {
				return alertPresenter;
			}

			@Override
			protected Object getModel() {
				return getRow();
			}
		};

		this.orderEditor.addFocusListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On blur, and only when the row has data, an emptied field is refilled with the
				// row's formatted value, and the row's long value is passed to onValue for the
				// chart.
				if (!hasFocus) {
					if (alertPresenter.hasData()) {
						EditText editText = (EditText) v;
						if (editText.getText().length() == 0) {
							editText.setText(alertPresenter.formatCurrentValue());
						}

						onValue(alertPresenter.getLongValue());
					}
				}
			}
		});

		this.topButton = ViewUtils.findViewOrThrow(view, R.id.alert_top_button);
		this.topButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Visible only for pinned rows; see onRefresh.
				alertPresenter.removeSelf();
			}
			});

		this.bottomButton = ViewUtils.findViewOrThrow(view, R.id.alert_bottom_button);
		this.bottomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like the other toggles, this changes only the row; onChanged copies the flags
				// back into the buttons' selected states.
				alertPresenter.toggleTradable();
				((EditText) orderEditor.getView()).clearFocus();
			}
			});

		this.middleButton = ViewUtils.findViewOrThrow(view, R.id.alert_middle_button);
		this.middleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertPresenter.toggleVisible();
				((EditText) orderEditor.getView()).clearFocus();

			}
			});

		this.extraButton = ViewUtils.findViewOrThrow(view, R.id.alert_extra_button);
		this.extraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertPresenter.togglePending();
				((EditText) orderEditor.getView()).clearFocus();
			}
			});

		this.miniChartView = ViewUtils.findViewOrThrow(view, R.id.alert_mini_chart);
		this.priceLabel = ViewUtils.findViewOrThrow(view, R.id.alert_price_label);

		// Tapping elsewhere in the view takes focus away from the value field.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((EditText) orderEditor.getView()).clearFocus();
			}
		});

		getStateManager().getViews().setContentView((View) view.findViewById(R.id.alert_editor_content));
		getStateManager().getViews().setErrorView((TextView) view.findViewById(R.id.alert_editor_placeholder));
		getStateManager().setRenderer(new ViewStateRenderer());

		// Placeholder stays until onPinned(true) calls showContent.
		getStateManager().showError(getString(R.string.alert_no_data), null);
	}

	/**
	 * Maps the three supported price types to label strings; any other value, null included,
	 * throws.
	 */
	private int getMarketFieldLabel(PriceType field) {
		if (PriceType.BID == field) {
			return R.string.alert_price_bid;
		} else if (PriceType.ASK == field) {
			return R.string.alert_price_ask;
		} else if (PriceType.LAST == field) {
			return R.string.alert_price_last;
		} else {
			throw new IllegalArgumentException("marketField");
		}
	}

	private static void setTextOrHint(EditText editText, CharSequence value, ValueFormatter formatter) {
		// An empty field only gets the value as a hint, so it stays empty; a field with text goes
		// through setTextAndEnable.
		if (editText.getText().length() == 0) {
			editText.setHint(value);
		} else {
			setTextAndEnable(editText, value, formatter);
		}
	}

	/**
	 * Updates the text and enabled state while the given text watcher is detached.
	 */
	private void replaceTextWithWatcher(EditText editText, CharSequence value, boolean enable, TextWatcher textWatcher) {
		if (editText == null)
			return;

		// The watcher is detached during the update so it does not handle text that was set by
		// code rather than typed.
		editText.removeTextChangedListener(textWatcher);
		setTextOrHint(editText, value, priceFormatter);
		editText.setEnabled(enable);
		editText.addTextChangedListener(textWatcher);
	}

	/**
	 * Replaces the text of the widget, keeping the cursor position where possible.
	 * When ensureEnabled is set, values that parse equal to the current text, or
	 * "N/A", are not applied.
	 *
	 * @param editText
	 * @param value
	 *            text value to display
	 * @param formatter
	 * @return true if text was actually changed from the previous one
	 */
	private static boolean setTextIfChanged(EditText editText, CharSequence value, boolean ensureEnabled,
			ValueFormatter formatter) {
		String oldValue = editText.getText().toString();
		if (ensureEnabled) {
			// The text is left as typed when both strings parse to the same long, and the literal
			// N/A is never applied.
			if (formatter.parseLong(oldValue) == formatter.parseLong(value.toString()) || value.equals("N/A")) {
				return false;
			}
		}

		// The cursor keeps its offset, clamped to the new length: a cursor at 7 in "1.23456" ends
		// at 4 after "1.23" is set.
		int selection = editText.getSelectionStart();
		editText.setText(value);
		editText.setSelection(Math.min(selection, editText.getText().length()));
		return true;
	}

	private static boolean setTextAndEnable(EditText editText, CharSequence value, ValueFormatter formatter) {
		return setTextIfChanged(editText, value, true, formatter);
	}

	@Override
	public void onChanged() {
		bottomButton.setSelected(alertPresenter.isTradable());
		middleButton.setSelected(alertPresenter.isVisible());
		extraButton.setSelected(alertPresenter.isPending());
	}

	@Override
	public void onValue(long longField) {
		// Zero and exact CompressedDecimal values leave the chart's last line unchanged; all other
		// values are converted to double.
		if (!CompressedDecimal.isZero(longField) && !CompressedDecimal.isExact(longField)) {
			miniChartView.setLastLineValue(CompressedDecimal.toDouble(longField));
		}
	}

	@Override
	public void onText(String textField) {
	}

	@Override
	public void onPinned(boolean pinned) {
		// An unpinned row resets the chart to defaults and shows the no-data label. A pinned row
		// shows the price-type label with the stored value, updates the chart, writes the
		// formatted value with the watcher detached, and reveals the content.
		if (!pinned) {
			miniChartView.update(Quote.DEFAULT, Chart.INSTANCE);
			priceLabel.setText(R.string.alert_no_data);
		} else {
			String priceValue = getString(getMarketFieldLabel(alertPresenter.getMarketField()),
					priceFormatter.formatAmount(alertPresenter.getStoredValue()));
			priceLabel.setText(priceValue);
			miniChartView.update(alertPresenter.getPriceInfo(), alertPresenter.getAccountRecord());
			replaceTextWithWatcher(orderEditor.getView(), alertPresenter.formatCurrentValue(), true, textWatcher);
			getStateManager().showContent();
		}
	}

	@Override
	public void bind(OrderRow presenter) {
		this.alertPresenter = presenter;
		// Registers this holder for the row's callbacks, then moves the slider to the row's market
		// field.
		this.alertPresenter.setListener(this);
		priceTypeSlider.setToItem(presenter.getMarketField());
	}

	@Override
	public void onRefresh() {
		ViewUtils.setVisible(topButton, alertPresenter.isPinned());
	}

	@Override
	public void onStep(boolean up) {
		// Steps the row's value up or down, then shows the new value with the watcher detached so
		// it is not handled as typed input.
		alertPresenter.updateDisplay(up);
		replaceTextWithWatcher(orderEditor.getView(), alertPresenter.formatCurrentValue(), true, textWatcher);
	}
}
