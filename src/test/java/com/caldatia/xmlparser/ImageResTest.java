/*
 * Checks ImageRes. getFullPath turns a path into a full URL. getImageData reads images from the
 * web root, returns the same array on a second read, and gives null for a missing file or one
 * outside the root. getFileData reads from a root set by setRoot, and getFileResource reads from
 * the class path.
 */
package com.caldatia.xmlparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

public class ImageResTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void makesFullUrls() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setServerName("phone.example");
        request.setServerPort(8080);
        // A relative path, with or without a leading slash, gets the request's scheme, server and
        // port. A path that is already an absolute URL is returned unchanged.
        assertEquals("http://phone.example:8080/img/a.png", ImageRes.getFullPath(request, "img/a.png"));
        assertEquals("http://phone.example:8080/img/a.png", ImageRes.getFullPath(request, "/img/a.png"));
        assertEquals("https://other/b.png", ImageRes.getFullPath(request, "https://other/b.png"));
    }

    @Test
    public void readsImagesInsideTheWebRootOnly() throws Exception {
        File web = folder.newFolder("web");
        byte[] logo = WebRequests.png(web, "logo.png", 3, 3);
        WebRequests.png(folder.getRoot(), "secret.png", 1, 1);
        MockHttpServletRequest request = WebRequests.phone(web, "x.w240");

        byte[] data = ImageRes.getImageData(request, "/logo.png");
        assertArrayEquals(logo, data);
        // The two spellings of the path give the same array instance, so callers must not change
        // the bytes.
        assertSame(data, ImageRes.getImageData(request, "logo.png"));
        // The file exists one level above the web root, yet a path that climbs out of the root
        // still gives null.
        assertNull(ImageRes.getImageData(request, "../secret.png"));
        assertNull(ImageRes.getImageData(request, "/missing.png"));
    }

    @Test
    public void readsFilesUnderTheRootAndResourcesOnTheClassPath() throws Exception {
        byte[] logo = WebRequests.png(folder.getRoot(), "logo.png", 2, 2);
        // The root is joined to relative names as text, so it ends with a separator here.
        ImageRes.setRoot(folder.getRoot().getPath() + File.separator);
        assertArrayEquals(logo, ImageRes.getFileData("logo.png"));
        assertNull(ImageRes.getFileData("missing.png"));
        // Class files start with the byte 0xCA, so a non-null first byte of that value shows the
        // resource was read from the class path.
        assertEquals((byte) 0xca, ImageRes.getFileResource("com/caldatia/xmlparser/ImageRes.class")[0]);
        assertNull(ImageRes.getFileResource("no/such/resource.png"));
    }
}
