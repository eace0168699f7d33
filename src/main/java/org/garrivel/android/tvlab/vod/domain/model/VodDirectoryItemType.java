/*
 * Ties each directory row kind to the layout resource to inflate and the view holder class to
 * build for it, both read through the two getters. HEADER and MENU_ITEM share the same layout and
 * holder, SECTION_TITLE reuses that holder with a layout of its own, and only SECTION_ITEM gets a
 * separate holder class.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.vod.guide.directory.DirectoryItemViewHolder;
import org.garrivel.android.tvlab.vod.guide.directory.DirectorySectionItemViewHolder;

/**
 * Known VOD Directory Item types, each mapping onto specific layout file and view holder class.
 */
public enum VodDirectoryItemType {
    HEADER(R.layout.vod_guide_directory_menu_item, DirectoryItemViewHolder.class),
    MENU_ITEM(R.layout.vod_guide_directory_menu_item, DirectoryItemViewHolder.class),
    SECTION_TITLE(R.layout.vod_guide_directory_section_title, DirectoryItemViewHolder.class),
    SECTION_ITEM(R.layout.vod_guide_directory_section_item, DirectorySectionItemViewHolder.class);

    int layoutRes;
    Class<?> viewHolderClass;

    VodDirectoryItemType(int layoutRes, Class<?> viewHolderClass) {
        this.layoutRes = layoutRes;
        this.viewHolderClass = viewHolderClass;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public Class<?> getViewHolderClass() {
        return viewHolderClass;
    }
}
