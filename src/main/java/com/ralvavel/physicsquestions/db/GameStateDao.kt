/*
 * Room queries that read, overwrite and step by one the integer kept under a key in the gamestate
 * table.
 */
package com.ralvavel.physicsquestions.db

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface GameStateDao {

    /** Emits null while the key has no row, or its row holds no value. */
    @Query("SELECT value FROM gamestate WHERE `key` = :key LIMIT 1")
    fun get(key: String): Flow<Int?>

    @Query("INSERT OR REPLACE INTO gamestate (`key`,value) VALUES (:key,:value)")
    fun put(key: String, value: Int)

    /**
     * Changes the row only while the result stays within maxValue, so 5 with maxValue 5 stays 5; a
     * null value never matches.
     */
    @Query("UPDATE gamestate SET value = (value + 1) WHERE `key` = :key AND (value + 1) <= :maxValue RETURNING value")
    fun increment(key: String, maxValue: Int): Int

    @Query("UPDATE gamestate SET value = (value - 1) WHERE `key` = :key  AND (value - 1) >= :minValue RETURNING value")
    fun decrement(key: String, minValue: Int): Int
}
