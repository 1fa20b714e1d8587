/*
 * Checks PageHelper's offset stepping until a total is reached, and its static split of a list
 * into fixed-size pages, with null for empty input or a page size of 0.
 */
package com.quavivik.hsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PageHelperTest {

    @Test
    public void pagesUntilTotal() {
        PageHelper helper = new PageHelper();
        helper.moveToNextPageOffset();
        assertFalse(helper.isPageOver()); // total not known yet
        helper.setTotalCount(25);
        // Offsets advance by 10 per call; the call before setTotalCount returned the first step,
        // this one 20, then 30.
        assertEquals(20, helper.moveToNextPageOffset());
        assertFalse(helper.isPageOver());
        assertEquals(30, helper.moveToNextPageOffset());
        // Offset 30 lies beyond the total of 25, so paging is over; at 20 it was not.
        assertTrue(helper.isPageOver());
    }

    @Test
    public void splitsIntoPages() {
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            items.add(i);
        }
        List<List<Integer>> pages = PageHelper.split(10, items);
        assertEquals(3, pages.size());
        assertEquals(items.subList(10, 20), pages.get(1));
        // 25 items in pages of 10 give 3 pages, the last holding the 5 left over.
        assertEquals(Arrays.asList(20, 21, 22, 23, 24), pages.get(2));
        // An empty list and a page size of 0 both give null, not an empty list.
        assertNull(PageHelper.split(10, new ArrayList<Integer>()));
        assertNull(PageHelper.split(0, items));
    }
}
