/*
 * Forwards every UndoRedo call to the DOMUndoManager the canvas returns at the moment of the call,
 * and after undo or redo asks the canvas to refresh so the view matches the reverted document.
 */
package renmevan.sketsa.windows.canvas;

import javax.swing.event.ChangeListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.undo.DOMUndoManager;

import org.openide.awt.UndoRedo;

/**
 * The canvas window's UndoRedo: Edit > Undo and Redo go to the canvas' DOMUndoManager, and the
 * canvas shows the result.
 */
public class CanvasUndoRedo implements UndoRedo {

    private final VectorCanvas canvas;

    public CanvasUndoRedo(VectorCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Looked up on each call rather than kept, so the adapter follows whatever manager the canvas
     * holds now.
     */
    private DOMUndoManager manager() {
        return canvas.getUndoManager();
    }

    @Override
    public boolean canUndo() {
        return manager().canUndo();
    }

    @Override
    public boolean canRedo() {
        return manager().canRedo();
    }

    @Override
    public void undo() throws CannotUndoException {
        // If undo throws, the exception passes on and refresh is skipped.
        manager().undo();
        canvas.refresh();
    }

    @Override
    public void redo() throws CannotRedoException {
        manager().redo();
        canvas.refresh();
    }

    @Override
    public void addChangeListener(ChangeListener l) {
        // Listeners go onto the current manager itself and stay there.
        manager().addChangeListener(l);
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
        manager().removeChangeListener(l);
    }

    @Override
    public String getUndoPresentationName() {
        return manager().getUndoPresentationName();
    }

    @Override
    public String getRedoPresentationName() {
        return manager().getRedoPresentationName();
    }
}
