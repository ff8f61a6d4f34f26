/*
 * Builds the options page for generated code: tab width, line width, whether styling is written as
 * CSS or as presentation attributes, and the line break sequence. update() copies the values of
 * the CodeFormatOptions singleton into the widgets. It does so with updating set, so the listeners
 * do not mark the page changed. User edits go through optionEdited(), which sets changed and calls
 * fireChanged(). applyChanges() parses the widgets, writes them back to the singleton and clears
 * changed. The line break travels as a combo index: 0 for CR LF, 1 for CR and 2 for LF, following
 * the model order set in initComponents().
 */
package renmevan.sketsa.options;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import renmevan.sketsa.io.DOMTranscoder;

public class CodeFormatOptionsPane extends AbstractOptionsPane {

    /**
     * Looked up by the runtime class name, so a subclass would look for a bundle under its own
     * name. Each label key is read during construction, and a missing key throws
     * MissingResourceException there.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(getClass().getName());

    /**
     * Set only by a user edit through optionEdited(). Cleared by update() and applyChanges(), and
     * returned by isChanged().
     */
    protected boolean changed;
    /**
     * True only while update() is writing into the widgets, so the events those writes cause are
     * not counted as edits.
     */
    protected boolean updating;

    /**
     * initComponents() must run first, because initCustomComponents() attaches listeners to the
     * fields and buttons it creates.
     */
    public CodeFormatOptionsPane() {
        initComponents();
        initCustomComponents();
    }

    /**
     * Sends every input to optionEdited(): both text fields, both radio buttons and the combo.
     */
    private void initCustomComponents() {
        // Each edit by the user marks the page changed; update() fills the fields while updating
        // is set, which is no edit.
        DocumentListener fieldListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent evt) {
                optionEdited();
            }

            @Override
            public void removeUpdate(DocumentEvent evt) {
                optionEdited();
            }

            @Override
            public void changedUpdate(DocumentEvent evt) {
                // A plain text field seldom raises attribute changes, but it is routed the same
                // way so that any document change counts.
                optionEdited();
            }
        };
        tabWidthField.getDocument().addDocumentListener(fieldListener);
        lineWidthField.getDocument().addDocumentListener(fieldListener);
        // A radio button raises an action event when the user clicks it, not when setSelected() is
        // called in update().
        stylingCSSRadio.addActionListener(evt -> optionEdited());
        stylingPresentationAttribute.addActionListener(evt -> optionEdited());
        // A JComboBox raises an action event even for the setSelectedIndex() call in update(); the
        // updating guard in optionEdited() keeps that from counting as an edit.
        lineBreakCombo.addActionListener(evt -> optionEdited());
    }

    /**
     * Ignores every event that arrives while update() runs; otherwise it marks the page changed
     * and notifies through the inherited fireChanged().
     */
    private void optionEdited() {
        if (!updating) {
            changed = true;
            fireChanged();
        }
    }

    @Override
    public void update() {
        // Must be set before the first widget write, since setText() below raises document events
        // at once.
        updating = true;
        CodeFormatOptions opts = CodeFormatOptions.getInstance();
        // setText() raises a remove event and then an insert event, and both are suppressed by
        // updating.
        tabWidthField.setText(Integer.toString(opts.getTabWidth()));
        lineWidthField.setText(Integer.toString(opts.getLineWidth()));
        // The two radios share stylingGroup, so selecting one deselects the other; false selects
        // presentation attributes.
        if (opts.isStylingCSS()) {
            stylingCSSRadio.setSelected(true);
        } else {
            stylingPresentationAttribute.setSelected(true);
        }

        // Compared without regard to case. A value equal to the CR constant gives index 1 and the
        // LF constant gives 2. Anything else, CR LF included, falls to index 0.
        String str = opts.getLineBreak();
        int index = 0;
        if (str.equalsIgnoreCase(DOMTranscoder.VALUE_NEWLINE_CR.getValue())) {
            index = 1;
        } else if (str.equalsIgnoreCase(DOMTranscoder.VALUE_NEWLINE_LF.getValue())) {
            index = 2;
        }
        lineBreakCombo.setSelectedIndex(index);

        // changed is cleared after updating is lowered, so the page always starts out unchanged
        // after a reload.
        updating = false;
        changed = false;
    }

    @Override
    public void applyChanges() {
        // Writes each value straight into the singleton; nothing is staged.
        CodeFormatOptions opts = CodeFormatOptions.getInstance();
        try {
            // Text such as "4a" or an empty field makes parseInt throw NumberFormatException,
            // which is swallowed. setTabWidth() is then not called, so the option keeps its old
            // value while the field still shows the bad text. An exception thrown by the setter is
            // swallowed too.
            int i = Integer.parseInt(tabWidthField.getText());
            opts.setTabWidth(i);
        } catch (Exception e) {
        }
        try {
            // Same handling as the tab width: unparsable text leaves the stored line width as it
            // was.
            int i = Integer.parseInt(lineWidthField.getText());
            opts.setLineWidth(i);
        } catch (Exception e) {
        }
        // Presentation attributes being selected stores false.
        opts.setStylingCSS(stylingCSSRadio.isSelected());

        // Index 0, or -1 with nothing selected, keeps the CR LF default. Index 1 picks CR and 2
        // picks LF, the reverse of the mapping in update().
        int index = lineBreakCombo.getSelectedIndex();
        String lineBreak = DOMTranscoder.VALUE_NEWLINE_CR_LF.getValue();
        if (index == 1) {
            lineBreak = DOMTranscoder.VALUE_NEWLINE_CR.getValue();
        } else if (index == 2) {
            lineBreak = DOMTranscoder.VALUE_NEWLINE_LF.getValue();
        }
        opts.setLineBreak(lineBreak);

        // Cleared without calling fireChanged(), so listeners are told only about edits.
        changed = false;
    }

    /**
     * Nothing to undo: the singleton is written only in applyChanges(), so unapplied edits remain
     * only in the widgets.
     */
    @Override
    public void cancel() {
    }

    /**
     * Never blocks applying; unparsable numbers are dropped in applyChanges() instead.
     */
    @Override
    public boolean isOptionsValid() {
        return true;
    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    /**
     * Lays jPanel1 out as a grid. Column 0 holds the labels and column 2 the inputs, with column 1
     * as a 12 pixel gap and the odd rows as 6 pixel gaps. Row 0 is tab width, row 2 line width,
     * row 4 line break, and row 6 the styling label with the presentation radio. The CSS radio
     * sits alone in row 8. The empty jPanel2 below takes all spare space, keeping the form at the
     * top left.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        stylingGroup = new javax.swing.ButtonGroup();
        JPanel jPanel1 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        tabWidthField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        lineWidthField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        stylingCSSRadio = new javax.swing.JRadioButton();
        stylingPresentationAttribute = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        lineBreakCombo = new javax.swing.JComboBox<String>();
        JPanel jPanel2 = new javax.swing.JPanel();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new java.awt.GridBagLayout());

        GridBagLayout jPanel1Layout = new java.awt.GridBagLayout();
        jPanel1Layout.columnWidths = new int[] {0, 12, 0};
        // Nine entries: five content rows at even indexes with 6 pixel spacers between them.
        jPanel1Layout.rowHeights = new int[] {0, 6, 0, 6, 0, 6, 0, 6, 0};
        jPanel1.setLayout(jPanel1Layout);

        jLabel8.setText(bundle.getString("CTL_TabWidth.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        jPanel1.add(jLabel8, gridBagConstraints);

        // "4" and "100" show only until update() loads the stored values.
        tabWidthField.setText("4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(tabWidthField, gridBagConstraints);

        jLabel1.setText(bundle.getString("CTL_LineWidth.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        jPanel1.add(jLabel1, gridBagConstraints);

        lineWidthField.setText("100"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        jPanel1.add(lineWidthField, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Styling.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        jPanel1.add(jLabel2, gridBagConstraints);

        stylingGroup.add(stylingCSSRadio);
        stylingCSSRadio.setText(bundle.getString("CTL_CSSStyle.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        jPanel1.add(stylingCSSRadio, gridBagConstraints);

        stylingGroup.add(stylingPresentationAttribute);
        // Presentation attributes start selected until update() applies the stored choice.
        stylingPresentationAttribute.setSelected(true);
        stylingPresentationAttribute.setText(bundle.getString("CTL_PresentationAttribute.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        jPanel1.add(stylingPresentationAttribute, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_LineBreak.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        jPanel1.add(jLabel3, gridBagConstraints);

        // update() and applyChanges() map line breaks by position in this list, so reordering the
        // entries swaps the stored values.
        lineBreakCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "CR LF (Windows)", "CR (Macintosh)", "LF (Unix)" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        jPanel1.add(lineBreakCombo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.3;
        add(jPanel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Empty filler with weight 1.0 on both axes; it absorbs the extra size so jPanel1 is not
        // stretched.
        add(jPanel2, gridBagConstraints);

    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JComboBox<String> lineBreakCombo;
    private javax.swing.JTextField lineWidthField;
    private javax.swing.JRadioButton stylingCSSRadio;
    private javax.swing.ButtonGroup stylingGroup;
    private javax.swing.JRadioButton stylingPresentationAttribute;
    private javax.swing.JTextField tabWidthField;
    // End of variables declaration//GEN-END:variables

}
