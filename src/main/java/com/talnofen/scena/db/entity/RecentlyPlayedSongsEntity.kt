/*
 * Room row for recently_played_songs that keeps the song's artist, title, album, duration and
 * album id beside song_id, so each history entry carries those fields itself.
 */
package com.talnofen.scena.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recently_played_songs")
data class RecentlyPlayedSongsEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,

    @ColumnInfo(name = "song_id") var songId: Long,

    @ColumnInfo(name = "artist") var artist: String,

    @ColumnInfo(name = "title") var title: String,

    @ColumnInfo(name = "album") var album: String,

    @ColumnInfo(name = "duration") var duration: Long,

    @ColumnInfo(name = "album_id") var albumId: Long
)
