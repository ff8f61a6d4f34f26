/*
 * Opens an SVG file through the NetBeans data system and selects a rectangle on its canvas. It
 * then activates the properties window and edits the rectangle's width through the window's
 * geometry panel. The test checks that the document changed, that the window's node offers saving,
 * and that undo through the window's own UndoRedo restores the width.
 */
package renmevan.sketsa.windows.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.cookies.OpenCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.LocalFileSystem;
import org.openide.loaders.DataObject;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGElement;

import renmevan.sketsa.TestSupport;
import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.cookies.SVGEditorCookie;

public class GraphicsPropertiesTopComponentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anEditIsUndoneThroughTheWindowsOwnUndoRedo() throws Exception {
        // The shapes markup is written as UTF-8 under a .svg name so that DataObject.find picks an
        // SVG loader.
        Files.write(new File(folder.getRoot(), "shapes.svg").toPath(), TestSupport.SHAPES.getBytes("UTF-8"));
        LocalFileSystem fs = new LocalFileSystem();
        // Rooting the file system at the temporary folder lets findResource resolve the bare file
        // name.
        fs.setRootDirectory(folder.getRoot());
        DataObject data = DataObject.find(fs.findResource("shapes.svg"));
        data.getLookup().lookup(OpenCookie.class).open();
        // Opening comes first because the editor cookie's canvas is only looked up afterwards.
        VectorCanvas canvas = data.getLookup().lookup(SVGEditorCookie.class).getVectorCanvas();
        SVGDocument doc = canvas.getSVGDocument();

        GraphicsPropertiesTopComponent window = new GraphicsPropertiesTopComponent();
        // The canvas selection is set before the window is activated, so the window picks up the
        // rectangle.
        canvas.getCanvasSelection().setSelectionList(List.of((SVGElement) doc.getElementById("r")));
        window.requestActive();
        JTextField width = GeometryPropertiesTest.field(GeometryPropertiesTest.find(window, GeometryProperties.class,
                new ArrayList<GeometryProperties>()).get(0), "width");
        width.setText("200");
        width.postActionEvent();
        assertEquals("200", doc.getElementById("r").getAttribute("width"));
        // A SaveCookie on the activated node shows that the edit marked the file modified.
        assertNotNull(window.getActivatedNodes()[0].getLookup().lookup(SaveCookie.class));

        window.getUndoRedo().undo();
        assertEquals("120", doc.getElementById("r").getAttribute("width"));
    }
}
