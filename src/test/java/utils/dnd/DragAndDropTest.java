/*
 * Drives a real mouse drag with Robot across a window of three labels. A DragHandler on the first
 * label offers a TransferableNode, one DropTargetHandler accepts that flavour, and another accepts
 * only strings. The test expects the first drop to hand the same object to the consumer and end in
 * success. A drag to the strings-only label must reach no consumer and end without success.
 */
package utils.dnd;

import static org.junit.jupiter.api.Assertions.*;
import static utils.SwingHelp.*;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class DragAndDropTest {

    static Point centre(JComponent c) {
        Point p = c.getLocationOnScreen();
        // Integer halves of the size give the centre in screen coordinates, which is what Robot
        // moves in.
        return new Point(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
    }

    static void drag(Robot robot, JComponent from, JComponent to) {
        Point a = centre(from), b = centre(to);
        robot.mouseMove(a.x, a.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Twenty steps 30 ms apart move the pointer gradually so the press is followed by a series
        // of motion events. For example, step 10 of a move from x 100 to 300 lands at 100 + 200 *
        // 10 / 20 = 200.
        for (int i = 1; i <= 20; i++) {
            robot.mouseMove(a.x + (b.x - a.x) * i / 20, a.y + (b.y - a.y) * i / 20);
            robot.delay(30);
        }
        // Pausing before the release lets the target register the pointer over it before the drop.
        robot.delay(200);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    @Test
    void aMouseDragHandsTheObjectToTheConsumerAndOtherFlavoursAreRefused() throws Exception {
        JLabel source = new JLabel("drag me"), target = new JLabel("drop here"), strings = new JLabel("strings only");
        JFrame frame = new JFrame("drag and drop");
        frame.setLayout(new GridLayout(1, 3));
        frame.add(source);
        frame.add(target);
        frame.add(strings);
        frame.setBounds(50, 50, 600, 150);

        Object payload = List.of("node", 42);
        DragHandler handler = new DragHandler(new TransferableNode(payload), source);
        List<Boolean> ends = Collections.synchronizedList(new ArrayList<Boolean>());
        // Records each dragDropEnd result in order, so ends.get(0) and ends.get(1) belong to the
        // first and second drag.
        handler.listener = new java.awt.dnd.DragSourceAdapter() {
            public void dragDropEnd(java.awt.dnd.DragSourceDropEvent ev) { ends.add(ev.getDropSuccess()); }
        };
        List<Object> dropped = Collections.synchronizedList(new ArrayList<Object>());
        List<Object> refused = Collections.synchronizedList(new ArrayList<Object>());
        new DropTargetHandler((obj, flavor) -> dropped.add(obj), new DataFlavor[] {TransferableNode.flavor}, target);
        new DropTargetHandler((obj, flavor) -> refused.add(obj), new DataFlavor[] {DataFlavor.stringFlavor}, strings);
        show(frame);

        Robot robot = new Robot();
        robot.waitForIdle();
        drag(robot, source, target);
        waitFor(() -> !dropped.isEmpty(), "the drop reaches the consumer");
        // assertSame shows the consumer receives the payload instance itself.
        assertSame(payload, dropped.get(0));

        waitFor(() -> ends.size() == 1, "the drag ends");
        assertTrue(ends.get(0), "an imported drop succeeds");

        drag(robot, source, strings);
        waitFor(() -> ends.size() == 2, "the second drag ends");
        assertTrue(refused.isEmpty(), "a target of other flavours takes nothing");
        assertEquals(1, dropped.size());
        assertFalse(ends.get(1), "and the drop does not succeed");
        frame.dispose();
    }
}
