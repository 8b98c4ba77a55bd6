package com.caldatia.xmlparser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

/**
 * A request as a servlet hands it in: a phone's client_type and a web root on disk.
 */
class WebRequests {

    static MockHttpServletRequest phone(File webRoot, String clientType) {
        MockHttpServletRequest request = new MockHttpServletRequest(new MockServletContext("file:" + webRoot.getAbsolutePath()));
        request.addHeader("client_type", clientType);
        return request;
    }

    /** Writes a PNG of the given size, one colour, into the web root and returns its bytes. */
    static byte[] png(File webRoot, String name, int width, int height) throws Exception {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Files.write(new File(webRoot, name).toPath(), out.toByteArray());
        return out.toByteArray();
    }

    static Element parse(String xml) throws Exception {
        return DocumentHelper.parseText(xml).getRootElement();
    }
}
