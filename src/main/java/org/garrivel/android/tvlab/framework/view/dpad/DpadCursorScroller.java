/*
 * Contract for a D-pad cursor over a list: attach, detach, absolute selection, redraw and key
 * handling, with a Listener told about edge hits and selection changes.
 */
package org.garrivel.android.tvlab.framework.view.dpad;

public interface DpadCursorScroller {

    void attach(int initialPosition);

    void detach();

    void selectPosition(int position, boolean...notifyView);

    void restateCurrentPosition();

    void updateCursor();

    int getSelectedPosition();

    void handleDirectionDpadKey(int keyCode);

    interface Listener {

        void onBottomEdgeHit();

        void onRightEdgeHit();

        void onTopEdgeHit();

        void onLeftEdgeHit();

        void onItemSelected(int selectedPosition, int prevSelectedPosition);

    }

}
