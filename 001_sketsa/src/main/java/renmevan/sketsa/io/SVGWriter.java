package renmevan.sketsa.io;

import java.io.IOException;
import java.io.Writer;

import renmevan.sketsa.options.CodeFormatOptions;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.TranscodingHints;
import org.w3c.dom.DocumentType;
import org.w3c.dom.svg.SVGDocument;

/**
 * SVG Writer is a wrapper for apache batik SVGTranscoder. If you need to
 * write the file without loosing fidelity.
 * 
 */
public class SVGWriter {

    /**
     * Throws so the class cannot be instantiated, even by reflection.
     */
    private SVGWriter() {
       throw new java.lang.Error(
          "SVGWriter is only a wrapper for apache batik SVGTranscoder and all methods are static");
    }

    /**
     * Write an SVGDocument to the file or any characted output stream
     * @param doc SVGDocument to save
     * @param writer charted output stream
     */
    public static void write(SVGDocument doc, Writer writer) throws java.io.IOException {
        // With no NodeRange, no node offsets are recorded.
        write(doc, writer, null);
    }

    /**
     * Write an SVGDocument to the file or any characted output stream
     * @param doc SVGDocument to save
     * @param writer charted output stream
     * @param nodeRange NodeRange
     */
    public static void write(SVGDocument doc, Writer writer, NodeRange nodeRange) throws java.io.IOException {
        // The hints are built again on each call, so changes to the code format options apply to
        // the next write.
        try {
            TranscodingHints hints = new TranscodingHints();

            // add missing XML Decalaration
            hints.put(DOMTranscoder.KEY_XML_DECLARATION, "<?xml version=\"1.0\" standalone=\"no\"?>");

            // Get PUBLIC ID & SYSTEM ID from the DOCTYPE
            DocumentType docType = doc.getDoctype();
            // With no DOCTYPE, the public and system id hints are not set.
            if (docType != null) {
                hints.put(DOMTranscoder.KEY_PUBLIC_ID, docType.getPublicId());
                hints.put(DOMTranscoder.KEY_SYSTEM_ID, docType.getSystemId());
            }

            CodeFormatOptions opts = CodeFormatOptions.getInstance();
            // Formatting is always switched on; the tab width, line width and line break come from
            // the options.
            hints.put(DOMTranscoder.KEY_FORMAT, Boolean.TRUE);

            // set the spaces for an indentation
            hints.put(DOMTranscoder.KEY_TABULATION_WIDTH, opts.getTabWidth());
            hints.put(DOMTranscoder.KEY_DOCUMENT_WIDTH, opts.getLineWidth());

            hints.put(DOMTranscoder.KEY_NEWLINE, new DOMTranscoder.NewlineValue(opts.getLineBreak()));

            // default transcoder
            DOMTranscoder transcoder = new DOMTranscoder();

            // from SVGDocument
            TranscoderInput in = new TranscoderInput(doc);
            TranscoderOutput out = new TranscoderOutput(writer);

            // Passing the range lets the transcoder record where that node starts and ends in the
            // output; null is allowed.
            transcoder.setNodeRange(nodeRange);

            // set the transcoding hints
            transcoder.setTranscodingHints(hints);

            // do transcoding
            transcoder.transcode(in, out);

        } catch (TranscoderException ex) {
            // Transcoder errors are turned into IOException so callers only handle I/O failure,
            // but the original cause is not kept.
            throw new java.io.IOException(ex.getMessage());
        }
    }
}
