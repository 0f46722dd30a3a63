/*
 * Helpers for Swing tests. waitFor polls a condition until it holds or about ten seconds pass, and
 * show makes a window visible from the event thread and waits until it is on screen. find and
 * button search a component tree depth first.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Test helper for Swing: event-thread calls, waiting, finding components. */
public class SwingHelp {

    /** A condition that throws, such as reading a page that is still loading, does not hold yet. */
    public static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // Up to 100 checks 100 ms apart, about ten seconds, stopping early once the condition
        // holds.
        for (int i = 0; i < 100 && !holds(condition); i++) Thread.sleep(100);
        // One last check after the loop decides the assertion, so a condition that turns true
        // during the final sleep still passes.
        assertTrue(holds(condition), what);
    }

    static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Shows a window, modal or not, without blocking the test. */
    public static void show(Window w) throws InterruptedException {
        // invokeLater rather than invokeAndWait, because setVisible on a modal dialog blocks until
        // it closes, which would hang the test.
        SwingUtilities.invokeLater(() -> w.setVisible(true));
        waitFor(w::isShowing, "the window shows");
    }

    public static <T extends Component> T find(Container c, Class<T> type) {
        // Each child's subtree is searched before the next sibling, so the first match in
        // depth-first order is returned.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
