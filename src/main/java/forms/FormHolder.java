package forms;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.livechat.android.modules.brand.data.local.entities.FormEntity;

import app.message.query.DatabaseTask;

/**
 * Reads and writes the forms table of app.message.query.ChatDatabase. Call it off the main thread.
 */
public final class FormHolder {
   public final RoomDatabase database;
   public final EntityInsertionAdapter<FormEntity> insertionAdapter;

   public FormHolder(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter<FormEntity>(database) {
         @Override
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `forms` (`brand_status_type`,`display_name`,`fields_pre_fill_type`,`form_type`,"
                  + "`messages`,`title`) VALUES (?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, FormEntity entity) {
            String[] values = {entity.getBrandStatusType(), entity.getDisplayName(), entity.getFieldsPreFillType(),
                  entity.getFormType(), entity.getMessages(), entity.getTitle()};
            for (int i = 0; i < values.length; i++) {
               if (values[i] == null) {
                  statement.bindNull(i + 1);
               } else {
                  statement.bindString(i + 1, values[i]);
               }
            }
         }
      };
   }

   /** Stores the form, replacing the one stored for the same brand status. */
   public void insertForm(FormEntity form) {
      new DatabaseTask(this, form, 1).call();
   }

   /** Drops the form stored for this brand status. */
   public void deleteForm(String brandStatusType) {
      database.getOpenHelper().getWritableDatabase().delete("forms", "brand_status_type = ?", new Object[]{brandStatusType});
   }

   /** The form stored for this brand status, or null. */
   public FormEntity getForm(String brandStatusType) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM forms WHERE brand_status_type = ?", 1);
      query.bindString(1, brandStatusType);
      return (FormEntity) new DatabaseTask(this, query, 2).call();
   }
}
