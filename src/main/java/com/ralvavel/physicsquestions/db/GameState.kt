/*
 * Room entity holding one optional integer value for each unique string key.
 */
package com.ralvavel.physicsquestions.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class GameState(@PrimaryKey var key:String, @ColumnInfo(name = "value") var value:Int?)
