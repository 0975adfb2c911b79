/*
 * Checks helper classes directly, without any screen: file item size text and sort comparators,
 * range wrapping, a memoizing provider, a fixed-size object pool and a job cancel helper. Each
 * test builds its own objects and checks the returned values. Only the first test changes global
 * state, the default Locale, and it restores it in a finally block.
 */
package com.norritec.ratiocalculator;

import static org.junit.Assert.*;

import com.norritec.fm.FileItem;
import coroutine.job.JobHelpers;
import coroutine.job.JobKey;
import core.RangeMath;
import java.util.*;
import java.util.concurrent.CancellationException;
import javax.inject.Provider;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import lib.inject.DoubleCheck;
import org.junit.Test;
import util.pool.SynchronizedPool;

/** The helper classes no screen calls: one short test of each rule. */
public class HelperClassesTest {

    @Test
    public void fileItemFormatsSizesAndSortsDirectoriesFirst() {
        Locale locale = Locale.getDefault();
        // US locale makes the decimal separator in "1.5 kB" a point; the finally block puts the
        // previous default back for other tests.
        Locale.setDefault(Locale.US);
        try {
            FileItem f = new FileItem();
            String[] sizes = new String[4];
            // 1023 is below 1024 and stays in bytes, 1536 / 1024 = 1.5 kB, 3145728 = 3 × 1024²,
            // and the long shift 3L << 30 avoids the int overflow that 3 << 30 would give.
            long[] bytes = {1023, 1536, 3145728, 3L << 30};
            for (int i = 0; i < 4; i++) {
                f.size = bytes[i];
                sizes[i] = f.formatSize();
            }
            assertArrayEquals(new String[] {"1023 B", "1.5 kB", "3.0 MB", "3.0 GB"}, sizes);

            FileItem d = new FileItem();
            // A directory gets size 0 and empty size text; the third argument is the value later
            // read as childCount.
            d.setDirectory("z", 5, 3);
            assertTrue(d.isDirectory);
            assertEquals(0, d.size);
            assertEquals("", d.sizeText);
            d.setFile("B.txt", 1, 512); // a reused item keeps its child count
            assertFalse(d.isDirectory);
            // 512 / 1024 = 0.5 kB.
            assertEquals("0.5 kB", d.sizeText);
            assertEquals(3, d.childCount);
        } finally {
            Locale.setDefault(locale);
        }

        FileItem dir = new FileItem(), x = new FileItem(), y = new FileItem();
        dir.setDirectory("a", 9, 0);
        x.setFile("B.txt", 1, 10);    // case ignored: after "a..."; extension "txt" after "gz"
        y.setFile("a.zip.gz", 2, 20); // smaller, older; only "gz" is its extension
        // Raw Comparator arrays let each comparator be called on FileItems without generic types.
        Comparator[] asc = {new FileItem.SizeComparator(), new FileItem.DateComparator(),
                new FileItem.NameComparator(), new FileItem.ExtensionComparator()};
        Comparator[] desc = {new FileItem.SizeDescComparator(), new FileItem.DateDescComparator(),
                new FileItem.NameDescComparator(), new FileItem.ExtensionDescComparator()};
        // Expected sign of asc.compare(x, y): x has the smaller size (10 against 20) and the
        // smaller second argument (1 against 2), so size and date put x first, while name and
        // extension put it after y. The descending comparators give the opposite sign.
        int[] sign = {-1, -1, 1, 1};
        for (int i = 0; i < 4; i++) {
            for (Comparator c : new Comparator[] {asc[i], desc[i]}) {
                // Both directions rank the directory before the file, so directories stay on top
                // whichever way the list is sorted.
                assertEquals(-1, c.compare(dir, x));
                assertEquals(1, c.compare(x, dir));
            }
            assertEquals(sign[i], Integer.signum(asc[i].compare(x, y)));
            assertEquals(-sign[i], Integer.signum(desc[i].compare(x, y)));
        }
    }

    @Test
    public void rangeMathWrapsTowardsStart() {
        assertEquals(8, RangeMath.wrapValue(5, 10, 3));   // 5, 8 not beyond 10
        assertEquals(10, RangeMath.wrapValue(12, 10, 3)); // already past start
        assertEquals(2, RangeMath.wrapValue(5, 1, -3));   // 5, 2 not below 1
        // 0 is already below 1, so, as with 12 above, the start value itself comes back.
        assertEquals(1, RangeMath.wrapValue(0, 1, -3));
        try {
            // A zero step is rejected with this message rather than returning a value.
            RangeMath.wrapValue(5, 10, 0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Step is zero.", e.getMessage());
        }
    }

    @Test
    public void doubleCheckMemoizesAndRejectsADifferentRecursiveResult() {
        // A one-element array acts as a counter that the lambdas can change.
        int[] calls = {0};
        Provider once = DoubleCheck.of(() -> new Object[] {calls[0]++});
        assertSame(once.get(), once.get());
        assertEquals(1, calls[0]);
        // Wrapping a DoubleCheck again returns that same provider instead of a second layer.
        assertSame(once, DoubleCheck.of(once));

        Provider[] self = new Provider[1];
        self[0] = DoubleCheck.of(() -> { // the first call reenters get(), then returns another value
            // calls[0] is 1 here, so the outer call reenters get(). The inner call sees 2, returns
            // a new Object and is cached, and the outer call then returns a different object,
            // which raises the exception.
            if (calls[0]++ == 1) self[0].get();
            return new Object();
        });
        try {
            self[0].get();
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("invoked recursively"));
        }
    }

    @Test
    public void synchronizedPoolHoldsAtMostItsSize() {
        SynchronizedPool pool = new SynchronizedPool(2);
        assertNull(pool.acquire());
        // With room for two, the first two releases are accepted and the third is refused.
        assertTrue(pool.release("a"));
        assertTrue(pool.release("b"));
        assertFalse(pool.release("c"));
        // Objects come back in reverse order of release.
        assertEquals("b", pool.acquire());
        assertEquals("a", pool.acquire());
        assertNull(pool.acquire());
    }

    /**
     * A job element under JobKey.KEY that records every key get() is asked for, so the test can
     * count lookups.
     */
    static class Job extends AbstractCoroutineContextElement implements JobKey {
        final List<Object> lookups = new ArrayList<>();

        Job() {
            super(JobKey.KEY);
        }

        @Override
        public <E extends Element> E get(Key<E> key) {
            lookups.add(key);
            return super.get(key);
        }
    }

    @Test
    public void cancelJobOnlyLooksTheJobUp() {
        Job job = new Job();
        CancellationException cause = new CancellationException("stop");
        JobHelpers.cancelJob(job, cause, 0, null);
        JobHelpers.cancelJob(job, cause, 1, "ignored");
        // Whatever the flag and message arguments, each call looks up JobKey.KEY exactly once and
        // asks for no other key.
        assertEquals(Arrays.asList(JobKey.KEY, JobKey.KEY), job.lookups);
    }
}
