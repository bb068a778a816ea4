/*
 * Shows a short list as plain child rows of a vertical LinearLayout, driven by position through a
 * ContainerAdapter instead of recycling. The adapter and the view point at each other. The adapter
 * keeps one holder per child row in the same order, so holder i belongs to child i. Callers insert
 * a row before binding data to it with setItem, and they remove rows by the same positions.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical layout showing one row view per item of its {@link ContainerAdapter}, for short lists
 * that need no recycling.
 */
public class ContainerView extends LinearLayout {

    private ContainerAdapter<?> adapter;

    public ContainerView(Context context) {
        this(context, null);
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Drops any previous rows and holders and unhooks the old adapter, so the old adapter no
     * longer reaches this view; the new adapter starts with no rows.
     */
    public void setAdapter(ContainerAdapter<?> adapter) {
        removeAllViews();
        if (this.adapter != null) {
            this.adapter.container = null;
        }
        this.adapter = adapter;
        adapter.container = this;
        adapter.holders.clear();
    }

    public ContainerAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Rows of a {@link ContainerView}: each row is inflated from {@link #getItemLayout(int)} and
     * given a holder; the rows change by position.
     */
    public abstract static class ContainerAdapter<T> {
        private final EventListener eventListener;
        /**
         * Parallel to the container's children: each insert or remove changes both at the same
         * index.
         */
        private final List<BaseViewHolder<T>> holders = new ArrayList<>();
        private ContainerView container;

        protected ContainerAdapter(EventListener eventListener) {
            this.eventListener = eventListener;
        }

        protected abstract BaseViewHolder<T> createViewHolder(Context context, EventListener eventListener, ViewGroup parent);

        protected abstract void bindViewHolder(BaseViewHolder<T> holder, T data);

        protected abstract int getItemLayout(int position);

        public List<BaseViewHolder<T>> getViewHolders() {
            return holders;
        }

        /**
         * Needs an attached container and a position from 0 to the current row count; for rows [A,
         * B], insertItem(1) gives [A, new, B]. The layout's root must be a ViewGroup for the cast.
         * It is inflated unattached so that addView can place it at the position.
         */
        public void insertItem(int position) {
            Context context = container.getContext();
            View row = LayoutInflater.from(context).inflate(getItemLayout(position), container, false);
            holders.add(position, createViewHolder(context, eventListener, (ViewGroup) row));
            container.addView(row, position);
        }

        /**
         * Binds data to a row that has already been inserted at this position.
         */
        public void setItem(int position, T data) {
            bindViewHolder(holders.get(position), data);
        }

        public void removeItem(int position) {
            holders.remove(position);
            container.removeViewAt(position);
        }
    }
}
