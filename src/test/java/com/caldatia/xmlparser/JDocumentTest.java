/*
 * Compiles JML markup with JDocument.fromXml against a mock phone request whose web root holds a
 * 4x3 logo. It checks that toBinary and fromBinary round-trip to identical bytes, for the whole
 * document and for each element alone. It also checks the sizes resolved for the phone, the images
 * and dates that are loaded, how attributes and indented children are read, how elements that
 * cannot be written are skipped, and the exact message for each rejected document. The folder and
 * request are rebuilt before each test.
 */
package com.caldatia.xmlparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

public class JDocumentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MockHttpServletRequest request;
    private byte[] logo;

    @Before
    public void setUp() throws Exception {
        File web = folder.getRoot();
        logo = WebRequests.png(web, "logo.png", 4, 3);
        // Results below show this request leads to a 320-wide screen: a width of 50% comes out as
        // 160.
        request = WebRequests.phone(web, "x.w320");
    }

    private JDocument compile(String sheets) throws Exception {
        // Every test document uses version 1.1, because any other version is refused, as
        // refusesBadDocuments shows.
        return (JDocument) new JDocument().fromXml(WebRequests.parse("<jdocument version='1.1'>" + sheets + "</jdocument>"), request);
    }

    @Test
    public void compilesForThePhoneAndReadsBackToTheSameBytes() throws Exception {
        byte[] inline = WebRequests.png(folder.getRoot(), "inline.png", 2, 2);
        // The sheet holds the hidden block and four containers in source order. That is why it has
        // five elements, with the canvas at index 1 and the form at index 2.
        JDocument doc = compile("<jsheet id='s1'>"
                + "<hidden><parameter name='user'>bob</parameter></hidden>"
                + "<jmlcanvas id='c1'>"
                + "<jlabel title='Hi' width='120' bkgnd_src='/logo.png'/>"
                + "<jimagelabel title='inline' width='50%'><jimage>" + Base64.getMimeEncoder(8, "\n".getBytes()).encodeToString(inline) + "</jimage></jimagelabel>"
                + "<jimagelabel title='url' width='60'><jimage type='url' src='/logo.png'/></jimagelabel>"
                + "<jwdate id='d' mode='date' value='2024-03-05' width='100'/>"
                + "</jmlcanvas>"
                + "<jmlform id='f'><jtextbox id='t' label='Name'/><jdateitem id='di' value='2024-03-05 10:30'/><jdateitem id='none'/></jmlform>"
                + "<jmllist id='l'><jselect id='s'><joption title='a' value='1'/></jselect></jmllist>"
                + "<jmltext id='x'><jtextbox id='tx' value='text'/></jmltext>"
                + "</jsheet>");
        byte[] binary = doc.toBinary();

        JDocument back = (JDocument) new JDocument().fromBinary(binary);
        // Writing, reading and writing again must give equal bytes, which shows that reading back
        // loses nothing the binary form holds.
        assertArrayEquals(binary, back.toBinary());
        List elements = ((JSheet) back.data.get(0)).elements;
        assertEquals(5, elements.size());
        for (int i = 0; i < elements.size(); i++) {
            IPersist em = (IPersist) elements.get(i);
            // Each element class must rebuild itself from its own bytes alone, through a
            // no-argument constructor.
            IPersist alone = ((IPersist) em.getClass().newInstance()).fromBinary(em.toBinary());
            assertArrayEquals(em.getClass().getName(), em.toBinary(), alone.toBinary());
        }

        List canvas = ((JmlCanvas) elements.get(1)).getElements();
        JLabel label = (JLabel) canvas.get(0);
        // A width of 120 and a width of 50% both come out as 160 on this phone. The background
        // image bytes equal the file as stored.
        assertEquals(160, label.getSize().getWidth());
        assertArrayEquals(logo, label.getBkgnd().getImage().getData());
        JImageLabel inlineLabel = (JImageLabel) canvas.get(1);
        assertEquals(160, inlineLabel.getSize().getWidth());
        assertArrayEquals(inline, inlineLabel.getImage().getData());
        assertArrayEquals(logo, ((JImageLabel) canvas.get(2)).getImage().getData());
        assertEquals("2024-03-05", new SimpleDateFormat("yyyy-MM-dd").format(((JWDate) canvas.get(3)).getDate()));
        List form = ((JmlForm) elements.get(2)).getElements();
        assertEquals("2024-03-05 10:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(((JDateItem) form.get(1)).getDate()));
        // A jdateitem without a value reads back with a null date.
        assertNull(((JDateItem) form.get(2)).getDate());
    }

    @Test
    public void pagesAndImagePagesRoundTripAsTheirTags() throws Exception {
        // Two sheets check that jmlpage and jmlimage come back as their own classes, and that ids
        // survive in each sheet.
        JDocument doc = compile("<jsheet><jmlpage/><jmlimage/><jmltext id='t'/></jsheet><jsheet><jmlform id='f'/></jsheet>");
        byte[] binary = doc.toBinary();
        JDocument back = (JDocument) new JDocument().fromBinary(binary);
        assertArrayEquals(binary, back.toBinary());
        List first = ((JSheet) back.data.get(0)).elements;
        assertEquals(JmlPage.class, first.get(0).getClass());
        assertEquals(JmlImage.class, first.get(1).getClass());
        assertEquals("t", ((JmlText) first.get(2)).getId());
        assertEquals("f", ((JmlForm) ((JSheet) back.data.get(1)).elements.get(0)).getId());
    }

    @Test
    public void readsFormItemAttributes() throws Exception {
        JDocument doc = compile("<jsheet><jmlform>"
                + "<jstringitem appearance='HyperLink'/>"
                + "<jcommand/><jcommand priority='x'/><jcommand priority='0'/><jcommand priority='3'/>"
                + "</jmlform></jsheet>");
        JDocument back = (JDocument) new JDocument().fromBinary(doc.toBinary());
        List form = ((JmlForm) ((JSheet) back.data.get(0)).elements.get(0)).getElements();
        assertEquals("hyperlink", ((JStringItem) form.get(0)).getAppearance());
        // The appearance is lower-cased. A missing or non-numeric priority gives 1, while 0 and 3
        // are kept.
        int[] priorities = {1, 1, 0, 3};
        for (int i = 0; i < priorities.length; i++) {
            assertEquals(priorities[i], ((JCommand) form.get(i + 1)).getPriority());
        }
    }

    @Test
    public void indentedWidgetsTakeTheirChildOrAttribute() throws Exception {
        // Newlines and indentation add text between the children. The title child still wins, the
        // value attribute is kept next to a parameter child, and a body of only whitespace leaves
        // the title attribute in place.
        JDocument doc = compile("<jsheet><jmlcanvas>\n"
                + "<jimagebutton width='50'>\n  <title>Go</title>\n</jimagebutton>\n"
                + "<jwtextbox width='50' value='typed'>\n  <parameter name='n'>v</parameter>\n</jwtextbox>\n"
                + "<jlabel width='50' title='own'> </jlabel>\n"
                + "</jmlcanvas></jsheet>");
        List canvas = ((JmlCanvas) ((JSheet) doc.data.get(0)).elements.get(0)).getElements();
        assertEquals("Go", ((JImageButton) canvas.get(0)).getTitle());
        assertEquals("typed", ((JWTextbox) canvas.get(1)).getText());
        assertEquals("own", ((JLabel) canvas.get(2)).getTitle());
    }

    @Test
    public void anEmptyTableCellIsWrittenAndReadBack() throws Exception {
        JDocument doc = compile("<jsheet><jmlcanvas><jtable width='100'><jtr><jtd/><jtd><jlabel title='x' width='50'/></jtd></jtr></jtable></jmlcanvas></jsheet>");
        JDocument back = (JDocument) new JDocument().fromBinary(doc.toBinary());
        JTable table = (JTable) ((JmlCanvas) ((JSheet) back.data.get(0)).elements.get(0)).getElements().get(0);
        List cells = ((JTableRow) table.getElements().get(0)).getCells();
        // An empty jtd must write and read back with a null item, and the next cell must still
        // hold its label.
        assertNull(((JTableCell) cells.get(0)).getItem());
        assertEquals("x", ((JLabel) ((JTableCell) cells.get(1)).getItem()).getTitle());
    }

    @Test
    public void anElementWithoutATypeCodeIsSkipped() throws Exception {
        // Reflection is used because the four containers share no type that declares addElement
        // and getElements.
        IPersist[] containers = {new JmlList(), new JmlText(), new JmlForm(), new JmlCanvas()};
        for (int i = 0; i < containers.length; i++) {
            IPersist container = containers[i];
            Method add = container.getClass().getMethod("addElement", IPersist.class);
            add.invoke(container, new JCommand());
            add.invoke(container, new JSpan());
            add.invoke(container, new JCommand());
            IPersist back = container.getClass().newInstance().fromBinary(container.toBinary());
            List elements = (List) back.getClass().getMethod("getElements").invoke(back);
            // The JSpan is dropped in the round trip, and the JCommand after it must still read
            // back in place. That shows skipping one element does not misalign the rest.
            assertEquals(container.getClass().getName(), 2, elements.size());
            assertEquals(JCommand.class, elements.get(1).getClass());
        }
    }

    /**
     * A rejected document must throw with exactly the given message, not only a message with that
     * start.
     */
    private void assertRefused(String xml, String message) throws Exception {
        try {
            new JDocument().fromXml(WebRequests.parse(xml), request);
            fail("accepted " + xml);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void refusesBadDocuments() throws Exception {
        // The three document-level checks are run in turn: a wrong version, a root without any
        // sheet, and a widget placed straight in a sheet with no page container.
        assertRefused("<jdocument version='1.0'><jsheet><jmlform/></jsheet></jdocument>", "不支持的jml版本,当前只支持1.1版.");
        assertRefused("<jxml version='1.1'><other/></jxml>", "当前文档语法不正确,没有定义Sheet信息。");
        assertRefused("<jdocument version='1.1'><jsheet><jlabel/></jsheet></jdocument>", "当前文档语法不正确,没有定义页面信息。");
        String[][] widgets = {
            {"jwdate", "JDate缺少width参数"}, {"jwselect", "JWSelect缺少width参数"}, {"jwtextbox", "JWTextbox缺少width参数"},
            {"jlabelarea", "JLabelArea缺少width参数"}, {"jparagraph", "JParagraph缺少width参数"}, {"jhtml", "jhtml缺少width参数"},
            {"jbuttonarea", "JButtonArea缺少width参数"},
        };
        // Each canvas widget without a width attribute must be refused with its own message.
        for (int i = 0; i < widgets.length; i++) {
            assertRefused("<jdocument version='1.1'><jsheet><jmlcanvas><" + widgets[i][0] + "/></jmlcanvas></jsheet></jdocument>", widgets[i][1]);
        }
    }
}
