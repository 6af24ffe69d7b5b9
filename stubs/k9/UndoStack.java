// Stand-in for DrawingView's minified undo/redo record (com.raed.drawingview, served by no
// registry here), under the names the lecture screen uses: b the undo steps, c the redo steps,
// a(step) records a new step, b(list, step) pushes, c(list) pops the newest.
package k9;

import java.util.ArrayList;
import java.util.List;

public class UndoStack {
    // Each step holds a whole copy of the drawing, so only the newest ones are kept.
    private static final int MAX_STEPS = 20;

    public final List<b_2> b = new ArrayList<>();
    public final List<b_2> c = new ArrayList<>();

    /** Records a step that can be undone; what was undone before can no longer be redone. */
    public void a(b_2 step) {
        b(b, step);
        c.clear();
    }

    public void b(List<b_2> steps, b_2 step) {
        steps.add(step);
        if (steps.size() > MAX_STEPS) {
            steps.remove(0);
        }
    }

    public b_2 c(List<b_2> steps) {
        return steps.remove(steps.size() - 1);
    }
}
