/*
 * Orders and identifies comments in the sorted live view. A comment with a non-zero identifier
 * sorts by time. One without an identifier sorts after all identified ones, by client comment id.
 * keyOf gives the string identity used for matching.
 */
package com.fenvetro.dxmarket.client.comments;

import com.fenvetro.dxmarket.client.sorted.model.KeyedComparator;
import com.fenvetro.dxmarket.comments.Comment;

public class CommentKeyComparator implements KeyedComparator {

    @Override
    public int compare(Object o1, Object o2) {
        Comment c1 = (Comment) o1;
        Comment c2 = (Comment) o2;
        int result = 0;
        // Two unidentified comments compare by client comment id, so locally sent placeholders
        // appear in send order.
        if (c1.getIdentifier() == 0 && c2.getIdentifier() == 0) {
            if (c1.getClientCommentId() < c2.getClientCommentId()) {
                result = -1;
            } else if (c1.getClientCommentId() > c2.getClientCommentId()) {
                result = 1;
            }
        } else if (c1.getIdentifier() == 0 && c2.getIdentifier() != 0) {
            result = 1;
        } else if (c1.getIdentifier() != 0 && c2.getIdentifier() == 0) {
            result = -1;
        } else {
            if (c1.getTime() < c2.getTime()) {
                result = -1;
            } else if (c1.getTime() > c2.getTime()) {
                result = 1;
            }
        }
        return result;
    }

    @Override
    public String keyOf(Object o) {
        Comment w = (Comment) o;
        boolean hasIdentifier = w.getIdentifier() != 0;
        boolean hasClientCommentId = w.getClientCommentId() != 0;
        if (!hasIdentifier && !hasClientCommentId) {
            return null;
        }
        // The client id wins when both are set. Example: identifier 42 and client id 7 give "c7",
        // and an identifier alone gives "s42".
        return hasClientCommentId ? ("c" + w.getClientCommentId()) : ("s" + w.getIdentifier());
    }

    @Override
    public boolean matches(Object o1, Object o2) {
        if (o1 == null || o2 == null) {
            return false;
        }
        String k1 = keyOf(o1);
        String k2 = keyOf(o2);
        // Items without any id (key null) never match, not even themselves.
        return k1 != null && k1.equals(k2);
    }

}
