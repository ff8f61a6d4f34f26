/*
 * A Swing panel for editing an ordered list of font sets, where each set is a list of font family
 * names. Each font set is shown as one comma-separated row in the bottom list. Selecting a row
 * loads its names into the chosen-font list. Adding or removing a chosen font writes that list
 * back into the selected row. Those row strings hold the edited state, and generateFontSetList
 * parses them back into lists. showDialog wraps the panel in an OK/Cancel dialog and can store the
 * result in FontSetOptions.
 */
package renmevan.sketsa.windows.textstyle;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import renmevan.sketsa.options.FontSetOptions;

public class FontChooserPane extends javax.swing.JPanel
{
    /**
     * Shared by every instance and by the static showDialog for labels, tooltips and the dialog
     * title; it is loaded once, when the class is initialised.
     */
    private static ResourceBundle bundle = java.util.ResourceBundle.getBundle("renmevan.sketsa.windows.textstyle.FontChooserPane");
    
    /**
     * Font sets supplied by the caller. They are read only by loadFontSetList, and null gives an
     * empty font set list. Edits are never written back here; they live only in the fontSetList
     * model.
     */
    private List<List<String>> fontSetListData;
    
    public FontChooserPane()
    {
        // Delegates with null, so the panel opens with no font sets.
        this(null);
    }

    public FontChooserPane(List<List<String>> fontSetListData)
    {
        // Must be assigned before initCustomComponents runs, because that method calls
        // loadFontSetList, which reads this field.
        this.fontSetListData = fontSetListData;
        // The order matters: initComponents creates the widgets that initCustomComponents then
        // gives models and listeners.
        initComponents();
        initCustomComponents();
    }
    
    /**
     * Lays out three areas with GridBagLayout. The chosen list sits in column 0, the vertical
     * add/remove toolbar in column 2 and the available-font panel in column 4, all in row 0. The
     * font set panel fills row 2 across all five columns.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        choosenFontList = new javax.swing.JList<String>();
        jToolBar1 = new javax.swing.JToolBar();
        addChoosenFontButton = new javax.swing.JButton();
        removeChoosenFontButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        availableFontField = new javax.swing.JTextField();
        jScrollPane3 = new javax.swing.JScrollPane();
        availableFontList = new javax.swing.JList<String>();
        jLabel3 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jToolBar2 = new javax.swing.JToolBar();
        addFontSetButton = new javax.swing.JButton();
        moveUpFontSetButton = new javax.swing.JButton();
        moveDownFontSetButton = new javax.swing.JButton();
        removeFontSetButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        fontSetList = new javax.swing.JList<String>();

        setPreferredSize(new java.awt.Dimension(560, 460));
        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        // Only columns 0, 2 and 4 hold components; the odd entries of 12 pixels act as fixed gaps
        // between them, and row 1's height of 6 works the same way vertically.
        layout.columnWidths = new int[] {0, 12, 0, 12, 0};
        layout.rowHeights = new int[] {0, 6, 0};
        setLayout(layout);

        java.awt.GridBagLayout jPanel1Layout = new java.awt.GridBagLayout();
        jPanel1Layout.columnWidths = new int[] {0};
        jPanel1Layout.rowHeights = new int[] {0, 6, 0, 6, 0};
        jPanel1.setLayout(jPanel1Layout);

        jLabel2.setText(bundle.getString("CTL_ChoosenFonts.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel2, gridBagConstraints);

        choosenFontList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(choosenFontList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spans rows 2 to 4 of jPanel1's five-row grid, so the list fills all the space under the
        // label.
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(jScrollPane2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        add(jPanel1, gridBagConstraints);

        jToolBar1.setFloatable(false);
        jToolBar1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar1.setRollover(true);

        addChoosenFontButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/renmevan/sketsa/windows/textstyle/left.png"))); // NOI18N
        addChoosenFontButton.setToolTipText(bundle.getString("CTL_AddChoosenFontList.Tooltip")); // NOI18N
        addChoosenFontButton.setFocusPainted(false);
        addChoosenFontButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jToolBar1.add(addChoosenFontButton);

        removeChoosenFontButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/renmevan/sketsa/windows/textstyle/right.png"))); // NOI18N
        removeChoosenFontButton.setToolTipText(bundle.getString("CTL_RemoveChoosenFontList.Tooltip")); // NOI18N
        removeChoosenFontButton.setFocusPainted(false);
        removeChoosenFontButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jToolBar1.add(removeChoosenFontButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        add(jToolBar1, gridBagConstraints);

        java.awt.GridBagLayout jPanel2Layout = new java.awt.GridBagLayout();
        jPanel2Layout.columnWidths = new int[] {0};
        jPanel2Layout.rowHeights = new int[] {0, 6, 0, 6, 0};
        jPanel2.setLayout(jPanel2Layout);

        // The text field in row 2 holds the name that the add button inserts. A selection in the
        // available list fills it, and the user can also type into it directly.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(availableFontField, gridBagConstraints);

        availableFontList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane3.setViewportView(availableFontList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel2.add(jScrollPane3, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_AvailableFonts.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(jLabel3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Extra width is split between jPanel1 (0.5) and this panel (0.4); extra height is split
        // between row 0 (0.5) and the font set panel in row 2 (0.5).
        gridBagConstraints.weightx = 0.4;
        add(jPanel2, gridBagConstraints);

        java.awt.GridBagLayout jPanel6Layout = new java.awt.GridBagLayout();
        jPanel6Layout.columnWidths = new int[] {0};
        jPanel6Layout.rowHeights = new int[] {0, 6, 0};
        jPanel6.setLayout(jPanel6Layout);

        java.awt.GridBagLayout jPanel3Layout = new java.awt.GridBagLayout();
        jPanel3Layout.columnWidths = new int[] {0, 12, 0};
        jPanel3Layout.rowHeights = new int[] {0};
        jPanel3.setLayout(jPanel3Layout);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel1.setText(bundle.getString("CTL_FontSetList.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel3.add(jLabel1, gridBagConstraints);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        addFontSetButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/renmevan/sketsa/actions/new.png"))); // NOI18N
        addFontSetButton.setToolTipText(bundle.getString("CTL_AddFontSet.Tooltip")); // NOI18N
        addFontSetButton.setFocusPainted(false);
        addFontSetButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jToolBar2.add(addFontSetButton);

        moveUpFontSetButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/renmevan/sketsa/windows/domeditor/up.png"))); // NOI18N
        moveUpFontSetButton.setToolTipText(bundle.getString("CTL_MoveUpFontSet.Tooltip")); // NOI18N
        moveUpFontSetButton.setFocusPainted(false);
        moveUpFontSetButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jToolBar2.add(moveUpFontSetButton);

        moveDownFontSetButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/renmevan/sketsa/windows/domeditor/down.png"))); // NOI18N
        moveDownFontSetButton.setToolTipText(bundle.getString("CTL_MoveDownFontSet.Tooltip")); // NOI18N
        moveDownFontSetButton.setFocusPainted(false);
        moveDownFontSetButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jToolBar2.add(moveDownFontSetButton);

        removeFontSetButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/renmevan/sketsa/windows/domeditor/delete.png"))); // NOI18N
        removeFontSetButton.setToolTipText(bundle.getString("CTL_RemoveFontSet.Tooltip")); // NOI18N
        removeFontSetButton.setFocusPainted(false);
        removeFontSetButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jToolBar2.add(removeFontSetButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel3.add(jToolBar2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel6.add(jPanel3, gridBagConstraints);

        fontSetList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(fontSetList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel6.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // A gridwidth of 5 covers the three component columns and both gap columns, so the font
        // set list runs the full width of the panel.
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        add(jPanel6, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Installs a DefaultListModel on each list and routes list and button events to the handler
     * methods below. Every handler casts getModel() back to DefaultListModel, so giving these
     * lists any other model type would cause a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private void initCustomComponents()
    {
        DefaultListModel<String> availableFontListModel = new DefaultListModel<String>();
        DefaultListModel<String> choosenFontListModel = new DefaultListModel<String>();
        DefaultListModel<String> fontSetListModel = new DefaultListModel<String>();
        
        availableFontList.setModel(availableFontListModel);
        choosenFontList.setModel(choosenFontListModel);
        fontSetList.setModel(fontSetListModel);
        
        availableFontList.addListSelectionListener( new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt)
            {
                availableFontListValueChanged(evt);
            }
        });
        
        choosenFontList.addListSelectionListener( new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt)
            {
                choosenFontListValueChanged(evt);
            }
        });
        
        fontSetList.addListSelectionListener( new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt)
            {
                fontSetListValueChanged(evt);
            }
        });
        
        addChoosenFontButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                addChoosenFontButtonActionPerformed(evt);
            }
        });
        
        removeChoosenFontButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                removeChoosenFontButtonActionPerformed(evt);
            }
        });
        
        addFontSetButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                addFontSetButtonActionPerformed(evt);
            }
        });
        
        removeFontSetButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                removeFontSetButtonActionPerformed(evt);
            }
        });
        
        moveUpFontSetButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                moveUpFontSetButtonActionPerformed(evt);
            }
        });
        
        moveDownFontSetButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                moveDownFontSetButtonActionPerformed(evt);
            }
        });
        
        // Both lists are filled before any selection is made. Selecting row 0 below fires
        // fontSetListValueChanged, which loads that set into the chosen-font list.
        refreshAvailableFontList();
        loadFontSetList();
        
        // These two stay disabled until a selection in the matching list enables them.
        addChoosenFontButton.setEnabled(false);
        removeChoosenFontButton.setEnabled(false);
        
        if (fontSetListModel.size() > 0)
            fontSetList.setSelectedIndex(0);

    }
    
    /**
     * Replaces the rows with one comma-joined string per inner list. For example, ["Arial",
     * "serif"] becomes "Arial, serif", and an empty inner list becomes " ". The model is cleared
     * first, so repeated calls do not duplicate rows.
     */
    @SuppressWarnings("unchecked")
    private void loadFontSetList()
    {
        DefaultListModel<String> fontSetListModel = (DefaultListModel<String>)fontSetList.getModel();
        fontSetListModel.clear();
        
        if (this.fontSetListData != null)
        {
            for (int i=0; i < this.fontSetListData.size(); i++)
            {
                List<String> subList = this.fontSetListData.get(i); 
                String str = this.listToString(subList);
                fontSetListModel.addElement(str);
            }
        }
    }
    
    /** Refresh Available Font List */   
    @SuppressWarnings("unchecked")
    public void refreshAvailableFontList()
    {
        // Clears the list and refills it, so repeated calls do not pile up entries. The installed
        // family names from the local graphics environment come first, followed by five generic
        // family keywords.
        DefaultListModel<String> availableFontListModel = (DefaultListModel<String>)availableFontList.getModel();
        availableFontListModel.clear();
        
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontList = env.getAvailableFontFamilyNames();         
        for (int i=0; i < fontList.length; i++)
        {
            // The model was just cleared, so inserting at i appends the names in the order the
            // graphics environment returns them.
            availableFontListModel.add(i, fontList[i]);
        }
        
        // These keywords are appended after the installed families, so they always sit at the end
        // of the list, even if an installed family has the same name.
        availableFontListModel.addElement("serif");
        availableFontListModel.addElement("sans-serif");
        availableFontListModel.addElement("monospace");
        availableFontListModel.addElement("cursive");
        availableFontListModel.addElement("fantasy");
    }
    
    /**
     * Rebuilds the selected font set row from the current contents of the chosen-font list and
     * does nothing when no row is selected. Add and remove call it after every change, and this is
     * how edits to a set are stored. set() changes only the row's content, not the selection, so
     * fontSetListValueChanged does not reload the chosen list.
     */
    @SuppressWarnings("unchecked")
    private void updateFontSetFromChoosenFontList()
    {
        int index = fontSetList.getSelectedIndex();
        if (index < 0) return;
        
        ListModel<String> choosenFontListModel = choosenFontList.getModel();
        List<String> list = new ArrayList<String>();
        for (int i=0; i < choosenFontListModel.getSize(); i++)
        {
            list.add(choosenFontListModel.getElementAt(i));
        }
        
        String str = this.listToString(list);
        
        DefaultListModel<String> fontSetListModel = (DefaultListModel<String>)fontSetList.getModel(); 
        fontSetListModel.set(index, str);
    }
      
    
    /**
     * Splits on commas, trims each token and drops tokens that end up empty. For example, " Arial
     * , ,serif" gives [Arial, serif], and the placeholder " " gives an empty list. This is the
     * inverse of listToString for names that contain no comma.
     */
    private List<String> stringToList(String text)
    {
        List<String> list = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(text,",");
        while (st.hasMoreTokens())
        {
            String str = st.nextToken().trim();
            if (str.length() > 0) list.add(str);
        }
        return list;
    }
    
    /**
     * Puts ", " before every element and then deletes the first two characters. For example, [A,
     * B] builds ", A, B" and returns "A, B". An empty list returns a single space, which
     * stringToList reads back as an empty list.
     */
    private String listToString(List<String> list)
    {
        StringBuilder sb = new StringBuilder();
        for (int i=0; i < list.size(); i++)
        {
            Object obj  = list.get(i);
            sb.append(", ").append(obj);
        }
        // The length is non-zero only when the list had at least one element, because each element
        // adds at least the two-character separator.
        if (sb.length() > 0)
            sb.delete(0,2);
        else
            sb.append(" ");
        return sb.toString();
    }
    
    /**
     * Parses every row back into a list of names and skips rows that hold no names, such as a new
     * " " row. The result can therefore have fewer entries than the list has rows. A fresh list is
     * built on every call.
     */
    @SuppressWarnings("unchecked")
    public List<List<String>> generateFontSetList()
    {
        List<List<String>> list = new ArrayList<List<String>>();
        ListModel<String> listModel = fontSetList.getModel();
        for (int i = 0; i < listModel.getSize(); i++)
        {
            String fonts = listModel.getElementAt(i);
            List<String> subList = this.stringToList(fonts);
            if (subList.size() > 0) list.add(subList);
        }
        return list;
    }
    
    /**
     * Builds a new pane from fontSetList and shows it in a modal OK/Cancel dialog. It returns the
     * JOptionPane choice, which is OK_OPTION, CANCEL_OPTION or CLOSED_OPTION when the window is
     * closed. Only OK with updateList set stores the edited sets in the FontSetOptions instance.
     * Otherwise the pane is discarded and its edits are lost. The passed list itself is never
     * modified.
     */
    public static int showDialog(Component parentComponent, List<List<String>> fontSetList, boolean updateList)
    {
        FontChooserPane fontChooserPane = new FontChooserPane(fontSetList);
        int choice =  JOptionPane.showConfirmDialog(parentComponent, fontChooserPane, bundle.getString("CTL_Title.Text"),
                                          JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        
        if (choice == JOptionPane.OK_OPTION && updateList)
        {
            FontSetOptions opts = FontSetOptions.getInstance();
            List<List<String>> list = fontChooserPane.generateFontSetList();
            opts.setFontSetList(list);
        }
        
        return choice;
    }
    
    /**
     * Copies the selected available name into the text field and enables add unless that name is
     * already in the chosen list. The comparison ignores case, so "Serif" counts as a duplicate of
     * "serif".
     */
    private void availableFontListValueChanged(ListSelectionEvent evt)
    {
        // Skips the intermediate events sent while a selection is still changing, so the work runs
        // once per final selection.
        if (evt.getValueIsAdjusting()) return;
        
        int index = availableFontList.getSelectedIndex();
        if (index < 0) 
        {
            addChoosenFontButton.setEnabled(false);
            return;
        } else
        {
            addChoosenFontButton.setEnabled(true);
        }
        
        ListModel<String> model = availableFontList.getModel();
        String str = model.getElementAt(index);
        // Add inserts this field's text, not the list selection, so editing the field after
        // selecting changes what is added. The button state reflects only the list selection.
        availableFontField.setText(str);
        
        // check if the font name exist in choosen font list
        ListModel<String>  choosenFontListModel = choosenFontList.getModel();
        for (int i=0; i < choosenFontListModel.getSize(); i++)
        {
            String choosenFont = choosenFontListModel.getElementAt(i);
            if (str.equalsIgnoreCase(choosenFont))
            {
                addChoosenFontButton.setEnabled(false);
                break;
            }
        }
    }
    
    /**
     * Keeps the remove-font button enabled exactly when a chosen font is selected.
     */
    private void choosenFontListValueChanged(ListSelectionEvent evt)
    {
       if (evt.getValueIsAdjusting()) return;
        
        int index = choosenFontList.getSelectedIndex();
        if (index < 0) 
        {
            removeChoosenFontButton.setEnabled(false);
            return;
        } else
        {
            removeChoosenFontButton.setEnabled(true);
        }
    }
    
    /**
     * Reloads the chosen-font list from the selected row's comma string. With no row selected, it
     * clears the chosen list and disables the remove, move-up and move-down buttons.
     */
    @SuppressWarnings("unchecked")
    private void fontSetListValueChanged(ListSelectionEvent evt)
    {
        if (evt.getValueIsAdjusting()) return;
        
        DefaultListModel<String> choosenFontListModel = (DefaultListModel<String>)choosenFontList.getModel(); 
        int index = fontSetList.getSelectedIndex();
        if (index < 0) 
        {
            choosenFontListModel.clear();
            removeFontSetButton.setEnabled(false);
            moveUpFontSetButton.setEnabled(false);
            moveDownFontSetButton.setEnabled(false);
            return;
        } else
        {
            removeFontSetButton.setEnabled(true);
            moveUpFontSetButton.setEnabled(true);
            moveDownFontSetButton.setEnabled(true);
        }
        
        // Clears the list so names from the previously selected set do not remain mixed with the
        // new set's names.
        choosenFontListModel.clear();
        
        String fontString = fontSetList.getModel().getElementAt(index);
        List<String> list = this.stringToList(fontString);
        for (int i=0; i < list.size(); i++)
        {
            choosenFontListModel.addElement(list.get(i));
        }
    }
    
    /**
     * Uses the trimmed field text and ignores blank text. It appends the name to the chosen list
     * and then writes the list into the selected row. Add is then disabled so the same name is not
     * inserted twice in a row. It is enabled again only by a new selection in the available list.
     */
    @SuppressWarnings("unchecked")
    private void addChoosenFontButtonActionPerformed(ActionEvent evt)
    {
        String str = availableFontField.getText().trim();
        if (str.length() <= 0) return;
        
        ((DefaultListModel<String>)choosenFontList.getModel()).addElement(str);
        updateFontSetFromChoosenFontList();
        
        addChoosenFontButton.setEnabled(false);
    }
    
    /**
     * Removes the selected chosen font and keeps a nearby font selected. For example, with three
     * names, removing index 2 leaves size 2, so i equals size and index 1 is selected. Removing
     * index 0 selects the new index 0. When the list becomes empty, nothing is selected. The
     * reduced list is then written back into the selected font set row.
     */
    @SuppressWarnings("unchecked")
    private void removeChoosenFontButtonActionPerformed(ActionEvent evt)
    {
        int i = choosenFontList.getSelectedIndex();
        if (i < 0) return;
        DefaultListModel<String> listModel = (DefaultListModel<String>)choosenFontList.getModel(); 
        listModel.remove(i);

        int size = listModel.size();
        if (i == size && size > 0)
        {
            choosenFontList.setSelectedIndex(i-1);
        } else if (i < size && size > 0)
        {
            choosenFontList.setSelectedIndex(i);
        }
        
        updateFontSetFromChoosenFontList();
    }
    
    /**
     * Appends a single-space row, the same string listToString produces for an empty set, and
     * selects it. The selection listener then clears the chosen list because the row parses to no
     * names. Unless fonts are added to it, generateFontSetList drops the row.
     */
    @SuppressWarnings("unchecked")
    private void addFontSetButtonActionPerformed(ActionEvent evt)
    {
        DefaultListModel<String> listModel = (DefaultListModel<String>)fontSetList.getModel();
        listModel.addElement(" ");
        fontSetList.setSelectedIndex(listModel.getSize()-1);
    }
    
    /**
     * Uses the same rule as chosen-font removal for the next selection: stay at the same index,
     * move to the previous one when the last row was removed, or select nothing when the list
     * becomes empty. Reselecting loads the neighbouring set through fontSetListValueChanged.
     */
    @SuppressWarnings("unchecked")
    private void removeFontSetButtonActionPerformed(ActionEvent evt)
    {
        int i = fontSetList.getSelectedIndex();
        if (i < 0) return;
        DefaultListModel<String> listModel = (DefaultListModel<String>)fontSetList.getModel(); 
        listModel.remove(i);
        
        int size = listModel.size();
        if (i == size && size > 0)
        {
            fontSetList.setSelectedIndex(i-1);
        } else if (i < size && size > 0)
        {
            fontSetList.setSelectedIndex(i);
        }
    }
    
    /**
     * The guard i <= 0 covers both no selection (-1) and the top row. The row is removed and
     * reinserted one place higher. Reselecting it keeps the moved set selected and reloads the
     * same fonts into the chosen list.
     */
    @SuppressWarnings("unchecked")
    private void moveUpFontSetButtonActionPerformed(ActionEvent evt)
    {
        int i = fontSetList.getSelectedIndex();
        if (i <= 0) return;
        DefaultListModel<String> listModel = (DefaultListModel<String>)fontSetList.getModel();
        String obj = listModel.remove(i);
        listModel.add(i-1, obj);
        
        fontSetList.setSelectedIndex(i-1);
    }
    
    /**
     * Returns on no selection or on the last row. For example, with three rows, i = 2 equals size
     * - 1, so nothing moves. Otherwise the row moves one place down and stays selected.
     */
    @SuppressWarnings("unchecked")
    private void moveDownFontSetButtonActionPerformed(ActionEvent evt)
    {
        int i = fontSetList.getSelectedIndex();
        DefaultListModel<String> listModel = (DefaultListModel<String>)fontSetList.getModel();
        if (i < 0 || i >= listModel.size()-1) return;
        String obj = listModel.remove(i);
        listModel.add(i+1, obj);
        
        fontSetList.setSelectedIndex(i+1);
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addChoosenFontButton;
    private javax.swing.JButton addFontSetButton;
    /**
     * Holds the font name that the add button inserts. It is filled from the available list or
     * typed by the user.
     */
    private javax.swing.JTextField availableFontField;
    private javax.swing.JList<String> availableFontList;
    private javax.swing.JList<String> choosenFontList;
    /**
     * Its DefaultListModel stores the edited font sets as comma-joined strings, one row per set;
     * generateFontSetList reads them from here.
     */
    private javax.swing.JList<String> fontSetList;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JButton moveDownFontSetButton;
    private javax.swing.JButton moveUpFontSetButton;
    private javax.swing.JButton removeChoosenFontButton;
    private javax.swing.JButton removeFontSetButton;
    // End of variables declaration//GEN-END:variables
    
}
