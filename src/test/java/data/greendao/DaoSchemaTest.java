package data.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BLEHeartRate;
import data.greendao.dao.AlphaSportDao;
import data.greendao.dao.BLEHeartRateDao;
import data.greendao.dao.DaoMaster;
import data.greendao.dao.DaoSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoSchemaTest {

    private Database db;
    private DaoSession session;

    @Before
    public void open() {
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

        assertEquals(51, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
            assertEquals(0, dao.count());
        }
        assertNotNull(session.getBleTempDao());
        assertNotNull(session.getZHECGOffLineEcgDao());
    }

    @Test
    public void presentDaoRoundTripsAHeartRate() {
        BLEHeartRateDao dao = session.getBLEHeartRateDao();
        BLEHeartRate hr = new BLEHeartRate();
        hr.setBleMac("AA:BB");
        hr.setDate("2024-05-01");
        hr.setHistory(false);
        hr.setHeartRate(72);
        dao.insert(hr);
        assertNotNull(hr.getId());

        List<BLEHeartRate> found = dao.queryBuilder()
                .where(BLEHeartRateDao.Properties.BleMac.eq("AA:BB"), BLEHeartRateDao.Properties.History.eq(false))
                .build().list();
        assertEquals(1, found.size());
        assertEquals(72, found.get(0).getHeartRate().intValue());

        hr.setHeartRate(80);
        dao.update(hr);
        session.clear();
        assertEquals(80, dao.load(hr.getId()).getHeartRate().intValue());

        dao.delete(hr);
        assertNull(dao.load(hr.getId()));
    }

    @Test
    public void writtenDaoRoundTripsASportWithDateColumns() {
        AlphaSportDao dao = session.getAlphaSportDao();
        Date start = new Date(1714550400000L);
        AlphaSport sport = new AlphaSport();
        sport.setBleMac("AA:BB");
        sport.setStartTime(start);
        sport.setEndTime(new Date(start.getTime() + 1800000L));
        sport.setDistance(2500.5f);
        sport.setMode(4);
        dao.insert(sport);

        List<AlphaSport> found = dao.queryBuilder()
                .where(AlphaSportDao.Properties.BleMac.eq("AA:BB"))
                .where(AlphaSportDao.Properties.StartTime.eq(start))
                .build().list();
        assertEquals(1, found.size());
        assertEquals(start, found.get(0).getStartTime());
        assertEquals(2500.5f, found.get(0).getDistance(), 0f);
        assertNull(found.get(0).getCalories());

        sport.setPictureFilePath("/p.png");
        dao.update(sport);
        session.clear();
        AlphaSport loaded = dao.load(sport.getId());
        assertEquals("/p.png", loaded.getPictureFilePath());
        assertEquals(1800000L, loaded.getEndTime().getTime() - loaded.getStartTime().getTime());

        dao.delete(loaded);
        assertEquals(0, dao.count());
    }
}
