/*
 * Shows an SVG document in a NetBeans window: a vector canvas sits in a scroll pane with optional
 * rulers and a unit-cycling corner button, above a bottom strip holding an editable zoom combo and
 * a two-item status bar. Mouse events on the canvas write zoom-corrected coordinates to the status
 * bar and open a popup menu built from the config folder Sketsa/Canvas/Popup; the menu is rebuilt
 * lazily after any change in that folder. Zoom changes pass through CanvasView.setZoomFactor,
 * which records the transform, view rectangle and mouse point, and the canvas resize that follows
 * schedules canvasResized to scroll so that point keeps its place on screen. Rulers, the loaded
 * document and undo support are created only by the first setSVGDataObject call. Cut, copy, paste
 * and delete are installed in the canvas action map, and the editing ones run inside undo
 * transactions.
 */
package renmevan.sketsa.windows.canvas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.LineBorder;
import javax.swing.event.MouseInputAdapter;

import renmevan.sketsa.canvas.Ruler;
import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.canvas.text.TextEditor;
import renmevan.sketsa.loaders.SVGDataObject;
import renmevan.sketsa.registration.RegistrationManager;
import renmevan.sketsa.undo.DOMUndoManager;
import renmevan.sketsa.util.ZoomUtilities;
import renmevan.swing.statusbar.StatusBar;
import renmevan.swing.statusbar.StatusBarItem;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.awt.Actions;
import org.openide.awt.Mnemonics;
import org.openide.awt.UndoRedo;
import org.openide.cookies.CloseCookie;
import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileAttributeEvent;
import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileRenameEvent;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.BooleanStateAction;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;
import org.w3c.dom.svg.SVGDocument;

/**
 * The top component to display the vector canvas.
 */
public class CanvasTopComponent extends TopComponent {

    /**
     * Identifier returned by preferredID.
     */
    private static final String PREFERRED_ID = "CanvasTopComponent";

    /**
     * Config-filesystem folder whose children become the popup menu entries; a listener on it
     * marks the menu stale.
     */
    private final static String POPUP_FOLDER_NAME = "Sketsa/Canvas/Popup";
    /**
     * Lookup path searched for the TextEditorFactory that supplies the canvas text editor.
     */
    private final static String XML_TEXT_EDITOR_FOLDER_NAME = "Sketsa/Canvas/XMLTextEditor";

    /**
     * Set by setSVGDataObject; its node becomes the activated node, its close cookie decides
     * canClose, and canvas document changes are pushed into it.
     */
    private SVGDataObject data;
    private VectorCanvas canvas;
    /**
     * Null until setSVGDataObject runs; getUndoRedo falls back to the inherited value until then.
     */
    private CanvasUndoRedo undoRedo;
    private JScrollPane scrollPane;
    /**
     * Mirrors the last value passed to setRulerVisible.
     */
    private boolean rulerVisible;
    /**
     * Both rulers are created in setSVGDataObject, so they are null before that call.
     */
    private Ruler horizontalRuler;
    private Ruler verticalRuler;
    /**
     * Codes per unitTypeToString: 0 px, 1 mm, 2 cm, 3 in; the corner button cycles through them.
     */
    private int unitType = 0; // pixels
    private JButton unitButton;

    private JComboBox<String> zoomCombo;
    /**
     * Raised around programmatic selections so zoomComboItemStateChanged ignores them; without it,
     * syncing the combo after a resize would re-apply the zoom it just displayed.
     */
    private boolean zoomComboInAction = false;

    /**
     * The "%" pattern multiplies by 100, so 1.5 is shown as "150.00%" and 0.5 as "50.00%".
     */
    private NumberFormat zoomFormatter;
    private StatusBar statusBar;
    /**
     * Held at (-1,-1) while the pointer is outside the canvas; CanvasView.setZoomFactor uses that
     * to decide whether to anchor the zoom on the mouse.
     */
    private Point mousePoint; // mouse point on canvas in pixels
    /**
     * Reused as the destination of convertMousePoint rather than allocating a new point per event.
     */
    private Point canvasPoint; // point with converted zoom
    private JPopupMenu popupMenu;
    /**
     * False means the menu is rebuilt at the next popup trigger; the folder listener clears it on
     * any change.
     */
    private boolean popupMenuValid = false;
    /**
     * Kept in a field so dispose removes the same listener instance it added.
     */
    private FileChangeAdapter popupFolderListener;

    /**
     * Builds the whole component; no document is shown until setSVGDataObject is called.
     */
    public CanvasTopComponent() {
        initializeCustom();
    }

    /**
     * Order matters: the canvas is built first because the scroll pane, listeners and action maps
     * all attach to it, and the popup menu is built last.
     */
    protected void initializeCustom() {
        // createTextEditor returns null when no factory is registered, and that null is handed to
        // the canvas as is.
        canvas = new CanvasView(createTextEditor());
        canvas.setBackground(Color.WHITE);
        canvas.setBorder(new LineBorder(Color.BLACK, 1, false));

        // layout for canvas to hold scroll pane and bottom panel
        setLayout(new BorderLayout());

        // A GridBagLayout with default constraints keeps the canvas centred in the pane when the
        // viewport is larger than the canvas.
        JPanel pane = new JPanel();
        pane.setLayout(new GridBagLayout());
        pane.add(canvas, new GridBagConstraints());
        // to fix if the canvas size is too small we can make the background
        // transparent.
        pane.setOpaque(false);

        // The custom viewport paints the registration overlay after the normal view contents.
        CanvasViewport vp = new CanvasViewport();
        vp.setView(pane);

        scrollPane = new JScrollPane();
        scrollPane.setViewport(vp);

        // Starts as "px" because unitType begins at 0.
        unitButton = new JButton(unitTypeToString(unitType));
        unitButton.setFont(new Font("Monospaced", Font.PLAIN, 9));
        unitButton.setMargin(new Insets(0, 0, 0, 0));
        unitButton.setFocusPainted(false);
        // Not focusable, so clicking it does not pull keyboard focus away from the canvas.
        unitButton.setFocusable(false);
        // Relies on the rulers created by setSVGDataObject; both rulers and the label are updated
        // together so they agree on the unit.
        unitButton.addActionListener((ActionEvent evt) -> {
            unitType = getNextUnitType();
            horizontalRuler.setUnitType(unitType);
            verticalRuler.setUnitType(unitType);
            unitButton.setText(unitTypeToString(unitType));
            repaint();
        });
        scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, unitButton);

        add(scrollPane, BorderLayout.CENTER);

        zoomFormatter = new DecimalFormat("#.00%");
        // Items are the preset zoom levels formatted as percentages, in the list's order.
        List<Double> zoomList = ZoomUtilities.ZOOM_LIST;

        String[] zoomValues = new String[zoomList.size()];

        for (int i = 0; i < zoomList.size(); i++) {
            zoomValues[i] = zoomFormatter.format(zoomList.get(i));
        }

        zoomCombo = new JComboBox<>(zoomValues);
        // The prototype sizes the combo for the widest expected text, and fixing the preferred
        // size stops it resizing as other values are selected or typed.
        zoomCombo.setPrototypeDisplayValue("99999.99%");
        Dimension dim = zoomCombo.getPreferredSize();
        zoomCombo.setPreferredSize(dim);
        // Shows every preset zoom level without a scroll bar in the drop-down.
        zoomCombo.setMaximumRowCount(zoomValues.length);
        // Typed text reaches zoomComboItemStateChanged as the newly selected String item.
        zoomCombo.setEditable(true);
        zoomCombo.addItemListener((ItemEvent evt) -> {
            zoomComboItemStateChanged(evt);
        });

        // Right alignment lines up the percentage digits in the list.
        if (zoomCombo.getRenderer() instanceof JLabel) {
            JLabel rend = (JLabel) zoomCombo.getRenderer();
            rend.setHorizontalAlignment(SwingConstants.RIGHT);
        }

        // (-1,-1) marks the pointer as outside the canvas.
        mousePoint = new Point(-1, -1);
        canvasPoint = new Point(-1, -1);

        statusBar = new StatusBar();

        // mouse pointer position status bar item
        StatusBarItem statusBarItem = new StatusBarItem(" ", 75, 0);
        // Item 0 receives the coordinates from canvasMouseMoved and canvasMouseDragged.
        statusBar.addItem(statusBarItem);
        // status bar item for hint text, etc ...
        statusBarItem = new StatusBarItem(" ", 200, 2);
        // Item 1 is the one setStatusText writes to.
        statusBar.addItem(statusBarItem);

        JPanel bottomPane = new JPanel();
        bottomPane.setLayout(new BorderLayout());
        bottomPane.add(zoomCombo, BorderLayout.WEST);
        bottomPane.add(statusBar, BorderLayout.CENTER);

        add(bottomPane, BorderLayout.SOUTH);

        rulerVisible = false;

        // One adapter serves both motion and button events so all canvas mouse handling stays in
        // one place.
        MouseInputAdapter mouseHandler = new MouseInputAdapter() {

            @Override
            public void mouseMoved(MouseEvent evt) {
                canvasMouseMoved(evt);
            }

            @Override
            public void mouseDragged(MouseEvent evt) {
                canvasMouseDragged(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                // Entering the canvas activates this window, and componentActivated then moves
                // focus to the canvas.
                requestActive();
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                canvasMouseExited(evt);
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                // The popup trigger is checked on both press and release because platforms differ
                // on which event carries it.
                if (evt.isPopupTrigger()) {
                    showPopup(evt);
                }
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                if (evt.isPopupTrigger()) {
                    showPopup(evt);
                }
            }

            // Rebuilds a stale menu first; a null menu, from a missing or empty folder, means
            // nothing is shown.
            private void showPopup(MouseEvent evt) {
                if (!popupMenuValid) {
                    createPopupMenu();
                }
                if (popupMenu == null) {
                    return;
                }
                popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        };

        canvas.addMouseMotionListener(mouseHandler);
        canvas.addMouseListener(mouseHandler);

        // attach the events handlers
        // we are interested on component resize
        canvas.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                // lastViewRect is set only by CanvasView.setZoomFactor, so resizes before the
                // first zoom skip repositioning; invokeLater runs canvasResized after this event,
                // once the scroll pane has taken the new size.
                if (lastViewRect != null) {
                    SwingUtilities.invokeLater(() -> {
                        canvasResized();
                    });
                }

                if (scrollPane != null) {
                    // One fiftieth of the canvas, rounded up. Example: a width of 1020 gives a unit
                    // increment of 21, and a canvas narrower than 50 pixels gives 1.
                    int hInc = (int) Math.ceil(canvas.getWidth() / 50.0);
                    int vInc = (int) Math.ceil(canvas.getHeight() / 50.0);

                    scrollPane.getHorizontalScrollBar().setUnitIncrement(hInc);
                    scrollPane.getVerticalScrollBar().setUnitIncrement(vInc);
                }
                // update zoom info
                double zoom = canvas.getZoomFactor();
                zoomComboInAction = true;
                zoomCombo.setSelectedItem(zoomFormatter.format(zoom));
                zoomComboInAction = false;

                repaint();
            }
        });

        canvas.addPropertyChangeListener("document", new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Each new canvas document is handed to the data object so the file side stays
                // current.
                data.setSVGDocument(canvas.getSVGDocument(), true);
            }
        });

        // disable default mouse wheel scroll support,
        // we would like to extend it to allow zooming and horizontal scrolling
        scrollPane.setWheelScrollingEnabled(false);

        // Ctrl+wheel zooms, Shift+wheel scrolls horizontally, and a plain wheel scrolls
        // vertically.
        scrollPane.addMouseWheelListener((MouseWheelEvent evt) -> {
            // Block scrolling (page at a time) is ignored entirely.
            if (evt.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL) {
                return;
            }

            int modifiers = evt.getModifiersEx();
            // Ctrl is tested before Shift, so Ctrl+Shift+wheel zooms.
            if ((modifiers & MouseWheelEvent.CTRL_DOWN_MASK) == MouseWheelEvent.CTRL_DOWN_MASK) {
                int val = evt.getWheelRotation();
                double zoom = canvas.getZoomFactor();

                // wheel rotation negative means user rotated it upward, i.e zoom in
                // positive means zoom out
                if (val > 0) {
                    zoom = ZoomUtilities.getNextZoomOut(zoom);
                } else {
                    zoom = ZoomUtilities.getNextZoomIn(zoom);
                }

                try {
                    // Goes through CanvasView.setZoomFactor, which records the state canvasResized
                    // needs to keep the view anchored.
                    canvas.setZoomFactor(zoom);
                } catch (Exception ex) {
                    Logger logger = Logger.getLogger(getClass().getName());
                    logger.log(Level.WARNING, ex.getMessage(), ex);
                }

            } else if ((modifiers & MouseWheelEvent.SHIFT_DOWN_MASK) == MouseWheelEvent.SHIFT_DOWN_MASK) {
                // then horizontal scrolling
                JScrollBar hBar = scrollPane.getHorizontalScrollBar();
                // getUnitsToScroll is rotation times the platform scroll amount; for example 3
                // units with an increment of 21 moves 63 pixels, and the scroll bar model clamps
                // the result to its range.
                int totalScrollAmount = evt.getUnitsToScroll() * hBar.getUnitIncrement();
                hBar.setValue(hBar.getValue() + totalScrollAmount);
            } else {
                // let's scroll vertically
                JScrollBar vBar = scrollPane.getVerticalScrollBar();
                int totalScrollAmount = evt.getUnitsToScroll() * vBar.getUnitIncrement();
                vBar.setValue(vBar.getValue() + totalScrollAmount);
            }

        });

        // override action maps
        ActionMap tcActionMap = getActionMap();
        ActionMap editorActionMap = canvas.getActionMap();

        // With the canvas map as parent, keys not found in this window's map resolve to the canvas
        // actions, so the overrides below serve the window as well.
        tcActionMap.setParent(editorActionMap);

        // now for some actions that to be overridden.
        CallbackSystemAction callCutAction = SystemAction.get(CutAction.class);
        // Replaces the callback keys of the global cut, copy, paste and delete actions with
        // canvas-specific implementations.
        editorActionMap.put(callCutAction.getActionMapKey(), new CanvasCutAction());

        CallbackSystemAction callCopyAction = SystemAction.get(CopyAction.class);
        editorActionMap.put(callCopyAction.getActionMapKey(), new CanvasCopyAction());

        CallbackSystemAction callPasteAction = SystemAction.get(PasteAction.class);
        editorActionMap.put(callPasteAction.getActionMapKey(), new CanvasPasteAction());

        CallbackSystemAction callDeleteAction = SystemAction.get(DeleteAction.class);
        editorActionMap.put(callDeleteAction.getActionMapKey(), new CanvasDeleteAction());

        // add the file listener; dispose() takes it off the shared folder again
        FileObject fo = FileUtil.getConfigRoot().getFileObject(POPUP_FOLDER_NAME);
        // Any change in the popup folder, including to attributes that may affect ordering, only
        // marks the menu stale; rebuilding waits until it is next shown.
        popupFolderListener = new FileChangeAdapter() {
            @Override
            public void fileFolderCreated(FileEvent fe) {
                popupMenuValid = false;
            }

            @Override
            public void fileDataCreated(FileEvent fe) {
                popupMenuValid = false;
            }

            @Override
            public void fileChanged(FileEvent fe) {
                popupMenuValid = false;
            }

            @Override
            public void fileDeleted(FileEvent fe) {
                popupMenuValid = false;
            }

            @Override
            public void fileRenamed(FileRenameEvent fe) {
                popupMenuValid = false;
            }

            @Override
            public void fileAttributeChanged(FileAttributeEvent fe) {
                popupMenuValid = false;
            }
        };
        fo.addFileChangeListener(popupFolderListener);

        // Builds the menu up front so the first right-click does not pay the build cost.
        createPopupMenu();
    }

    /**
     * Returns the editor from the first non-null factory found under the lookup path, or null when
     * none is registered; protected so subclasses can supply another editor.
     */
    protected TextEditor createTextEditor() {
        TextEditor textEditor = null;

        // lookup to see any factory avail
        for (TextEditorFactory instance : Lookups.forPath(XML_TEXT_EDITOR_FOLDER_NAME)
                .lookupAll(TextEditorFactory.class)) {
            if (instance != null) {
                textEditor = instance.createTextEditor();
                break;
            }
        }

        return textEditor;
    }

    protected void createPopupMenu() {
        // build popup menu
        popupMenuValid = true;
        FileObject fo = FileUtil.getConfigRoot().getFileObject(POPUP_FOLDER_NAME);
        if (fo == null) {
            popupMenu = null;
            return;
        }
        popupMenu = new JPopupMenu();
        buildPopup(fo, popupMenu);

        // An empty menu becomes null, so showPopup shows nothing rather than an empty popup.
        if (popupMenu.getComponentCount() <= 0) {
            popupMenu = null;
        }
    }

    /**
     * Walks a folder in its child order: sub-folders become submenus titled by their node's
     * display name, and each file is instantiated through its InstanceCookie and added as a
     * separator, a toggle presenter or a plain menu item; any other instance type is skipped.
     */
    private void buildPopup(FileObject fo, JComponent comp) {
        DataFolder df = DataFolder.findFolder(fo);
        DataObject[] childs = df.getChildren();
        for (int i = 0; i < childs.length; i++) {
            DataObject dob = childs[i];
            if (dob.getPrimaryFile().isFolder()) {
                FileObject childFo = childs[i].getPrimaryFile();
                JMenu menu = new JMenu();
                // Mnemonics.setLocalizedText turns an ampersand in the display name into the menu
                // mnemonic.
                Mnemonics.setLocalizedText(menu, dob.getNodeDelegate().getDisplayName());
                comp.add(menu);
                // Recursion gives nested folders nested submenus to any depth.
                buildPopup(childFo, menu);
            } else {
                InstanceCookie ck = dob.getCookie(InstanceCookie.class);
                Object instanceObj;

                try {
                    // A failing instance is logged and its entry left out, so one bad registration
                    // does not stop the rest of the menu.
                    instanceObj = ck.instanceCreate();
                } catch (Exception ex) {
                    instanceObj = null;
                    Logger logger = Logger.getLogger(getClass().getName());
                    logger.log(Level.WARNING, ex.getMessage(), ex);
                }

                if (instanceObj != null) {
                    if (instanceObj instanceof JSeparator) {
                        // A new separator is added instead of the created instance, so each menu
                        // gets its own component.
                        comp.add(new JSeparator());
                    } else if (instanceObj instanceof BooleanStateAction) {
                        // A BooleanStateAction supplies its own presenter, which carries its
                        // on/off state.
                        comp.add(((BooleanStateAction) instanceObj).getMenuPresenter());
                    } else if (instanceObj instanceof Action) {
                        JMenuItem menuItem = new JMenuItem();
                        // The true flag connects the item as a popup-menu item.
                        Actions.connect(menuItem, (Action) instanceObj, true);
                        comp.add(menuItem);
                    }
                }
            }
        }
    }

    public int getPersistenceType() {
        // The window is not restored across sessions.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    public String preferredID() {
        return PREFERRED_ID;
    }

    @Override
    protected void componentActivated() {
        super.componentActivated();
        // the topcomp activated the activated node
        if (data != null) {
            // Making the data object's node the activated node lets context-sensitive actions act
            // on this document.
            setActivatedNodes(new Node[]{data.getNodeDelegate()});
        }
        // we must request focus to the main SVG canvas instead of this topcomponent
        canvas.requestFocusInWindow();
    }

    // we must override here since we wish to delegate the closing to CloseCookie
    // which will check if SVGDocument modified
    @Override
    public boolean canClose() {
        // The close cookie is asked only when the inherited check allows closing.
        boolean b = super.canClose();
        if (b) {
            CloseCookie cookie = data.getCookie(CloseCookie.class);
            b = cookie.close(); // if it could be closed
        }
        return b;
    }

    @Override
    protected void componentClosed() {
        super.componentClosed();
        // handle canvas dispose !!
        dispose();
    }

    /**
     * Releases the canvas and detaches the listener from the shared popup folder so a closed
     * window stops receiving its events.
     */
    protected void dispose() {
        canvas.dispose();
        FileUtil.getConfigRoot().getFileObject(POPUP_FOLDER_NAME).removeFileChangeListener(popupFolderListener);
    }

    @Override
    public UndoRedo getUndoRedo() {

        // Before setSVGDataObject, the inherited undo/redo is returned.
        if (undoRedo == null) {
            return super.getUndoRedo();
        }

        return undoRedo;
    }

    /**
     * Only the first call builds rulers, loads the document and creates undo support; later calls
     * just replace the data reference and leave the canvas as it is.
     */
    public void setSVGDataObject(SVGDataObject data) {
        SVGDataObject old = this.data;
        this.data = data;

        if (old != null) {
            return;
        }

        // let's try to load the image
        horizontalRuler = new Ruler(canvas, Ruler.HORIZONTAL, unitType);
        verticalRuler = new Ruler(canvas, Ruler.VERTICAL, unitType);

        SVGDocument doc = data.getSVGDocument();
        // A null document leaves the canvas empty.
        if (doc != null) {
            canvas.setSVGDocument(doc);
        }

        // Created after the document is set so undo support wraps the loaded canvas.
        undoRedo = new CanvasUndoRedo(canvas);
    }

    public SVGDataObject getSVGDataObject() {
        return data;
    }

    public VectorCanvas getVectorCanvas() {
        return canvas;
    }

    public void refresh() {

        if (canvas != null) {
            canvas.refresh();
        }

        repaint();
    }

    public void setStatusText(String text) {
        // Writes to the hint item; item 0 is reserved for coordinates.
        statusBar.getItem(1).setText(text);
    }

    public void setRulerVisible(boolean rulerVisible) {
        this.rulerVisible = rulerVisible;
        if (rulerVisible) {
            // Both rulers are installed as scroll pane headers so they scroll with the view.
            scrollPane.setColumnHeaderView(horizontalRuler);
            scrollPane.setRowHeaderView(verticalRuler);
        } else {
            // Setting the header viewports to null removes the rulers and their space entirely.
            scrollPane.setColumnHeader(null);
            scrollPane.setRowHeader(null);
        }
        // Revalidate so the scroll pane lays out again with or without the headers.
        scrollPane.revalidate();
    }

    public boolean isRulerVisible() {
        return rulerVisible;
    }

    JViewport getViewport() {
        return scrollPane.getViewport();
    }

    // set next units: pixels, inch, centimetre, milimetre, pixels ...
    private int getNextUnitType() {
        int nextUnitType;

        // Cycles 0→3→2→1→0, that is px, in, cm, mm, px; any unknown code moves to 3.
        switch (unitType) {
            case 1: {
                nextUnitType = 0;
                break;
            }
            case 2: {
                nextUnitType = 1;
                break;
            }
            case 3: {
                nextUnitType = 2;
                break;
            }
            default: {
                nextUnitType = 3;
            }
        }

        return nextUnitType;
    }

    private String unitTypeToString(int unitType) {
        String str;

        // Codes 1 to 3 map to mm, cm and in; 0 and any other value read as px.
        switch (unitType) {
            case 1: {
                str = "mm";
                break;
            }
            case 2: {
                str = "cm";
                break;
            }
            case 3: {
                str = "in";
                break;
            }
            default: {
                str = "px";
            }
        }

        return str;
    }

    /**
     * Converts mouse position of the canvas component to with zoom action factor that can be converted to pixels.
     */
    private Point convertMousePoint(Point src, Point dst) {
        // Point.setLocation with doubles rounds to the nearest integer: at zoom 1.5, mouse
        // (100,50) becomes (67,33).
        double zoom = canvas.getZoomFactor();
        dst.setLocation(src.getX() / zoom, src.getY() / zoom);
        return dst;
    }

    private void canvasMouseMoved(MouseEvent evt) {
        // Stored in raw component pixels because canvasResized and setZoomFactor compare it with
        // canvas-space positions before conversion.
        mousePoint.setLocation(evt.getPoint());

        canvasPoint = convertMousePoint(evt.getPoint(), canvasPoint);
        statusBar.getItem(0).setText(canvasPoint.x + "," + canvasPoint.y);
    }

    private void canvasMouseDragged(MouseEvent evt) {
        mousePoint.setLocation(evt.getPoint());

        canvasPoint = convertMousePoint(evt.getPoint(), canvasPoint);
        statusBar.getItem(0).setText(canvasPoint.x + "," + canvasPoint.y);
    }

    private void canvasMouseExited(MouseEvent evt) {
        // Resetting to (-1,-1) keeps the next zoom from anchoring on a stale pointer position.
        mousePoint.setLocation(-1, -1);
        statusBar.getItem(0).setText(" ");
    }

    private void zoomComboItemStateChanged(ItemEvent evt) {
        // Skips programmatic selections, and the DESELECTED half of each selection change so a
        // change is handled once.
        if (zoomComboInAction) {
            return;
        }

        if (evt.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }
        // we need to check the input validity
        boolean valid = true; // is user the input string is valid ?
        boolean zoomToBig = false;
        double zoom = 1.0;
        // Accepts input with or without a trailing percent sign, so "150" and "150 %" both mean
        // 150%.
        String value = ((String) zoomCombo.getSelectedItem()).trim();
        // if ends with % then we strip it
        if (value.endsWith("%")) {
            value = value.substring(0, value.length() - 1).trim();
        }

        // try to parse!!
        try {
            zoom = Double.parseDouble(value);
            valid = true;
        } catch (Exception ex) {
            valid = false;
        }

        if (!valid) {
            // try again
            try {
                // The locale number format is a fallback for text Double.parseDouble rejects, such
                // as grouping separators; it parses a leading number, so "12abc" gives 12.
                Number number = NumberFormat.getInstance().parse(value);
                zoom = number.doubleValue();
                valid = true;
            } catch (Exception ex) {
                valid = false;
            }
        }

        if (valid) {
            // calculate the actual value assumed the multiply by 100%
            zoom = zoom / 100.0;

            // Accepted factors are above 0 and at most 32, that is up to 3200%; "5000" gives 50.0
            // and is rejected as too big.
            if (zoom <= 0.0) {
                valid = false;
            } else if (zoom > 32.0) {
                valid = false;
                zoomToBig = true;
            }
        }

        if (valid) {
            try {
                canvas.setZoomFactor(zoom);
            } catch (Exception ex) {
                Logger logger = Logger.getLogger(getClass().getName());
                logger.log(Level.WARNING, ex.getMessage(), ex);
            }
        } else {
            String msg;

            if (zoomToBig) {
                // Reports the value as a percentage again: 50.0 × 100 shows as "5000.0%"; other
                // invalid input is echoed as typed.
                msg = NbBundle.getMessage(CanvasTopComponent.class, "MSG_InvalidZoomValue.Text", new String[]{((zoom * 100.0) + "%")});
            } else {
                msg = NbBundle.getMessage(CanvasTopComponent.class, "MSG_InvalidZoomValue.Text", new String[]{value});
            }
            NotifyDescriptor nd = new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(nd);
        }
    }

    /**
     * Snapshot taken by CanvasView.setZoomFactor just before a zoom, read by canvasResized
     * afterwards.
     */
    private Rectangle lastViewRect;
    private AffineTransform lastCanvasAt;
    private Point lastCanvasPoint;

    /**
     * Scrolls after a zoom so the anchor (the pointer if it was over the canvas, otherwise the old
     * view centre) stays at the same place in the viewport: map it back through the inverse of the
     * old transform, scale by the new zoom, then subtract its old offset from the view origin.
     * Example: identity old transform, view at (0,0) sized 400×300, centre (200,150), new zoom 2
     * gives (400,300) and a new view origin of (200,150).
     */
    protected void canvasResized() {

        Rectangle view = new Rectangle(lastViewRect);

        AffineTransform at = new AffineTransform(lastCanvasAt);

        double zoom = canvas.getZoomFactor();

        Dimension canvasSize = canvas.getSize();

        // When the canvas fits inside the old view on both axes there is nothing to scroll.
        if (canvasSize.getWidth() < view.getWidth() && canvasSize.getHeight() < view.getHeight()) {
            return; // nothing to do
        }

        double x = view.getX();
        double y = view.getY();

        double cx = view.getCenterX();
        double cy = view.getCenterY();

        // fine grain positioning, we use last canvas point if it is set
        if (lastCanvasPoint != null) {
            cx = lastCanvasPoint.getX();
            cy = lastCanvasPoint.getY();
        }

        // delta canvas to center
        double dx = cx - x;
        double dy = cy - y;

        try {
            at = at.createInverse();
        } catch (NoninvertibleTransformException e) {
            // ignore
        }

        // Pre-concatenation applies the new zoom after the inverse, taking the anchor from
        // document space to new canvas space.
        at.preConcatenate(AffineTransform.getScaleInstance(zoom, zoom));

        double[] pts = new double[2];
        pts[0] = cx;
        pts[1] = cy;
        at.transform(pts, 0, pts, 0, 1);

        x = pts[0] - dx;
        y = pts[1] - dy;

        if (lastCanvasPoint != null) {
            // A mouse that has not moved since the zoom now stands over the point's new place, so
            // a following zoom step starts from there.
            if (mousePoint.equals(lastCanvasPoint)) {
                mousePoint.setLocation(pts[0], pts[1]);
            }
            // Moves the stored anchor to its new place, matching the mouse point update above.
            lastCanvasPoint.setLocation(pts[0], pts[1]);
        }

        // A result below zero on an axis is clamped to the view's start on that axis.
        scrollPane.getViewport().setViewPosition(new Point((int) Math.max(x, 0), (int) Math.max(y, 0)));
        scrollPane.revalidate();
        scrollPane.repaint();
    }

    /**
     * Draws the registration overlay over whatever the viewport shows.
     */
    private class CanvasViewport extends JViewport {

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            RegistrationManager.getInstance().paintUnregisteredImage(this, g);
        }
    }

    /**
     * Canvas that records the pre-zoom state before delegating, so the resize that follows can
     * keep the view anchored.
     */
    private class CanvasView extends VectorCanvas {

        public CanvasView(TextEditor textEditor) {
            super(textEditor);
        }

        @Override
        public synchronized void setZoomFactor(double zoomFactor) {
            // remember the state before zooming, used by canvasResized()
            lastCanvasAt = getTransform();
            // The visible rectangle before the zoom changes the canvas size.
            lastViewRect = scrollPane.getViewport().getViewRect();

            // set last canvas point if mouse is over valid position !
            if (mousePoint.getX() > -1 && mousePoint.getY() > -1) {
                // A copy, so a mouse move before canvasResized() runs does not change the point
                // taken before the zoom.
                lastCanvasPoint = new Point(mousePoint);
            } else {
                lastCanvasPoint = null;
            }

            super.setZoomFactor(zoomFactor);
        }
    }

    /**
     * Runs the cut as one undo transaction; on failure the transaction is cancelled and the error
     * shown, and end is called in every case by the finally block.
     */
    public class CanvasCutAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            TransferHandler th = canvas.getTransferHandler();
            DOMUndoManager undoManager = canvas.getUndoManager();
            final String msg = NbBundle.getMessage(CanvasTopComponent.class, "CTL_CanvasCutAction");
            undoManager.start(msg);
            try {
                // MOVE lets the transfer handler remove the exported selection, which the
                // surrounding transaction records.
                th.exportToClipboard(canvas, Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.MOVE);
            } catch (Exception ex) {
                undoManager.cancel();
                NotifyDescriptor nd = new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
            } finally {
                undoManager.end();
            }
        }
    }

    /**
     * Copy does not change the document, so no undo transaction is opened.
     */
    public class CanvasCopyAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            TransferHandler th = canvas.getTransferHandler();
            try {
                th.exportToClipboard(canvas, Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.COPY);
            } catch (Exception ex) {
                NotifyDescriptor nd = new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
            }

        }
    }

    /**
     * Imports the current system clipboard contents into the canvas within one undo transaction;
     * only a NullPointerException is reported, while any other exception propagates after finally
     * ends the transaction.
     */
    public class CanvasPasteAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            TransferHandler th = canvas.getTransferHandler();
            DOMUndoManager undoManager = canvas.getUndoManager();
            final String msg = NbBundle.getMessage(CanvasTopComponent.class, "CTL_CanvasPasteAction");
            undoManager.start(msg);

            try {
                th.importData(canvas, Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null));
            } catch (NullPointerException ex) {
                undoManager.cancel();
                NotifyDescriptor nd = new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
            } finally {
                undoManager.end();
            }
        }
    }

    /**
     * Deletes the selection inside one undo transaction, with the same cancel-then-end handling as
     * paste.
     */
    public class CanvasDeleteAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            DOMUndoManager undoManager = canvas.getUndoManager();
            final String msg = NbBundle.getMessage(CanvasTopComponent.class, "CTL_CanvasDeleteAction");
            undoManager.start(msg);

            try {
                canvas.deleteSelection();
            } catch (NullPointerException ex) {
                undoManager.cancel();
                NotifyDescriptor nd = new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
            } finally {
                undoManager.end();
            }
        }
    }
}
