/*
 * An event carrying only a non-null source. It does not implement TagHolder, so
 * StudyFragmentBase.onEvent never tags it, and visitors reach it through its own overload.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.event;

import androidx.annotation.NonNull;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public final class UntaggedSourceEvent extends SourceEvent {

	public UntaggedSourceEvent(@NonNull Object source) {
		super(source);
	}

	@Override
	public boolean visitIssueDetails(@NonNull Visitor issueDetailsVisitor) {
		return issueDetailsVisitor.visit(this);
	}
}
