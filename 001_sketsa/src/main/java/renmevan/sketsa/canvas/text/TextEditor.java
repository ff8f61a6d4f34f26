package renmevan.sketsa.canvas.text;

/**
 * An in-place text editor of the canvas, made by a TextEditorFactory registered in the layer.
 */
public interface TextEditor {
}
