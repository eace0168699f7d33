/*
 * A guide section with an ID and title, built either from its units, which also maps each unit ID
 * to its list position, or from just a total count. In the count form the units are null and every
 * position lookup returns null; the units form leaves the total null.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import android.util.SparseArray;

import java.util.List;

public class VodGuideSection {
    private final int id;
    private final String title;
    private Integer total;
    private List<VodGuideUnit> items;
    private final SparseArray<Integer> positionById = new SparseArray<>();


    public VodGuideSection(int id, String title, List<VodGuideUnit> units) {
        this.id = id;
        this.title = title;
        this.items = units;

        int size = units.size();
        for (int i = 0; i < size; i++) {
            // With duplicate unit IDs the later position wins; an unknown ID later returns null
            // from the SparseArray.
            positionById.put(units.get(i).getId(), i);
        }
    }

    public VodGuideSection(int id, String title, int total) {
        this.id = id;
        this.title = title;
        this.total = total;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<VodGuideUnit> getUnits() {
        return items;
    }

    public Integer findUnitPositionById(int unitId) {
        return positionById.get(unitId);
    }

    public Integer getTotal() {
        return total;
    }
}
