/*
 * View model for the comments of the current analysis instrument. On subscribe it binds
 * CommentsModel to the "comments" SymbolFilterSubscription, sets the model text to the analysis
 * instrument's symbol, installs a CommentsModelListener that publishes into this object's
 * LiveData, and listens for instrument selection so the text follows the new symbol. On
 * unsubscribe it removes both listeners but leaves the live object and the text set. addComment
 * sends a CommentKey through the model, whose CommentActionFactory builds the OrderRequest;
 * createList copies the model's comments for the listener.
 */
package com.fenvetro.dxmarket.client.ui.comments;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.arch.UnitLiveData;
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel;
import com.fenvetro.dxmarket.client.comments.CommentKey;
import com.fenvetro.dxmarket.client.comments.CommentsModel;
import com.fenvetro.dxmarket.client.format.ItemRef;
import com.fenvetro.dxmarket.client.live.BaseTokenLO;
import com.fenvetro.dxmarket.client.live.SymbolFilterSubscription;
import com.fenvetro.dxmarket.client.sorted.model.ViewListener;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.client.ui.generic.activity.LoginManager;
import com.fenvetro.dxmarket.client.ui.generic.state.UiUpdateState;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.comments.Comment;
import com.fenvetro.dxmarket.model.common.PlatformType;
import com.fenvetro.mobtr.core.DataSubscription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CommentsViewModel extends SubscribableViewModel implements Repository {

    /**
     * Latest list state posted by CommentsModelListener: data, empty or error.
     */
    private final MutableLiveData<UiUpdateState<List<? extends Comment>>> updates = new MutableLiveData<>();
    private final MutableLiveData<ErrorInfo> nicknameChangeError = new MutableLiveData<>();

    private final CommentsModel commentsModel;
    private final UnitLiveData commentAdded = new UnitLiveData();
    private final UnitLiveData nicknameChanged = new UnitLiveData();

    /**
     * A selection sets the model text to the new instrument's symbol; changed and updated events
     * are passed to the interface's DefaultImpls helpers.
     */
    private final InstrumentListener instrumentRepositoryListener = new InstrumentListener() {

        @Override
        public void onInstrumentSelected(Instrument newInstrument) {
            Intrinsics.checkNotNullParameter(newInstrument, "newInstrument");

            commentsModel.setText(newInstrument.getSymbol());
        }

        @Override public void onInstrumentChanged(Instrument newInstrument) {
            InstrumentListener.DefaultImpls.onInstrumentSelected(this, newInstrument);
        }

        @Override public void onInstrumentUpdated(Instrument newInstrument) {
            InstrumentListener.DefaultImpls.onInstrumentChanged(this, newInstrument);
        }
    };

    public CommentsViewModel(DXMarketApplication app) {
        super((Application) app);
        Intrinsics.checkNotNullParameter(app, "app");

        // The model owns the factory, which receives the application so that each request can read
        // the current Context.
        CommentActionFactory commentActionFactory = new CommentActionFactory(app);
        commentsModel = new CommentsModel(commentActionFactory);
    }

    public final void addComment(String text) {
        Intrinsics.checkNotNullParameter(text, "text");

        CommentsModel commentsModel = this.commentsModel;
        long currentTimeMillis = System.currentTimeMillis();
        LoginManager loginManager = getApp().getLoginManager();
        Intrinsics.checkNotNullExpressionValue(loginManager, "app.loginManager");
        // DEMO is used for a demo login and LIVE otherwise; the key also carries the current
        // wall-clock time in milliseconds.
        PlatformType platformType = loginManager.isDemoAccount() ? PlatformType.DEMO : PlatformType.LIVE;
        commentsModel.sendRequest(new CommentKey(text, currentTimeMillis, platformType));
    }

    /**
     * Copies indices 0 up to getSize (exclusive) in order, so a size of 3 reads 0, 1 and 2 and a
     * size of 0 gives an empty list. getSize is read twice, so the size must not change during the
     * copy.
     */
    public final ArrayList<Comment> createList() {
        Iterable<Integer> until = RangesKt.until(0, this.commentsModel.getSize());
        Collection<Comment> mapTo = new ArrayList<>(this.commentsModel.getSize());
        Iterator<Integer> iterator = until.iterator();

        while (iterator.hasNext()) {
            // The cast works because until returns an IntRange, whose iterator is an IntIterator;
            // nextInt reads the index without boxing.
            int index = ((IntIterator) iterator).nextInt();
            Comment comment = this.commentsModel.getComment(new ItemRef(index));
            // A null comment at any index fails here with this message.
            Intrinsics.checkNotNullExpressionValue(comment, "commentsModel.commentAtIndex(IndexPath(it))");
            mapTo.add(comment);
        }

        return (ArrayList) mapTo;
    }

    @Override
    public void dataChanged(DataSubscription liveObject) {
        Intrinsics.checkNotNullParameter(liveObject, "liveObject");
    }

    public final UnitLiveData getCommentAdded() {
        return commentAdded;
    }

    public final CommentsModel getCommentsModel() {
        return commentsModel;
    }

    public final MutableLiveData<ErrorInfo> getNicknameChangeError() {
        return nicknameChangeError;
    }

    public final UnitLiveData getNicknameChanged() {
        return nicknameChanged;
    }

    public final MutableLiveData<UiUpdateState<List<? extends Comment>>> getUpdates() {
        return updates;
    }

    @Override public void init() {
    }

    @Override public boolean isUserDependent() {
        return true;
    }

    @Override
    protected void onSubscribe() {
        // getAnalysisInstrument is dereferenced without a check, so an analysis instrument must
        // exist when subscribing.
        InstrumentRepository instrumentRepository = getApp().getDataStore().getRepository(InstrumentRepository.class);
        SymbolFilterSubscription symbolFilterSubscription = SymbolFilterSubscription.getInstance(
            getApp().getTransportRegistry(), "comments");
        commentsModel.setLiveObject((BaseTokenLO) symbolFilterSubscription);
        commentsModel.setText(instrumentRepository.getAnalysisInstrument().getSymbol());
        // Each subscribe installs a new CommentsModelListener; onUnSubscribe clears it by passing
        // null.
        commentsModel.setViewListener((ViewListener) new CommentsModelListener(this));
        instrumentRepository.addListener(instrumentRepositoryListener);
    }

    @Override
    protected void onUnSubscribe() {
        InstrumentRepository repository = getApp().getDataStore().getRepository(InstrumentRepository.class);
        repository.removeListener(instrumentRepositoryListener);
        // The live object and text are left in place; the next onSubscribe sets both again.
        commentsModel.setViewListener((ViewListener) null);
    }

    @Override public void retire() {
    }

}
