/*
 * Runs GameStateModel against a Robolectric SQLite database under a plain Application. It checks
 * that the tank starts at MAX_GAS_LEVEL, that decrementGas leaves the level unchanged here, and
 * that deleting the gas row directly makes gasTankLevel read MIN_GAS_LEVEL.
 */
package com.ralvavel.physicsquestions.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The gas tank the repository's drive and gasTankLevel go through. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameStateModelTest {

    @Test
    fun theTankStartsFullAndDrivingDoesNotCrashWhereTheDecrementThrows() = runBlocking {
        val model = GameStateModel(RuntimeEnvironment.getApplication())
        assertEquals(GameStateModel.MAX_GAS_LEVEL, model.gasTankLevel().first())
        // Under Robolectric the DAO's UPDATE ... RETURNING throws, so the level stays.
        model.decrementGas(GameStateModel.MIN_GAS_LEVEL)
        assertEquals(GameStateModel.MAX_GAS_LEVEL, model.gasTankLevel().first())
    }

    @Test
    fun aMissingGasLevelReadsAsAnEmptyTank() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val model = GameStateModel(app)
        // The first read makes the model create and fill the database file before it is opened
        // directly.
        model.gasTankLevel().first()
        // The file, table and key names must match the model's schema. key is back-quoted because
        // it is an SQL keyword.
        SQLiteDatabase.openDatabase(app.getDatabasePath("game_state.db").path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { it.delete("gamestate", "`key` = ?", arrayOf(GameStateModel.GAS_LEVEL)) }
        // With no row, gasTankLevel falls back to MIN_GAS_LEVEL rather than MAX_GAS_LEVEL.
        assertEquals(GameStateModel.MIN_GAS_LEVEL, model.gasTankLevel().first())
    }
}
