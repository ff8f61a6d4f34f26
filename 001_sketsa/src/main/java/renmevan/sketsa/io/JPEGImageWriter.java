/*
 * Encodes a rendered image as JPEG for Batik's image writer interface by handing it to the first
 * javax.imageio writer that handles image/jpeg. Both writeImage forms end in the three-argument
 * one. There, a JPEG quality given in the Batik params becomes an explicit compression quality;
 * without one the writer's default applies.
 */
package renmevan.sketsa.io;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

import org.apache.batik.ext.awt.image.spi.ImageWriter;
import org.apache.batik.ext.awt.image.spi.ImageWriterParams;

/**
 * Writes the JPEG images of Batik's JPEGTranscoder through javax.imageio: the Batik 1.8 jars
 * name such a writer in their services but do not hold it.
 */
public class JPEGImageWriter implements ImageWriter {

    @Override
    public void writeImage(RenderedImage image, OutputStream out) throws IOException {
        writeImage(image, out, null);
    }

    @Override
    public void writeImage(RenderedImage image, OutputStream out, ImageWriterParams params) throws IOException {
        // Writers are looked up by the MIME type that getMIMEType returns. With none installed,
        // the call fails with an IOException before anything is written.
        Iterator<javax.imageio.ImageWriter> writers = ImageIO.getImageWritersByMIMEType(getMIMEType());
        if (!writers.hasNext()) {
            throw new IOException("No JPEG writer");
        }
        javax.imageio.ImageWriter writer = writers.next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        if (params != null && params.getJPEGQuality() != null) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(params.getJPEGQuality());
        }
        // The try closes the image output stream, and the finally disposes the writer whether or
        // not writing fails.
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            writer.dispose();
        }
    }

    @Override
    public String getMIMEType() {
        return "image/jpeg";
    }
}
