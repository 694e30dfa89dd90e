/*
 * Names the song table, its columns and its SQL statements. The row id key comes from BaseColumns,
 * so it is "_id". QUERY_CREATE_TABLE is built once in a static initializer from the same
 * constants, so renaming a constant changes the schema and every query that uses it.
 */
package com.quanotra.core.dbhelper;

import android.provider.BaseColumns;

public class Tables {
	public static final class SONGINFO implements BaseColumns {
		public static final String SONG_TITLE = "_title";
		public static final String SONG_BEST_SCORE = "_song_best_score";
		public static final String SONG_CURRENT_SCORE = "_song_current_score";
		public static final String SONG_JSON = "_song_json";
		public static final String SONG_STAR_NUMBER = "_song_star_number";
		public static final String SONG_SHOW_TYPE = "_song_type";
		public static final String SONG_CONDITION_SHOW = "_song_condition_show";
		public static final String SONG_SHOW_FLAG = "_song_show_flag";
		public static final String TABLE = "SongTbl";

		/**
		 * Cursors built with this projection return columns in this array order. Here the JSON
		 * text is fifth, not last as in the CREATE statement, so reads by column index must follow
		 * this array.
		 */
		public static final String[] PROJECT_ALL = { _ID, SONG_TITLE,
				SONG_BEST_SCORE, SONG_CURRENT_SCORE, SONG_JSON,
				SONG_STAR_NUMBER, SONG_SHOW_TYPE, SONG_CONDITION_SHOW,
				SONG_SHOW_FLAG };
		public static final String QUERY_CREATE_TABLE;
		static {
			StringBuilder b = new StringBuilder();
			b.append("CREATE TABLE IF NOT EXISTS " + TABLE + " ");
			b.append("(");
			// AUTOINCREMENT makes SQLite assign rising row ids. IF NOT EXISTS lets the statement
			// run again on an existing table without error.
			b.append(_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ");
			b.append(SONG_TITLE + " TEXT, ");
			b.append(SONG_BEST_SCORE + " INTEGER, ");
			b.append(SONG_CURRENT_SCORE + " INTEGER, ");
			b.append(SONG_STAR_NUMBER + " INTEGER, ");
			b.append(SONG_SHOW_TYPE + " INTEGER, ");
			b.append(SONG_CONDITION_SHOW + " INTEGER, ");
			b.append(SONG_SHOW_FLAG + " INTEGER, ");
			b.append(SONG_JSON + " TEXT ");
			b.append(")");

			QUERY_CREATE_TABLE = b.toString();
		}

		public static final String QUERY_DROP_TABLE = "DROP TABLE IF EXISTS "
				+ TABLE;

	}
}
