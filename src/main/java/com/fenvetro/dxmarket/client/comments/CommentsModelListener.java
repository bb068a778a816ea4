/*
 * Callbacks for the comments model: model changes, request errors and completion of loading.
 */
package com.fenvetro.dxmarket.client.comments;

import com.fenvetro.dxmarket.client.sorted.model.ViewListener;
import com.fenvetro.dxmarket.model.ErrorInfo;

public interface CommentsModelListener extends ViewListener {

    void onModelChanged();

    void onError(ErrorInfo error);

    void onLoaded();

}
