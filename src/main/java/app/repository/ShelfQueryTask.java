/*
 * Local side of a shelf load, read from Room. Mode 0 runs a raw query for the shelves of one
 * bookcase and maps each cursor row to a ShelfEntity. It then attaches each shelf's cached books
 * and returns the list. Any other mode returns one shelf or null. Callers get a List in mode 0 and
 * a Shelf or null otherwise, so their cast must match the mode.
 */
package app.repository;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.data.local.entity.ShelfEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.Shelf;

import java.util.ArrayList;

import androidx.room.util.CursorUtil;
import app.dao.ShelfDao;
import androidx.room.util.DBUtil;

public final class ShelfQueryTask implements DataSource {
   public final int mode;
   public final ShelfRepository repository;
   public final Long shelfId;

   public ShelfQueryTask(ShelfRepository repository, Long shelfId, int mode) {
      this.mode = mode;
      this.repository = repository;
      this.shelfId = shelfId;
   }

   @Override
   public final Object load() {
      Shelf shelf = null;
      switch (this.mode) {
      case 0: {
         // mode 0: the id is a bookcase id, all its shelves are loaded with their books
         ShelfDao shelfDao = this.repository.shelfDao;
         // Results come sorted by name, so shelves named B and A in one bookcase are returned as
         // A, then B.
         RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM shelves WHERE bookcase_id = ? ORDER BY name ASC", 1);
         if (this.shelfId == null) {
            // A null id binds NULL, and bookcase_id = NULL is never true in SQL, so the result is
            // an empty list rather than every shelf.
            query.bindNull(1);
         } else {
            query.bindLong(1, this.shelfId);
         }
         RoomDatabase db = shelfDao.__db;
         db.assertNotSuspendingTransaction();
         Cursor cursor = DBUtil.query(db, query, false);
         ArrayList<ShelfEntity> shelfEntities;
         try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int bookcaseIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookcase_id");
            int bookcaseNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookcase_name");
            int iconNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon_name");
            int lastUpdatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_updated");
            shelfEntities = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
               ShelfEntity shelfEntity = new ShelfEntity();
               shelfEntity.setId(cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex)));
               shelfEntity.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
               shelfEntity.setDescription(cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex));
               shelfEntity.setBookcaseId(cursor.isNull(bookcaseIdIndex) ? null : Long.valueOf(cursor.getLong(bookcaseIdIndex)));
               shelfEntity.setBookcaseName(cursor.isNull(bookcaseNameIndex) ? null : cursor.getString(bookcaseNameIndex));
               shelfEntity.setIconName(cursor.isNull(iconNameIndex) ? null : cursor.getString(iconNameIndex));
               // last_updated is read as a primitive long, with no null check.
               shelfEntity.setLastUpdated(cursor.getLong(lastUpdatedIndex));
               shelfEntities.add(shelfEntity);
            }
         } finally {
            // Closing and releasing in finally frees the cursor and the query even if a column
            // lookup throws.
            cursor.close();
            query.release();
         }

         ArrayList<Shelf> shelves = new ArrayList<>();
         for (ShelfEntity shelfEntity : shelfEntities) {
            Shelf shelfWithBooks = shelfEntity.toShelf();
            // This is one extra book query per shelf, so n shelves cost n further lookups.
            ArrayList<BookEntity> shelfBooks = this.repository.bookDao.getBooksByShelfId(shelfEntity.getId());
            // A shelf with no cached books does not get setBooks, so its book list stays as
            // toShelf built it.
            if (!shelfBooks.isEmpty()) {
               ArrayList<Book> bookList = new ArrayList<>();

               for (BookEntity entity : shelfBooks) {
                  bookList.add(entity.toBook());
               }

               shelfWithBooks.setBooks(bookList);
            }

            shelves.add(shelfWithBooks);
         }
         shelves.size();
         return shelves;
      }
      default: {
         // A shelf missing from the cache yields null, not an error.
         ShelfEntity shelfEntity = this.repository.shelfDao.getById(this.shelfId);
         if (shelfEntity != null) {
            shelfEntity.getName();
            shelf = shelfEntity.toShelf();
         }

         return shelf;
      }
      }
   }
}
