/*
 * Both tables are created empty on the first open at schema version 1, and onUpgrade does nothing.
 * No column is a key, so nothing stops two rows from sharing a main_round and sub_round, and an
 * update on that pair then changes both.
 */
package priberen.game.hlzc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the sub level table (scores and locks per main_round and sub_round) and the main round
 * lock table. id is main_round * 12 + sub_round.
 */
public class GameDatabaseHelper extends SQLiteOpenHelper {

	public GameDatabaseHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user_genju_mmzhaocha (id integer, name text, main_round integer, sub_round integer, score integer, lock integer)");
		db.execSQL("create table user_genju_mmzhaocha_main_lock (main_round integer, lock integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
