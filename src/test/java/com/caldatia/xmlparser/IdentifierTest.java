/*
 * Identifier.put returns true when the id is free. For a taken id, put returns false and get hands
 * out the next free one, j3 here. After reset, j1 can be taken again and get(a) gives j3.
 */
package com.caldatia.xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdentifierTest {

    @Test
    public void givesEachObjectItsIdOrTheNextFreeOne() {
        Identifier ids = new Identifier();
        Object a = new Object(), b = new Object(), c = new Object();
        assertTrue(ids.put(a, "j1"));
        assertTrue(ids.put(b, "j2"));
        assertFalse(ids.put(c, "j1"));
        assertEquals("j1", ids.get(a));
        assertEquals("j3", ids.get(c));
        ids.reset();
        assertEquals("j3", ids.get(a));
        assertTrue(ids.put(c, "j1"));
    }
}
