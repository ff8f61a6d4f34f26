/*
 * Loads SVG files from a temporary folder through the NetBeans DataObject system and checks the
 * editor support's save, save-as, revert and failure behaviour. The find helper writes the text to
 * disk and mounts the folder as a LocalFileSystem, so DataObject.find picks the SVGDataObject.
 * Saving is checked against the code-format options, which are set before the file is loaded.
 */
package renmevan.sketsa.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.LocalFileSystem;
import org.openide.loaders.DataObject;
import org.w3c.dom.svg.SVGDocument;

import renmevan.sketsa.TestSupport;
import renmevan.sketsa.cookies.RevertCookie;
import renmevan.sketsa.cookies.SaveAsCookie;
import renmevan.sketsa.options.CodeFormatOptions;

public class SVGEditorSupportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DataObject find(String name, String content) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), content.getBytes("UTF-8"));
        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(folder.getRoot());
        FileObject fo = fs.findResource(name);
        return DataObject.find(fo);
    }

    @Test
    public void aChangedDocumentIsSavedWithTheFormatOptionsAndReloads() throws Exception {
        CodeFormatOptions.getInstance().setTabWidth(3);
        CodeFormatOptions.getInstance().setLineBreak("\n");
        DataObject dob = find("shapes.svg", TestSupport.SHAPES);
        assertTrue(dob instanceof SVGDataObject);
        SVGDataObject data = (SVGDataObject) dob;

        SVGDocument doc = data.getSVGDocument();
        // An unchanged document offers no SaveCookie; one appears once a DOM attribute is set
        // directly, with no editor action in between.
        assertNull(data.getLookup().lookup(SaveCookie.class));
        doc.getElementById("r").setAttribute("width", "77");
        assertTrue(data.isModified());
        data.getLookup().lookup(SaveCookie.class).save();
        assertFalse(data.isModified());

        String saved = new String(Files.readAllBytes(new File(folder.getRoot(), "shapes.svg").toPath()), "UTF-8");
        // The tab width of 3 set above indents the rect, a child of the root, by three spaces
        // after a bare LF.
        assertTrue(saved, saved.contains("\n   <rect "));
        assertEquals("77", TestSupport.parse(saved).getElementById("r").getAttribute("width"));

        // revert reads the file: a change not saved is gone
        doc.getElementById("r").setAttribute("width", "5");
        data.getLookup().lookup(RevertCookie.class).revert();
        // The document is fetched again after revert, and it holds the saved width 77, not the
        // unsaved 5.
        assertEquals("77", data.getSVGDocument().getElementById("r").getAttribute("width"));
        assertFalse(data.isModified());
    }

    @Test
    public void saveAsSvgzWritesGzip() throws Exception {
        SVGDataObject data = (SVGDataObject) find("a.svg", TestSupport.SHAPES);
        File target = new File(folder.getRoot(), "b.svgz");
        // With a target ending in .svgz the file is written gzip-compressed, so it only parses
        // after GZIPInputStream unpacks it.
        data.getLookup().lookup(SaveAsCookie.class).saveAs(target.getPath(), false);
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(target))) {
            SVGDocument doc = TestSupport.parse(new String(in.readAllBytes(), "UTF-8"));
            assertNotNull(doc.getElementById("pg"));
        }
    }

    @Test
    public void aFileThatIsNotSvgHasNoDocument() throws Exception {
        SVGDataObject data = (SVGDataObject) find("bad.svg", "not svg");
        // A file whose content does not parse as SVG still loads as an SVGDataObject, but yields a
        // null document rather than an exception.
        assertNull(data.getSVGDocument());
    }
}
