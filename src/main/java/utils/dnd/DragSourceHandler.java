/*
 * Prints one line to standard output for each drag-source event except dragOver, which fires over
 * and over while the pointer moves and is left silent.
 */
package utils.dnd;

import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * Listens to the drag source during a drag and reports its events.
 */
public class DragSourceHandler implements DragSourceListener {

    public void dragEnter(DragSourceDragEvent ev) {
        System.out.println("Source: Drag enter");
    }

    public void dragOver(DragSourceDragEvent ev) {
    }

    public void dragExit(DragSourceEvent ev) {
        System.out.println("Source: Drag exit");
    }

    public void dropActionChanged(DragSourceDragEvent ev) {
        System.out.println("Source: Drop action changed");
    }

    public void dragDropEnd(DragSourceDropEvent ev) {
        // getDropSuccess reports whether the target accepted and completed the drop, so a refused
        // or cancelled drag prints false.
        System.out.println("Source: Drag drop end, success " + ev.getDropSuccess());
    }
}
