/*
 * Opens a writable greenDAO database through DaoMaster.DevOpenHelper. It checks that the resulting
 * schema has a table for each DAO of the session and that every table starts empty.
 */
package data.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import data.greendao.dao.DaoMaster;
import data.greendao.dao.DaoSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoSchemaTest {

    private Database db;
    private DaoSession session;

    @Before
    public void open() {
        // Getting the writable database creates the tables; the session is then built on that same
        // database.
        db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "test.db").getWritableDb();
        session = new DaoMaster(db).newSession();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void freshDatabaseHasATableForEveryDaoOfTheSession() {
        Set<String> tables = new HashSet<>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();

        // This count must change whenever an entity is added to or removed from the schema. The
        // loop's failure message names the missing table.
        assertEquals(51, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
            assertEquals(0, dao.count());
        }
        assertNotNull(session.getBleTempDao());
        assertNotNull(session.getZHECGOffLineEcgDao());
    }
}
