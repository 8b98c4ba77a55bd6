/*
 * Runs the TestConn main in a temporary working folder that holds a request file under a fixed
 * relative name, and checks the single line it prints. The file has one nested nameCN and one
 * top-level nameCN, so the count is 2 and the first value found is the nested one.
 */
package com.caldatia.xml;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.caldatia.Mains;

public class TestConnTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void printsTheSizeAndTheFirstNameCNOfTheRequestFile() throws Exception {
        File file = new File(folder.getRoot(), "d:/Borland/02022009010200000001.REQ");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<request>\n"
                + "  <person><nameCN>张三</nameCN></person>\n  <nameCN>李四</nameCN>\n</request>\n").getBytes("UTF-8"));
        assertEquals("debug size=2 node value=张三", Mains.run(TestConn.class, folder.getRoot()).trim());
    }
}
