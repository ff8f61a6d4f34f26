/*
 * Collects raster-export options for an SVG document in a Swing dialog and writes the image with a
 * Batik transcoder. The caller hands in the document through setSVGDocument and the area of
 * interest through setArea. The export button runs validateOption and then queues generate on the
 * event queue. generate asks for a file, gets a fully hinted transcoder from createTranscoder, and
 * transcodes a deep clone of the document into that file. sizeList, unitList and dpiList are
 * filled into the combos in list order, so a combo index is also the list index. oldUnit records
 * which unit the output width and height fields currently hold, so a unit change can convert their
 * numbers.
 */
package renmevan.sketsa.tool;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import renmevan.sketsa.io.DefaultFileFilter;
import renmevan.sketsa.util.DOMUtilities;
import renmevan.sketsa.util.IOUtilities;
import renmevan.sketsa.util.UnitConversion;
import renmevan.swing.combo.SeparatorComboBox;
import renmevan.swing.dialog.DialogESC;

import org.apache.batik.transcoder.SVGAbstractTranscoder;
import org.apache.batik.transcoder.Transcoder;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.apache.batik.transcoder.image.JPEGTranscoder;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.batik.transcoder.image.TIFFTranscoder;
import org.w3c.dom.svg.SVGDocument;

/**
 * Export as Image Window
 */
public class ExportAsImageWindow extends DialogESC {

    /** SVG Document */
    private SVGDocument svgDocument;

    /**
     * Holds value of bundle
     */
    private static final ResourceBundle bundle =
            ResourceBundle.getBundle(ExportAsImageWindow.class.getName());

    /** Creates new form ExportAsImageWindow */
    public ExportAsImageWindow(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        // initComponents must run first: initCustomComponents fills combos and attaches listeners
        // to the widgets it creates, and the constructor's setDefaultButton needs exportButton to
        // exist.
        initComponents();
        initCustomComponents();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // With exportButton as the root pane's default button, Enter in the dialog can trigger an
        // export through the same validating handler as a click.
        getRootPane().setDefaultButton(exportButton);

    }

    // Customized Variable Declarations -----------------------

    // some predefined size etc and its units
    /** List sizes */
    private List<String[]> sizeList;
    /** List units */
    private List<String[]> unitList;
    /** List dpis */
    private List<String> dpiList;

    /** holds old unit */
    private String oldUnit; 

    // End of customized Variable Declarations ----------------

    // Variable Declarations -----------------------

	/** areaHeightField */
	private JTextField areaHeightField;
	/** areaWidthField */
	private JTextField areaWidthField;
	/** areaXField */
	private JTextField areaXField;
	/** areaYField */
	private JTextField areaYField;
	/** buttonPane */
	private JPanel buttonPane;

	/** closeButton */
	private JButton closeButton;
	
	/** dpi combo */
    private JComboBox<String> dpiCombo;


    /** executeOnloadCheck */
    private JCheckBox executeOnloadCheck;

	/** exportButton */
	private JButton exportButton;
	/** jLabel11 */
	private JLabel jLabel11;

	/** jLabel4 */
	private JLabel jLabel4;

	/** jLabel5 */
	private JLabel jLabel5;
	/** jPanel1 */
	private JPanel jPanel1;
	/** optionPane */
	private JPanel optionPane;
	/** outputHeightField */
	private JTextField outputHeightField;
	/** outputWidthField */
	private JTextField outputWidthField;

	/** progressBar */
	private JProgressBar progressBar;
	/** qualitySlider */
	private JSlider qualitySlider;
    /** size combo */
    private JComboBox<String> sizeCombo;

    /** transparentWhiteCheck */
    private JCheckBox transparentWhiteCheck;
	/** typeCombo */
	private JComboBox<String> typeCombo;

    /** unit combo */
    private JComboBox<String> unitCombo;

    // End of Variable Declarations ----------------

    private void initComponents() {
        // Creates every widget and lays them out in optionPane, one GridBag row each: type and
        // quality grid, the two checkboxes, the area-of-interest panel, the output panel, the
        // progress bar and the buttons. Some labels are locals because nothing changes them after
        // this method.
        optionPane = new JPanel();
        jPanel1 = new JPanel();
        typeCombo = new JComboBox<String>();
        JLabel jLabel1 = new JLabel();
        JLabel jLabel6 = new JLabel();
        qualitySlider = new JSlider();
        transparentWhiteCheck = new JCheckBox();
        executeOnloadCheck = new JCheckBox();
        JPanel aoiPane = new JPanel();
        JLabel jLabel7 = new JLabel();
        JLabel jLabel8 = new JLabel();
        JLabel jLabel9 = new JLabel();
        JLabel jLabel10 = new JLabel();
        areaXField = new JTextField();
        areaYField = new JTextField();
        areaWidthField = new JTextField();
        areaHeightField = new JTextField();
        JPanel outputPane = new JPanel();
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel11 = new JLabel();
        outputWidthField = new JTextField();
        outputHeightField = new JTextField();

        // sizeCombo is the one combo built from SeparatorComboBox, and its item list includes the
        // "--" rows of sizeList.
        sizeCombo = new SeparatorComboBox();
        unitCombo = new JComboBox<String>();
        dpiCombo = new JComboBox<String>();
        progressBar = new JProgressBar();
        buttonPane = new JPanel();
        exportButton = new JButton();
        closeButton = new JButton();

        setTitle(bundle.getString("CTL_Title.Text"));
        setResizable(false);
        optionPane.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        optionPane.setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        // These strings are compared case-insensitively in typeComboItemStateChanged,
        // createTranscoder and generate, so a renamed item must be renamed there too. The model is
        // set before the listener is added, so the initial PNG selection fires no event.
        typeCombo.setModel(new DefaultComboBoxModel<String>(new String[]{ "PNG", "JPEG" }));
        typeCombo.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent evt) {
                typeComboItemStateChanged(evt);
            }
        });

        // A fresh GridBagConstraints for each component resets every field to its default, so no
        // fill, inset or weight leaks from the previous component.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(typeCombo, gridBagConstraints);

        jLabel1.setText(bundle.getString("CTL_Type.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 6);
        jPanel1.add(jLabel1, gridBagConstraints);

        jLabel6.setText(bundle.getString("CTL_Quality.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 6);
        jPanel1.add(jLabel6, gridBagConstraints);

        // The slider keeps JSlider's default 0 to 100 range, with major ticks every 25 and minor
        // every 5. Starting at 100 gives full JPEG quality, which createTranscoder maps to 1.0.
        qualitySlider.setMajorTickSpacing(25);
        qualitySlider.setMinorTickSpacing(5);
        qualitySlider.setPaintTicks(true);
        qualitySlider.setToolTipText(bundle.getString("CTL_QualitySlider.Text"));
        qualitySlider.setValue(100);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        jPanel1.add(qualitySlider, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        optionPane.add(jPanel1, gridBagConstraints);

        transparentWhiteCheck.setText(bundle.getString("CTL_ForceTrannsparentWhiteCheck.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        optionPane.add(transparentWhiteCheck, gridBagConstraints);

        executeOnloadCheck.setText(bundle.getString("CTL_ExecuteOnloadCheck.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        optionPane.add(executeOnloadCheck, gridBagConstraints);

        // The compound border draws the titled frame outside and adds 6/12 pixels of empty padding
        // inside it, around the four area fields.
        aoiPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(bundle.getString("CTL_AOI.Text")), BorderFactory.createEmptyBorder(6, 12, 12, 12)));
        aoiPane.setLayout(new GridBagLayout());

        jLabel7.setText(bundle.getString("CTL_AreaX.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 6);
        aoiPane.add(jLabel7, gridBagConstraints);

        jLabel8.setText(bundle.getString("CTL_AreaY.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 6);
        aoiPane.add(jLabel8, gridBagConstraints);

        jLabel9.setText(bundle.getString("CTL_AreaWidth.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 6);
        aoiPane.add(jLabel9, gridBagConstraints);

        jLabel10.setText(bundle.getString("CTL_AreaHeight.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 6);
        aoiPane.add(jLabel10, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        aoiPane.add(areaXField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        aoiPane.add(areaYField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        aoiPane.add(areaWidthField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        aoiPane.add(areaHeightField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(12, 0, 0, 0);
        optionPane.add(aoiPane, gridBagConstraints);

        outputPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(bundle.getString("CTL_Output.Text")), BorderFactory.createEmptyBorder(6, 12, 12, 12)));
        outputPane.setLayout(new GridBagLayout());

        // Output panel rows: size preset at 0, unit at 1, dpi at 2, width at 3 and height at 4.
        // Labels sit in column 0 and their editors in column 1.
        jLabel2.setText(bundle.getString("CTL_OutputWidth.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 6);
        outputPane.add(jLabel2, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_OutputHeight.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 6);
        outputPane.add(jLabel3, gridBagConstraints);

        jLabel4.setText(bundle.getString("CTL_OutputSize.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 6);
        outputPane.add(jLabel4, gridBagConstraints);

        jLabel5.setText(bundle.getString("CTL_OutputUnit.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 6);
        outputPane.add(jLabel5, gridBagConstraints);

        jLabel11.setText(bundle.getString("CTL_OutputDPIUnit.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 6);
        outputPane.add(jLabel11, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        outputPane.add(outputWidthField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        outputPane.add(outputHeightField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        outputPane.add(sizeCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        outputPane.add(unitCombo, gridBagConstraints);

        // The DPI combo is editable, so the user can type any value. Its text is only checked
        // later, when validateOption parses getSelectedItem as a float.
        dpiCombo.setEditable(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        outputPane.add(dpiCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(12, 0, 0, 0);
        optionPane.add(outputPane, gridBagConstraints);

        // String painting shows the percentage text that updateProgress sets, for example 50%
        // after the output stream is opened.
        progressBar.setStringPainted(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(12, 0, 12, 0);
        optionPane.add(progressBar, gridBagConstraints);

        // One row and any number of columns with a 6 pixel gap, so the export and close buttons
        // share the width equally.
        buttonPane.setLayout(new GridLayout(1, 0, 6, 0));

        exportButton.setText(bundle.getString("CTL_ExportButton.Text"));
        exportButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });

        buttonPane.add(exportButton);

        closeButton.setText(bundle.getString("CTL_CloseButton.Text"));
        closeButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        buttonPane.add(closeButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.weightx = 1.0;
        optionPane.add(buttonPane, gridBagConstraints);

        getContentPane().add(optionPane, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog to the preferred sizes of its parts. With setResizable(false)
        // above, that size stays fixed, and updateProgress repaints over the preferred size.
        pack();
    }

    private void typeComboItemStateChanged(ItemEvent evt) {
        // A selection change fires a DESELECTED event for the old item and a SELECTED one for the
        // new item. Returning on the first means the slider update runs once per change.
        if (evt.getStateChange() == ItemEvent.DESELECTED) return;
        
        String type = (String) typeCombo.getSelectedItem();
        
        // only set qualitySlider to enabled if JPEG Transcoder was selected
        if (type.equalsIgnoreCase("JPEG")) {
            // Quality is only passed to the transcoder for JPEG, so the slider is enabled for that
            // type and greyed out for the others.
            qualitySlider.setEnabled(true);
        } else {
            qualitySlider.setEnabled(false);
        }
    }

    private void closeButtonActionPerformed(ActionEvent evt) {
        // Hides, then releases the window's resources. The constructor's DISPOSE_ON_CLOSE gives
        // the title-bar close button the same result.
        setVisible(false);
        dispose();
    }

    private void exportButtonActionPerformed(ActionEvent evt) {
        try {
            // validateOption throws a RuntimeException whose message is already the localized text
            // for the first bad field. That message goes straight into the error dialog.
            validateOption();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(ExportAsImageWindow.this, ex.getMessage(), bundle.getString("MSG_Exception.Title"), JOptionPane.ERROR_MESSAGE);
            // After a failed check nothing is queued. Otherwise generate runs later on the event
            // dispatch thread, after this action handler has returned.
            return;
        }
        
        // generate the output
        EventQueue.invokeLater(this::generate);
    }


    // to make ESCape works we use JRootPane 
    @Override
	protected JRootPane createRootPane() {
        // JDialog's constructor calls createRootPane during its own initialisation, so this runs
        // inside super(parent, modal), before any field of this class is set.
        JRootPane theRootPane = super.createRootPane();

        // ESCape key to hide dialog
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        // Escape only hides the dialog, unlike closeButton, which also disposes it.
        Action actionListener = new AbstractAction() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                ExportAsImageWindow.this.setVisible(false);
            }
        };

        // WHEN_IN_FOCUSED_WINDOW lets the binding fire whichever child component has focus, for
        // example while typing in a text field.
        InputMap inputMap = theRootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(stroke, "ESCAPE");
        // The shared "ESCAPE" key links the input-map entry to this action in the action map.
        theRootPane.getActionMap().put("ESCAPE", actionListener);  

        return theRootPane;
    }    
    
// Customized Code ----------------------------------------

    /** Initialize Customized Component here */
    private void initCustomComponents() {
        // Each row holds title, width, height and unit. Row 0, "Custom", means the user supplies
        // the sizes. The "--" rows carry empty strings.
        sizeList = new ArrayList<String[]>();

        // TITLE, WIDTH-VALUE, HEIGHT-VALUE, UNIT
        sizeList.add(new String[]{ "Custom", "", "", "" });
        sizeList.add(new String[]{ "--", "", "", "" });
        sizeList.add(new String[]{ "640 x 480", "640", "480", "px" });
        sizeList.add(new String[]{ "800 x 600", "800", "600", "px" });
        sizeList.add(new String[]{ "1024 x 768", "1024", "768", "px" });
        sizeList.add(new String[]{ "--", "", "", "" });
        sizeList.add(new String[]{ "A3 [297.01 x 419.95 mm]", "297.01", "419.950", "mm" });
        sizeList.add(new String[]{ "A4 [209.97 x 297.01 mm]", "209.97", "297.01", "mm" });
        sizeList.add(new String[]{ "A5 [148.51 x 209.97 mm]", "148.51", "209.97", "mm" });
        sizeList.add(new String[]{ "A6 [104.99 x 148.51 mm]", "104.99", "148.51", "mm" });
        sizeList.add(new String[]{ "B4 [250.02 x 352.98 mm]", "250.02", "352.98", "mm" });
        sizeList.add(new String[]{ "B5 [176.02 x 250.00 mm]", "176.02", "250.00", "mm" });
        sizeList.add(new String[]{ "US-Letter [8.50 x 11.00 in]", "8.50",  "11.00", "in" });
        sizeList.add(new String[]{ "US-Legal [8.50 x 14.00 in]", "8.50", "14.00", "in" });
        sizeList.add(new String[]{ "--", "", "", "" });
        sizeList.add(new String[]{ "CD Cover [120.99 x 119.97 mm]", "120.99", "119.97", "mm" });

        // Each row pairs a display name with the unit code passed to UnitConversion.convert. Row 0
        // must stay "px", because initCustomComponents selects unit index 0 to match oldUnit =
        // "px".
        unitList = new ArrayList<String[]>();
        unitList.add(new String[]{ "pixel", "px" });
        unitList.add(new String[]{ "millimeter", "mm" });
        unitList.add(new String[]{ "centimeter", "cm" });
        unitList.add(new String[]{ "inch", "in" });
        unitList.add(new String[]{ "point", "pt" });

        // Default DPI values as text. Index 1, "96", is the one selected at startup.
        dpiList = new ArrayList<String>();
        dpiList.add("72");
        dpiList.add("96");
        dpiList.add("300");

        // fill the combos
        for (int i = 0; i < sizeList.size(); i++) {
            String[] item = sizeList.get(i);
            sizeCombo.addItem(item[0]);
        }

        for (int i = 0; i < unitList.size(); i++) {
            String[] item = unitList.get(i);
            unitCombo.addItem(item[0]);
        }

        for (int i = 0; i < dpiList.size(); i++) {
            dpiCombo.addItem(dpiList.get(i));
        }

        // add itemListener
        sizeCombo.addItemListener((ItemEvent evt) -> {
            // Only the SELECTED half of the change pair is handled, as in
            // typeComboItemStateChanged.
            if (evt.getStateChange() == ItemEvent.DESELECTED) return;

            int index = sizeCombo.getSelectedIndex();

            // custom (no item selected)
            if (index == 0) return;

            // pickup the item
            String[] item = sizeList.get(index);

            // get the unit
            String unit = item[3];
            // A row with an empty unit falls back to px. For a "--" row that means unit index 0 is
            // chosen and, because its values are empty, the fields stay as they are.
            if (unit.length() < 1) unit = "px";

            // find the index match
            for (int i = 0; i < unitList.size(); i++) {
                if (unit.equals(unitList.get(i)[1])) {
                    // When this changes the selection, unitCombo's listener runs immediately. It
                    // converts the current width and height from oldUnit and updates oldUnit, all
                    // before the preset values below replace them. Picking A4 while in px switches
                    // to mm, converts, then writes 209.97 and 297.01.
                    unitCombo.setSelectedIndex(i);
                    break;
                }
            }

            // The length check skips the empty strings of the Custom and "--" rows. Every preset
            // value such as "640" or "8.50" is longer than one character, so it is written.
            if (item[1].length() > 1)  outputWidthField.setText(item[1]);
            if (item[2].length() > 1)  outputHeightField.setText(item[2]);
        });

        // unit combo item listener
        unitCombo.addItemListener((ItemEvent evt) -> {
            // This listener fires both from a user pick and from setSelectedIndex in the size
            // listener, so presets go through the same conversion path.
            if (evt.getStateChange() == ItemEvent.DESELECTED) return;

            // unit index combo
            int index = unitCombo.getSelectedIndex();
            // The selected index maps to a unit code through unitList, for example index 1 gives
            // "mm".
            String unit = unitList.get(index)[1];

            try {
                // The full validation also checks the area fields. Any bad field, not just width,
                // height or DPI, stops the conversion and shows an error, with unitCombo already
                // showing the new unit.
                validateOption();
                // The DPI takes part in the conversion, because pixels relate to physical units
                // only through the resolution.
                float dpi = Float.parseFloat(dpiCombo.getSelectedItem().toString());

                //  width
                float value = Float.parseFloat(outputWidthField.getText());
                // Float.toString writes the converted value back in Java float notation, so a
                // whole number such as 800 appears as "800.0".
                outputWidthField.setText( Float.toString((float) UnitConversion.convert(value, oldUnit, unit, dpi)));

                // height
                value = Float.parseFloat(outputHeightField.getText());
                outputHeightField.setText( Float.toString((float) UnitConversion.convert(value, oldUnit, unit, dpi)));

                // oldUnit follows only a conversion that took place. After a failed one the
                // fields keep their numbers in oldUnit, and the next unit change converts from it.
                oldUnit = unit;
            } catch (Exception ex) {
                // Only the message is shown. The field text stays as it was before this change.
                JOptionPane.showMessageDialog(ExportAsImageWindow.this, ex.getMessage(), bundle.getString("MSG_Exception.Title"), JOptionPane.ERROR_MESSAGE);
            }
        });



        // text field action listener, set to custom
        ActionListener sizeActionListener = (ActionEvent evt) -> {
            // Pressing Enter in a size field puts the preset combo back on Custom, so the typed
            // numbers are no longer labelled as a preset. Index 0 is ignored by the size listener,
            // so the typed values are not overwritten.
            if (sizeCombo.getSelectedIndex() != 0) {
                sizeCombo.setSelectedIndex(0);
            }
        };

        // action listener to change to custom
        outputWidthField.addActionListener(sizeActionListener);
        // Only the action event, which Enter fires, triggers this. Ordinary typing does not move
        // the combo off a preset.
        outputHeightField.addActionListener(sizeActionListener);

        // must be "px" since SVG use it as the default unit
        oldUnit = "px";


        // set to custom (index = 0)
        sizeCombo.setSelectedIndex(0);

        // set selected index unit to "px" (index = 0)
        unitCombo.setSelectedIndex(0);

        // set selected index dpi to 96 (index = 1)
        dpiCombo.setSelectedIndex(1);

        // typeCombo starts on PNG without ever firing its listener, so the slider has to be
        // disabled here by hand to match typeComboItemStateChanged.
        qualitySlider.setEnabled(false);
    }

    /**
     * Set Area of Interest (exporting area of SVG View)
     */
    public void setArea(Rectangle2D area) {
        // A null area leaves all fields untouched. Before any area is set they are empty, and
        // validateOption rejects an export.
        if (area == null) return;

        // The area is written as float text, for example an x of 10 becomes "10.0".
        // createTranscoder parses it back into the AOI rectangle.
        areaXField.setText(Float.toString((float) area.getX()));
        areaYField.setText(Float.toString((float) area.getY()));
        areaWidthField.setText(Float.toString((float) area.getWidth()));
        areaHeightField.setText(Float.toString((float) area.getHeight()));

        // The output fields get the area size unchanged, read in whatever unit unitCombo shows.
        // With the default px this makes the output the area's size in pixels. oldUnit is not
        // touched.
        outputWidthField.setText(Float.toString((float) area.getWidth()));
        outputHeightField.setText(Float.toString((float) area.getHeight()));

    }

    /**
     * Set SVGDocument to be exported
     */
    public void setSVGDocument(SVGDocument doc) {
        // Only the reference is stored. generate clones it when the export runs, so the image
        // reflects the document at that moment.
        svgDocument = doc;
    }
    
    /**
     * Validate the options
     */
    private void validateOption() {


        // Each block parses one field and turns both a parse error and an out-of-range value into
        // a RuntimeException carrying that field's localized message. The bare throw inside each
        // try is caught by its own catch and replaced. Fields are checked in order, so only the
        // first bad one is reported.
        float f = -1;

        // area
        try {
            // Float.parseFloat throws NumberFormatException for empty or non-numeric text, and
            // this catch handles it. An x of 0 is accepted, a negative x is not.
            f = Float.parseFloat(areaXField.getText());
            if (f < 0) throw new RuntimeException();
        } catch (Exception ex) {
            throw new RuntimeException(bundle.getString("MSG_InvalidAOIX.Text"));
        }

        try {
            f = Float.parseFloat(areaYField.getText());
            if (f < 0) throw new RuntimeException();
        } catch (Exception ex) {
            throw new RuntimeException(bundle.getString("MSG_InvalidAOIY.Text"));
        }

        try {
            f = Float.parseFloat(areaWidthField.getText());
            // Width, like height, DPI and the output size, must be strictly positive, so 0 is
            // rejected here, whereas x and y may be 0.
            if (f <= 0) throw new RuntimeException();
        } catch (Exception ex) {
            throw new RuntimeException(bundle.getString("MSG_InvalidAOIWidth.Text"));
        }

        try {
            f = Float.parseFloat(areaHeightField.getText());
            if (f <= 0) throw new RuntimeException();
        } catch (Exception ex) {
            throw new RuntimeException(bundle.getString("MSG_InvalidAOIHeight.Text"));
        }

        //  dpi
        try {
            // If the editable combo has no selected item, toString fails with a
            // NullPointerException, which also ends in the DPI message.
            f = Float.parseFloat(dpiCombo.getSelectedItem().toString());
            if (f <= 0) throw new RuntimeException();
        } catch (Exception ex) {
            throw new RuntimeException(bundle.getString("MSG_InvalidOutputDPI.Text"));
        }

        //  width
        try {
            f = Float.parseFloat(outputWidthField.getText());
            if (f <= 0) throw new RuntimeException();
        } catch (Exception ex) {
            throw new RuntimeException(bundle.getString("MSG_InvalidOutputWidth.Text"));
        }

        // height
        try {            
            f = Float.parseFloat(outputHeightField.getText());
            if (f <= 0) throw new RuntimeException();
        } catch (Exception ex) {
            throw new RuntimeException(bundle.getString("MSG_InvalidOutputHeight.Text"));
        }


    }


    /**
     * Create the Transcoder, the transcoder will have all the required hints
     * that are configurable by user
     *
     * @return the transcoder
     */
    private Transcoder createTranscoder() {
        // The parsing below is not guarded here. It relies on the earlier validateOption call, and
        // any exception that does occur reaches generate's catch, because the call sits inside its
        // try.
        Transcoder transcoder = null;
        String type = (String) typeCombo.getSelectedItem();

        if (type.equalsIgnoreCase("JPEG")) {
            transcoder = new JPEGTranscoder();
            // JPEGTranscoder.KEY_QUALITY ranges between 0.0 and 1.0,
            // slider value 100 is equal to 1.0 quality
            float f = qualitySlider.getValue() / 100f;
            transcoder.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, f);
        }  else if (type.equalsIgnoreCase("PNG")) {
            transcoder = new PNGTranscoder();
        } else if (type.equalsIgnoreCase("TIFF")) {
            transcoder = new TIFFTranscoder();
        }

        // Handle transparent background
        transcoder.addTranscodingHint(ImageTranscoder.KEY_FORCE_TRANSPARENT_WHITE, transparentWhiteCheck.isSelected());

        // Set SCRIPT execution of ONLOAD
        transcoder.addTranscodingHint(SVGAbstractTranscoder.KEY_EXECUTE_ONLOAD, executeOnloadCheck.isSelected());

        // The output size is read in the unit selected in unitCombo and converted below, because
        // the transcoder sizes are in pixels.
        float width = Float.parseFloat(outputWidthField.getText());
        float height = Float.parseFloat(outputHeightField.getText());
        float dpi = Float.parseFloat(dpiCombo.getSelectedItem().toString());
        String dstUnit = "px"; // the transcoder output is always in pixel

        // pick up unit index combo
        int index = unitCombo.getSelectedIndex();
        // The unit code comes from the same index lookup the unit listener uses, so the conversion
        // starts from the unit the fields are shown in.
        String srcUnit = unitList.get(index)[1];

        // convert to pixel 
        width = (float) UnitConversion.convert(width, srcUnit, dstUnit, dpi);
        height = (float) UnitConversion.convert(height, srcUnit, dstUnit, dpi);

        // only set the pixel to millimeter size from the dpi if the units are different
        if (!dstUnit.equalsIgnoreCase(srcUnit)) {
            // Millimetres per pixel at the chosen DPI, so physical lengths in the document render
            // at that resolution. At 96 dpi this is 25.4 / 96 ≈ 0.2646, at 300 dpi ≈ 0.0847. For
            // px output the hint is left unset.
            double pxToMM = ((1f / dpi) * 25.4);
            transcoder.addTranscodingHint(SVGAbstractTranscoder.KEY_PIXEL_UNIT_TO_MILLIMETER, (float) pxToMM);
        }

        // The same pixel size is given as both size and maximum, so the transcoder's output is
        // capped at exactly what was asked for.
        transcoder.addTranscodingHint(SVGAbstractTranscoder.KEY_WIDTH, width);
        transcoder.addTranscodingHint(SVGAbstractTranscoder.KEY_HEIGHT, height);
        transcoder.addTranscodingHint(SVGAbstractTranscoder.KEY_MAX_WIDTH, width);
        transcoder.addTranscodingHint(SVGAbstractTranscoder.KEY_MAX_HEIGHT, height);

        // The area of interest is the document region that gets rendered. The transcoder scales it
        // to the output width and height.
        Rectangle2D rect = new Rectangle2D.Float(
                Float.parseFloat(areaXField.getText()),
                Float.parseFloat(areaYField.getText()),
                Float.parseFloat(areaWidthField.getText()),
                Float.parseFloat(areaHeightField.getText()));

        transcoder.addTranscodingHint(SVGAbstractTranscoder.KEY_AOI, rect);

        return transcoder;
    }

    /** Update the progress */
    private void updateProgress(final int value) {
        // generate runs on the event dispatch thread, so ordinary repaint requests would wait
        // until it returns. paintImmediately draws the new bar value at once over the dialog's
        // preferred size. If the content pane is not a JComponent, neither the value nor the
        // painting changes.
        Container container = getContentPane();
        if (container instanceof JComponent) {
            Dimension dim = this.getPreferredSize();
            JComponent comp = (JComponent) container;
            progressBar.setValue(value);
            comp.paintImmediately(0, 0, (int) dim.getWidth(), (int) dim.getHeight());                       
        }
    }

    /** Generate the output */
    private void generate() {
        
        // Requests a garbage collection before the export builds a document clone and an image.
        // The finally block requests another one afterwards.
        System.gc();

        // The filter and default extension depend on the type. JPEG and TIFF filters accept two
        // spellings, but only the first one ("jpg", "tif") is ever appended.
        DefaultFileFilter fileFilter = new DefaultFileFilter();
        String extension = "";

        // get the type 
        String type = (String) typeCombo.getSelectedItem();
        if (type.equalsIgnoreCase("JPEG")) {
            extension = "jpg";
            fileFilter.addExtension(extension);
            fileFilter.addExtension("jpeg");
            fileFilter.setDescription("JPEG");
        }  else if (type.equalsIgnoreCase("PNG")) {
            extension = "png";
            fileFilter.addExtension(extension);
            fileFilter.setDescription("PNG");
        } else if (type.equalsIgnoreCase("TIFF")) {
            extension = "tif";
            fileFilter.addExtension(extension);
            fileFilter.addExtension("tiff");
            fileFilter.setDescription("TIFF");
        }


        // The file chooser comes from IOUtilities, and setUserDir below passes the chosen file
        // back to it.
        JFileChooser fc = IOUtilities.getFileChooser();
        fc.setFileFilter(fileFilter);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int choice = fc.showSaveDialog(this);
        // Cancelling returns before any busy state is set, so there is nothing to restore.
        if (choice != JFileChooser.APPROVE_OPTION) return;

        File file = fc.getSelectedFile();


        // now store current directory position
        IOUtilities.setUserDir(file); // set the new save directory location

        // busy state
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The busy state is set before the work: wait cursor, a zeroed bar and both buttons
        // disabled. The finally block restores all of them whatever the outcome.
        updateProgress(0);
        exportButton.setEnabled(false);
        closeButton.setEnabled(false);

        // get the filename
        String filename = file.toString();
        

        // check extension: one that the filter takes, in any case, is kept
        if (file.isDirectory() || !fileFilter.accept(file)) {
            // For example, "chart" saved as PNG becomes "chart.png". The check looks at the File
            // object, while the stream below is opened on the adjusted filename.
            filename += ("." + extension);
        }        

        // done?
        boolean success = false;
        // Holds the caught exception so that the error dialog can be shown in the finally block,
        // after the busy state has been cleared.
        Exception failure = null;

        OutputStream ostream = null;
        SVGDocument doc = null;

        try {

            // The transcoder is built inside the try, so a bad field value that slipped past
            // validation is reported like a transcoding failure.
            Transcoder trans = createTranscoder();
            updateProgress(5);

            // transcode a clone of the document
            doc = (SVGDocument) DOMUtilities.deepCloneDocument(svgDocument);

            // create input & outputs
            TranscoderInput input = new TranscoderInput(doc);
            updateProgress(25);
            // FileOutputStream creates the file or truncates an existing one before transcoding
            // starts. A failed transcode can leave a partial file behind.
            ostream = new FileOutputStream(filename);
            TranscoderOutput output = new TranscoderOutput(ostream);
            updateProgress(50);
            // now transcode
            trans.transcode(input, output);
            // The flush comes before success is set, so a write error here still counts as a
            // failure.
            ostream.flush();            
            updateProgress(100);
            success = true;
        } catch (Exception ex) {
            Logger logger = Logger.getLogger(this.getClass().getName());
            // The full stack trace goes to the log, while the user only sees the exception
            // message.
            logger.log(Level.WARNING, ex.getMessage(), ex);
            failure = ex;
        } finally {
            doc = null; // allow gc
            // Errors while closing are ignored. By this point success reflects only the transcode
            // and the flush.
            if (ostream != null ) try { ostream.close(); } catch (IOException ex) {}
            exportButton.setEnabled(true);
            closeButton.setEnabled(true);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // The bar goes back to 0 before the message dialogs, so it is already reset while the
            // success or error message is shown.
            updateProgress(0);
            System.gc();

            // The success or failure message appears only after the buttons, cursor and progress
            // bar have been restored.
            if (success) {
                // The bundle text is used as a MessageFormat pattern, and the final filename, with
                // any appended extension, is its argument 0.
                String msg = MessageFormat.format(bundle.getString("MSG_ExportSuccess.Text"), filename);
                JOptionPane.showMessageDialog(this, msg, bundle.getString("CTL_Title.Text"), JOptionPane.INFORMATION_MESSAGE);
            } else if (failure != null) {
                // Shown only when an exception was caught. The message comes from the exception
                // itself, so its text depends on where the export failed.
                JOptionPane.showMessageDialog(this, failure.getMessage(), bundle.getString("MSG_Exception.Title"), JOptionPane.ERROR_MESSAGE);
            }
        }



    }

// End of customized Code ---------------------------------

}
