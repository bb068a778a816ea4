/*
 * Holds the TextView for a title row and fills it from a VideoTitleRow. Construction fails at once
 * if the layout lacks R.id.title or that view is not a TextView.
 */
package com.fenvetro.dxmarket.client.ui.video.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmobile.global.R;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;

public final class VideoTitleViewHolder extends BaseViewHolder<VideoRow> {

    private final TextView title;

    public VideoTitleViewHolder(View itemView) throws Throwable {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View titleView = itemView.findViewById(R.id.title);
        if (titleView instanceof TextView) {
            this.title = (TextView) titleView;
        } else if (titleView == null) {
            // The message names the missing view by its resource name, looked up through the item
            // view's context.
            Context context = itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            StringBuilder message = new StringBuilder();
            message.append("View not found! ");
            throw new RuntimeException(message.append(context.getResources().getResourceName(R.id.title)).toString());
        } else {
            throw new RuntimeException("Wrong id. Found: " + titleView.getClass().getCanonicalName());
        }
    }

    @Override
    public void bind(VideoRow item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The cast requires a VideoTitleRow; the adapter pairs this holder only with view type 0
        // rows.
        this.title.setText(((VideoTitleRow) item).getTitle());
    }
}
