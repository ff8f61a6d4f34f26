package renmevan.sketsa.tool;

import static org.junit.Assert.assertEquals;


import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import org.apache.batik.transcoder.Transcoder;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.junit.Test;
import org.w3c.dom.svg.SVGDocument;

import renmevan.sketsa.TestSupport;

public class ExportAsImageWindowTest {

    private static Object call(ExportAsImageWindow window, String name) throws Exception {
        Method m = ExportAsImageWindow.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(window);
    }

    @Test
    public void exportsThePngOfTheDrawingAtTheOutputSize() throws Exception {
        SVGDocument doc = TestSupport.parse(TestSupport.SHAPES);
        ExportAsImageWindow window = new ExportAsImageWindow(null, false);
        window.setSVGDocument(doc);
        window.setArea(new Rectangle2D.Double(0, 0, 400, 300));
        call(window, "validateOption");
        Transcoder transcoder = (Transcoder) call(window, "createTranscoder");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transcoder.transcode(new TranscoderInput(doc), new TranscoderOutput(out));

        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(400, image.getWidth());
        assertEquals(300, image.getHeight());
        assertEquals(0xFFFF0000, image.getRGB(50, 50));     // the red rect
        assertEquals(0xFF0000FF, image.getRGB(250, 70));    // the blue circle
        assertEquals(0, image.getRGB(390, 10) >>> 24);      // nothing drawn there
        window.dispose();
    }

    @Test
    public void aNegativeAreaWidthIsRefused() throws Exception {
        ExportAsImageWindow window = new ExportAsImageWindow(null, false);
        window.setArea(new Rectangle2D.Double(0, 0, -5, 300));
        try {
            call(window, "validateOption");
            throw new AssertionError("accepted");
        } catch (InvocationTargetException ex) {
            assertEquals("The area's width must be a number above 0.", ex.getCause().getMessage());
        }
        window.dispose();
    }
}
