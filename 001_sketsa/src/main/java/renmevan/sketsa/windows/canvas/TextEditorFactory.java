package renmevan.sketsa.windows.canvas;

import renmevan.sketsa.canvas.text.TextEditor;

/**
 * Makes the canvas' text editor; registered as an instance in the layer folder
 * Sketsa/Canvas/XMLTextEditor.
 */
public interface TextEditorFactory {

    /**
     * Supplies the TextEditor instance that the canvas uses for text editing.
     */
    public TextEditor createTextEditor();
}
