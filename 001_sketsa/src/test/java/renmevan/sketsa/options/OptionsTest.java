/*
 * Checks that each options class stores what its setters receive and that a freshly built instance
 * reads it back, and that the options panel controllers move values between their Swing panes and
 * the stored options. reload builds that fresh instance, so the asserts prove the values reached
 * storage rather than staying in the shared instance's fields. Several tests set values back
 * afterwards, since the stored values outlast the test.
 */
package renmevan.sketsa.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;
import org.netbeans.spi.options.OptionsPanelController;

public class OptionsTest {

    /**
     * The no-arg constructor may not be public, so it is opened with setAccessible before a new
     * instance is built.
     */
    private static <T> T reload(Class<T> type) throws Exception {
        Constructor<T> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    public void codeFormatIsStoredAndReadBack() throws Exception {
        CodeFormatOptions opts = CodeFormatOptions.getInstance();
        opts.setTabWidth(6);
        opts.setLineWidth(70);
        opts.setLineBreak("\r\n");
        opts.setStylingCSS(true);
        CodeFormatOptions read = reload(CodeFormatOptions.class);
        assertEquals(6, read.getTabWidth());
        assertEquals(70, read.getLineWidth());
        assertEquals("\r\n", read.getLineBreak());
        assertEquals(true, read.isStylingCSS());
        opts.setStylingCSS(false);
    }

    @Test
    public void generalOptionsAreStoredAndReadBack() throws Exception {
        GeneralOptions.getInstance().setUndoLimit(42);
        GeneralOptions.getInstance().setDefaultSVGWidth(320f);
        GeneralOptions read = reload(GeneralOptions.class);
        assertEquals(42, read.getUndoLimit());
        assertEquals(320f, read.getDefaultSVGWidth(), 0f);
        GeneralOptions.getInstance().setUndoLimit(100);
        GeneralOptions.getInstance().setDefaultSVGWidth(600f);
    }

    @Test
    public void codeColoringIsStoredPerSyntaxAndReadBack() throws Exception {
        CodeColoringOptions opts = CodeColoringOptions.getInstance();
        // Fonts and colours are keyed by a syntax name; Font equality compares name, style and
        // size, so the read font must match all three.
        opts.setSyntaxFont("comment", new Font(Font.SERIF, Font.ITALIC, 15));
        opts.setSyntaxForeground("comment", new Color(10, 20, 30));
        opts.setSyntaxForeground("element", Color.RED);
        CodeColoringOptions read = reload(CodeColoringOptions.class);
        assertEquals(new Font(Font.SERIF, Font.ITALIC, 15), read.getSyntaxFont("comment"));
        assertEquals(new Color(10, 20, 30), read.getSyntaxForeground("comment"));
        assertEquals(Color.RED, read.getSyntaxForeground("element"));
    }

    @Test
    public void fontSetsAreStoredAndReadBack() throws Exception {
        List<List<String>> sets = Arrays.asList(Arrays.asList("DejaVu Sans", "serif"), Arrays.asList("Courier"));
        FontSetOptions.getInstance().setFontSetList(sets);
        // A new FontSetOptions, not the shared instance, reads the nested lists back in their
        // order.
        assertEquals(sets, new FontSetOptions().getFontSetList());

        // the list it hands out may come back, as it is
        FontSetOptions.getInstance().setFontSetList(FontSetOptions.getInstance().getFontSetList());
        assertEquals(sets, new FontSetOptions().getFontSetList());
    }

    @Test
    public void theControllerAppliesThePaneAndKeepsAWidthThatIsNoNumber() throws Exception {
        CodeFormatOptionsPanelController controller = new CodeFormatOptionsPanelController();
        Container pane = (Container) controller.getComponent(null);
        controller.update();
        List<Component> all = new ArrayList<Component>();
        collect(pane, all);
        // The first text field and the first combo box in the pane's tree are taken as the tab
        // width and line-break inputs, so this relies on the pane's component order.
        JTextField tabWidth = (JTextField) all.stream().filter(c -> c instanceof JTextField).findFirst().get();
        @SuppressWarnings("unchecked")
        JComboBox<String> lineBreak = (JComboBox<String>) all.stream().filter(c -> c instanceof JComboBox).findFirst().get();

        tabWidth.setText("7");
        // Index 2 of the line-break combo stores a bare LF.
        lineBreak.setSelectedIndex(2);
        controller.applyChanges();
        assertEquals(7, CodeFormatOptions.getInstance().getTabWidth());
        assertEquals("\n", CodeFormatOptions.getInstance().getLineBreak());

        // Text that is no number is not applied: the stored width stays 7, and update puts 7 back
        // in the field.
        tabWidth.setText("abc");
        controller.applyChanges();
        assertEquals(7, CodeFormatOptions.getInstance().getTabWidth());
        controller.update();
        assertEquals("7", tabWidth.getText());
    }

    @Test
    public void anEditOnAPageIsAChangeTheDialogHears() throws Exception {
        List<String> heard = new ArrayList<String>();
        CodeFormatOptionsPanelController format = new CodeFormatOptionsPanelController();
        List<Component> all = new ArrayList<Component>();
        collect((Container) format.getComponent(null), all);
        format.addPropertyChangeListener(evt -> heard.add(evt.getPropertyName()));
        format.update();
        assertFalse(format.isChanged());
        ((JTextField) all.stream().filter(c -> c instanceof JTextField).findFirst().get()).setText("3");
        // Typing in the field alone marks the page changed and fires PROP_VALID, with no apply in
        // between.
        assertTrue(format.isChanged());
        assertTrue(heard.contains(OptionsPanelController.PROP_VALID));
        // update reloads the stored options, which clears the changed flag.
        format.update();
        assertFalse(format.isChanged());

        CodeColoringOptionsPanelController coloring = new CodeColoringOptionsPanelController();
        all.clear();
        collect((Container) coloring.getComponent(null), all);
        coloring.update();
        assertFalse(coloring.isChanged());
        ((JCheckBox) all.stream().filter(c -> c instanceof JCheckBox).findFirst().get()).doClick();
        assertTrue(coloring.isChanged());
    }

    /**
     * Walks the component tree depth first, adding each child before its own children, so an outer
     * component comes before those it contains.
     */
    private static void collect(Container c, List<Component> all) {
        for (Component child : c.getComponents()) {
            all.add(child);
            if (child instanceof Container) {
                collect((Container) child, all);
            }
        }
    }
}
