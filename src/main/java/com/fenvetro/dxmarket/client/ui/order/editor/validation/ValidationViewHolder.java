/*
 * Switches a validation area between an input mode and a message mode in response to two sentinel
 * state objects. Updates reach applyState through convertUpdate, which returns null in every case.
 * Any object other than the two sentinels leaves the views unchanged.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.validation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Quote;

public class ValidationViewHolder extends SimpleViewHolder {
  /**
   * These are plain Object instances, so equals compares identity and only these exact references
   * select a mode.
   */
  public static final Object INVALID_STATE = new Object();
  public static final Object VALID_STATE = new Object();

  private final View inputView;
  private final View primaryHintView;
  private final View secondaryHintView;
  private final TextView messageView;
  private final ValueFormatter formatter;

  public ValidationViewHolder(Context context, View root, EventListener listener, ValueFormatter formatter) {
    super(context, root, listener);

    inputView = ViewUtils.findView(root, R.id.validation_input);
    primaryHintView = ViewUtils.findView(root, R.id.validation_primary_hint);
    secondaryHintView = ViewUtils.findView(root, R.id.validation_secondary_hint);
    messageView = (TextView) ViewUtils.findView(root, R.id.validation_message);

    this.formatter = formatter;
  }

  @Override
  protected Object convertUpdate(Object o) {
    return applyState(o);
  }

  protected Quote applyState(Object state) {
    if (INVALID_STATE.equals(state)) {
      ViewUtils.setVisible(inputView, false);
      ViewUtils.setVisible(messageView, true);
      // The hints become INVISIBLE rather than GONE, so they keep their space in the layout while
      // the message shows.
      primaryHintView.setVisibility(View.INVISIBLE);
      secondaryHintView.setVisibility(View.INVISIBLE);

      // The repository is fetched on every invalid update, so the message names whatever
      // instrument is returned as tradable at that moment.
      InstrumentRepository repository = getDashboardApplication().getDataStore().get(InstrumentRepository.class);
      messageView.setText(getString(R.string.validation_message_text, formatter.getDisplayName(repository.getTradableInstrument())));
    } else if (VALID_STATE.equals(state)) {
      ViewUtils.setVisible(messageView, false);
      ViewUtils.setVisible(inputView, true);
      primaryHintView.setVisibility(View.VISIBLE);
      secondaryHintView.setVisibility(View.VISIBLE);
    }

    // Declared to return a Quote, but it produces none.
    return null;
  }
}
