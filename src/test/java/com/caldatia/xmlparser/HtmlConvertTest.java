/*
 * Checks that HtmlConvert.parseSheetHtml renders a sheet as an HTML form page. The page holds
 * hidden inputs for the sheet's own parameters followed by those of a single canvas. The
 * apostrophe in a value is written as &#39;.
 */
package com.caldatia.xmlparser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class HtmlConvertTest {

    private static final String SHEET = "<jsheet>"
            + "<hidden><parameter name='a'>it's</parameter></hidden>"
            + "<jmlcanvas id='c1'><hidden><parameter name='b'>2</parameter></hidden></jmlcanvas>"
            + "<jmlcanvas id='c2'><hidden><parameter name='c'>3</parameter></hidden></jmlcanvas>"
            + "</jsheet>";

    private String html(String canvasId) throws Exception {
        return new HtmlConvert().parseSheetHtml(WebRequests.parse(SHEET), canvasId, new MockHttpServletRequest());
    }

    @Test
    public void turnsTheSheetsAndTheCanvasHiddenParametersIntoAForm() throws Exception {
        String head = "<html><head><title>web moa</title></head><body><form name='j_b_m_frm' id='j_b_m_frm' method='post' action=''>"
                + "<input type='hidden' id='a' name='a' value='it&#39;s'>";
        String tail = "</form></body></html>";
        // Naming c2 picks its parameter c. A null canvas id falls to the first canvas, c1, whose
        // parameter is b.
        assertEquals(head + "<input type='hidden' id='c' name='c' value='3'>" + tail, html("c2"));
        assertEquals(head + "<input type='hidden' id='b' name='b' value='2'>" + tail, html(null));
    }
}
