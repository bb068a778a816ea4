package com.fenvetro.dxmarket.client.ui.quote.study.event;

/**
 * Interface for tagged event.
 */
public interface TagHolder {
	/**
	 * @return Tag.
	 */
	Object getTag();

	/**
	 * Sets tag.
	 */
	void setTag(Object tag);
}
