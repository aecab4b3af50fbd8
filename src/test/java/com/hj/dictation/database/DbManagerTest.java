/*
 * Checks DbManager's per-user favourites on Robolectric's application context. Two users each save
 * one program. User 42's list is then replaced and one entry removed, while user 43's single
 * favourite must stay untouched. getProgramById is checked for a saved id and for an unknown one.
 */
package com.hj.dictation.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.hj.dictation.io.model.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** "My programs" as stored on the device: favourites per user, replace and remove. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbManagerTest {

    /**
     * Only id and name vary between programs; language and listen level are fixed, so the saved
     * rows differ only in those two fields.
     */
    private static Program program(String id, String name) {
        Program p = new Program();
        p.ID = id;
        p.Name = name;
        p.Lang = "en";
        p.ListenLevel = "1";
        return p;
    }

    @Test
    public void favouritesAreKeptPerUserAndReplacedOrRemoved() {
        DbManager db = new DbManager(RuntimeEnvironment.getApplication());
        db.saveProgramToUser(program("7", "News"), "42");
        db.saveProgramToUser(program("8", "Talks"), "43");
        assertEquals(1, db.getFavoritePrograms("42").size());
        assertEquals("News", db.getProgramById("7").Name);

        // User 42 starts with "7", so a size of 2 rather than 3 shows the list is replaced, not
        // appended to.
        db.replaceProgramsForUser(new ArrayList<>(Arrays.asList(program("8", "Talks"), program("9", "Songs"))), "42");
        assertEquals(2, db.getFavoritePrograms("42").size());

        // User 43 also saved "8", so its count staying at 1 shows removal only touches the given
        // user.
        db.removeFavoriteProgram("42", "8");
        ArrayList<Program> left = db.getFavoritePrograms("42");
        assertEquals(1, left.size());
        assertEquals("9", left.get(0).ID);
        assertEquals(1, db.getFavoritePrograms("43").size());
        assertNull(db.getProgramById("nope"));
    }
}
