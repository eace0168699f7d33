/*
 * An RxEventBus event asking for a focus change. It carries a Kind and, through the two-argument
 * constructor, a target pane class.
 */
package org.garrivel.android.tvlab.framework.view.accordion;

import org.garrivel.android.tvlab.framework.rx.RxEventBus;

public class AccordionRequest implements RxEventBus.Event {

    public enum Kind {
        EMPTY,
        MOVE_FOCUS_TO_BACKGROUND,
        MOVE_FOCUS_TO_PANE,
        RETURN_FOCUS_FROM_BACKGROUND,
        RETURN_FOCUS_FROM_BACKGROUND_TO_PANE
    }

    /**
     * Shared EMPTY instance; isNotEmpty reports false for it.
     */
    public static final AccordionRequest EMPTY_INSTANCE = new AccordionRequest(Kind.EMPTY);

    private final Kind kind;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private Class<? extends AccordionPane> targetPane;

    public AccordionRequest(Kind kind) {
        this.kind = kind;
    }

    public AccordionRequest(Kind kind, Class<? extends AccordionPane> targetPane) {
        this.kind = kind;
        this.targetPane = targetPane;
    }

    @Override
    public boolean isNotEmpty() {
        // Only the EMPTY kind counts as empty. Every other kind is non-empty even with a null
        // target, and a null kind also yields true.
        return (kind != Kind.EMPTY);
    }

    public Kind getKind() {
        return kind;
    }

    public Class<? extends AccordionPane> getTargetPane() {
        return targetPane;
    }

    @Override
    public String toString() {
        return "AccordionRequest {" +
                "kind=" + kind +
                ", targetPane=" + targetPane +
                '}';
    }
}
