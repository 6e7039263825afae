package com.ralvavel.physicsquestions.db

import android.app.Application
import android.database.SQLException
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Serves the repository from the game state database. The DAO calls block, so they run on
 * Dispatchers.IO.
 */
class GameStateModel(application: Application) {
    private val gameStateDao = Room.databaseBuilder(application, GameStateDatabase::class.java, "game_state.db")
        .addCallback(object : RoomDatabase.Callback() {
            // A new database starts with a full tank, so the gas level row always exists.
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL("INSERT INTO gamestate (`key`,value) VALUES (?,?)", arrayOf<Any>(GAS_LEVEL, MAX_GAS_LEVEL))
            }
        })
        .build().gameStateDao()

    // A missing or null level reads as an empty tank.
    fun gasTankLevel(): Flow<Int> = gameStateDao.get(GAS_LEVEL).map { it ?: MIN_GAS_LEVEL }

    /**
     * Takes one unit of gas, down to minLevel. The DAO's UPDATE ... RETURNING throws where
     * SQLite's wrapper runs it as a statement without rows; the level then stays as it was.
     */
    suspend fun decrementGas(minLevel: Int) = withContext(Dispatchers.IO) {
        try {
            gameStateDao.decrement(GAS_LEVEL, minLevel)
        } catch (e: SQLException) {
            Log.e(TAG, "decrementGas: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "PhysicsQuestions:GameStateModel"
        const val GAS_LEVEL = "gas"
        const val MIN_GAS_LEVEL = 0
        const val MAX_GAS_LEVEL = 4
    }
}
