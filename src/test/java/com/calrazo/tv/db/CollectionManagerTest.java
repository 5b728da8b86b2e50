/*
 * Checks the favourites store behind the CollectionManager singleton on Robolectric's plain
 * application: an item inserted twice, looked up by video id and deleted, and an insert made while
 * the manager is closed.
 */
package com.calrazo.tv.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrazo.tv.model.CollectionItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectionManagerTest {

    /**
     * The manager is one instance shared by every test in this JVM, so closing it here stops one
     * test's open store from leaking into the next.
     */
    @After
    public void tearDown() {
        CollectionManager.getInstance().close();
    }

    @Test
    public void favouriteIsStoredFoundAndRemoved() {
        CollectionManager manager = CollectionManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        CollectionItem item = new CollectionItem();
        item.setVideoId("1001");
        item.setCat(1);
        item.setTitle("movie");

        manager.insert(item);
        // The same item goes in twice, and the delete below expects 2, so a duplicate is stored as
        // a second row rather than merged.
        manager.insert(item);

        assertTrue(manager.isCollected("1001"));
        assertFalse(manager.isCollected("1002"));
        assertEquals(2, manager.delete(item));
        assertFalse(manager.isCollected("1001"));
    }

    @Test
    public void closedManagerStoresNothing() {
        CollectionManager manager = CollectionManager.getInstance();
        manager.close();
        CollectionItem item = new CollectionItem();
        item.setVideoId("1001");
        // This insert runs between close and init, and the test expects it to be dropped, not kept
        // until the store reopens.
        manager.insert(item);
        manager.init(RuntimeEnvironment.getApplication());
        assertFalse(manager.isCollected("1001"));
    }
}
