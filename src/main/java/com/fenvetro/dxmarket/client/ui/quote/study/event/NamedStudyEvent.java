/*
 * An event carrying a study name, a visibility flag and an index, all fixed at construction and
 * read-only afterwards. Unlike the tagged events in this package it has no tag, so
 * StudyFragmentBase leaves it unchanged, and visitors reach it through its own overload.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.event;

import androidx.annotation.NonNull;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public final class NamedStudyEvent extends SourceEvent {
	@NonNull
	private final String name;
	private final boolean isVisible;
	private final int index;

	/**
	 * @param source Event source.
	 */
	public NamedStudyEvent(Object source, @NonNull String name, boolean isVisible, int index) {
		super(source);
		this.name = name;
		this.isVisible = isVisible;
		this.index = index;
	}

	@NonNull
	public String getName() {
		return name;
	}

	@Override
	public boolean visitIssueDetails(Visitor processor) {
		return processor.visit(this);
	}

	public boolean isVisible() {
		return isVisible;
	}

	public int getIndex() {
		return index;
	}
}
