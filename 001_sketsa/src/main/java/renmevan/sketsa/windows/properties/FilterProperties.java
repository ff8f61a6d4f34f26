/*
 * A Swing panel that shows and edits the SVG "filter" style property of the current selection,
 * using the canvas and selectionList it inherits. refresh rebuilds the combo box from the ids of
 * the document's filter elements. It then reads each selected stylable element's computed filter
 * to decide which radio button and combo entry to show. The None radio and the combo listeners
 * write the property through DOMUtilities.updateProperty inside one undo step, then refresh the
 * canvas. The refreshing flag stops listeners from writing back values that refresh sets, and the
 * editing flag makes refresh do nothing while a write is under way.
 */
package renmevan.sketsa.windows.properties;

import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import renmevan.sketsa.undo.DOMUndoManager;
import renmevan.sketsa.util.DOMUtilities;
import renmevan.sketsa.util.SVGConstants;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.ViewCSS;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGStylable;

/**
 * Graphics Properties
 *
 */
@SuppressWarnings("serial")
public class FilterProperties extends AbstractGraphicsProperties {
    private static ResourceBundle bundle = ResourceBundle.getBundle("renmevan.sketsa.windows.properties.FilterProperties");
    /**
     * While true, refresh returns at once, so values shown during a write are not overwritten
     * halfway through.
     */
    private boolean editing = false; // Flag if we in editing state (changes property values)
    /**
     * Set for the whole of refresh; both listeners return when it is true, so selection changes
     * made by code never reach the document.
     */
    private boolean refreshing = false; // Flag showing that we are refreshing the displayed values
    /**
     * Replaced for each stylable element in refresh's loop; only the last element's style remains
     * afterwards.
     */
    private CSSStyleDeclaration computedStyle;
    /**
     * Belongs to the button group but is never added to a panel, so selecting it only clears the
     * visible None radio.
     */
    private javax.swing.JRadioButton filterTypeBlankRadio;
    private javax.swing.ButtonGroup filterTypeButtonGroup;
    private javax.swing.JRadioButton filterTypeNoneRadio;
    private javax.swing.JComboBox<String> filterURICombo;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel mainPane;

    public FilterProperties() {
        initComponents();
        initCustomComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    filterTypeButtonGroup = new javax.swing.ButtonGroup();
    filterTypeBlankRadio = new javax.swing.JRadioButton();
    jScrollPane1 = new javax.swing.JScrollPane();
    mainPane = new javax.swing.JPanel();
    javax.swing.JPanel jPanel1 = new javax.swing.JPanel();
    filterTypeNoneRadio = new javax.swing.JRadioButton();
    filterURICombo = new javax.swing.JComboBox<String>();
    javax.swing.JLabel jLabel1 = new javax.swing.JLabel();
    javax.swing.JLabel jLabel2 = new javax.swing.JLabel();
    javax.swing.JPanel jPanel2 = new javax.swing.JPanel();

    filterTypeButtonGroup.add(filterTypeBlankRadio);
    filterTypeBlankRadio.setText("jRadioButton3");

    setLayout(new java.awt.BorderLayout());

    mainPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
    mainPane.setLayout(new java.awt.GridBagLayout());

    jPanel1.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("CTL_Filter.Text")), javax.swing.BorderFactory.createEmptyBorder(6, 12, 12, 12)));
    jPanel1.setLayout(new java.awt.GridBagLayout());

    filterTypeButtonGroup.add(filterTypeNoneRadio);
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    jPanel1.add(filterTypeNoneRadio, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
    jPanel1.add(filterURICombo, gridBagConstraints);

    jLabel1.setText(bundle.getString("CTL_None.Text"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
    jPanel1.add(jLabel1, gridBagConstraints);

    jLabel2.setText(bundle.getString("CTL_URI.Text"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 6);
    jPanel1.add(jLabel2, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    mainPane.add(jPanel1, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    mainPane.add(jPanel2, gridBagConstraints);

    jScrollPane1.setViewportView(mainPane);

    add(jScrollPane1, java.awt.BorderLayout.CENTER);

  }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs after initComponents because the listeners need the combo box and radio button to
     * exist. Using "none" as the prototype display value sizes the combo box from that string
     * instead of from the longest id.
     */
    private void initCustomComponents() {
        filterTypeNoneRadio.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterTypeNoneRadioActionPerformed(evt);
            }
        });
        filterURICombo.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                filterURIComboItemStateChanged(e);
            }
        });
        filterURICombo.setPrototypeDisplayValue("none");
    }

    @Override
    public void refresh() {
        if (this.editing) return;
        if (this.canvas == null) return;
        this.refreshing = true;

        // refresh the filterURI value combobox
        refreshURIData();


        // Stays null if no stylable element is selected, and this leads to the blank state below.
        String filterURI = null;
        boolean multiFilterURI = false;
        for (int i = 0; i < this.selectionList.size(); i++) {
           if (this.selectionList.get(i) instanceof SVGElement) {
                SVGElement element = this.selectionList.get(i);
                 if (element instanceof SVGStylable) {
                     // get the computed style
                     ViewCSS viewCSS = (ViewCSS) element.getOwnerDocument().getDocumentElement();
                     this.computedStyle = viewCSS.getComputedStyle(element, null);
                     if (!multiFilterURI) {
                        try {
                            // For a computed value such as "url(#blur1)", lastIndexOf("#") is 4
                            // and substring(5, 10) gives "blur1", dropping the closing
                            // parenthesis. A value of "none" is kept as it is.
                            String filterValue = this.computedStyle.getPropertyValue("filter");
                            if (!filterValue.equals("none")) {
                                int hashIndex = filterValue.lastIndexOf("#");
                                filterValue = filterValue.substring(hashIndex + 1, filterValue.length() - 1);
                            }
                            
                            // The first element's value is the reference, and any later element
                            // that differs marks the selection as mixed.
                            if (filterURI == null) filterURI = filterValue;
                            if (!filterURI.equals(filterValue)) {
                                multiFilterURI = true;
                            }
                        } catch (DOMException dex) {
                            // A property that cannot be read is treated like mixed values, so the
                            // blank state is shown.
                            multiFilterURI = true;
                        }
                    }
                 }
           }
        }

        // Mixed or absent values show no choice, "none" selects the None radio, and a single id is
        // selected in the combo box.
        if (multiFilterURI || filterURI == null) {
            this.filterTypeBlankRadio.setSelected(true);
            this.filterURICombo.setSelectedIndex(-1);
        } else if (filterURI.equals("none")) {
            this.filterTypeNoneRadio.setSelected(true);
            this.filterURICombo.setSelectedIndex(-1);
        } else {
            this.filterTypeBlankRadio.setSelected(true);
            this.filterURICombo.setSelectedItem(filterURI);
        }
        
        this.refreshing = false;
    }

    /**
     * Lists the id of every filter element in the SVG namespace, in document order. It must be
     * called while refreshing is true, because adding items can fire item events.
     */
    private void refreshURIData() {
        DefaultComboBoxModel<String> model =
                (DefaultComboBoxModel<String>) this.filterURICombo.getModel();
        // DefaultComboBoxModel selects the first element added to an empty model. That selection
        // fires an item event, which the refreshing flag suppresses, and refresh then replaces the
        // selection.
        model.removeAllElements();

        Document doc = this.canvas.getSVGDocument();
        NodeList nodeList = doc.getElementsByTagNameNS(SVGConstants.SVG_NAMESPACE_URI, "filter");
        for(int i = 0; i < nodeList.getLength(); i++) {
            // The cast assumes every SVG-namespace filter node implements SVGElement.
            SVGElement elt = (SVGElement) nodeList.item(i);
            model.addElement(elt.getId());
        }

    }

  private void filterTypeNoneRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_filterTypeNoneRadioActionPerformed
      // Nodes that are not SVGStylable are skipped in the loop below, so a selection with none of
      // them still opens and closes an empty undo step.
      if (this.refreshing) return; // ignore when refreshing
      if (this.canvas == null) return;
      if (this.selectionList.isEmpty()) return;

      this.editing = true;
      DOMUndoManager undoManager = this.canvas.getUndoManager();
      // Groups the change to every selected element into one undoable step. The finally block
      // always closes it, even when the catch returns early.
      undoManager.start("Change Filter none");
      final String attr = "filter";
      try {
           for (int i = 0; i < this.selectionList.size(); i++) {
              Node node = this.selectionList.get(i);
              if (node instanceof SVGStylable) {
                  DOMUtilities.updateProperty((SVGStylable) node, null, attr, "none");
              }
           }
           // Clearing the combo box fires only a DESELECTED event, which the combo handler
           // ignores, so this does not write a filter URI.
           this.filterURICombo.setSelectedIndex(-1);
      } catch(DOMException ex) {
          // The flag must be cleared before refresh, or refresh would return without redrawing the
          // controls. The finally block still runs after the return.
          this.editing = false; // need to rest the flag here
          refresh();
          return;
      } finally {
          undoManager.end();
          this.editing = false;
          if (this.canvas != null)
               this.canvas.refresh();
      }
  }//GEN-LAST:event_filterTypeNoneRadioActionPerformed

  private void filterURIComboItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_filterURIComboItemStateChanged
      // Changing the selection fires DESELECTED for the old item and SELECTED for the new one.
      // Reacting only to SELECTED makes the write happen once per change.
      if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) return;
      if (this.refreshing) return; // ignore when refreshing
      if (this.canvas == null) return;
      if (this.selectionList.isEmpty()) return;

      // The event source is always filterURICombo, the only component this listener is attached
      // to.
      final JComboBox<String> combo = (JComboBox<String>) evt.getSource();
      final String newUri = (String) combo.getSelectedItem();
      final String attr = "filter";
      this.editing = true;
      DOMUndoManager undoManager = this.canvas.getUndoManager();
      undoManager.start("Change Filter URI property");
      try {
          for (int i = 0; i < this.selectionList.size(); i++) {
              Node node = this.selectionList.get(i);
              if (node instanceof SVGStylable) {
                  // A null item is passed to updateProperty as a null value, and any other id is
                  // wrapped as a URL reference.
                  if (newUri == null) {
                      DOMUtilities.updateProperty((SVGStylable) node, null, attr, null);
                  } else {
                      // For example, "blur1" becomes "url(#blur1)", the same form that refresh
                      // parses back into an id.
                      DOMUtilities.updateProperty((SVGStylable) node, null, attr, "url(#" + newUri + ")");
                  }
              }
          }
          // This clears the None radio. The blank radio has no listener, so selecting it triggers
          // no further write.
          this.filterTypeBlankRadio.setSelected(true);
      } catch(Exception ex) {
          JOptionPane.showMessageDialog(this, ex.getMessage(), "Value Error", JOptionPane.ERROR_MESSAGE);
          this.editing = false; // need to reset the flag here
          refresh();
          return;
      } finally {
          undoManager.end();
          this.editing = false;
          // The canvas is refreshed on every path, including failure, so it always shows the
          // document state after the undo step has ended.
          if (this.canvas != null)
               this.canvas.refresh();
      }
  }//GEN-LAST:event_filterURIComboItemStateChanged

}
