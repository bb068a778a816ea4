package com.fenvetro.mobtr.api;

public final class TransferObjects {
    /**
     * Null means nothing changed, but change requests are always returned even when equal. A
     * differing class yields a full replacement instead of a merge.
     */
    public static TransferObject difference(TransferObject target, TransferObject object) {
        if (target == null)
            throw new NullPointerException("Target can not be null!");
        if (target.equals(object) && !(target instanceof ChangeRequest))
            return null;
        if (object == null || !target.getClass().equals(object.getClass()))
            return target.asReplacement();
        return target.mergeWith(object);
    }

    public static Object difference(Object target, Object object) {
        if (target == null)
            throw new NullPointerException("Target can not be null!");
        return target.equals(object) ? null : target;
    }

    public static int subtract(int target, int object) {
        return target - object;
    }

    public static long subtract(long target, long object) {
        return target - object;
    }

    /**
     * Plain Java arithmetic, so overflow wraps: add(Integer.MAX_VALUE, 1) is Integer.MIN_VALUE.
     */
    public static int add(int target, int object) {
        return target + object;
    }

    public static long add(long target, long object) {
        return target + object;
    }

    /**
     * Mutates and returns target; a class mismatch or a null object empties target instead of
     * adopting object. A null target yields object itself.
     */
    public static TransferObject merge(TransferObject target, TransferObject object) {
        if (target == null)
            return object;
        if (object != null && target.getClass().equals(object.getClass()))
            target.applyFrom(object);
        else
            target.clearContent();
        return target;
    }

    public static Object coalesce(Object target, Object object) {
        return target == null ? object : target;
    }

    /**
     * The plain-value form of merge: a value's difference is the value itself, or null when it
     * did not change.
     */
    public static Object merge(Object target, Object object) {
        return coalesce(target, object);
    }

    /**
     * The transfer-object form of coalesce: a transfer object's difference is merged into the
     * base, as merge does.
     */
    public static TransferObject coalesce(TransferObject target, TransferObject object) {
        return merge(target, object);
    }
}
