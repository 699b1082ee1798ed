package com.talnofen.scena.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.talnofen.scena.db.entity.PlaylistEntity

@Dao
interface PlaylistsDao {
    @Query("SELECT * FROM playlists ORDER BY id ASC")
    fun getAll(): List<PlaylistEntity>

    @Query("SELECT * FROM playlists WHERE id = :id")
    fun findById(id: Int): PlaylistEntity

    /**
     * REPLACE means a row whose id already exists overwrites the stored one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg playlistEntity: PlaylistEntity)

    /**
     * Leaves playlist_songs untouched; no foreign key links the tables, so those rows need
     * deleteByPlaylistId separately.
     */
    @Query("DELETE FROM playlists WHERE id = :id")
    fun deleteById(id: Int)

    @Update
    fun update(vararg playlistEntity: PlaylistEntity)

    @Delete
    fun delete(playlistEntity: PlaylistEntity)

    @Query("DELETE FROM playlists")
    fun deleteAll()
}
