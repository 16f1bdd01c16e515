/*
 * Stand-in for the store's billing service, which can't be had here: it answers unpaid and lists
 * no item values, unless a test's own call sets them.
 */
package standin;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntConsumer;

public class Billing {
    public boolean paid;
    public final Map<Integer, String> itemValues = new TreeMap<>();

    public void buy(int item, IntConsumer onPaid) {
        if (paid) {
            onPaid.accept(item);
        }
    }
}
