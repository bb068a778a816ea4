/*
 * Callback with one method per OrderEditorResponse outcome; accept calls at most one.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.dxmarket.model.ErrorInfo;

public interface OrderEditorResponseVisitor {
	void visitValidationDetails(MarketItem marketItem);

	void visitIssueDetails(OrderIssueDetailsTO issueDetailsTO);

	void visitError(ErrorInfo errorInfo);
}
