/*
 * Exercises the image export window by pointing it at a document and a drawing area, calling its
 * private validateOption and createTranscoder through reflection, and decoding the bytes the
 * transcoder writes with ImageIO to check size and pixels. A unit choice in the window's combo is
 * checked against the width field, and a bad area makes validateOption throw. The last part checks
 * UnitConversion directly.
 */
package renmevan.sketsa.tool;

import static org.junit.Assert.assertEquals;


import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.batik.transcoder.Transcoder;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.junit.Test;
import org.w3c.dom.svg.SVGDocument;

import renmevan.sketsa.TestSupport;
import renmevan.sketsa.util.UnitConversion;

public class ExportAsImageWindowTest {

    private static Object field(ExportAsImageWindow window, String name) throws Exception {
        Field f = ExportAsImageWindow.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(window);
    }

    /**
     * Invokes a private no-arg method; anything it throws arrives wrapped in
     * InvocationTargetException.
     */
    private static Object call(ExportAsImageWindow window, String name) throws Exception {
        Method m = ExportAsImageWindow.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(window);
    }

    /** An export window on the document, its area the whole 400x300 drawing. */
    private static ExportAsImageWindow windowOn(SVGDocument doc) {
        ExportAsImageWindow window = new ExportAsImageWindow(null, false);
        window.setSVGDocument(doc);
        window.setArea(new Rectangle2D.Double(0, 0, 400, 300));
        return window;
    }

    /** The image that the window's transcoder makes of the document. */
    private static BufferedImage export(ExportAsImageWindow window, SVGDocument doc) throws Exception {
        Transcoder transcoder = (Transcoder) call(window, "createTranscoder");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transcoder.transcode(new TranscoderInput(doc), new TranscoderOutput(out));
        // ImageIO picks the decoder from the bytes, so this returns null if no format it knows was
        // written.
        return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void exportsThePngOfTheDrawingAtTheOutputSize() throws Exception {
        SVGDocument doc = TestSupport.parse(TestSupport.SHAPES);
        ExportAsImageWindow window = windowOn(doc);
        call(window, "validateOption");

        BufferedImage image = export(window, doc);
        // With the area 400 by 300, the output is 400 by 300 pixels.
        assertEquals(400, image.getWidth());
        assertEquals(300, image.getHeight());
        // Pixels are ARGB: 0xFFFF0000 is opaque red, 0xFF0000FF opaque blue.
        assertEquals(0xFFFF0000, image.getRGB(50, 50));     // the red rect
        assertEquals(0xFF0000FF, image.getRGB(250, 70));    // the blue circle
        // Shifting right by 24 leaves the alpha byte, which is 0 where nothing was drawn, so the
        // background is transparent.
        assertEquals(0, image.getRGB(390, 10) >>> 24);      // nothing drawn there
        window.dispose();
    }

    @Test
    public void aSizeInPointsIsSeventyTwoToTheInch() throws Exception {
        SVGDocument doc = TestSupport.parse(TestSupport.SHAPES);
        ExportAsImageWindow window = windowOn(doc);
        ((JComboBox<?>) field(window, "unitCombo")).setSelectedIndex(4);    // point, at 96 dpi
        // At 96 dpi the 400-pixel width is 400 × 72 / 96 = 300 points.
        assertEquals("300.0", ((JTextField) field(window, "outputWidthField")).getText());
        // Converted back, 300 points at 96 dpi is again 400 pixels.
        assertEquals(400, export(window, doc).getWidth());
        window.dispose();

        // Points are 72 to the inch, so 72 pt is 1 in and 25.4 mm, a pica is 12 pt, and 2.54 cm or
        // 25.4 mm is one inch, 72 pt.
        assertEquals(1.0, UnitConversion.convert(72, "pt", "in", 96), 1e-9);
        assertEquals(25.4, UnitConversion.convert(72, "pt", "mm", 96), 1e-9);
        assertEquals(12.0, UnitConversion.convert(1, "pc", "pt", 96), 1e-9);
        assertEquals(72.0, UnitConversion.convert(2.54, "cm", "pt", 96), 1e-9);
        assertEquals(72.0, UnitConversion.convert(25.4, "mm", "pt", 96), 1e-9);
    }

    @Test
    public void aNegativeAreaWidthIsRefused() throws Exception {
        ExportAsImageWindow window = new ExportAsImageWindow(null, false);
        window.setArea(new Rectangle2D.Double(0, 0, -5, 300));
        try {
            call(window, "validateOption");
            // Reached only if validateOption returned; this AssertionError is not an
            // InvocationTargetException, so it escapes the catch and fails the test.
            throw new AssertionError("accepted");
        } catch (InvocationTargetException ex) {
            assertEquals("The area's width must be a number above 0.", ex.getCause().getMessage());
        }
        window.dispose();
    }
}
