/*
 * Posts form bodies through a mock request into MobileRequest.parseRequest, then checks the
 * decoded fields and the JmlUtil helpers that read them. It also checks that a body which cannot
 * be read is refused, and the JML text builders.
 */
package com.caldatia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.servlet.ServletInputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class MobileRequestTest {

    private static MobileRequest post(String body) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/jml");
        request.setContent(body.getBytes("UTF-8"));
        MobileRequest mr = new MobileRequest();
        mr.parseRequest(request);
        return mr;
    }

    @Test
    public void readsThePostedFields() throws Exception {
        // Percent escapes are decoded as UTF-8 and + becomes a space. The jf_ prefix is added by
        // getFormParam, so the name "name" reads jf_name.
        MobileRequest mr = post("user=%E5%BC%A0+san&jf_name=bob&jf_tree_1=a&jf_tree_2=b&jf_tree_4=d&empty=");
        assertEquals("张 san", mr.getParameter("user"));
        assertEquals("", mr.getParameter("empty"));
        assertNull(mr.getParameter(""));
        assertEquals("bob", JmlUtil.getFormParam(mr.getRequest(), "name"));
        assertEquals("", JmlUtil.getNotnullFormParam(mr.getRequest(), "missing"));
        // The tree list is expected to stop at the first missing number, so jf_tree_4 is left out,
        // yet getFormTreeParam still reads it by its number.
        assertEquals(Arrays.asList("a", "b"), JmlUtil.getFormTreeParams(mr.getRequest()));
        assertEquals("d", JmlUtil.getFormTreeParam(mr.getRequest(), "4"));
        // An empty body gives an empty map, not an error.
        assertTrue(post("").getRequest().isEmpty());
    }

    @Test(expected = J2meRequestException.class)
    public void aBodyThatCannotBeReadIsRefused() throws Exception {
        // NetUtil.getPostBody turns any exception raised while reading into J2meRequestException,
        // so this one must come out as that type.
        MockHttpServletRequest request = new MockHttpServletRequest() {
            public ServletInputStream getInputStream() {
                throw new IllegalStateException("body already read");
            }
        };
        new MobileRequest().parseRequest(request);
    }

    @Test
    public void buildsJmlText() {
        // The defaults give type page, version 1.1 and sheet version default.
        assertEquals("<?xml version='1.0' encoding='UTF-8' ?><jdocument type='page' version='1.1'><jsheet version='default'></jsheet></jdocument>",
                JmlUtil.startPageXml() + JmlUtil.startDocument() + JmlUtil.startSheet() + JmlUtil.endSheet() + JmlUtil.endDocument());
        assertEquals("<jdocument type='file' version='1.1'><jsheet version='2'>", JmlUtil.startDocument("file", "1.1") + JmlUtil.startSheet("2"));
    }
}
