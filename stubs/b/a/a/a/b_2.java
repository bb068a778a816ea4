// Stand-in for a scrambled item animator class of a RecyclerView animations library (not served
// here): the alert editor's condition rows animate with RecyclerView's own default item animator.
package b.a.a.a;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class b_2 extends DefaultItemAnimator {
}
