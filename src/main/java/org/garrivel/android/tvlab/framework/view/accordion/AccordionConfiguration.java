/*
 * Mutable holder of public fields with no logic of its own; the code that reads it decides how the
 * weights, focus index, dock views and fragment classes are applied.
 */
package org.garrivel.android.tvlab.framework.view.accordion;

import android.view.ViewGroup;

public class AccordionConfiguration {
    public int[][] scenePaneWeights;
    public int initialFocus;
    public int[] panesWithCustomMenus;
    public Class backgroundFragmentClass;
    public ViewGroup backgroundFragmentDockView;
    public ViewGroup[] paneFragmentDockViews;
    public Class[] paneFragmentClasses;
}
