/*
 * Checks that ConcreateDao adds ExpressBean records, finds one by state, counts and lists them,
 * and clears the store, reporting how many records it removed. The test is skipped rather than
 * failed on architectures other than x86-64.
 */
package com.ixtero.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtero.objectboxwrapper.ExpressBean;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L2: ConcreateDao stores and queries ExpressBean records in the app's ObjectBox store. */
@RunWith(RobolectricTestRunner.class)
public class ConcreateDaoTest {

    private static ExpressBean bean(String state) {
        ExpressBean bean = new ExpressBean();
        bean.state = state;
        return bean;
    }

    @Test
    public void storesQueriesCountsAndClears() {
        String arch = System.getProperty("os.arch");
        // assumeTrue marks the test as skipped when the check is false, so other machines don't
        // report a failure.
        Assume.assumeTrue("ObjectBox 2.9.1 serves its native library for x86-64 Linux only, not for " + arch,
                arch.equals("amd64") || arch.equals("x86_64"));
        ConcreateDao dao = new ConcreateDao();
        // Starting empty means the counts below see only this test's two records.
        dao.clearDataBase();

        assertTrue(dao.add(bean("delivered")));
        assertTrue(dao.add(bean("on the way")));
        assertEquals("on the way", dao.query("on the way").state);
        // A state that no record has gives null.
        assertNull(dao.query("lost"));
        assertEquals(2, dao.recordCount());
        assertEquals(2, dao.queryAllList().size());

        // clearDataBase returns the number of records it removed, here both.
        assertEquals(2, dao.clearDataBase());
        assertEquals(0, dao.recordCount());
    }
}
