package com.elvalia.maquiagem;

import com.elvalia.maquiagem.model.MaquiagemItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list of makeup items of a task.
 */
public class MaquiagemTask {
    /**
     * Created in the constructor and never reassigned in this class.
     */
    private List<MaquiagemItem> maquiagemItemList;

    public MaquiagemTask() {
        maquiagemItemList = new ArrayList<MaquiagemItem>();
    }

    public void addMaquiagemItem(MaquiagemItem maquiagemItemTask) {
        if (!(maquiagemItemList == null)) {
            maquiagemItemList.add(maquiagemItemTask);
        }
    }

    /**
     * maquiagemType is used as a list position here, not compared with item modes; a position
     * outside the list throws.
     */
    public MaquiagemItem getMaquiagemItem(int maquiagemType) {
        return maquiagemItemList.get(maquiagemType);
    }

    /**
     * Returns the first item whose mode matches maquiagemType, or null if there is none.
     */
    public MaquiagemItem getMaquiagemItemWithType(int maquiagemType) {
        MaquiagemItem maquiagemItem = null;

        for (MaquiagemItem currentItem : maquiagemItemList) {
            if (currentItem.getMaquiagemMode() == maquiagemType) {
                maquiagemItem = currentItem;
                break;
            }
        }

        return maquiagemItem;
    }

    /**
     * Returns the live list, so caller changes affect this task.
     */
    public List<MaquiagemItem> getMaquiagemItemList() {
        return maquiagemItemList;
    }

}
