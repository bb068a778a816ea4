/*
 * Shows a month-and-year picker in an AlertDialog and reports the choice to a callback as epoch
 * milliseconds. Companion.newInstance stores year, month and the callback on the fragment and
 * copies year and month into the arguments. onCreateDialog reads them back, builds a
 * PickerViewModel and a MonthPickerView over the inflated layout, and observes the model's confirm
 * and cancel events. The confirm event calls the callback and dismisses the dialog; the cancel
 * event only dismisses it.
 */
package com.fenvetro.dxmarket.client.ui.month.picker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.fenvetro.dxmarket.library.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * This dialog is used by users to choose month and year. The dialog includes a list of month of the year and the list of years.
 */
public final class MonthPickerDialog extends DialogFragment {

    /**
     * Static holder of the factory method, reached as MonthPickerDialog.Companion.newInstance.
     */
    public static final Companion Companion = new Companion();
    private HashMap viewCache;
    private PickerViewModel viewModel;
    private MonthPickerView pickerView;
    private Function1<? super Long, Unit> onDateSetListener;
    /**
     * Start values for the picker; month is a zero-based index from 0 to 11, as used by
     * Calendar.MONTH and the month-name list. newInstance sets them, and onCreateDialog overwrites
     * them from the arguments.
     */
    private int year;
    private int month;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_month_picker, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), getTheme());
        alertDialogBuilder.setView(view);

        // The arguments survive fragment recreation and the fields do not, so the arguments are
        // the source of year and month; the current field values serve only as the fallback.
        final Bundle args = getArguments();
        if (args != null) {
            year = args.getInt("year", year);
            month = args.getInt("month", month);
        }

        // A new model is built on every onCreateDialog, so a recreated dialog starts again from
        // the argument values rather than from the user's last selection.
        viewModel = new PickerViewModel(
                getActivity().getApplication(),
                getContext(),
                year,
                month
        );

        pickerView = new MonthPickerView(this, view, viewModel);

        // With the fragment as owner, these observers stop receiving events once the fragment is
        // destroyed.
        viewModel.getConfirmEvent().observe(this, new Observer<Unit>() {

            public final void onConfirm(final Unit it) {
                // Passes the chosen month as epoch milliseconds, then closes the dialog.
                // onDateSetListener is not kept when the dialog is recreated, so it may be null here.
                if (onDateSetListener != null) {
                    onDateSetListener.invoke(viewModel.getSelectedTimeInMillis());
                }
                dismiss();
            }

            @Override
            public void onChanged(final Unit t) {
                onConfirm(t);
            }
        });

        viewModel.getCancelEvent().observe(this, new Observer<Unit>() {

            public final void onCancel(final Unit it) {
                dismiss();
            }

            @Override
            public void onChanged(final Unit t) {
                onCancel(t);
            }
        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        final HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Year and month go both into fields and into the arguments: the fields serve the first
         * onCreateDialog and the arguments serve later recreations. The listener is kept only in a
         * field.
         */
        public final MonthPickerDialog newInstance(int year, int month, Function1<? super Long, Unit> onDateSetListener) {
            final MonthPickerDialog dialog = new MonthPickerDialog();
            dialog.year = year;
            dialog.month = month;
            dialog.onDateSetListener = onDateSetListener;
            final Bundle args = new Bundle();
            args.putInt("year", year);
            args.putInt("month", month);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
