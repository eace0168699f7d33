/*
 * Pairs a focus value with a weight list. The constructor keeps both references exactly as passed,
 * without copying the list or checking for null.
 */
package org.garrivel.android.tvlab.framework.view.accordion;

import java.util.List;

public class AccordionScene {
    private final Integer focus;
    private final List<Integer> weights;

    public AccordionScene(Integer focus, List<Integer> weights) {
        this.focus = focus;
        this.weights = weights;
    }

    public Integer getFocus() {
        return focus;
    }

    public List<Integer> getWeights() {
        return weights;
    }
}
