/*
 * Robolectric tests for small helpers: a char ring buffer that grows its capacity and overwrites
 * its oldest entry when full, a cubic ease-out function, the focus helper's mapping of focus
 * changes to gained and lost callbacks, and the icon loader's background thread with its memory
 * cache and view-tag check.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildHelpersTest {
    @Test
    public void ringBufferWrapsOverwritesAndMatchesItsEnd() {
        CharRingBuffer b = new CharRingBuffer(3);
        // The buffer holds more than asked for: 3 gives room for 4, and 5 gives room for 8.
        assertEquals(4, b.getRemainingCapacity());
        assertEquals(8, new CharRingBuffer(5).getRemainingCapacity());
        for (char c : "abc".toCharArray()) {
            b.addLast(c);
        }
        assertEquals('a', b.removeFirst());
        assertEquals('b', b.removeFirst());
        for (char c : "def".toCharArray()) {
            b.addLast(c);
        }
        // After a and b are removed, c plus d, e and f fill all four slots; adding g then drops
        // the oldest entry, c.
        assertEquals("cdef", b.toString());
        b.addLast('g');
        assertEquals("defg", b.toString());
        assertEquals('d', b.peekFirst());
        assertEquals('g', b.peekLast());
        // startsWith matches the end of the contents: "fg" is the last two chars of "defg", "de"
        // the first two, and a string longer than the contents never matches.
        assertTrue(b.startsWith("fg"));
        assertTrue(b.startsWith("fg".toCharArray()));
        assertFalse(b.startsWith("de"));
        assertFalse(b.startsWith("xdefg"));
        assertTrue(b.startsWith(""));
        // On a full buffer addFirst drops the last entry, g.
        b.addFirst('z');
        assertEquals("zdef", b.toString());
        for (int i = 0; i < 4; i++) {
            b.removeFirst();
        }
        // peekFirst on an empty buffer returns char 0, while removeFirst throws
        // NoSuchElementException.
        assertEquals(0, b.peekFirst());
        try {
            b.removeFirst();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void easeOutCubicDeceleratesFromZeroToChange() {
        assertEquals(0f, EasingMath.easeOutCubic(0f, 10f, 2f), 1e-5);
        // Halfway, at t 1 of 2: (1/2 - 1)^3 + 1 = 0.875, times the change of 10 gives 8.75.
        assertEquals(8.75f, EasingMath.easeOutCubic(1f, 10f, 2f), 1e-5);
        assertEquals(10f, EasingMath.easeOutCubic(2f, 10f, 2f), 1e-5);
    }

    @Test
    public void focusChangesMapToGainedOrLostWithDucking() {
        final ArrayList<String> seen = new ArrayList<String>();
        AudioFocusHelper helper = new AudioFocusHelper(RuntimeEnvironment.getApplication(), new AudioFocusListener() {
            public void onFocusGained() {
                seen.add("gained");
            }

            public void onFocusLost(boolean canDuck) {
                seen.add("lost " + canDuck);
            }
        });
        int[] changes = {AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT};
        for (int change : changes) {
            helper.onAudioFocusChange(change);
        }
        // AUDIOFOCUS_GAIN_TRANSIENT gives no callback, so five changes yield four entries; only
        // the can-duck loss passes true.
        assertEquals("[gained, lost false, lost false, lost true]", seen.toString());
        assertTrue(helper.requestFocus(AudioManager.AUDIOFOCUS_GAIN));
    }

    @Test
    public void iconLoaderDeliversIconsThroughTheCache() throws Exception {
        IconLoader loader = new IconLoader(new MemoryImageCache(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication());
        // All four requests are queued before the loader thread starts, and join returns only once
        // it has worked through them; the main looper is then idled to deliver the results.
        ImageView first = view(1), again = view(1), retagged = view(2), outOfRange = view(5);
        retagged.setTag(3);
        load(loader, first, 1);
        load(loader, again, 1);
        load(loader, retagged, 2);
        load(loader, outOfRange, 5);
        loader.loaderThread.start();
        loader.loaderThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        Drawable icon = first.getDrawable();
        assertNotNull(icon);
        // A delivered icon clears the view's tag.
        assertNull(first.getTag());
        assertNotNull(again.getDrawable());
        // A second request for a cached id gets a different Drawable instance.
        assertNotSame(icon, again.getDrawable());
        assertTrue(loader.cache.contains(1));
        // This view's tag was changed to 3 after its request for 2, so nothing is delivered to it;
        // index 5 gets no icon either.
        assertNull(retagged.getDrawable());
        assertNull(outOfRange.getDrawable());
    }

    private static ImageView view(int tag) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The tag holds the icon index the loader checks before delivering.
        view.setTag(tag);
        return view;
    }

    private static void load(IconLoader loader, ImageView view, int index) {
        IconRequest request = new IconRequest(loader);
        request.iconId = index;
        request.target = new SoftImageTarget(view, index);
        // The request goes straight onto the queue; nothing runs until the test starts the loader
        // thread.
        loader.queue.add(request);
    }
}
