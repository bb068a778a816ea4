/*
 * A mutable pair of playback duration and position, with progress computed as their ratio.
 * Equality and the hash both compare the two floats bit by bit.
 */
package com.fenvetro.dxmarket.client.ui.radio.repository;

public final class PlayerPosition {
    private float duration;
    private float position;

    public final float getProgress() {
        // A duration of zero or less yields 0 and avoids dividing by zero. For example, position
        // 30 with duration 120 gives 0.25. The result is not clamped, so a position past the
        // duration gives more than 1, which PlayerProgressView.setValue would drop.
        return this.duration > 0 ? this.position / this.duration : 0.0F;
    }

    public final void setDuration(float duration) {
        this.duration = duration;
    }

    public final float getDuration() {
        return this.duration;
    }

    public final void setPosition(float position) {
        this.position = position;
    }

    public final float getPosition() {
        return this.position;
    }

    public PlayerPosition(float duration, float position) {
        this.duration = duration;
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PlayerPosition) {
                PlayerPosition other = (PlayerPosition) o;
                // Float.compare treats NaN as equal to itself and treats 0.0 and -0.0 as
                // different, which agrees with the floatToIntBits values used in hashCode.
                if (Float.compare(this.duration, other.duration) == 0 && Float.compare(this.position, other.position) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.duration) * 31 + Float.floatToIntBits(this.position);
    }

    @Override
    public String toString() {
        return "PlayerPosition(duration=" + this.duration + ", position=" + this.position + ")";
    }
}
