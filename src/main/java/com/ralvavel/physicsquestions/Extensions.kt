/*
 * Formatting helpers for text shown by the module classes: changing the case of first letters,
 * turning a Double into display text with an optional "m x 10ⁿ" form, and writing signs and digits
 * as superscripts. Rounding and powers of ten in stringify come from the shared moduleValues
 * instance. Plain-function wrappers at the end hand each call on to the receiver form.
 */
package com.ralvavel.physicsquestions

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.round

val moduleValues: ModuleValues = ModuleValues()

/**
 * Splits on single spaces and lowercases the first character of every word, putting a space before
 * each word, so "Hello World" becomes " hello world". Each word must be non-empty, since its index
 * 0 is read.
 */
fun String.firstToLower (allInits : Boolean = true) : String {
    val strList = split(" ").toMutableList()
    var output = ""
    for (i in strList.indices) {
        strList[i] = strList[i][0].toString().lowercase() + strList[i].substring(1)
        output += " " + strList[i]
    }
    return output
}

/**
 * The receiver must be non-empty, because index 0 is read.
 */
fun String.firstToUpper () : String {
    return this[0].toString().uppercase() + this.substring(1)
}

fun Double.stringify (expThreshold: Int = 0) : String {
    var temp = this.toString()
    // Plain-notation text longer than seven characters is passed through roundWithLog with 6
    // before it is formatted.
    var dispStr = if (temp.length > 7 && temp.lowercase().split("e").size == 1) {moduleValues.roundWithLog(this, 6).toString()} else {this.toString()}
    dispStr = when {
        // Text with an exponent, such as "1.5E-5", has its mantissa rounded and is rewritten as
        // "mantissa x 10" plus a superscript exponent, as in "x 10⁻⁵".
        dispStr.lowercase().split("e").size > 1 -> {
            if (dispStr.split(".").size == 1) { dispStr = dispStr.lowercase().split("e")[0]+".0e"+dispStr.lowercase().split("e")[1] }
            else if (dispStr.split(".").size > 1) {
                val mid = dispStr.lowercase().split("e")
                dispStr = moduleValues.roundWithLog(mid[0].toDouble(), 6).toString()+" x 10"+mid[1].toSuperscript()
            }
            dispStr
        }
        // Plain-notation values reach the manual exponent form only when a threshold is given and
        // the value is non-zero, since zero has no logarithm.
        dispStr.lowercase().split("e").size == 1 && expThreshold != 0 && this != 0.0 -> {
            val sign = this/abs(this)
            val absVal = abs(this)

            val order = log10(absVal).toInt()
            val fixedDP = 4
            // exponent used for the " x 10ⁿ" form
            val orderSign = if (order != 0) order/abs(order) else 1
            // The log10 result truncates toward zero, so values of 0.1 and below take its floor instead.
            // 0.005 gives order -2 and exponent -3 (5.0 x 10⁻³), while 1234 gives exponent 3.
            val exponent = if (order < 0) floor(log10(absVal)).toInt() else (abs(order) + (1 - orderSign)/2) * orderSign

            // Scales the value by pow(10, 4 - exponent), rounds it, and divides by pow(10, 4),
            // keeping at most four decimals of the mantissa.
            var dispStrA = (round(sign*absVal* moduleValues.pow(10, fixedDP - exponent))/ moduleValues.pow(10, fixedDP)).toString()
            var dispStrB = ""
            // With threshold 3, 1234 has exponent 3 and takes the "x 10³" form, while 123 has
            // exponent 2, so every clause fails and the plain text stays.
            if (abs(this)> 1 && exponent >= expThreshold ||
                abs(this)< 1 && exponent < expThreshold && expThreshold < 0 ||
                abs(this)< 1 && abs(exponent) >= expThreshold ||
                abs(this)> 1 && exponent >= abs(expThreshold)
            ) {dispStrB = dispStrA + " x 10"+ exponent.toString().toSuperscript();
                dispStr = dispStrB }
            dispStr
        }
        else -> {
            dispStr
        }
    }
    if (dispStr.split(".").size < 2) {print("****** stringify: "+dispStr)}
    // A fraction part other than "0" is returned as it is, so "1.234 x 10³" passes. Text without
    // "." makes index 1 throw, and the catch returns it unchanged.
    try {
        if (dispStr.split(".")[1] != "0") { return dispStr }
    } catch (e: Exception) {
        print(e.message)
        return dispStr
    }
    // Only ".0" endings get this far: "12.0" becomes "12" and "-0.0" becomes "0".
    dispStr = dispStr.split(".")[0]
    dispStr = if (dispStr == "-0") {"0"} else {dispStr}
    return dispStr
}

/**
 * Each character is looked up by its position in the regular set. Any other character gives index
 * -1 and throws.
 */
fun String.toSuperscript(): String {
    val regular = "+-0123456789".toCharArray()
    val sup = "⁺⁻⁰¹²³⁴⁵⁶⁷⁸⁹".toCharArray()
    return this.map { sup[regular.indexOf(it)] }.joinToString("")
}

// The module classes call these helpers in their plain form too, as stringify(x) and
// firstToUpper(s); each hands on to the receiver form above, under its own JVM name.
@JvmName("stringifyOf") fun stringify(value: Double, sf: Int = 0): String = value.stringify(sf)

@JvmName("firstToUpperOf") fun firstToUpper(text: String): String = text.firstToUpper()

fun firstToLower(text: String): String = text.firstToLower()

@JvmName("toSuperscriptOf") fun toSuperscript(text: String): String = text.toSuperscript()
