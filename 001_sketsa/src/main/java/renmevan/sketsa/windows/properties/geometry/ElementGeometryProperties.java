/*
 * Base panel that shows chosen attributes of one SVG element as labelled text fields, one row per
 * addField call made by a subclass constructor. Three parallel lists hold each row's attribute
 * name, check kind and field. refreshProperties copies the element's values into the fields. Enter
 * in a field runs apply, which checks the value with DataTypeUtilities and, if it passes, sets or
 * removes the attribute inside one DOMUndoManager step and refreshes the canvas. setSVGElement
 * alone does not reload the fields, so refreshProperties must follow it.
 */
package renmevan.sketsa.windows.properties.geometry;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.undo.DOMUndoManager;
import renmevan.sketsa.util.DataTypeUtilities;
import renmevan.sketsa.util.SVGConstants;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.w3c.dom.svg.SVGElement;

/**
 * The geometry of one kind of element, one field an attribute. A field edited (Enter) is
 * checked and written to its attribute in one undo step; a bad value is refused with a message
 * and the element stays as it was. An empty field removes the attribute.
 */
public abstract class ElementGeometryProperties extends JPanel {

    /** How a field's value is checked. */
    protected enum Kind { LENGTH, LENGTH_LIST, POINTS, PATH, VIEW_BOX, TEXT }

    protected VectorCanvas canvas;
    protected SVGElement element;
    /**
     * Row i of the form is described by index i of all three lists, which addField appends
     * together.
     */
    private final List<String> names = new ArrayList<String>();
    private final List<Kind> kinds = new ArrayList<Kind>();
    private final List<JTextField> fields = new ArrayList<JTextField>();

    /**
     * Placed at NORTH so the rows keep their height at the top instead of stretching.
     */
    private final JPanel form = new JPanel(new GridBagLayout());

    protected ElementGeometryProperties() {
        super(new BorderLayout());
        add(form, BorderLayout.NORTH);
    }

    /**
     * Adds the field of an attribute; "xlink:href" is the XLink href.
     */
    protected void addField(final String name, Kind kind) {
        GridBagConstraints c = new GridBagConstraints();
        // The row is the number of fields already added; the label goes in column 0 and, with the
        // same constraints changed, the field in column 1.
        c.gridy = names.size();
        c.anchor = GridBagConstraints.LINE_START;
        c.insets = new Insets(0, 0, 6, 6);
        form.add(new JLabel(name), c);
        final JTextField field = new JTextField(12);
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 6, 0);
        form.add(field, c);
        names.add(name);
        kinds.add(kind);
        fields.add(field);
        // The row index is found when Enter is pressed, by looking the field up in the list.
        field.addActionListener(evt -> apply(fields.indexOf(field)));
    }

    public void setVectorCanvas(VectorCanvas canvas) {
        this.canvas = canvas;
    }

    public void setSVGElement(SVGElement element) {
        this.element = element;
    }

    /** Reloads the fields from the element. */
    public void refreshProperties() {
        for (int i = 0; i < fields.size(); i++) {
            // Without an element every field is cleared and disabled; an attribute that is absent
            // shows as an empty field.
            fields.get(i).setText(element == null ? "" : getAttribute(names.get(i)));
            fields.get(i).setEnabled(element != null);
        }
    }

    private String getAttribute(String name) {
        return name.equals("xlink:href") ? element.getAttributeNS(SVGConstants.XLINK_NAMESPACE_URI, "href") : element.getAttributeNS(null, name);
    }

    /**
     * Checks the value of field i and writes it; returns false when the value was refused.
     */
    protected boolean apply(int i) {
        if (element == null || canvas == null) {
            return false;
        }
        String name = names.get(i);
        // Trimmed first, so " 10 " is written as "10" and a blank field counts as empty.
        String value = fields.get(i).getText().trim();
        try {
            if (!value.isEmpty()) {
                check(kinds.get(i), value);
            }
        } catch (ParseException ex) {
            // After the message, refreshProperties puts the attribute's current value back into
            // the fields, discarding the refused text.
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
            refreshProperties();
            return false;
        }
        String ns = name.equals("xlink:href") ? SVGConstants.XLINK_NAMESPACE_URI : null;
        DOMUndoManager undoManager = canvas.getUndoManager();
        // The step is named after the attribute, e.g. "Change r", which the Edit menu shows as the
        // undo name.
        undoManager.start("Change " + name);
        try {
            if (value.isEmpty()) {
                element.removeAttributeNS(ns, ns == null ? name : "href");
            } else {
                element.setAttributeNS(ns, name, value);
            }
        } finally {
            undoManager.end();
        }
        canvas.refresh();
        return true;
    }

    private static void check(Kind kind, String value) throws ParseException {
        switch (kind) {
            case LENGTH:
                DataTypeUtilities.validateLength(value);
                break;
            case LENGTH_LIST:
                DataTypeUtilities.validateLengthList(value);
                break;
            case POINTS:
                DataTypeUtilities.validatePointList(value);
                break;
            case PATH:
                DataTypeUtilities.validatePathData(value);
                break;
            case VIEW_BOX:
                String[] parts = DataTypeUtilities.parseViewBox(value);
                // A viewBox must yield exactly four parts, each checked as a number.
                if (parts.length != 4) {
                    throw new ParseException("Invalid viewBox value: \"" + value + "\"", -1);
                }
                for (String part : parts) {
                    DataTypeUtilities.validateNumber(part);
                }
                break;
            // TEXT, used for xlink:href, is not checked.
            default:
                break;
        }
    }
}
