package makeup;

import com.elvalia.maquiagem.model.MaquiagemItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's makeup items in the order they were added; undo takes from the end.
 */
public class MakeupItemStore {

    public ArrayList<MaquiagemItem> items = new ArrayList<>();

    public void add(MaquiagemItem item) {
        items.add(item);
    }

    /** The first item of the given mode, or null. */
    public MaquiagemItem getItem(MaquiagemItem.Modes mode) {
        for (MaquiagemItem item : items) {
            if (item.getMode() == mode) {
                return item;
            }
        }
        return null;
    }

    public ArrayList<MaquiagemItem> getItems() {
        return items;
    }

    /** A null list (nothing saved) leaves the store empty. */
    public void setItems(List<MaquiagemItem> items) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
    }
}
