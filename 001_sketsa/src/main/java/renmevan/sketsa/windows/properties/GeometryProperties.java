/*
 * Shows and edits the id, CSS display and CSS visibility of the current SVG selection, with a
 * geometry subpanel chosen by element type below them. setVectorCanvas hands the canvas to every
 * subpanel. setSelectionList moves the DOM attribute listener from the previous single element to
 * the new one, picks the subpanel by node name and swaps it into elementPane. refresh reads
 * computed styles into the combos and then refreshes that subpanel. The id field and combo
 * handlers wrap their DOM writes in an undo group. Two flags stop feedback loops: refreshing makes
 * the combo handlers ignore values that refresh sets, and editing makes refresh skip the attribute
 * events caused by this panel's own writes.
 */
package renmevan.sketsa.windows.properties;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.undo.DOMUndoManager;
import renmevan.sketsa.util.DOMEventConstants;
import renmevan.sketsa.util.DOMUtilities;
import renmevan.sketsa.windows.properties.geometry.CircleGeometryProperties;
import renmevan.sketsa.windows.properties.geometry.DefaultElementGeometryProperties;
import renmevan.sketsa.windows.properties.geometry.ElementGeometryProperties;
import renmevan.sketsa.windows.properties.geometry.EllipseGeometryProperties;
import renmevan.sketsa.windows.properties.geometry.ImageGeometryProperties;
import renmevan.sketsa.windows.properties.geometry.LineGeometryProperties;
import renmevan.sketsa.windows.properties.geometry.PathGeometryProperties;
import renmevan.sketsa.windows.properties.geometry.PolygonGeometryProperties;
import renmevan.sketsa.windows.properties.geometry.PolylineGeometryProperties;
import renmevan.sketsa.windows.properties.geometry.RectangleGeometryProperties;
import renmevan.sketsa.windows.properties.geometry.SVGGeometryProperties;
import renmevan.sketsa.windows.properties.geometry.TextGeometryProperties;
import renmevan.sketsa.windows.properties.geometry.UseGeometryProperties;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.ViewCSS;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGStylable;

/**
 * The GeometryProperties handles selection of a single or multiple element.
 * For single element geometry, x, y, width, height and other geometry.
 */
public class GeometryProperties extends AbstractGraphicsProperties {
    /**
     * Loaded once for the class; it supplies the label texts and the "objects selected" message
     * shown for multi-selections.
     */
    private static ResourceBundle bundle = 
        ResourceBundle.getBundle("renmevan.sketsa.windows.properties.GeometryProperties");
    /**
     * Map key for the fallback subpanel, used whenever no entry matches the selected element's
     * node name.
     */
    private static final String UNKNOWN_ELEMENT = "unknown_element_geometry";
    
    /**
     * The selected element only when the selection holds exactly one SVGElement, otherwise null;
     * it is also the one node carrying domListener, so it must be detached before being replaced.
     */
    protected SVGElement element;
    /**
     * A single instance kept for the panel's lifetime, because removeEventListener only matches
     * the same listener object that was added.
     */
    protected EventListener domListener;
    
    /**
     * Keyed by node name; one subpanel instance per key is created once and reused for every later
     * selection of that element type.
     */
    protected Map<String, ElementGeometryProperties> elementPropertyMap;
    
    /**
     * True while refresh pushes values into the combos, so their item listeners do not write those
     * values back into the DOM.
     */
    protected boolean refreshing;
    /**
     * True while this panel is writing to the DOM; refresh returns at once then, so the
     * attribute-modified events raised by the write do not reload the widgets mid-edit.
     */
    protected boolean editing;
    
    /**
     * initComponents must run first, because initCustomComponents fills and adds listeners to
     * combos that initComponents creates.
     */
    public GeometryProperties() {
        initComponents();
        initCustomComponents();
        
        domListener = new EventListener() {
            public void handleEvent(Event e) {
                domNodeHandleEvent(e);
            }
        };
        this.refreshing = false;
        this.editing = false;
        
    }
    
    /**
     * mainPane stacks its rows in column 0: row 0 is the name label, row 1 the common fields, row
     * 2 the separator, and row 3 the element subpanel. Only the subpanel row has weighty, so it
     * takes any spare height. Inside commonPane, display sits in row 1 and visibility in row 2,
     * although visibility is added first.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jScrollPane1 = new javax.swing.JScrollPane();
        mainPane = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        commonPane = new javax.swing.JPanel();
        javax.swing.JLabel jLabel8 = new javax.swing.JLabel();
        idField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        visibilityCombo = new javax.swing.JComboBox<String>();
        jLabel2 = new javax.swing.JLabel();
        displayCombo = new javax.swing.JComboBox<String>();
        jSeparator1 = new javax.swing.JSeparator();
        elementPane = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        // An 8-pixel empty margin on every side, inside the scroll pane.
        mainPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
        mainPane.setLayout(new java.awt.GridBagLayout());

        nameLabel.setText("Object");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        mainPane.add(nameLabel, gridBagConstraints);

        commonPane.setLayout(new java.awt.GridBagLayout());

        jLabel8.setText(bundle.getString("CTL_ID.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
        commonPane.add(jLabel8, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        commonPane.add(idField, gridBagConstraints);

        jLabel1.setText(bundle.getString("CTL_Visibility.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 6);
        commonPane.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
        commonPane.add(visibilityCombo, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Display.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 6);
        commonPane.add(jLabel2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
        commonPane.add(displayCombo, gridBagConstraints);

        // commonPane occupies row 1 of mainPane, directly under the name label.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
        mainPane.add(commonPane, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
        mainPane.add(jSeparator1, gridBagConstraints);

        // The BorderLayout lets the single subpanel placed at CENTER fill the pane; its content is
        // replaced on every selection change.
        elementPane.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
        mainPane.add(elementPane, gridBagConstraints);

        // Wrapping mainPane in a scroll pane keeps tall subpanels reachable when the window is
        // short.
        jScrollPane1.setViewportView(mainPane);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents
    
    /**
     * Builds the subpanel table and the fixed choice lists, then adds the widget listeners.
     */
    private void initCustomComponents() {
        this.elementPropertyMap = new HashMap<String, ElementGeometryProperties>();
        this.elementPropertyMap.put("rect", new RectangleGeometryProperties());
        this.elementPropertyMap.put("circle", new CircleGeometryProperties());
        this.elementPropertyMap.put("ellipse", new EllipseGeometryProperties());
        this.elementPropertyMap.put("line", new LineGeometryProperties());
        this.elementPropertyMap.put("polyline", new PolylineGeometryProperties());
        this.elementPropertyMap.put("polygon", new PolygonGeometryProperties());
        this.elementPropertyMap.put("path", new PathGeometryProperties());
        this.elementPropertyMap.put("image", new ImageGeometryProperties());
        this.elementPropertyMap.put("use", new UseGeometryProperties());
        this.elementPropertyMap.put("svg", new SVGGeometryProperties());
        this.elementPropertyMap.put("text", new TextGeometryProperties());
        // The default subpanel covers the root element, multi-selections and any node name without
        // its own entry.
        this.elementPropertyMap.put(UNKNOWN_ELEMENT, new DefaultElementGeometryProperties());
        
        // The last choice, "inherit", is not written as a value; the visibility handler passes
        // null for it instead.
        visibilityCombo.addItem("visible");
        visibilityCombo.addItem("hidden");
        visibilityCombo.addItem("collapse");
        visibilityCombo.addItem("inherit");
        
        // "inherit" is handled by the display handler in the same way as for visibility.
        displayCombo.addItem("inline");
        displayCombo.addItem("block");
        displayCombo.addItem("run-in");
        displayCombo.addItem("compact");
        displayCombo.addItem("marker");
        displayCombo.addItem("table");
        displayCombo.addItem("inline-table");
        displayCombo.addItem("table-row-group");
        displayCombo.addItem("table-header-group");
        displayCombo.addItem("table-footer-group");
        displayCombo.addItem("table-row");
        displayCombo.addItem("table-column-group");
        displayCombo.addItem("table-column");
        displayCombo.addItem("table-cell");
        displayCombo.addItem("table-caption");
        displayCombo.addItem("none");
        displayCombo.addItem("inherit");
        
        // Listeners are added only after the items. Adding the first item to an empty combo
        // selects it, and that initial selection event therefore never reaches the handlers.
        idField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                idFieldActionPerformed(evt);
            }
        });
        
        visibilityCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                visibilityComboItemStateChanged(evt);
            }
        });
        
        displayCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                displayComboItemStateChanged(evt);
            }
        });
        
    }
    
    /**
     * Gives every subpanel the new canvas and clears its element, so no subpanel keeps an element
     * from the previous canvas until the next selection assigns one.
     */
    public void setVectorCanvas(VectorCanvas canvas) {
        super.setVectorCanvas(canvas);
        
        Iterator<ElementGeometryProperties> it = this.elementPropertyMap.values().iterator();
        while (it.hasNext()) {
            ElementGeometryProperties elementProperty = it.next();
            elementProperty.setVectorCanvas(canvas);
            elementProperty.setSVGElement(null);
        }
        
    }
    
    /**
     * Must run before refresh, because refresh reads the subpanel from elementPane's first child,
     * which is placed here.
     */
    public void setSelectionList (List<SVGElement> selectionList) {
        Element old = this.element;
        // The listener is detached with the same type, listener and useCapture=false that were
        // used to attach it; otherwise the old element would keep calling refresh.
        if (old != null) {
            ((EventTarget) old).removeEventListener(DOMEventConstants.DOM_ATTR_MODIFIED, domListener, false);
        }
        
        // Only a one-item selection gets a tracked element. With three items, element becomes
        // null, the id field is disabled and cleared, and the label reads "3" followed by the
        // bundle message.
        if (selectionList.size() == 1) {
            Node node = selectionList.get(0);
            if (node instanceof SVGElement) {
                this.element = (SVGElement) node;
                if (this.element != null) {
                    ((EventTarget) this.element).addEventListener(DOMEventConstants.DOM_ATTR_MODIFIED, domListener, false);
                }
            } else {
                this.element = null;
            }
        } else {
            this.element = null;
        }
        
        ElementGeometryProperties elementProperty = null;
        if (this.element != null) {
            idField.setEnabled(true);
            nameLabel.setText("<" + this.element.getNodeName() + ">");
            
            // The document root is compared first. For the root, display is disabled and no map
            // lookup happens, so the root <svg> gets the default subpanel, while a nested <svg>
            // gets the svg subpanel.
            Element root = this.canvas.getSVGDocument().getRootElement();
            if (this.element.equals(root)) {
                displayCombo.setEnabled(false);
            } else {
                // The lookup uses the qualified node name, so a prefixed name such as "svg:rect"
                // finds no entry and falls through to the default subpanel.
                elementProperty = this.elementPropertyMap.get(this.element.getNodeName());
                if (elementProperty != null)
                    elementProperty.setSVGElement(this.element);
                
                displayCombo.setEnabled(true);
            }
        } else { // multi selection
            idField.setEnabled(false);
            idField.setText("");
            
            int size = selectionList.size();
            nameLabel.setText(size + " " + bundle.getString("MSG_ObjectsSelected.Text"));
            
            displayCombo.setEnabled(true);
        }
        // This covers a multi-selection, the root element and any unmapped node name.
        if (elementProperty == null)
            elementProperty = this.elementPropertyMap.get(UNKNOWN_ELEMENT);
        
        // Clearing before adding leaves elementPane with exactly one child, which refresh later
        // takes as component 0.
        elementPane.removeAll();
        elementPane.add(BorderLayout.CENTER, elementProperty);
        
        // The superclass receives the list only after the widgets and subpanel have been set up
        // for it.
        super.setSelectionList(selectionList);
    }
    
    
    /**
     * Fills the id field, combos and subpanel from the DOM. It does nothing while this panel is
     * editing, before a canvas is set, or before a selection list exists.
     */
    public void refresh() {
        if (this.editing)
            return;
        if (this.canvas == null)
            return;
        if (this.selectionList == null)
            return;
        
        this.refreshing = true;
        
        // The id is only shown for a single element; for multi-selections the field stays as
        // setSelectionList left it.
        if (this.element != null) {
            idField.setText(this.element.getId());
        }
        
        // Each property keeps the first computed value seen. Its multi flag is set as soon as a
        // later value differs or the lookup throws, and after that the property is no longer
        // checked. For the values "inline", "inline", "none", display ends as mixed, and the combo
        // is cleared to index -1.
        String display = null;
        String visibility = null;
        boolean multiDisplay = false;
        boolean multiVisibility = false;
        for (int i = 0; i < this.selectionList.size(); ++i) {
            Node node = this.selectionList.get(i);
            if (node instanceof SVGElement) {
                SVGElement elt = (SVGElement) node;
                if (elt instanceof SVGStylable) {
                    
                    // Computed styles come from the document element cast to ViewCSS, so this path
                    // needs a document whose root element implements that interface.
                    ViewCSS viewCSS = (ViewCSS) elt.getOwnerDocument().getDocumentElement();
                    CSSStyleDeclaration computedStyle = viewCSS.getComputedStyle(elt, null);
                    
                    if (!multiDisplay) {
                        try {
                            String displayValue = computedStyle.getPropertyValue("display");
                            if (display == null)
                                display = displayValue;

                            if (!display.equals(displayValue))
                                multiDisplay = true;
                        } catch (DOMException dex) {
                            multiDisplay = true;
                        }
                    }

                    if (!multiVisibility) {
                        try {
                            String visibilityValue = computedStyle.getPropertyValue("visibility");
                            if (visibility == null)
                                visibility = visibilityValue;

                            if (!visibility.equals(visibilityValue))
                                multiVisibility = true;
                        } catch (DOMException dex) {
                            multiVisibility = true;
                        }
                    }
                }
            }
        }
        
        // A blank combo (index -1) stands for "mixed or unknown". This happens when the elements
        // disagree, when a lookup failed, or when no stylable element supplied a value.
        if (!multiDisplay && display != null) {
            displayCombo.setSelectedItem(display);
        } else {
            displayCombo.setSelectedIndex(-1);
        }
        
        if (!multiVisibility && visibility != null) {
            visibilityCombo.setSelectedItem(visibility);
        } else {
            visibilityCombo.setSelectedIndex(-1);
        }
        
        // This is the subpanel that setSelectionList placed in elementPane.
        ElementGeometryProperties elementProperty = (ElementGeometryProperties) this.elementPane.getComponent(0);
        elementProperty.refreshProperties();
        
        // Only from here on do combo changes count as user edits again.
        this.refreshing = false;
    }
    
    /**
     * handle dom node attribute modified event
     */
    private void domNodeHandleEvent(Event evt) {
        // Only attribute-modified events trigger a refresh. The type is compared
        // case-insensitively against the constant the listener was registered with.
        String type = evt.getType();
        
        if (type.equalsIgnoreCase(DOMEventConstants.DOM_ATTR_MODIFIED)) {
            this.refresh();
        }
    }
    
    /**
     * Runs when Enter is pressed in the id field. Surrounding spaces are trimmed, so "  a1 " sets
     * the id to "a1", and an empty or all-space entry removes the id attribute. It relies on
     * element being set, since the field is disabled for multi-selections.
     */
    private void idFieldActionPerformed(ActionEvent evt) {
        String id = this.idField.getText().trim();
        this.editing = true;
        
        // start and end bracket the change as one undo step named "Change Element Id"; end sits in
        // finally so every start is matched even when the write throws.
        DOMUndoManager undoManager = this.canvas.getUndoManager();
        undoManager.start("Change Element Id");
        try {
            if (id.length() > 0) {
                this.element.setId(id);
            } else {
                this.element.removeAttributeNS(null, "id");
            }
            
        } catch (Exception ex) {
            // On failure the field is reloaded from the element; editing is cleared first so
            // that this refresh runs.
            this.editing = false;
            this.refresh();
        } finally {
            undoManager.end();
            this.editing = false;
        }
    }
    
    /**
     * A selection change fires a DESELECTED event for the old item and a SELECTED event for the
     * new one, so only SELECTED is handled. Events caused by refresh, or arriving with no canvas
     * or an empty selection, are ignored.
     */
    private void visibilityComboItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
            return;
        if (this.refreshing)
            return;
        if (this.canvas == null)
            return;
        
        if (this.selectionList.isEmpty())
            return;

        // The chosen string is applied to every SVGStylable node in the selection, so one pick
        // sets visibility for a whole multi-selection.
        JComboBox<String> combo = (JComboBox) evt.getSource();
        String value = (String) combo.getSelectedItem();
        String attr = "visibility";
        
        this.editing = true;
        
        DOMUndoManager undoManager = this.canvas.getUndoManager();
        undoManager.start("Change Visibility Property");
        try {
            for (int i = 0; i < this.selectionList.size(); ++i) {
                Node node = this.selectionList.get(i);
                if (node instanceof SVGStylable) {
                    // For "inherit" the helper receives null instead of the string, and no literal
                    // "inherit" value is written.
                    if (value.equals("inherit")) {
                        DOMUtilities.updateProperty((SVGStylable) node, null, attr, null);
                    } else {
                        DOMUtilities.updateProperty((SVGStylable) node, null, attr, value);
                    }
                }
            }
        } catch (Exception ex) {
            // If any write throws, editing is cleared first so that the refresh actually runs and
            // puts the combos back to what the DOM holds.
            this.editing = false;
            this.refresh();
        } finally {
            undoManager.end();
            this.editing = false;
        }
        
        // The canvas repaint is queued on the event thread, so it runs after this handler returns
        // and the undo group has closed.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                canvas.refresh();
            }
        });
    }
    
    /**
     * Mirrors the visibility handler but writes the "display" property, with the same DESELECTED,
     * refreshing, null-canvas and empty-selection guards.
     */
    private void displayComboItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
            return;
        if (this.refreshing)
            return;
        if (this.canvas == null)
            return;
        
        if (this.selectionList.isEmpty())
            return;

        // The chosen value is applied to each SVGStylable node in the selection; any other kind of
        // node is skipped.
        JComboBox<String> combo = (JComboBox) evt.getSource();
        String value = (String) combo.getSelectedItem();
        String attr = "display";
        
        this.editing = true;
        
        DOMUndoManager undoManager = this.canvas.getUndoManager();
        undoManager.start("Change Display Property");
        try {
            for (int i = 0; i < this.selectionList.size(); ++i) {
                Node node = this.selectionList.get(i);
                if (node instanceof SVGStylable) {
                    // Choosing "inherit" passes null rather than the string, as in the visibility
                    // handler.
                    if (value.equals("inherit")) {
                        DOMUtilities.updateProperty((SVGStylable) node, null, attr, null);
                    } else {
                        DOMUtilities.updateProperty((SVGStylable) node, null, attr, value);
                    }
                }
            }
        } catch (Exception ex) {
            // Clearing editing before refresh is what lets the reload run; the finally block then
            // clears it again and closes the undo group.
            this.editing = false;
            this.refresh();
        } finally {
            undoManager.end();
            this.editing = false;
        }
        
        // The repaint is deferred to the event queue so it happens after this handler and the undo
        // group have finished.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                canvas.refresh();
            }
        });
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel commonPane;
    /**
     * Disabled when the root element is selected and enabled otherwise; its choices are fixed in
     * initCustomComponents.
     */
    private javax.swing.JComboBox<String> displayCombo;
    /**
     * Always holds exactly one subpanel after the first setSelectionList call.
     */
    private javax.swing.JPanel elementPane;
    /**
     * Enabled only for a single selected element; editing takes effect on Enter.
     */
    private javax.swing.JTextField idField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JPanel mainPane;
    /**
     * Shows "<name>" for a single element or a count for multi-selections.
     */
    private javax.swing.JLabel nameLabel;
    private javax.swing.JComboBox<String> visibilityCombo;
    // End of variables declaration//GEN-END:variables
    
}
