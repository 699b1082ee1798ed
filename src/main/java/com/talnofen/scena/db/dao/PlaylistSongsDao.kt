/*
 * Room data access for the playlist_songs join rows that link a playlist id to a song id; each
 * query reads or deletes rows by one or both of those keys.
 */
package com.talnofen.scena.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.talnofen.scena.db.entity.PlaylistSongsEntity

@Dao
interface PlaylistSongsDao {
    /**
     * Highest id first, so the most recently inserted rows lead.
     */
    @Query("SELECT * FROM playlist_songs ORDER BY id DESC")
    fun getAll(): List<PlaylistSongsEntity>

    @Query("SELECT * FROM playlist_songs WHERE playlist_id = :playlistId")
    fun findByPlaylistId(playlistId: Int): List<PlaylistSongsEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg playlistSongsEntity: PlaylistSongsEntity)

    @Delete
    fun delete(playlistSongsEntity: PlaylistSongsEntity)

    @Query("DELETE FROM playlist_songs")
    fun deleteAll()

    @Query("DELETE FROM playlist_songs WHERE song_id = :songId")
    fun deleteBySongId(songId: Long)

    /**
     * Deletes every matching row, so a song added twice to one playlist is removed entirely.
     */
    @Query("DELETE FROM playlist_songs WHERE song_id = :songId AND playlist_id = :playlistId")
    fun deleteSongFromPlaylist(playlistId:Int, songId: Long)

    @Query("DELETE FROM playlist_songs WHERE playlist_id = :playlistId")
    fun deleteByPlaylistId(playlistId: Int)
}
