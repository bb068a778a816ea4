/*
 * Binds the picker layout to a PickerViewModel. The layout has a grid of month cells, a reversed
 * list of years, two header labels that switch between them through a CrossFadeSwitcher, and OK
 * and Cancel buttons that forward to the model. User clicks only write to the model through
 * setSelectedMonth, setSelectedYear, confirm and cancel. Observers on selectedMonth and
 * selectedYear then refresh the header texts and the selected state of the cells and rows. The
 * constructor runs setupMonths, setupYears and showMonthSelector in that order, so the dialog
 * opens on the month grid.
 */
package com.fenvetro.dxmarket.client.ui.month.picker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.arch.factory.ValueObserver;
import com.fenvetro.dxmarket.client.ui.misc.decoration.DividerDecoration;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.library.R;

public final class MonthPickerView {
    private final LifecycleOwner lifecycleOwner;
    private final Context context;
    private final TextView headerMonth;
    private final TextView headerYear;
    private final GridLayout monthSelector;
    private final RecyclerView yearSelector;
    private final CrossFadeSwitcher switcher;
    private final TextView okButton;
    private final TextView cancelButton;
    private YearsAdapter yearsAdapter;
    private final PickerViewModel model;


    /**
     * lifecycleOwner scopes the model observers; view is the inflated dialog layout and must
     * contain every id looked up below, each castable to the type it is cast to.
     */
    public MonthPickerView(final LifecycleOwner lifecycleOwner, final View view, final PickerViewModel model) {
        this.lifecycleOwner = lifecycleOwner;
        this.model = model;

        final Context context = view.getContext();
        this.context = context;
        final View okView = view.findViewById(R.id.ok);
        this.okButton = (TextView) okView;
        final View cancelView = view.findViewById(R.id.cancel);
        this.cancelButton = (TextView) cancelView;
        final View headerYearView = view.findViewById(R.id.header_year);
        this.headerYear = (TextView) headerYearView;
        final View headerMonthView = view.findViewById(R.id.header_month);
        this.headerMonth = (TextView) headerMonthView;
        final View yearSelectorView = view.findViewById(R.id.year_selector);
        this.yearSelector = (RecyclerView) yearSelectorView;
        final View monthSelectorView = view.findViewById(R.id.month_selector);
        this.monthSelector = (GridLayout) monthSelectorView;
        final View switcherView = view.findViewById(R.id.switcher);
        this.switcher = (CrossFadeSwitcher) switcherView;
        // setupMonths registers a year observer that uses yearsAdapter, which setupYears assigns,
        // so setupYears has to run before that observer receives a value.
        this.setupMonths();
        this.setupYears();
        // Starts on the month grid; this call also sets the switcher's swapped flag, after which
        // the year header's showSecond can take effect.
        this.showMonthSelector();

        this.headerMonth.setOnClickListener(new View.OnClickListener() {


            @Override
            public final void onClick(final View it) {
                showMonthSelector();
            }
        });

        this.headerYear.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(final View it) {
                showYearSelector();
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public final void onClick(final View it) {
                model.cancel();
            }
        });

        this.okButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public final void onClick(final View it) {
                model.confirm();
            }
        });
    }

    /**
     * Package-level access to the private model, used by OnMonthClickListener and the month
     * observer.
     */
    static PickerViewModel getModel(final MonthPickerView pickerView) {
        return pickerView.model;
    }

    /**
     * The selected header shows which panel is in front; the month header pairs with the
     * switcher's showFirst.
     */
    private void showMonthSelector() {
        this.headerMonth.setSelected(true);
        this.headerYear.setSelected(false);
        this.switcher.showFirst();
    }

    private void showYearSelector() {
        this.headerYear.setSelected(true);
        this.headerMonth.setSelected(false);
        this.switcher.showSecond();
    }

    private void setupMonths() {
        int index = 0;

        final Iterable monthNames = this.model.getMonthNames();

        for (final Object item : monthNames) {
            // index counts items in list order, so cell positions equal zero-based month numbers;
            // the month observer relies on child i being month i.
            final int monthIndex = index++;
            final String monthName = (String) item;

            final View view = View.inflate(context, R.layout.item_month_picker_header, null);
            final TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(monthName);
            view.setOnClickListener(new OnMonthClickListener(monthIndex, this));

            // The initial cell is marked here because the observers are registered only after the
            // grid has been filled.
            if (this.model.getSelectedMonth().getValue() == monthIndex) {
                view.setSelected(true);
            }

            this.monthSelector.addView(view, monthIndex);
        }

        // Runs with the current month when the owner becomes active and again on each change; it
        // updates the header text and selects only the cell whose index equals month.
        this.model.getSelectedMonth().observe(this.lifecycleOwner, (Observer) (new ValueObserver<Integer>() {


            public final void onMonthChanged(int month) {
                headerMonth.setText(MonthPickerView.getModel(MonthPickerView.this).getMonthName(month));
                int i = 0;

                for (int childCount = monthSelector.getChildCount(); i < childCount; ++i) {
                    View child = monthSelector.getChildAt(i);
                    child.setSelected(month == i);
                }
            }

            @Override
            public void onChanged(final Integer value) {
                onMonthChanged(value.intValue());
            }
        }));

        this.model.getSelectedYear().observe(this.lifecycleOwner, (Observer) (new ValueObserver<Integer>() {


            // notifyDataSetChanged rebinds every visible row, so YearViewHolder.bind can move the
            // highlight to the new year.
            public final void onYearChanged(int year) {
                headerYear.setText(String.valueOf(year));
                yearsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChanged(final Integer value) {
                onYearChanged(value.intValue());
            }
        }));
    }

    private void setupYears() {
        this.yearsAdapter = new YearsAdapter(this.context, this.model);

        final RecyclerView recyclerView = this.yearSelector;
        // reverseLayout true puts position 0, the current year, at the bottom, with earlier years
        // stacked above it.
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(recyclerView.getContext(),
                LinearLayoutManager.VERTICAL, true)));
        // The divider size is 2 dp converted to pixels for this context.
        recyclerView.addItemDecoration((RecyclerView.ItemDecoration) (((new DividerDecoration.Builder(recyclerView.getContext())
                .color(0)).size(ViewUtils.dpToPx(recyclerView.getContext(), 2F))).hideLastDivider().build()));
        YearsAdapter adapter = this.yearsAdapter;

        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
    }

}
