/*
 * Drives SortedModelImpl with rows compared by price and keyed by name, and checks the order seen
 * through getItemAt after adds, updates, removals and a replaceAll. A listener that resets the
 * model on each items event plays the part of a view, and it is set before anything is added. A
 * row whose name is already present is expected to move or be replaced, never duplicated.
 */
package com.fenvetro.dxmarket.client.sorted.model;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.client.core.news.Refreshable;
import com.fenvetro.dxmarket.client.format.ItemRef;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;

import org.junit.Test;

public class SortedModelImplTest {

    /** A row keyed by name, sorted by price. */
    private static final class Row {
        final String name;
        final int price;

        Row(String name, int price) {
            this.name = name;
            this.price = price;
        }
    }

    /**
     * The comparator orders by ascending price, yet names() reads index 0 as the highest price, so
     * the model shows that order reversed; keyOf and matches both use the name, which lets an
     * updated row find its old entry.
     */
    private static final KeyedComparator BY_PRICE = new KeyedComparator() {
        @Override
        public int compare(Object left, Object right) {
            return Integer.compare(((Row) left).price, ((Row) right).price);
        }

        @Override
        public String keyOf(Object row) {
            return ((Row) row).name;
        }

        @Override
        public boolean matches(Object left, Object right) {
            return ((Row) left).name.equals(((Row) right).name);
        }
    };

    /** Acknowledges each event as a view would, by resetting the model that fired it. */
    private static final class AcknowledgingListener implements ModelListener {
        @Override
        public void onItemsChanged(ObjectList addedOrChanged, Refreshable context) {
            context.onReset();
        }

        @Override
        public void onItemsUpdated(ObjectList added, ObjectList changed, Refreshable context) {
            context.onReset();
        }

        @Override
        public void onActiveChanged(boolean active) {
        }

        @Override
        public void onStatusChanged(ErrorInfo error) {
        }

        @Override
        public void onReset() {
        }
    }

    private static ObjectArrayList rows(Row... rows) {
        ObjectArrayList list = new ObjectArrayList();
        for (Row row : rows) {
            list.add(row);
        }
        return list;
    }

    /** The names as the listener sees them: index 0 is the highest price. */
    private static String names(SortedModelImpl model) {
        StringBuilder names = new StringBuilder();
        // Walks the rows from the top through getSize(0) and ItemRef(i); for A(5), B(1), C(3) this
        // gives A, C, B.
        for (int i = 0; i < model.getSize(0); i++) {
            names.append(((Row) model.getItemAt(new ItemRef(i))).name);
        }
        return names.toString();
    }

    @Test
    public void keepsRowsInPriceOrderAsTheyChange() {
        SortedModelImpl model = new SortedModelImpl(BY_PRICE);
        model.setListener(new AcknowledgingListener());

        // Prices 5, 1 and 3 come out highest first, A(5), C(3), B(1), which reads "ACB".
        model.addItems(rows(new Row("A", 5), new Row("B", 1), new Row("C", 3)));
        assertEquals("ACB", names(model));

        // C's price moves past A's: the row moves, and is not added twice.
        model.addItems(rows(new Row("C", 9)));
        // C's 9 now tops A's 5, so the order is C, A, B, and the row at index 0 carries the new
        // price 9.
        assertEquals("CAB", names(model));
        assertEquals(9, ((Row) model.getItemAt(new ItemRef(0))).price);

        // A new price that keeps the row's place replaces it there.
        model.addItems(rows(new Row("A", 6)));
        // 6 still lies between C's 9 and B's 1, so A keeps index 1 but now holds price 6.
        assertEquals("CAB", names(model));
        assertEquals(6, ((Row) model.getItemAt(new ItemRef(1))).price);

        // Removing C leaves A(6) above B(1).
        model.removeItems(rows(new Row("C", 9)));
        assertEquals("AB", names(model));
    }

    @Test
    public void movesARowOfAReplacedListInsteadOfAddingItTwice() {
        SortedModelImpl model = new SortedModelImpl(BY_PRICE);
        model.setListener(new AcknowledgingListener());
        // replaceAll loads A(5) and B(1) as a whole list, which reads "AB".
        model.replaceAll(rows(new Row("A", 5), new Row("B", 1)));

        // A's new price 0 falls below B's 1, so A must go to the bottom: two rows reading "BA",
        // not a third row.
        model.addItems(rows(new Row("A", 0)));
        assertEquals("BA", names(model));
    }
}
