package cn.evledex.library.database.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.library.base.ComponentRegistry;
import cn.evledex.library.config.LibraryConfig;
import cn.evledex.library.context.ContextHolder;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseDaoTest {

	@DbTables(tableName = "Note")
	public static class Note {
		@DbFields(autoIncrement = "true")
		private int id;
		@DbFields(columnName = "title")
		private String title;
		@DbFields(columnName = "due_time")
		private long due;
		@DbFields(columnName = "done")
		private boolean done;
		private String notStored = "x";

		public Note() {
		}

		Note(String title, long due) {
			this.title = title;
			this.due = due;
		}
	}

	public static class NoteDao extends BaseDao<Note, Long> {
		@Override
		protected String getCreateTableSql() {
			return "create table if not exists " + getTableName()
					+ "(id integer primary key autoincrement, title text not null, due_time long, done integer)";
		}
	}

	private NoteDao dao;

	@Before
	public void setUp() {
		ContextHolder.context = RuntimeEnvironment.getApplication();
		LibraryConfig.name = "data/data/mail139.mpost/databases/basedao-test.db";
		dao = DaoManagerFactory.getDaoManager().getDataHelper(NoteDao.class, Note.class);
	}

	@After
	public void tearDown() {
		ComponentRegistry.clearAll();
	}

	@Test
	public void relativeNameOpensInAppDatabaseDirAndDaoIsCached() {
		File db = RuntimeEnvironment.getApplication().getDatabasePath("basedao-test.db");
		assertTrue(db.exists());
		assertSame(dao, DaoManagerFactory.getDaoManager().getDataHelper(NoteDao.class, Note.class));
		assertEquals("Note", dao.getTableName());
	}

	@Test
	public void insertMapsAnnotatedFieldsAndQueryReadsThemBack() {
		Note note = new Note("call", 1234567890123L);
		note.done = true;
		long rowId = dao.insert(note);
		assertTrue(rowId > 0);

		List<Note> all = dao.query("SELECT * FROM Note where title = ?", new String[] { "call" }, Note.class);
		assertEquals(1, all.size());
		Note read = all.get(0);
		assertEquals(rowId, read.id);
		assertEquals("call", read.title);
		assertEquals(1234567890123L, read.due);
		assertTrue(read.done);
		assertEquals("x", read.notStored);
	}

	@Test
	public void whereClauseQueryUpdateAndDelete() {
		dao.insert(new Note("a", 1));
		dao.insert(new Note("b", 2));

		Note changed = new Note("b2", 20);
		assertEquals(1, dao.update(changed, "title=?", new String[] { "b" }));
		List<Note> found = dao.query("due_time > ?", new String[] { "5" }, Note.class);
		assertEquals(1, found.size());
		assertEquals("b2", found.get(0).title);

		assertEquals(2, dao.queryCount(null, null));
		assertEquals(1, dao.delete("title=?", new String[] { "a" }));
		assertEquals(1, dao.queryCount(null, null));
		assertEquals(found.get(0).id, dao.getMaxId());
	}

	@Test
	public void batchInsertIsAllOrNothing() {
		Note bad = new Note(null, 3);
		assertFalse(dao.batchInsert(Arrays.asList(new Note("ok", 1), bad)));
		assertEquals(0, dao.queryCount(null, null));

		assertTrue(dao.batchInsert(Arrays.asList(new Note("one", 1), new Note("two", 2))));
		assertEquals(2, dao.queryCount(null, null));
	}
}
