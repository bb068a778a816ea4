/*
 * RecyclerView adapter that holds a list of rows and a column count and creates one RowHolder per
 * item. Each holder it creates is attached to the shared ScrollSynchronizer, so all rows scroll
 * horizontally together. Binding runs bindRow, setClickListeners, fillCells and then
 * dispatchBindCell for each column. This order lets the cells exist before they are bound. setRows
 * replaces the data and chooses between a full refresh and an in-place update, and subclasses
 * supply the row layout and holder type.
 */
package com.fenvetro.mobile.dx.library.dxtable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class TableAdapter<RD, VH extends RowHolder<RD>> extends RecyclerView.Adapter {
    /**
     * Public and not final; it is never assigned here, so it keeps the int default of 0 unless
     * changed, and each adapter copies it when constructed.
     */
    public static int DEFAULT_VIEW_TYPE;
    private final Context context;
    private final HeavyUIManager heavyUIManager;
    private final List<RD> rows;
    private LayoutInflater inflater;
    private TableView.RowClickListener clickListener;
    private ScrollSynchronizer _scrollSynchronizer;
    /**
     * Every position reports this one view type, since getItemViewType ignores the position.
     */
    private int viewType = DEFAULT_VIEW_TYPE;
    private TableView.TableMarker marker;
    private int columnCount;

    protected TableAdapter(Context context, ScrollSynchronizer scrollSynchronizer, HeavyUIManager heavyUIManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.heavyUIManager = heavyUIManager;
        this.rows = new ArrayList<>();
        this._scrollSynchronizer = scrollSynchronizer;
    }

    protected TableAdapter(Context context, ScrollSynchronizer scrollSynchronizer, HeavyUIManager heavyUIManager, int viewType) {
        this(context, scrollSynchronizer, heavyUIManager);
        this.viewType = viewType;
    }

    protected ViewGroup inflateRow(ViewGroup parent) {
        return (ViewGroup) inflater.inflate(getRowLayoutId(), parent, false);
    }

    /**
     * The viewType argument is ignored. Each holder is inflated from getRowLayoutId and then
     * registered with the scroll synchronizer through initHolder.
     */
    public VH createRowHolder(ViewGroup parent, int viewType) {
        VH holder = createHolder(inflateRow(parent), heavyUIManager);
        initHolder(holder);
        return holder;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setClickListener(TableView.RowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void initHolder(VH holder) {
        holder.attachScrollSynchronizer(_scrollSynchronizer);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast; holders reaching here come from onCreateViewHolder, which builds them
        // through createHolder.
        bindHolder((VH) holder, position);
    }

    public void bindHolder(VH holder, int position) {
        bindHolderRow(holder, position, getRow(position), getColumnCount(), clickListener);
    }

    /**
     * fillCells must create the cell views before dispatchBindCell binds each column. position is
     * -1 when TableBinder binds its holder outside the list.
     */
    protected void bindHolderRow(VH holder, int position, RD data, int columnCount, TableView.RowClickListener clickListener) {
        holder.bindRow(position, data);
        holder.setClickListeners(position, clickListener);
        holder.fillCells(getContext(), position, columnCount, marker);
        for (int column = 0; column < columnCount; ++column) {
            holder.dispatchBindCell(position, column, data);
        }
    }

    protected abstract VH createHolder(ViewGroup container, HeavyUIManager heavyUIManager);

    protected RD getRow(int position) {
        return getRows().get(position);
    }

    /**
     * The incoming rows are copied into the adapter's own list. Example: 10 rows with 5 columns
     * replaced by 10 rows with 5 columns gives notifyItemRangeChanged(0, 10). Replacing them with
     * 12 rows, or changing the column count, gives notifyDataSetChanged.
     */
    public void setRows(List<RD> rows, int columnCount) {
        boolean rebind = this.rows.size() != rows.size() || this.columnCount != columnCount;
        this.columnCount = columnCount;
        this.rows.clear();
        this.rows.addAll(rows);
        if (rebind) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(0, this.rows.size());
        }
    }

    protected abstract int getRowLayoutId();

    protected ScrollSynchronizer getScrollSynchronizer() {
        return _scrollSynchronizer;
    }

    @Override
    public final int getItemCount() {
        return getRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public List<RD> getRows() {
        return rows;
    }

    public Context getContext() {
        return this.context;
    }

    protected int getColumnCount() {
        return columnCount;
    }

    protected int getRowCount() {
        return getRows().size();
    }

    public HeavyUIManager getHeavyUIManager() {
        return heavyUIManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

}
