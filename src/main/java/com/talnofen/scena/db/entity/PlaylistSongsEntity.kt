/*
 * Room row linking one playlist id to one song id; an id of 0 lets Room generate the key.
 */
package com.talnofen.scena.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "playlist_songs")
data class PlaylistSongsEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,

    @ColumnInfo(name = "playlist_id") var playlistId: Int,

    @ColumnInfo(name = "song_id") var songId: Long
)
