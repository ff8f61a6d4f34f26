/*
 * Lets the user edit the font and foreground colour of each code-coloring category and keeps those
 * edits until they are saved. update() loads every category from CodeColoringOptions into three
 * maps keyed by an internal syntax name and fills the list with display names. Selecting a list
 * entry copies that category's values into the controls. Each control's listener writes back into
 * the maps, refreshes the preview and marks the pane changed. applyChanges() writes the maps back
 * to CodeColoringOptions. A font family or size change reaches every category, while bold, italic
 * and colour reach only the selected one.
 */
package renmevan.sketsa.options;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import renmevan.swing.button.ColorChooserButton;

public class CodeColoringOptionsPane extends AbstractOptionsPane {

    /**
     * The bundle is looked up by the runtime class name, so a subclass needs its own bundle that
     * holds the CTL_ keys.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(getClass().getName());
    /**
     * Maps internal syntax name to list text. determineSyntaxName searches it by value, so display
     * names must be unique.
     */
    private Map<String, String> syntaxNameMap = null;
    /**
     * Foreground colour per internal syntax name. Edits wait here until applyChanges().
     */
    private Map<String, Color> syntaxForegroundMap = null;
    /**
     * Font per internal syntax name. Edits wait here until applyChanges().
     */
    private Map<String, Font> syntaxFontMap = null;
    /**
     * True while the list selection listener pushes a category's values into the controls, so the
     * control listeners skip them instead of treating them as edits.
     */
    private boolean valueIsAdjusting = false;
    /**
     * Set by styleEdited(), cleared by update() and applyChanges(), and reported by isChanged().
     */
    protected boolean changed;
    /**
     * True for the whole of update(), so events fired while reloading never count as user edits.
     */
    protected boolean updating;

    /**
     * The maps are created after the listeners are attached. Until update() fills them and the
     * list, every listener returns early because no list entry is selected.
     */
    public CodeColoringOptionsPane() {
        initComponents();
        initCustomComponents();
        syntaxNameMap = new HashMap<String, String>();
        syntaxForegroundMap = new HashMap<String, Color>();
        syntaxFontMap = new HashMap<String, Font>();
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        syntaxStyleList = new JList<String>();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        syntaxFontItalicCheck = new JCheckBox();
        syntaxFontBoldCheck = new JCheckBox();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jSeparator1 = new JSeparator();
        syntaxForegroundButton = new ColorChooserButton();
        jLabel2 = new JLabel();
        fontCombo = new JComboBox<String>();
        fontSizeCombo = new JComboBox<String>();
        jLabel3 = new JLabel();
        jLabel12 = new JLabel();
        jPanel2 = new JPanel();
        jLabel11 = new JLabel();
        jPanel3 = new JPanel();
        syntaxPreview = new JTextField();

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagLayout layout = new GridBagLayout();
        // Columns 1 and row 1, 3 and 5 are fixed 12 and 6 pixel gaps. Components sit only at even
        // indices.
        layout.columnWidths = new int[]{0, 12, 0};
        layout.rowHeights = new int[]{0, 6, 0, 6, 0, 6, 0};
        setLayout(layout);

        jScrollPane1.setMinimumSize(new Dimension(140, 140));
        jScrollPane1.setPreferredSize(new Dimension(170, 170));
        syntaxStyleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(syntaxStyleList);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spanning rows 2 to 6 lets the list run beside both the settings panel in row 4 and the
        // preview in row 6.
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jScrollPane1, gridBagConstraints);
        jLabel1.setText(bundle.getString("CTL_SyntaxStyles.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);
        GridBagLayout jPanel1Layout = new GridBagLayout();
        jPanel1Layout.columnWidths = new int[]{0, 12, 0, 12, 0};
        // Same gap scheme as the outer layout: label column 0, controls from column 2, and a gap
        // row between each pair of rows.
        jPanel1Layout.rowHeights = new int[]{0, 6, 0, 6, 0, 6, 0, 6, 0, 6, 0};
        jPanel1.setLayout(jPanel1Layout);
        syntaxFontItalicCheck.setText(bundle.getString("CTL_Italic.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(syntaxFontItalicCheck, gridBagConstraints);
        syntaxFontBoldCheck.setText(bundle.getString("CTL_Bold.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(syntaxFontBoldCheck, gridBagConstraints);
        jLabel9.setText(bundle.getString("CTL_FontStyle.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel9, gridBagConstraints);
        jLabel10.setText(bundle.getString("CTL_Font.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel10, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(6, 0, 6, 0);
        jPanel1.add(jSeparator1, gridBagConstraints);
        syntaxForegroundButton.setText(" ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(syntaxForegroundButton, gridBagConstraints);
        jLabel2.setText(bundle.getString("CTL_FontSize.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel2, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(fontCombo, gridBagConstraints);
        // Only these sizes can be chosen. A loaded font whose size is not listed cannot be shown
        // in this non-editable combo, which keeps its previous selection.
        fontSizeCombo.setModel(new DefaultComboBoxModel<String>(new String[]{"8", "9", "10", "12", "13", "14", "16", "20", "24", "36", "48"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(fontSizeCombo, gridBagConstraints);
        jLabel3.setText(bundle.getString("CTL_FontSizeInfo.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel3, gridBagConstraints);
        jLabel12.setText(bundle.getString("CTL_FontColor.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel12, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jPanel1, gridBagConstraints);
        jPanel2.setLayout(new BorderLayout(0, 6));
        jLabel11.setText(bundle.getString("CTL_Preview.Text")); // NOI18N
        jPanel2.add(jLabel11, BorderLayout.NORTH);

        // Draws the preview's frame in the look-and-feel's separator shadow colour.
        jPanel3.setBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("Separator.shadow")));
        jPanel3.setLayout(new BorderLayout());

        syntaxPreview.setHorizontalAlignment(SwingConstants.CENTER);
        // The preview only displays the sample and is never edited.
        syntaxPreview.setFocusable(false);
        jPanel3.add(syntaxPreview, BorderLayout.CENTER);

        jPanel2.add(jPanel3, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel2, gridBagConstraints);
    }

    /**
     * Installs the listeners that link the list, the controls, the maps and the preview.
     */
    private void initCustomComponents() {
        DefaultListModel<String> listModel = new DefaultListModel<String>();
        syntaxStyleList.setModel(listModel);

        syntaxStyleList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Waits for the final selection event so the controls are loaded once per change.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                int i = syntaxStyleList.getSelectedIndex();
                // Clearing the list in update() leaves no selection and lands here.
                if (i < 0) {
                    return;
                }
                // The sample text in the preview is the category's own display name.
                String str = syntaxStyleList.getModel().getElementAt(i);
                String syntaxName = determineSyntaxName(i);
                Color color = syntaxForegroundMap.get(syntaxName);
                Font font = syntaxFontMap.get(syntaxName);
                // Setting the combos and checkboxes below fires their item listeners. The flag
                // makes them return, so loading a category changes no font in the maps. The
                // finally block ensures the flag is reset even if a setter throws.
                valueIsAdjusting = true;

                try {
                    fontCombo.setSelectedItem(font.getName());
                    fontSizeCombo.setSelectedItem(Integer.toString(font.getSize()));
                    syntaxForegroundButton.setColor(syntaxForegroundMap.get(syntaxName));
                    syntaxFontBoldCheck.setSelected(font.isBold());
                    syntaxFontItalicCheck.setSelected(font.isItalic());
                } finally {
                    valueIsAdjusting=false;
                }

                // The preview shows the stored font and colour directly, not the values read back
                // from the controls.
                syntaxPreview.setFont(font);
                syntaxPreview.setForeground(color);
                syntaxPreview.setText(str);
            }
        });

        syntaxForegroundButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The colour applies only to the selected category. With nothing selected the
                // chosen colour is dropped.
                int i = syntaxStyleList.getSelectedIndex();
                if (i == -1) {
                    return;
                }
                String syntaxName = determineSyntaxName(i);
                Color color = syntaxForegroundButton.getColor();

                syntaxForegroundMap.put(syntaxName, color);
                syntaxPreview.setForeground(color);
                styleEdited();
            }
        });
        syntaxForegroundButton.setFocusPainted(false);

        ItemListener fontItemListener = new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                if (valueIsAdjusting) {
                    return;
                }
                // Changing a combo fires DESELECTED for the old item and SELECTED for the new one.
                // Skipping the first handles each change once.
                if (evt.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }
                int i = syntaxStyleList.getSelectedIndex();
                if (i == -1) {
                    return;
                }
                String syntaxName = determineSyntaxName(i);
                String fontName = fontCombo.getSelectedItem().toString();
                // This initial value is always replaced. It is either overwritten by the parsed
                // size or left unused when parsing fails and the method returns.
                int size=14;
                try {
                    // On a number that does not parse, the exception is logged at FINE and nothing
                    // is changed.
                    size = Integer.parseInt((String)fontSizeCombo.getSelectedItem());
                } catch (NumberFormatException e) {
                    Logger logger = Logger.getLogger(getClass().getName());
                    logger.log(Level.FINE, e.getMessage(), e);
                    // ignore invalid font size
                    return;
                }

                // Family and size are applied to every key, including "default", which has no list
                // entry, while each key keeps its own style. Example: picking 16 with Comment bold
                // and Element plain gives Comment bold 16 and Element plain 16, both in the chosen
                // family. Put only replaces existing values, so iterating the key set stays valid.
                for (String key : syntaxFontMap.keySet()) {
                    Font oldFont = syntaxFontMap.get(key);
                    Font font = new Font(fontName, oldFont.getStyle(), size);
                    syntaxFontMap.put(key, font);
                }
                // The preview is refreshed from the map, so it shows the selected category's style
                // at the new family and size.
                Font font = syntaxFontMap.get(syntaxName);
                syntaxPreview.setFont(font);
                styleEdited();
            }
        };

        fontCombo.addItemListener(fontItemListener);
        fontSizeCombo.addItemListener(fontItemListener);

        ItemListener fontDecorationItemListener = new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                if (valueIsAdjusting) {
                    return;
                }
                int i = syntaxStyleList.getSelectedIndex();
                if (i == -1) {
                    return;
                }
                String syntaxName = determineSyntaxName(i);

                Font font = syntaxFontMap.get(syntaxName);
                // deriveFont(int) sets the style rather than adding to it. Starting from PLAIN
                // removes the old style while keeping family and size.
                font = font.deriveFont(Font.PLAIN);
                // Bold and italic must be combined into one flag here. Deriving bold and then
                // italic would leave italic only. In the else branch at most one box is checked,
                // so one call applies it.
                if (syntaxFontBoldCheck.isSelected() && syntaxFontItalicCheck.isSelected()) {
                    font = font.deriveFont(Font.BOLD | Font.ITALIC);
                } else {
                    if (syntaxFontBoldCheck.isSelected()) {
                        font = font.deriveFont(Font.BOLD);
                    }
                    if (syntaxFontItalicCheck.isSelected()) {
                        font = font.deriveFont(Font.ITALIC);
                    }
                }

                syntaxPreview.setFont(font);
                // Unlike family and size, bold and italic are stored only for the selected
                // category.
                syntaxFontMap.put(syntaxName, font);
                styleEdited();
            }
        };

        syntaxFontBoldCheck.addItemListener(fontDecorationItemListener);
        syntaxFontItalicCheck.addItemListener(fontDecorationItemListener);

        // refreshAvailableFont casts this model to DefaultComboBoxModel to refill it, so it must
        // stay that type.
        fontCombo.setModel(new DefaultComboBoxModel<String>());
        // Sizes the combo width to fit a three-digit size.
        fontSizeCombo.setPrototypeDisplayValue("999");
    }

    /**
     * Reloads all categories from the stored options, discarding unsaved edits, and selects the
     * first list entry.
     */
    public void update() {
        updating = true;
        // fill font combo box
        refreshAvailableFont();

        // build syntaxNameMap, syntaxForegroundMap, syntaxFontMap, retrieve the data from preference
        CodeColoringOptions opts = CodeColoringOptions.getInstance();
        // The font combo is refilled before the maps are loaded. Refilling can select a new item
        // and run the font listener, which would rewrite syntaxFontMap for a still-selected entry.
        // The loads below replace those entries, and updating keeps that from counting as an edit.
        DefaultListModel<String> listModel = (DefaultListModel<String>) syntaxStyleList.getModel();
        // Clears the list so categories are not listed twice when update() runs again.
        listModel.clear();

        // "default" is loaded into the maps but never added to the list. It can only change
        // through family and size edits and is still saved by applyChanges().
        String syntaxName = "default";
        String displayedSyntaxName = "Default";
        syntaxFontMap.put(syntaxName, opts.getSyntaxFont(syntaxName));
        syntaxForegroundMap.put(syntaxName, opts.getSyntaxForeground(syntaxName));
        syntaxNameMap.put(syntaxName, displayedSyntaxName);

        syntaxName = "comment";
        displayedSyntaxName = "Comment";
        syntaxFontMap.put(syntaxName, opts.getSyntaxFont(syntaxName));
        syntaxForegroundMap.put(syntaxName, opts.getSyntaxForeground(syntaxName));
        syntaxNameMap.put(syntaxName, displayedSyntaxName);
        listModel.addElement(displayedSyntaxName);

        syntaxName = "xml_declaration";
        displayedSyntaxName = "XML Declaration";
        syntaxFontMap.put(syntaxName, opts.getSyntaxFont(syntaxName));
        syntaxForegroundMap.put(syntaxName, opts.getSyntaxForeground(syntaxName));
        syntaxNameMap.put(syntaxName, displayedSyntaxName);
        listModel.addElement(displayedSyntaxName);

        syntaxName = "doctype";
        displayedSyntaxName = "DOCTYPE Declaration";
        syntaxFontMap.put(syntaxName, opts.getSyntaxFont(syntaxName));
        syntaxForegroundMap.put(syntaxName, opts.getSyntaxForeground(syntaxName));
        syntaxNameMap.put(syntaxName, displayedSyntaxName);
        listModel.addElement(displayedSyntaxName);

        syntaxName = "element";
        displayedSyntaxName = "Element Name";
        syntaxFontMap.put(syntaxName, opts.getSyntaxFont(syntaxName));
        syntaxForegroundMap.put(syntaxName, opts.getSyntaxForeground(syntaxName));
        syntaxNameMap.put(syntaxName, displayedSyntaxName);
        listModel.addElement(displayedSyntaxName);

        syntaxName = "attribute_name";
        displayedSyntaxName = "Attribute Name";
        syntaxFontMap.put(syntaxName, opts.getSyntaxFont(syntaxName));
        syntaxForegroundMap.put(syntaxName, opts.getSyntaxForeground(syntaxName));
        syntaxNameMap.put(syntaxName, displayedSyntaxName);
        listModel.addElement(displayedSyntaxName);

        syntaxName = "attribute_value";
        displayedSyntaxName = "Attribute Value";
        syntaxFontMap.put(syntaxName, opts.getSyntaxFont(syntaxName));
        syntaxForegroundMap.put(syntaxName, opts.getSyntaxForeground(syntaxName));
        syntaxNameMap.put(syntaxName, displayedSyntaxName);
        listModel.addElement(displayedSyntaxName);

        syntaxName = "character_data";
        displayedSyntaxName = "Character Data";
        syntaxFontMap.put(syntaxName, opts.getSyntaxFont(syntaxName));
        syntaxForegroundMap.put(syntaxName, opts.getSyntaxForeground(syntaxName));
        syntaxNameMap.put(syntaxName, displayedSyntaxName);
        listModel.addElement(displayedSyntaxName);

        syntaxName = "cdata";
        displayedSyntaxName = "CDATA section";
        syntaxFontMap.put(syntaxName, opts.getSyntaxFont(syntaxName));
        syntaxForegroundMap.put(syntaxName, opts.getSyntaxForeground(syntaxName));
        syntaxNameMap.put(syntaxName, displayedSyntaxName);
        listModel.addElement(displayedSyntaxName);

        // The selection listener runs synchronously, so the controls and preview show "Comment"
        // before updating and changed are reset below.
        syntaxStyleList.setSelectedIndex(0); // trigger changed event

        updating = false;
        // Any flag set by the listeners during the reload is cleared, so a freshly loaded pane
        // reports no change.
        changed = false;
    }

    /**
     * Writes every entry of both maps, including ones never edited, back into the shared
     * CodeColoringOptions instance.
     */
    public void applyChanges() {
        // apply syntaxFontMap and syntaxForegroundMap
        CodeColoringOptions opts = CodeColoringOptions.getInstance();
        for (String syntaxName : syntaxFontMap.keySet()) {
            Font font = syntaxFontMap.get(syntaxName);
            opts.setSyntaxFont(syntaxName, font);
        }

        for (String syntaxName : syntaxForegroundMap.keySet()) {
            Color fontForeground = syntaxForegroundMap.get(syntaxName);
            opts.setSyntaxForeground(syntaxName, fontForeground);
        }

        changed = false;
    }

    /**
     * Nothing is reverted here. Unsaved values stay in the maps until the next update() reloads
     * them from the options.
     */
    public void cancel() {
    }

    /**
     * Every combination of font and colour is accepted, so there is nothing to validate.
     */
    public boolean isOptionsValid() {
        return true;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Marks an edit of a style by the user; the font combo also fires while update() refills it,
     * which is no edit.
     */
    private void styleEdited() {
        if (!updating) {
            changed = true;
            fireChanged();
        }
    }

    /**
     * Maps a list index to its internal syntax name by matching the entry's text against
     * syntaxNameMap values, for example "Element Name" gives "element". Returns null if no value
     * matches.
     */
    private String determineSyntaxName(int index) {
        String str = syntaxStyleList.getModel().getElementAt(index);
        String syntaxName = null;
        for (String key : syntaxNameMap.keySet()) {
            if (syntaxNameMap.get(key).equals(str)) {
                syntaxName = key;
                break;
            }
        }
        return syntaxName;
    }

    private void refreshAvailableFont() {
        // Empties the model first so repeated update() calls do not stack duplicate font names.
        DefaultComboBoxModel<String> fontComboModel = (DefaultComboBoxModel<String>) fontCombo.getModel();
        fontComboModel.removeAllElements();
        // Lists the font family names installed on this machine, so the combo matches the fonts
        // the preview can render.
        String[] fontList = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        for (String font : fontList) {
            fontComboModel.addElement(font);
        }
    }
    private JComboBox<String> fontCombo;
    private JComboBox<String> fontSizeCombo;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JCheckBox syntaxFontBoldCheck;
    private JCheckBox syntaxFontItalicCheck;
    private ColorChooserButton syntaxForegroundButton;
    private JTextField syntaxPreview;
    private JList<String> syntaxStyleList;
}
