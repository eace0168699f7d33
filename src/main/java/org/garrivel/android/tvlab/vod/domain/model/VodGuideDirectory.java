/*
 * Holds the guide's sections in order, with lookup tables that find a section by ID, a section's
 * index in the list by ID, and a unit by ID. Both constructors fill the section tables the same
 * way from their input. Only the varargs constructor takes units by ID and an optional promo unit.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * VOD Guide Directory model.
 */
public class VodGuideDirectory {

    private VodGuideUnit promoUnit;

    private List<VodGuideSection> sections = new ArrayList<>();
    /**
     * Maps section ID to index in sections: for IDs 7 then 3 it holds 7→0 and 3→1, and an unknown
     * ID gives null.
     */
    private SparseArray<Integer> sectionPositionById = new SparseArray<>();
    private final Map<Integer, VodGuideUnit> unitById;
    private Map<Integer, VodGuideSection> sectionById;

    public VodGuideDirectory(List<VodGuideSection> sections) {
        this.sections = sections;
        sectionById = new LinkedHashMap<>();
        for (VodGuideSection section : sections) {
            sectionById.put(section.getId(), section);
        }
        int size = sections.size();
        for (int j = 0; j < size; j++) {
            sectionPositionById.put(sections.get(j).getId(), j);
        }

        // Left empty here, so on directories built with this constructor findUnitById returns null
        // for every ID.
        unitById = new LinkedHashMap<>();
    }

    public VodGuideDirectory(Map<Integer, VodGuideSection> sectionById,
                             Map<Integer, VodGuideUnit> unitById, VodGuideUnit... units) {
        this.sectionById = sectionById;
        this.unitById = unitById;
        // Section order, and so each section's position, follows the iteration order of the given
        // map.
        sections.addAll(sectionById.values());
        for (VodGuideSection section : sections) {
            sectionById.put(section.getId(), section);
        }
        int size = sections.size();
        for (int j = 0; j < size; j++) {
            sectionPositionById.put(sections.get(j).getId(), j);
        }

        if (units != null && units.length > 0) {
            // Only the first extra unit becomes the promo and any further ones are ignored; with
            // none, hasPromo is false.
            this.promoUnit = units[0];
        }
    }

    public List<VodGuideSection> getSections() {
        return sections;
    }

    public VodGuideSection findSectionById(int sectionId) {
        return sectionById.get(sectionId);
    }

    public VodGuideUnit findUnitById(int unitId) {
        return unitById.get(unitId);
    }

    public Integer findSectionPositionById(int sectionId) {
        return sectionPositionById.get(sectionId);
    }

    public VodGuideUnit getPromoUnit() {
        return promoUnit;
    }

    public boolean hasPromo() {
        return this.promoUnit != null;
    }
}
