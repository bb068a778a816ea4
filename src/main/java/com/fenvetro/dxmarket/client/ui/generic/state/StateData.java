/*
 * Mutable record of screen state read by StateManager: a progress flag, an optional message and a
 * retry action. A non-null message means error, but progress is checked first, so both can be set
 * at once. clear resets all three to the content state.
 */
package com.fenvetro.dxmarket.client.ui.generic.state;

public final class StateData {
   private CharSequence message;
   private Runnable retryAction;
   private boolean inProgress;

   public final void setMessage(CharSequence message) {
      this.message = message;
   }

   public final void setRetryAction(Runnable retryAction) {
      this.retryAction = retryAction;
   }

   public final void setInProgress(boolean inProgress) {
      this.inProgress = inProgress;
   }

   public final boolean isInProgress() {
      return this.inProgress;
   }

   public final boolean hasMessage() {
      return this.message != null;
   }

   public final CharSequence getMessage() {
      return this.message;
   }

   public final Runnable getRetryAction() {
      return this.retryAction;
   }

   public final void clear() {
      this.message = null;
      this.inProgress = false;
      this.retryAction = null;
   }

   @Override
   public String toString() {
      return "SP=" + this.inProgress + " SEM=" + this.hasMessage() + " M=" + this.message;
   }
}
