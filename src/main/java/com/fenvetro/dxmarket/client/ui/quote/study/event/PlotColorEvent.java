/*
 * An event naming a study plot and its index, plus a tag that can be set after construction
 * through TagHolder. The plot has no getter here, so handlers can read only plotIndex and the tag.
 * Visitors reach it through the overload for this type.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.event;

import androidx.annotation.NonNull;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.studies.StudyPlot;

public final class PlotColorEvent extends SourceEvent implements TagHolder {
	@NonNull
	private final StudyPlot plot;
	private final int plotIndex;
	private Object tag;

	public PlotColorEvent(@NonNull Object source, @NonNull StudyPlot plot, int plotIndex) {
		super(source);
		this.plot = plot;
		this.plotIndex = plotIndex;
	}

	@Override
	public boolean visitIssueDetails(@NonNull Visitor processor) {
		return processor.visit(this);
	}

	public int getPlotIndex() {
		return plotIndex;
	}

	@Override
	public Object getTag() {
		return tag;
	}

	@Override
	public void setTag(Object tag) {
		this.tag = tag;
	}
}
