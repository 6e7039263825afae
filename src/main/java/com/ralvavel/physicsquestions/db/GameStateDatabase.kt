/*
 * Room database at schema version 1 that holds the GameState table and exposes its DAO.
 */
package com.ralvavel.physicsquestions.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [GameState::class], version = 1, exportSchema = false)
abstract class GameStateDatabase : RoomDatabase() {
    abstract fun gameStateDao(): GameStateDao
}
