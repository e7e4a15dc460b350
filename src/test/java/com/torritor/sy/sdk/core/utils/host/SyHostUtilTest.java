/*
 * Covers the stored host list for a context: seeding it from a comma-separated string, moving a
 * failed host to the end, and inserting newly learned hosts under a cap of four.
 */
package com.torritor.sy.sdk.core.utils.host;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SyHostUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void seedingKeepsTheFirstFourCleanHostsOnce() {
        SyHostUtil.initHosts(context, " https://a/ ,https://b//,,https://c,https://d,https://e");
        assertEquals(Arrays.asList("https://a", "https://b", "https://c", "https://d"), SyHostUtil.getAllHosts(context));
        SyHostUtil.initHosts(context, "https://x");
        assertEquals("https://a", SyHostUtil.getHost(context));
    }

    @Test
    public void aFailedHostGoesLastAndTheNextIsReturned() {
        SyHostUtil.initHosts(context, "https://a,https://b,https://c");
        // The failed host matches even with a trailing slash; it moves to the end and the new
        // first host is returned.
        assertEquals("https://b", SyHostUtil.reportFailedAndGetNext(context, "https://a/"));
        assertEquals(Arrays.asList("https://b", "https://c", "https://a"), SyHostUtil.getAllHosts(context));
        // An empty host reorders nothing, and the current first host comes back.
        assertEquals("https://b", SyHostUtil.reportFailedAndGetNext(context, ""));
    }

    @Test
    public void aNewHostTakesSecondPlaceWithinTheCap() {
        SyHostUtil.addNewHost(context, "https://a/");
        SyHostUtil.addNewHost(context, "https://b");
        SyHostUtil.addNewHost(context, "https://c");
        SyHostUtil.addNewHost(context, "https://d");
        // The first host keeps its place and each new host goes second, pushing the rest down: a,b
        // becomes a,c,b and then a,d,c,b. Adding e to a full list drops the last entry, b.
        // Re-adding c moves it to second, and re-adding a leaves the list as it is.
        assertEquals(Arrays.asList("https://a", "https://d", "https://c", "https://b"), SyHostUtil.getAllHosts(context));
        SyHostUtil.addNewHost(context, "https://e");
        assertEquals(Arrays.asList("https://a", "https://e", "https://d", "https://c"), SyHostUtil.getAllHosts(context));
        SyHostUtil.addNewHost(context, "https://c");
        SyHostUtil.addNewHost(context, "https://a");
        assertEquals(Arrays.asList("https://a", "https://c", "https://e", "https://d"), SyHostUtil.getAllHosts(context));
    }
}
