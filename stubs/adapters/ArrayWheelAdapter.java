// Stand-in for the wheel library's list adapter (contrarywind's wheel view, served by no registry
// here): the items a WheelView shows, each by its toString(). The second constructor argument
// (12 in the guidance screen) is kept as set.
package adapters;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter {
    private final List<?> items;
    private final int length;

    public ArrayWheelAdapter(List<?> items) {
        this(items, 0);
    }

    public ArrayWheelAdapter(List<?> items, int length) {
        this.items = items == null ? new ArrayList<>() : items;
        this.length = length;
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItemText(int index) {
        Object item = items.get(index);
        return item == null ? "" : item.toString();
    }
}
