/*
 * Holds one lazily built Room database over the three entity tables and hands out their DAOs;
 * callers reach the cached instance as AppDatabase(context).
 */
package com.talnofen.scena.db.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.talnofen.scena.db.dao.PlaylistSongsDao
import com.talnofen.scena.db.dao.PlaylistsDao
import com.talnofen.scena.db.dao.RecentlyPlayedSongsDao
import com.talnofen.scena.db.entity.PlaylistEntity
import com.talnofen.scena.db.entity.PlaylistSongsEntity
import com.talnofen.scena.db.entity.RecentlyPlayedSongsEntity

/**
 * Any change to these entities' columns requires raising version, otherwise Room rejects the
 * existing schema when it opens.
 */
@Database(entities = [PlaylistEntity::class, PlaylistSongsEntity::class, RecentlyPlayedSongsEntity::class], version = 1)
abstract class AppDatabase: RoomDatabase() {
    abstract fun playlistsDao(): PlaylistsDao
    abstract fun playlistSongsDao(): PlaylistSongsDao
    abstract fun recentlyPlayedSongsDao(): RecentlyPlayedSongsDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null
        private val LOCK = Any()

        /**
         * Double-checked locking: the unlocked read serves the common case, and the second check
         * inside synchronized stops two threads that both saw null from building two databases.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also { instance = it }
        }

        private fun buildDatabase(context: Context) = Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "app.db"
        ).build()

        /**
         * Destroy the current instance of the database.
         */
        fun destroy() {
            // The next invoke then builds a new database instead of reusing this one.
            instance = null
        }
    }
}
