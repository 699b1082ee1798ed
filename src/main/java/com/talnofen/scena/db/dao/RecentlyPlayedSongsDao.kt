/*
 * Room data access for the recently played history, a table that deleteOldEntries trims to
 * ENTRY_LIMIT rows by id.
 */
package com.talnofen.scena.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.talnofen.scena.db.entity.RecentlyPlayedSongsEntity

@Dao
interface RecentlyPlayedSongsDao {

    /**
     * Returns null when no row has this song id.
     */
    @Query("SELECT * FROM recently_played_songs WHERE song_id = :songId")
    fun findBySongId(songId: Long): RecentlyPlayedSongsEntity?

    @Query("SELECT * FROM recently_played_songs WHERE id = :id")
    fun findById(id: Int): RecentlyPlayedSongsEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg recentlyPlayedSongsEntity: RecentlyPlayedSongsEntity)

    @Query("SELECT * FROM recently_played_songs ORDER BY id DESC")
    fun getAll(): List<RecentlyPlayedSongsEntity>

    @Update
    fun update(vararg recentlyPlayedSongsEntity: RecentlyPlayedSongsEntity)

    @Delete
    fun delete(recentlyPlayedSongsEntity: RecentlyPlayedSongsEntity)

    @Query("DELETE FROM recently_played_songs")
    fun deleteAll()

    @Query("DELETE FROM recently_played_songs WHERE song_id = :songId")
    fun deleteBySongId(songId: Long)

    /**
     * Keeps the ENTRY_LIMIT rows with the highest ids and deletes the rest; with ids 1 to 25 and a
     * limit of 20, ids 1 to 5 go. With 20 or fewer rows nothing is deleted.
     */
    @Query("DELETE FROM recently_played_songs WHERE id NOT IN (SELECT id FROM recently_played_songs ORDER BY id DESC LIMIT $ENTRY_LIMIT)")
    fun deleteOldEntries()

    companion object {
        // Must stay const because it is spliced into the query annotation at compile time.
        const val ENTRY_LIMIT = 20
    }
}
