/*
 * Shows a panel of tool buttons built from the toolbox items folder of the configuration
 * filesystem, and applies the chosen tool to the canvas of the active SVG editor. Each file in
 * that folder becomes an AbstractToolAction through its InstanceCookie and gets a toggle button.
 * Each subfolder becomes a combo button whose popup holds radio menu items built the same way. A
 * global-context lookup listener and an editor-support listener keep editorCookie and undoRedo
 * pointed at the current opened editor. Clicking a tool or switching editors pushes the selected
 * tool to that editor's canvas, and file events on the items folder rebuild every button on the
 * event thread.
 */
package renmevan.sketsa.windows.toolbox;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.MenuElement;

import renmevan.sketsa.canvas.tool.DropperTool;
import renmevan.sketsa.canvas.tool.SelectionTool;
import renmevan.sketsa.cookies.SVGEditorCookie;
import renmevan.sketsa.event.MessageEvent;
import renmevan.sketsa.event.MessageListener;
import renmevan.sketsa.loaders.SVGEditorSupport;
import renmevan.sketsa.loaders.event.SVGEditorSupportEvent;
import renmevan.sketsa.loaders.event.SVGEditorSupportListenerAdapter;
import renmevan.sketsa.windows.canvas.CanvasTopComponent;
import renmevan.swing.button.ComboToggleButton;

import org.netbeans.api.settings.ConvertAsProperties;
import org.openide.awt.UndoRedo;
import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileAttributeEvent;
import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileRenameEvent;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

/**
 * Registered in the explorer mode and opened at startup. Because persistence is always on,
 * writeProperties and readProperties are the property hooks that ConvertAsProperties uses.
 */
@ConvertAsProperties(dtd = "-//renmevan.sketsa.windows.toolbox//Toolbox//EN", autostore = false)
@TopComponent.Description(preferredID = "ToolboxTopComponent", persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@TopComponent.Registration(mode = "explorer", openAtStartup = true)
public final class ToolboxTopComponent extends TopComponent {
    /**
     * Path relative to the configuration root. Both the initial build and the folder listener
     * resolve it.
     */
    private static final String ITEM_FOLDER_NAME = "Sketsa/Toolbox/Items";

    /**
     * Kept as a field so the result, and with it the listener, stays reachable for the component's
     * lifetime.
     */
    private Lookup.Result<SVGEditorCookie> result;
    private LookupListener editorCookieLookupListener;
    /**
     * The current editor's UndoRedo, or null when there is none; null makes getUndoRedo fall back
     * to the TopComponent default.
     */
    private UndoRedo undoRedo;
    /**
     * The last opened editor seen. When the global context holds no editor, it is left unchanged,
     * so focusing another window keeps the previous editor as the target.
     */
    private SVGEditorCookie editorCookie;

    /**
     * Replaced by a fresh group on every rebuild. It makes the top-level buttons, including combo
     * buttons, mutually exclusive.
     */
    private ButtonGroup buttonGroup;
    private Dimension itemComponentSize;
    private Insets itemComponentMargin;
    
    private ToolMessageListener toolMessageListener;
    private ToolItemListener toolItemListener;

    /**
     * The action whose tool is pushed to the canvas; null means the canvas tool is set to null.
     */
    private AbstractToolAction selectedToolAction;
    
    /**
     * Every action created in the last build, including those inside combo popups. removeAllItems
     * uses it to detach cookies and message listeners before a rebuild.
     */
    private List<AbstractToolAction> actionToolList;

    /**
     * The buttons are built before either editor listener is attached. editorCookie therefore
     * stays null until the first lookup or editor event arrives, because nothing reads the global
     * context up front.
     */
    public ToolboxTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(ToolboxTopComponent.class, "CTL_ToolboxTopComponent"));
        setToolTipText(NbBundle.getMessage(ToolboxTopComponent.class, "HINT_ToolboxTopComponent"));
        
        initCustomComponents();
        
        editorCookieLookupListener = new LookupListener() {
            public void resultChanged(LookupEvent evt) {
                editorCookieLookupListenerResultChanged(evt);
            }
        };
                    
        // Revert, replace and close do not always change the global context, so these events
        // re-read the editor state directly.
        SVGEditorSupport.getListenerRegistry().addListener(new SVGEditorSupportListenerAdapter() {
            @Override
            public void documentReverted(SVGEditorSupportEvent evt) {
                lookupListenerResultChanged(evt);
            }
            
            @Override
            public void documentReplaced(SVGEditorSupportEvent evt) {
                lookupListenerResultChanged(evt);
            }
        
            @Override
            public void documentClosed(SVGEditorSupportEvent evt) {
                lookupListenerResultChanged(evt);
            }

            private void lookupListenerResultChanged(SVGEditorSupportEvent evt) {
                TopComponent tc = evt.getTopComponent();
                // Events without a TopComponent carry no lookup to read and are ignored.
                if (tc == null) {
                    return;
                }
                
                Lookup lookup = tc.getLookup();
                Lookup.Result<SVGEditorCookie> lookupResult = lookup.lookupResult(SVGEditorCookie.class);
                // The event's own editor is read when it is the current one, so a closed editor
                // is let go even when the global context holds no editor; else the global
                // context is read again.
                editorCookieLookupListenerResultChanged(new LookupEvent(
                        lookupResult.allInstances().contains(editorCookie) ? lookupResult : result));
            }
        });
        
        //associate listener with lookup
        result = Utilities.actionsGlobalContext().lookupResult(SVGEditorCookie.class);        
        result.addLookupListener(editorCookieLookupListener);
    }

    private void initComponents() {
        setLayout(new FlowLayout());

    }

    /**
     * Only a version key is stored; no tool selection is persisted, so a restart starts with no
     * tool selected.
     */
    void writeProperties(final java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    /**
     * The version value is read and discarded.
     */
    void readProperties(final java.util.Properties p) {
        p.getProperty("version");
    }

    @Override
    public UndoRedo getUndoRedo() {
        if (undoRedo == null) {
            return super.getUndoRedo();
        } else {
            return undoRedo;
        }
    }
    
    /**
     * Items are 28x28 with a 2-pixel margin. FlowLayout's default 5-pixel gap means each item
     * takes 33 pixels across. At the preferred width of 120, assuming no border insets, a row fits
     * 3 items, since 5 + 3*33 = 104 while 4 would need 137.
     */
    private void initCustomComponents() {
        this.itemComponentSize = new Dimension(28, 28);
        this.itemComponentMargin = new Insets(2, 2, 2, 2);
        
        this.toolMessageListener = new ToolMessageListener();
        this.toolItemListener = new ToolItemListener();
        
        this.actionToolList = new ArrayList<AbstractToolAction>();
        
        this.setMinimumSize(new Dimension(100, 320));
        this.setPreferredSize(new Dimension(120, 320));
        
        // The first build runs before the folder listener is attached, so it is not coalesced with
        // file events.
        buildToolboxItems();
        
        //rebuild the toolbox on any modification in the toolbox items folder
        FileObject fo = FileUtil.getConfigRoot().getFileObject(ITEM_FOLDER_NAME);
        // Filesystem events may arrive off the event thread. rebuildToolbox hands the Swing work
        // to EventQueue.invokeLater.
        fo.addFileChangeListener(new FileChangeAdapter() {
            // Starts false so the first rebuild request after construction is never skipped.
            // Set on the filesystem thread and read on the event thread.
            private volatile boolean valid = false;
            @Override
            public void fileFolderCreated(FileEvent fe) {
                rebuildToolbox();
            }

            @Override
            public void fileDataCreated(FileEvent fe) {
                rebuildToolbox();
            }

            @Override
            public void fileChanged(FileEvent fe) {
                rebuildToolbox();
            }

            @Override
            public void fileDeleted(FileEvent fe) {
                rebuildToolbox();
            }

            @Override
            public void fileRenamed(FileRenameEvent fe) {
                rebuildToolbox();
            }

            @Override
            public void fileAttributeChanged(FileAttributeEvent fe) {
                rebuildToolbox();
            }
            
            public void rebuildToolbox() {
                valid = false;
                EventQueue.invokeLater( new Runnable() {
                    public void run() {
                        // Several file events can arrive before the queue runs. Each one resets
                        // valid, but the first queued task to run sets valid and rebuilds, so
                        // later tasks skip. A burst of five events therefore costs one rebuild,
                        // not five. valid is set before the rebuild, so an event that comes
                        // during it clears it again and its own task rebuilds once more.
                        if ( valid ) {
                            return;
                        }
                        valid = true;
                        //rebuilt all toolbox items
                        buildToolboxItems();
                    }
                });
            }
        });
    }
    
    /**
     * Only the first instance in the result is used. An opened editor becomes the target and takes
     * over undo/redo. A non-opened one clears both without touching the canvas tool. An empty
     * result changes nothing.
     */
    private void editorCookieLookupListenerResultChanged(LookupEvent evt) {
        Collection<? extends SVGEditorCookie> c = ((Lookup.Result<? extends SVGEditorCookie>) evt.getSource()).allInstances();
        if (!c.isEmpty()) {
            SVGEditorCookie cookie = c.iterator().next();
            if (cookie.isOpened()) {
                editorCookie = cookie;
                // Not forced, so a dropper tool chosen from the canvas survives the editor switch.
                updateToolActionEditorCookie(false);
                undoRedo = cookie.getUndoRedo();
            } else {
                editorCookie = null;
                undoRedo = null;
            }
        }
    }
    
    /**
     * forceUpdate is true only when a toolbox button is clicked. For example, if the canvas holds
     * a DropperTool and focus moves between editors, the call arrives with false and returns
     * early, keeping the dropper. Clicking a button passes true and replaces it.
     */
    private void updateToolActionEditorCookie(boolean forceUpdate) {
        if (editorCookie == null) {
            return;
        }
        
        CanvasTopComponent canvasTC = editorCookie.getCanvasTopComponent();
        if (canvasTC == null) {
            return;
        }
        
        // only when forceUpdate (i.e. self invoked -> item)
        // otherwise lookuplistener will override tools invoked by canvas menu
        if (!forceUpdate && canvasTC.getVectorCanvas().getTool() instanceof DropperTool) {
            return;
        }
        
        // if selected tool action is null, then set vector canvas tool to null
        if (selectedToolAction == null) {
            canvasTC.getVectorCanvas().setTool(null);
        } else {
            // The action gets the editor before its tool is installed on the canvas.
            selectedToolAction.setSVGEditorCookie(editorCookie);
            canvasTC.getVectorCanvas().setTool(selectedToolAction.getTool());
            // A selection tool is also registered with the canvas selection, in addition to being
            // the active tool.
            if (selectedToolAction.getTool() instanceof SelectionTool) {
                SelectionTool selectionTool = (SelectionTool) selectedToolAction.getTool();
                canvasTC.getVectorCanvas().getCanvasSelection().setSelectionTool(selectionTool);
            }
        }
    }
    
    /**
     * Undoes everything a build attached, so stale actions hold no editor and send no messages.
     */
    private void removeAllItems() {
        for (int i=0;i<actionToolList.size();i++) {
            AbstractToolAction action = actionToolList.get(i);
            action.setSVGEditorCookie(null);
            action.getTool().removeMessageListener(toolMessageListener);
        }
        actionToolList.clear();
        this.removeAll();
        selectedToolAction = null;
        // clearSelectedButton still sees the old group here. Its non-forced update would keep a
        // dropper, so the tool is nulled unconditionally below.
        clearSelectedButton();
    
        if (editorCookie == null) {
            return;
        }
        CanvasTopComponent canvasTC = editorCookie.getCanvasTopComponent();
        if (canvasTC != null) {
            canvasTC.getVectorCanvas().setTool(null);
        }
    }
    
    /**
     * Clearing the group fires deselect events, which detach the previously selected action from
     * the editor.
     */
    private void clearSelectedButton() {
        if (buttonGroup != null)  {
            buttonGroup.clearSelection();
        }
        selectedToolAction = null;
        // Not forced, so a DropperTool on the canvas is kept while any other tool is replaced by
        // null.
        updateToolActionEditorCookie(false);
    }
    
    /**
     * If the folder is missing, returns before removing anything, so the existing buttons stay.
     */
    private void buildToolboxItems() {
        FileObject fo = FileUtil.getConfigRoot().getFileObject(ITEM_FOLDER_NAME);
        if (fo == null) {
            return;
        }
        
        removeAllItems();
        buttonGroup = new ButtonGroup();
        
        buildToolboxItems(fo, this, buttonGroup);
        
        //make sure button is not selected
        clearSelectedButton();
        revalidate();
        repaint();
    }
    
    /**
     * Recurses into subfolders. comp is either this panel, for top-level items, or a combo
     * button's popup, for nested ones. buttonGroup makes the items added to comp mutually
     * exclusive.
     */
    private void buildToolboxItems(FileObject fo, JComponent comp, ButtonGroup buttonGroup) {
        DataFolder df = DataFolder.findFolder(fo);
        DataObject[] childs = df.getChildren();

        for (int i=0; i<childs.length; i++) {
            DataObject dob = childs[i];
            if (dob.getPrimaryFile().isFolder()) {
                FileObject childFo = childs[i].getPrimaryFile();
                ComboToggleButton comboButton = new ComboToggleButton();
                configureToolboxItem(comboButton);
                // Each popup gets its own group, so its radio items exclude one another but not
                // the top-level buttons.
                buildToolboxItems(childFo, comboButton.getPopupMenu(), new ButtonGroup());
                comboButton.addItemListener(toolItemListener);
                comboButton.addActionListener(toolItemListener); 
                
                //we assign first menu item (radio button) to be selected 
                MenuElement[] menuItems = comboButton.getPopupMenu().getSubElements();
                if (menuItems != null) {
                    for (MenuElement item : menuItems) {
                        if (item instanceof JRadioButtonMenuItem) {
                            JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem) item;
                            menuItem.setSelected(true);
                            break;
                        }//if                     
                    }//for   
                }//if
                
                comp.add(comboButton);
                // The combo button joins the parent's group and competes with the plain tool
                // buttons.
                buttonGroup.add(comboButton);
            } else {
                // Use openide loaders api to instantiate
                InstanceCookie ck = dob.getCookie(InstanceCookie.class);
                Object instanceObj;
                // Any exception from instantiation is logged. The null result then fails the type
                // check and is logged again.
                try {
                    instanceObj = ck.instanceCreate();
                } catch (Exception ex) {
                    instanceObj = null;
                    final Logger logger = Logger.getLogger(this.getClass().getName());
                    logger.log(Level.WARNING, ex.getMessage(), ex);
                }
                if (instanceObj instanceof AbstractToolAction) {
                    AbstractToolAction action = (AbstractToolAction) instanceObj;
                    AbstractButton toolComp = null;
                    // Top-level items get a styled toggle button with the action name as tooltip;
                    // items inside a popup become plain radio menu items.
                    if (comp.equals(this)) {
                        toolComp = new JToggleButton(action);   //use JToggle button as default
                        configureToolboxItem(toolComp);
                        toolComp.setToolTipText(action.getName());
                    } else {
                        toolComp = new JRadioButtonMenuItem(action);
                    }
                    //we place the tool inside the toolbox panel
                    comp.add(toolComp);
                    buttonGroup.add(toolComp);

                    actionToolList.add(action);

                    toolComp.addItemListener(toolItemListener); 
                    toolComp.addActionListener(toolItemListener); 
                    // Status messages from the tool reach the canvas through toolMessageListener.
                    action.getTool().addMessageListener(toolMessageListener);
                    
                } else {
                    final Logger logger = Logger.getLogger(this.getClass().getName());
                    logger.log(Level.WARNING, "Toolbox Item should be instanceof AbstractToolAction.");
                }
            }//if
        }//for
    }
    
    /**
     * Draws a flat, text-free button whose border and fill appear on hover or while selected.
     * Hovering an unselected button paints them and leaving hides them again. A selected button
     * keeps them on exit because both mouse handlers check isSelected.
     */
    private void configureToolboxItem(AbstractButton button) {
        button.setText("");
        button.setMargin(itemComponentMargin);
        button.setPreferredSize(itemComponentSize);
        button.setMaximumSize(itemComponentSize);
        button.setFocusPainted(false);
        button.setRolloverEnabled(true);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                AbstractButton btn = (AbstractButton) evt.getSource();
                if (!btn.isSelected()) {
                    btn.setBorderPainted(true);
                    btn.setContentAreaFilled(true);
                }
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                AbstractButton btn = (AbstractButton) evt.getSource();
                if (!btn.isSelected()) {
                    btn.setBorderPainted(false);
                    btn.setContentAreaFilled(false);
                }
            }
            });
        
        // Keeps the painted look in step with selection, including when the group deselects a
        // button programmatically.
        button.addItemListener(new ItemListener () {
            public void itemStateChanged(ItemEvent evt) {
                AbstractButton btn = (AbstractButton) evt.getSource();
                if(evt.getStateChange() == ItemEvent.SELECTED) {
                    btn.setBorderPainted(true);
                    btn.setContentAreaFilled(true);
                } else {
                    btn.setBorderPainted(false);
                    btn.setContentAreaFilled(false);
                }
            }
        });
        
    }
    
    /**
     * Forwards tool messages to the status text of the target editor's canvas; messages are
     * dropped while there is no editor.
     */
    private class ToolMessageListener implements MessageListener {
        public void messageReceived(MessageEvent evt) {
            if (editorCookie == null) {
                return;
            }
            editorCookie.getCanvasTopComponent().setStatusText(evt.getMessage());
        }
    }

    /**
     * When a new button in a group is clicked, the group deselects the old button first. That
     * DESELECTED event detaches the old action's editor, and then actionPerformed makes the
     * clicked action current.
     */
    private class ToolItemListener implements ItemListener, ActionListener {
        public void itemStateChanged(ItemEvent evt) {
            // SELECTED events are ignored; selection is handled by actionPerformed, so a
            // programmatic setSelected never installs a tool.
            if (evt.getStateChange() != ItemEvent.SELECTED) {
                AbstractButton button = (AbstractButton) evt.getItemSelectable();
                AbstractToolAction action = (AbstractToolAction) button.getAction();
                toolInvoked(action, false);
            }
        }

        public void actionPerformed(ActionEvent evt) {
            AbstractButton button = (AbstractButton) evt.getSource();
            AbstractToolAction action = (AbstractToolAction) button.getAction();
            // Forced, so a click replaces even a dropper tool on the canvas.
            toolInvoked(action, true);
        }
        
        private void toolInvoked(AbstractToolAction action, boolean selected) {
            if (selected) {
                selectedToolAction = action;
                updateToolActionEditorCookie(true);
            } else {
                // A deselected action drops its editor reference; the canvas tool is left to the
                // next forced or non-forced update.
                action.setSVGEditorCookie(null);
            }
        }        
    }//ToolItemListener
}
