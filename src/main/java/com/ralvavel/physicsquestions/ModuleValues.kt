/*
 * Generates random but self-consistent numbers for physics quiz questions, and reads localized
 * unit names and material data from Android string resources. The question builders (getFqqr,
 * getEFqVd, getTMmr, getfwl and others) draw magnitudes from per-object range tables
 * (getEMObjData, getFEObjData, getMoObjData) and round them with roundWithLog. They then recompute
 * the quantity picked as the answer from the already rounded inputs, so the shown numbers agree
 * with each other. calcMultFactor picks a power-of-ten exponent for a value, and the get...Label
 * methods turn such an exponent into a long and a short unit name. isMilliKilo gives a fresh coin
 * flip on every call, so no random choice is shared between methods, and no field changes after
 * construction.
 */
package com.ralvavel.physicsquestions

import android.content.Context
import android.util.Log
import java.util.Date
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * Holds physical constants as read-only Double fields and stateless helpers. Every random draw
 * builds a new Random seeded from System.nanoTime(), so no generator state is kept between calls.
 */
class ModuleValues {
    // physics constants:
    val ke = 8.988 * pow(10,9) // Nm2/C2 -- Coulomb's constant
    /**
     * Each constant is a mantissa times pow(10, n), using the Int-base pow member near the end of
     * the class, so negative exponents give fractions such as 1.602e-19. getEMObjData gives this
     * magnitude to object codes 1, 2 and 3.
     */
    val qe = 1.60217733 * pow(10,-19) // C -- electron charge == proton charge
    /**
     * The decimal equals 4π, so the product is 4π × 10^-7.
     */
    val mu0 = 12.566370614359172 * pow(10,-7) // T m/A -- fundamental magnetic constant
    val univGravG = 6.674 * pow(10,-11) // Nm2/kg^2 -- Gravitational constant
    /**
     * mEarth, rEarth, smaEarth and TEarth fill the mass, speed1, speed2 and period slots of
     * getFEObjData case 13, so getTMmr uses them unchanged.
     */
    val mEarth = 5.972 * pow(10,24) // kg
    val rEarth = 6.371 * pow(10,6) // m
    val smaEarth = 1.496 * pow(10,11) // m semi-major axis of Earth's orbit around Sun
    val TEarth = 3.156 * pow(10,7) // s -- orbital period of Earth around Sun
    /**
     * getCVGamma rounds this with roundWithLog(…, 4), which gives 299790000.
     */
    val cLight = 2.99792458 * pow(10,8) // Speed of light //must be precise
    /**
     * h is in joule-seconds and heV in electron-volt-seconds; the same constant is kept in two
     * units so callers don't convert.
     */
    val h = 6.626 * pow(10,-34) // Js – Planck's constant (also E = hf)
    val heV = 4.136 * pow(10,-15) // eVs – Planck's constant in eVs //must be precise
    // E = mc2 :  //must be precise
    val mElectron = 9.1093897 * pow(10,-31) // kg mass of electron
    /**
     * Rest energies come in pairs, joules and eV, next to each particle mass, so energy questions
     * can use either unit directly.
     */
    val EElectronJ = 8.18697555 * pow(10,-14) // J mass of electron
    val EElectroneV = 0.5109906 * pow(10,6) // eV mass of electron

    /**
     * Proton mass with its rest energy in joules and in eV; the eV value is about 938 million,
     * which is the 6 exponent that getElectronVoltsLabel maps to a mega name.
     */
    val mProton = 1.6726231 * pow(10,-27) // kg mass of proton
    val EProtonJ = 1.5033786 * pow(10,-10) // J mass of proton
    val EProtoneV = 938.27231 * pow(10,6) // eV mass of proton

    /**
     * Neutron values follow the same mass, joules, eV pattern as the electron and proton above.
     */
    val mNeutron = 1.6749286 * pow(10,-27) // kg mass of neutron
    val ENeutronJ = 1.50535075 * pow(10,-10) // J mass of neutron
    val ENeutroneV = 939.56563 * pow(10,6) // eV mass of neutron

    /**
     * Molar gas constant in J/(K·mol), a plain decimal with no power-of-ten factor.
     */
    val idealGasConstantR = 8.3145 // J/(Kmol)

    /**
     * Holds the same number as qe.
     */
    val Celem = 1.60217733 * pow(10,-19) // C  // elementary charge
    /**
     * Atomic mass unit in kilograms, on the same 10^-27 scale as mProton and mNeutron.
     */
    val amu = 1.6605402 * pow(10,-27) // kg atomic mass unit

	/**
	 * Returns a random d × 10^e rounded by roundWithLog(…, 2). d is a whole number from 1 to
	 * range, and e is a draw from 0..|multiplier|-1 minus multAdjust, negated when multiplier is
	 * negative. Example: getValue(100, 4) gives d in 1..100 and e in 0..3, so results run from 1
	 * to 100000. range and |multiplier| must be at least 1, because Random.nextInt(bound) throws
	 * IllegalArgumentException for a bound of 0.
	 */
	fun getValue(range: Int, multiplier: Int, multAdjust: Int=0, comparisonValue: Double=1.0, comparisonMagnitudeLimit: Double=0.0): Double {
		val inputValue = multiplier
        // The sign of multiplier only chooses the sign of the exponent; its absolute value bounds
        // the draw.
        val tookNegative = (inputValue < 0)
        val multiplierAbs = abs(inputValue)
		// Mantissa: nextInt(range) gives 0..range-1, and the +1 shifts it to 1..range.
		val rand2 = Random(System.nanoTime()).nextInt(range)+1
		var iRand1 = rand2.toDouble()
        // Exponent before the sign flip. With multiplier -3 and multAdjust 0 the draw is 0, 1 or
        // 2, which becomes 0, -1 or -2.
        var multFactor = Random(System.nanoTime()).nextInt(multiplierAbs) - multAdjust
        if(tookNegative) {
            multFactor *= -1
        }
        // order of magnitude of the comparison value, truncated towards zero
        var refValMultFactor = log10(comparisonValue).toInt().toFloat()

        // With a positive limit, the exponent is redrawn until it lies within
        // comparisonMagnitudeLimit of comparisonValue's order of magnitude. Example:
        // comparisonValue 5000 gives log10 ≈ 3.7, truncated to 3, so a limit of 1 accepts only
        // exponents 2, 3 or 4. The loop ends only when such an exponent is drawn.
        if(comparisonMagnitudeLimit>0.0) {
            while (abs(multFactor-refValMultFactor)>comparisonMagnitudeLimit) {
                // Each redraw repeats the first draw's rule, including the subtraction of
                // multAdjust and the sign flip.
                multFactor = Random(System.nanoTime()).nextInt(multiplierAbs) - multAdjust
                if(tookNegative) {
                    multFactor *= -1
                }
            }
        }

		// pow(Int, Int) returns a Double, so negative exponents give decimals such as 37 × 10^-2 =
		// 0.37.
		val outputValue = iRand1 * pow(10,multFactor)
			// roundWithLog keeps three significant figures for results of 1 or more and two for
			// results below 1.
			return roundWithLog(outputValue,2)
	}

    /**
     * Maps a power-of-ten exponent, as returned by calcMultFactor, to long and short ampere names.
     * -6 and -3 give the micro and milli names, and any other exponent gets the plain ampere
     * names.
     */
    fun getAmpsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = ""
        var txtLabelShort: String

        // Every branch assigns both names, including else, so the initial values never reach the
        // Label.
        when (multFactor) {
            -6 -> {
                txtLabel = context.resources.getString(R.string.txtmicroampslabel)
                txtLabelShort = context.resources.getString(R.string.txtmicroampslabelshort)
            }

            -3 -> {
                txtLabel = context.resources.getString(R.string.txtmilliampslabel)
                txtLabelShort = context.resources.getString(R.string.txtmilliampslabelshort)
            }

            else -> {
                txtLabel = context.resources.getString(R.string.txtAmpslabel)
                txtLabelShort = context.resources.getString(R.string.txtAmpslabelshort)
            }
        }

        // Both strings come from string resources, so they follow the device locale.
        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Returns the fixed atomic-mass-unit names for every exponent.
     */
    fun getAMULabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtamulabel)
        var txtLabelShort = context.resources.getString(R.string.txtamulabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * A unit's full name (long) and its abbreviation (short), as read from resources by the label
     * getters.
     */
    data class Label(
        val long: String,
        val short: String
    )

    /**
     * Atmosphere names, with no prefix handling.
     */
    fun getAtmospheresLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtatmlabel)
        var txtLabelShort = context.resources.getString(R.string.txtatmlabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed names read from the txtclabel resources, the same for every exponent.
     */
    fun getCLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtclabel)
        var txtLabelShort = context.resources.getString(R.string.txtclabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Exponents -9, -6 and -3 give the nano, micro and milli coulomb names; any other value, 0
     * included, gives plain coulombs.
     */
    fun getCoulombsLabel(context: Context, multFactor: Int, bExpF: Boolean=false): Label {
        var txtLabel = context.resources.getString(R.string.txtCoulombslabel)
        var txtLabelShort = context.resources.getString(R.string.txtCoulombslabelshort)

        // The when re-reads the coulomb strings in its else branch, so the defaults set above
        // matter only as initial values.
        when (multFactor) {
            -9 -> {
                txtLabel = context.resources.getString(R.string.txtnanoCoulombslabel)
                txtLabelShort = context.resources.getString(R.string.txtnanoCoulombslabelshort)
            }

            -6 -> {
                txtLabel = context.resources.getString(R.string.txtmicroCoulombslabel)
                txtLabelShort = context.resources.getString(R.string.txtmicroCoulombslabelshort)
            }

            -3 -> {
                txtLabel = context.resources.getString(R.string.txtmilliCoulombslabel)
                txtLabelShort = context.resources.getString(R.string.txtmilliCoulombslabelshort)
            }

            else -> {
                txtLabel = context.resources.getString(R.string.txtCoulombslabel)
                txtLabelShort = context.resources.getString(R.string.txtCoulombslabelshort)
            }
        }

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed counts-per-second names for every exponent.
     */
    fun getCountsPerSecondLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtcountspersecondlabel)
        var txtLabelShort = context.resources.getString(R.string.txtcountspersecondlabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Reads only a long name; the Label's short field is set to an empty string.
     */
    fun getDecaysLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtdecayslabel)

        return Label(txtLabel, "")
    }

    /**
     * Fixed degree names for every exponent.
     */
    fun getDegreesLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtdegreeslabel)
        var txtLabelShort = context.resources.getString(R.string.txtdegreeslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed diopter names for every exponent.
     */
    fun getDioptersLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtdiopterslabel)
        var txtLabelShort = context.resources.getString(R.string.txtdiopterslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Unlike most getters, this one handles positive exponents: 6 gives mega and 9 gives giga
     * electron-volt names, which fit values on the scale of EProtoneV.
     */
    fun getElectronVoltsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtelectronvoltslabel)
        var txtLabelShort = context.resources.getString(R.string.txtelectronvoltslabelshort)

        // Any exponent other than 6 or 9, negative ones included, gives plain electron-volt names.
        when (multFactor) {
            6 -> {
                txtLabel = context.resources.getString(R.string.txtmegaelectronvoltslabel)
                txtLabelShort = context.resources.getString(R.string.txtmegaelectronvoltslabelshort)
            }

            9 -> {
                txtLabel = context.resources.getString(R.string.txtgigaelectronvoltslabel)
                txtLabelShort = context.resources.getString(R.string.txtgigaelectronvoltslabelshort)
            }

            else -> {
                txtLabel = context.resources.getString(R.string.txtelectronvoltslabel)
                txtLabelShort = context.resources.getString(R.string.txtelectronvoltslabelshort)
            }
        }

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed eV·s names, matching the unit of heV.
     */
    fun getElectronVoltSecondsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtelectronvoltsecondslabel)
        var txtLabelShort = context.resources.getString(R.string.txtelectronvoltsecondslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Four sub-unit prefixes are mapped: -12 pico, -9 nano, -6 micro and -3 milli. All other
     * exponents give farads.
     */
    fun getFaradsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtFaradslabel)
        var txtLabelShort = context.resources.getString(R.string.txtFaradslabelshort)

        // -12 matches the smallest band of calcMultFactor (inputs below 1e-9 when its coin flip is
        // false), so such values get a pico name here.
        when (multFactor) {
            -12 -> {
                txtLabel = context.resources.getString(R.string.txtpicoFaradslabel)
                txtLabelShort = context.resources.getString(R.string.txtpicoFaradslabelshort)
            }

            -9 -> {
                txtLabel = context.resources.getString(R.string.txtnanoFaradslabel)
                txtLabelShort = context.resources.getString(R.string.txtnanoFaradslabelshort)
            }

            -6 -> {
                txtLabel = context.resources.getString(R.string.txtmicroFaradslabel)
                txtLabelShort = context.resources.getString(R.string.txtmicroFaradslabelshort)
            }

            -3 -> {
                txtLabel = context.resources.getString(R.string.txtmilliFaradslabel)
                txtLabelShort = context.resources.getString(R.string.txtmilliFaradslabelshort)
            }

            else -> {
                txtLabel = context.resources.getString(R.string.txtFaradslabel)
                txtLabelShort = context.resources.getString(R.string.txtFaradslabelshort)
            }
        }

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * -9, -6 and -3 map to nano, micro and milli henry names; anything else gives henrys.
     */
    fun getHenrysLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtHenryslabel)
        var txtLabelShort = context.resources.getString(R.string.txtHenryslabelshort)

        when (multFactor) {
            -9 -> {
                txtLabel = context.resources.getString(R.string.txtnanoHenryslabel)
                txtLabelShort = context.resources.getString(R.string.txtnanoHenryslabelshort)
            }

            -6 -> {
                txtLabel = context.resources.getString(R.string.txtmicroHenryslabel)
                txtLabelShort = context.resources.getString(R.string.txtmicroHenryslabelshort)
            }

            -3 -> {
                txtLabel = context.resources.getString(R.string.txtmilliHenryslabel)
                txtLabelShort = context.resources.getString(R.string.txtmilliHenryslabelshort)
            }

            else -> {
                txtLabel = context.resources.getString(R.string.txtHenryslabel)
                txtLabelShort = context.resources.getString(R.string.txtHenryslabelshort)
            }
        }

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Frequency prefixes go upward: 3, 6 and 9 give kHz, MHz and GHz names, matching the positive
     * exponents that calcMultFactor can return.
     */
    fun getHertzLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtHertzlabel)
        var txtLabelShort = context.resources.getString(R.string.txtHertzlabelshort)

        // A negative exponent falls to the else branch and gets plain hertz.
        when (multFactor) {
            3 -> {
                txtLabel = context.resources.getString(R.string.txtkHzlabel)
                txtLabelShort = context.resources.getString(R.string.txtkHzlabelshort)
            }

            6 -> {
                txtLabel = context.resources.getString(R.string.txtMHzlabel)
                txtLabelShort = context.resources.getString(R.string.txtMHzlabelshort)
            }

            9 -> {
                txtLabel = context.resources.getString(R.string.txtGHzlabel)
                txtLabelShort = context.resources.getString(R.string.txtGHzlabelshort)
            }

            else -> {
                txtLabel = context.resources.getString(R.string.txtHertzlabel)
                txtLabelShort = context.resources.getString(R.string.txtHertzlabelshort)
            }
        }

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed joule names for every exponent.
     */
    fun getJoulesLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtJouleslabel)
        var txtLabelShort = context.resources.getString(R.string.txtJouleslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed names for specific heat capacity, the unit of ElementHeat.heatCapacity.
     */
    fun getJoulesPerKilogramKelvinLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtJoulesperkilogramKelvin)
        var txtLabelShort = context.resources.getString(R.string.txtJoulesperkilogramKelvinshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed names for J/kg, the unit of latent heat values.
     */
    fun getJoulesPerKilogramLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtJoulesperkilogram)
        var txtLabelShort = context.resources.getString(R.string.txtJoulesperkilogramshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed names for J/(mol·K), the unit of idealGasConstantR.
     */
    fun getJoulesPerMoleKelvinLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtJoulespermoleKelvin)
        var txtLabelShort = context.resources.getString(R.string.txtJoulespermoleKelvinshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed joule-second names, the unit of h.
     */
    fun getJouleSecondsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtJoulesecondslabel)
        var txtLabelShort = context.resources.getString(R.string.txtJoulesecondslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed kelvin names for every exponent.
     */
    fun getKelvinLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtKelvin)
        var txtLabelShort = context.resources.getString(R.string.txtKelvinshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed kilogram names; no gram or tonne variants are chosen from the exponent.
     */
    fun getKilogramsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtkilogramslabel)
        var txtLabelShort = context.resources.getString(R.string.txtkilogramslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed momentum unit names for every exponent.
     */
    fun getKilogramMetresPerSecondLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtkgmslabel)
        var txtLabelShort = context.resources.getString(R.string.txtkgmslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed kilopascal names for every exponent.
     */
    fun getKilopascalsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtkPalabel)
        var txtLabelShort = context.resources.getString(R.string.txtkPalabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed litre names for every exponent.
     */
    fun getLitresLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtlitreslabel)
        var txtLabelShort = context.resources.getString(R.string.txtlitreslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Exponents -9, -6, -3, -2 and 3 give nano, micro, milli, centi and kilo metre names. toKM
     * then overrides whatever the exponent chose, matching the flag returned by convertDistance.
     */
    fun getMetresLabel(context: Context, multFactor: Int, toKM: Boolean=false): Label {
        var txtLabel = context.resources.getString(R.string.txtmetreslabel)
        var txtLabelShort = context.resources.getString(R.string.txtmetreslabelshort)

        // -2 is mapped here, but calcMultFactor only returns multiples of 3 or a forced value, so
        // a centimetre name needs forceMultFactor = -2.
        when (multFactor) {
            -9 -> {
                txtLabel = context.resources.getString(R.string.txtnanometreslabel)
                txtLabelShort = context.resources.getString(R.string.txtnanometreslabelshort)
            }

            -6 -> {
                txtLabel = context.resources.getString(R.string.txtmicrometreslabel)
                txtLabelShort = context.resources.getString(R.string.txtmicrometreslabelshort)
            }

            -3 -> {
                txtLabel = context.resources.getString(R.string.txtmillimetreslabel)
                txtLabelShort = context.resources.getString(R.string.txtmillimetreslabelshort)
            }

            -2 -> {
                txtLabel = context.resources.getString(R.string.txtcentimetreslabel)
                txtLabelShort = context.resources.getString(R.string.txtcentimetreslabelshort)
            }

            3 -> {
                txtLabel = context.resources.getString(R.string.txtkilometreslabel)
                txtLabelShort = context.resources.getString(R.string.txtkilometreslabelshort)
            }

            else -> {
                txtLabel = context.resources.getString(R.string.txtmetreslabel)
                txtLabelShort = context.resources.getString(R.string.txtmetreslabelshort)
            }
        }

        // Checked after the when, so a true toKM wins over any exponent, even a negative one.
        if(toKM) {
            txtLabel = context.resources.getString(R.string.txtkilometreslabel)
            txtLabelShort = context.resources.getString(R.string.txtkilometreslabelshort)
        }

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * toKPH switches to km/h names. convertVelocity keeps the number itself in m/s and returns a
     * separate kph value, so the caller must show that value with these names.
     */
    fun getMetresPerSecondLabel(context: Context, multFactor: Int, toKPH: Boolean=false): Label {
        var txtLabel = context.resources.getString(R.string.txtmetrespersecondlabel)
        var txtLabelShort = context.resources.getString(R.string.txtmetrespersecondlabelshort)

        // No prefix handling for speeds: only this flag changes the names.
        if(toKPH) {
            txtLabel = context.resources.getString(R.string.txtkmperhourlabel)
            txtLabelShort = context.resources.getString(R.string.txtkmperhourlabelshort)
        }

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed acceleration names for every exponent.
     */
    fun getMetresPerSecondPerSecondLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtmetrespersecondsecondlabel)
        var txtLabelShort = context.resources.getString(R.string.txtmetrespersecondsecondlabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed square-metre names for every exponent.
     */
    fun getMetresSquareLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtmetressqlabel)
        var txtLabelShort = context.resources.getString(R.string.txtmetressqlabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed mole names for every exponent.
     */
    fun getMolesLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtmoleslabel)
        var txtLabelShort = context.resources.getString(R.string.txtmoleslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed newton names, with no prefix handling, so forces scaled by calcMultFactor would need
     * another getter.
     */
    fun getNewtonsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtNewtonslabel)
        var txtLabelShort = context.resources.getString(R.string.txtNewtonslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed names for N/C, the field-strength unit.
     */
    fun getNewtonsCoulombLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtNewtonsCoulomblabel)
        var txtLabelShort = context.resources.getString(R.string.txtNewtonsCoulomblabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed newton-metre names for every exponent.
     */
    fun getNewtonMetresLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtNewtonmetreslabel)
        var txtLabelShort = context.resources.getString(R.string.txtNewtonmetreslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed newton-second names for every exponent.
     */
    fun getNewtonSecondsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtNewtonsecondslabel)
        var txtLabelShort = context.resources.getString(R.string.txtNewtonsecondslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Only upward prefixes: 3 gives kilohm and 6 gives megohm names, and smaller or other
     * exponents give ohms.
     */
    fun getOhmsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtOhmslabel)
        var txtLabelShort = context.resources.getString(R.string.txtOhmslabelshort)

        when (multFactor) {
            3 -> {
                txtLabel = context.resources.getString(R.string.txtkilohmslabel)
                txtLabelShort = context.resources.getString(R.string.txtkilohmslabelshort)
            }

            6 -> {
                txtLabel = context.resources.getString(R.string.txtmegohmslabel)
                txtLabelShort = context.resources.getString(R.string.txtmegohmslabelshort)
            }

            else -> {
                txtLabel = context.resources.getString(R.string.txtOhmslabel)
                txtLabelShort = context.resources.getString(R.string.txtOhmslabelshort)
            }
        }

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed radian names for every exponent.
     */
    fun getRadiansLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtradianslabel)
        var txtLabelShort = context.resources.getString(R.string.txtradianslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * -9, -6 and -3 give nano, micro and milli second names. toMinutes and then toHours override
     * the result, so hours win when both flags are true. The toMinutes flag is the one returned by
     * convertTime.
     */
    fun getSecondsLabel(context: Context, multFactor: Int, toMinutes: Boolean=false, toHours: Boolean=false): Label {
        var txtLabel = context.resources.getString(R.string.txtsecondslabel)
        var txtLabelShort = context.resources.getString(R.string.txtsecondslabelshort)

        when (multFactor) {
            -9 -> {
                txtLabel = context.resources.getString(R.string.txtnanosecondslabel)
                txtLabelShort = context.resources.getString(R.string.txtnanosecondslabelshort)
            }

            -6 -> {
                txtLabel = context.resources.getString(R.string.txtmicrosecondslabel)
                txtLabelShort = context.resources.getString(R.string.txtmicrosecondslabelshort)
            }

            -3 -> {
                txtLabel = context.resources.getString(R.string.txtmillisecondslabel)
                txtLabelShort = context.resources.getString(R.string.txtmillisecondslabelshort)
            }

            else -> {
                txtLabel = context.resources.getString(R.string.txtsecondslabel)
                txtLabelShort = context.resources.getString(R.string.txtsecondslabelshort)
            }
        }

        // Applied after the exponent choice, so a minutes request replaces any sub-second prefix.
        if(toMinutes) {
            txtLabel = context.resources.getString(R.string.txtminuteslabel)
            txtLabelShort = context.resources.getString(R.string.txtminuteslabelshort)
        }

        // Checked last, giving hours priority over minutes.
        if(toHours) {
            txtLabel = context.resources.getString(R.string.txthourslabel)
            txtLabelShort = context.resources.getString(R.string.txthourslabelshort)
        }

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed tesla names for every exponent.
     */
    fun getTeslaLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtTeslalabel)
        var txtLabelShort = context.resources.getString(R.string.txtTeslalabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed names for coil turns, a dimensionless count.
     */
    fun getTurnsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtturnslabel)
        var txtLabelShort = context.resources.getString(R.string.txtturnslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * -6 and -3 give micro and milli volt names, 3 gives kilovolts, and other exponents give
     * volts.
     */
    fun getVoltsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtVoltslabel)
        var txtLabelShort = context.resources.getString(R.string.txtVoltslabelshort)

        when (multFactor) {
            -6 -> {
                txtLabel = context.resources.getString(R.string.txtmicrovoltslabel)
                txtLabelShort = context.resources.getString(R.string.txtmicrovoltslabelshort)
            }

            -3 -> {
                txtLabel = context.resources.getString(R.string.txtmillivoltslabel)
                txtLabelShort = context.resources.getString(R.string.txtmillivoltslabelshort)
            }

            3 -> {
                txtLabel = context.resources.getString(R.string.txtkilovoltslabel)
                txtLabelShort = context.resources.getString(R.string.txtkilovoltslabelshort)
            }

            else -> {
                txtLabel = context.resources.getString(R.string.txtVoltslabel)
                txtLabelShort = context.resources.getString(R.string.txtVoltslabelshort)
            }
        }

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed volt-metre names for every exponent.
     */
    fun getVoltmetresLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtVoltmetreslabel)
        var txtLabelShort = context.resources.getString(R.string.txtVoltmetreslabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed V/m names, an alternative field-strength unit to getNewtonsCoulombLabel.
     */
    fun getVoltspermetreLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtVoltspermetrelabel)
        var txtLabelShort = context.resources.getString(R.string.txtVoltspermetrelabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * -3 gives milliwatts and 3 gives kilowatts; every other exponent gives watts.
     */
    fun getWattsLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtWattslabel)
        var txtLabelShort = context.resources.getString(R.string.txtWattslabelshort)

        when (multFactor) {
            -3 -> {
                txtLabel = context.resources.getString(R.string.txtmilliwattslabel)
                txtLabelShort = context.resources.getString(R.string.txtmilliwattslabelshort)
            }

            3 -> {
                txtLabel = context.resources.getString(R.string.txtkilowattslabel)
                txtLabelShort = context.resources.getString(R.string.txtkilowattslabelshort)
            }

            else -> {
                txtLabel = context.resources.getString(R.string.txtWattslabel)
                txtLabelShort = context.resources.getString(R.string.txtWattslabelshort)
            }
        }

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed W/m² names for every exponent.
     */
    fun getWattsPerSquareMetreLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtWattspersqmetrelabel)
        var txtLabelShort = context.resources.getString(R.string.txtWattspersqmetrelabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Fixed weber names for every exponent.
     */
    fun getWeberLabel(context: Context, multFactor: Int): Label {
        var txtLabel = context.resources.getString(R.string.txtWeberlabel)
        var txtLabelShort = context.resources.getString(R.string.txtWeberlabelshort)

        return Label(txtLabel, txtLabelShort)
    }

    /**
     * Picks an exponent e and returns inputValue / 10^e with e, so the value can be shown with the
     * prefix that the label getters map from e. Bands on |inputValue| are tested from largest
     * down, and in several bands one isMilliKilo() draw picks between two exponents, so the same
     * input can get different prefixes on different calls. A non-zero forceMultFactor replaces the
     * chosen exponent. bypass, or an input of exactly 0, skips scaling and returns the input
     * undivided with forceMultFactor as the exponent.
     */
    fun calcMultFactor(inputValue: Double, bypass: Boolean = false, roundOutputValue: Boolean = true, forceMultFactor: Int = 0): CalcMultFactor {
        // Drawn once per call; whichever band matches reads this one flip.
        val isMilliKilo = isMilliKilo()
        // Starts as the forced value, so bypass and zero inputs report forceMultFactor without
        // dividing by it.
        var multFactor = forceMultFactor
        var outputValue = inputValue
        // Zero is excluded, so 0.0 keeps its value and exponent instead of landing in the smallest
        // band.
        if(!bypass && inputValue != 0.0) {
            // Example: 4.7e-5 is below 1e-3 but not below 1e-6, so the band gives -3 or -6. A true
            // flip gives 0.047 with -3; a false flip gives 47 with -6. Above 1e15 the band returns
            // forceMultFactor, which is 0 when nothing is forced, so huge values stay unscaled.
            val iMultFactor = if (abs(inputValue) > pow(10,15)) {
                forceMultFactor
            } else if ((abs(inputValue) > pow(10,12))) {
                if(isMilliKilo) 9 else forceMultFactor
            } else if (abs(inputValue) > pow(10,9)) {
                if(isMilliKilo) 9 else 6
            } else if (abs(inputValue) > pow(10,6)) {
                if(isMilliKilo) 6 else 3
            } else if(abs(inputValue) > pow(10,3)) {
                if(isMilliKilo) 3 else forceMultFactor
            } else if (abs(inputValue) < pow(10,-9)) {
                if(isMilliKilo) -9 else -12
            } else if(abs(inputValue) < pow(10,-6)) {
                if(isMilliKilo) -6 else -9
            } else if(abs(inputValue) < pow(10,-3)) {
                if(isMilliKilo) -3 else -6
            } else if(abs(inputValue) < 1.5) {
                if(isMilliKilo) -3 else forceMultFactor
            } else {
                forceMultFactor
            }

            // a forced factor wins over the calculated one
            if(forceMultFactor == 0) {
                multFactor = iMultFactor
            }

            // Divides by the chosen power; 2.5e7 with exponent 6 gives 25.0.
            outputValue = inputValue / (pow(10,multFactor))
        }

        // Prints to standard output when the result is NaN, for example from a NaN input. The
        // value is still returned unchanged.
        if(outputValue.isNaN()) {
            print("**** " + outputValue)
        }

        return CalcMultFactor(outputValue, multFactor)
    }

    /**
     * The scaled value and the exponent it was divided by. When scaling ran, outputValue ×
     * 10^multFactor gives back the input.
     */
    data class CalcMultFactor(
        val outputValue: Double,
        val multFactor: Int
    )

    /**
     * Returns [lowA, highA, lowB, highB] for object codes 1..7. getFqqr and getEFqVd draw
     * uniformly between each low and high. Codes 1-3 fix A at qe (low equals high), and code 4
     * changes only the B range, leaving A at 0. Any other code keeps the defaults: A = 0 and B
     * from 1e-10 to 1.
     */
    fun getEMObjData(iObj: Int): List<Double> {
        var iLowVelA: Double = 0.0
        var iHighVelA: Double = 0.0
        var iLowVelB: Double = pow(10,-10)
        var iHighVelB: Double = 1.0

        /**
         * Codes 5, 6 and 7 share the B range 1e-3..1; code 7 widens A up to 10 and B down to 1e-9.
         */
        when (iObj) {
            1, 2,3 -> {  // electron, proton, neutron -- Fqqr
                iLowVelA = qe
                iHighVelA = qe
                iLowVelB = pow(10,-11)
                iHighVelB = pow(10,-9)
            }
            4 -> {  // mass -- Fqqr
                iLowVelB = pow(10,-11)
                iHighVelB = pow(10,-9)
            }
            5 -> { // Amps -- magnetic field -- magnetic force
                iLowVelA = pow(10,-9)
                iHighVelA = pow(10,-3)
                iLowVelB = pow(10,-3)
                iHighVelB = pow(10,0)
            }
            6 -> { // velocity m/s -- magnetic force
                iLowVelA = pow(10,-9)
                iHighVelA = pow(10,-3)
                iLowVelB = pow(10,-3)
                iHighVelB = pow(10,0)
            }
            7 -> { // magnetic field Teslas -- magnetic force
                iLowVelA = pow(10,-9)
                iHighVelA = pow(10,1)
                iLowVelB = pow(10,-9)
                iHighVelB = pow(10,0)
            }
            else -> {
            }
        }
        /**
         * Order is fixed; callers read indices 0..3 by position.
         */
        return listOf(iLowVelA,iHighVelA,iLowVelB,iHighVelB)
    }

    /**
     * Picks a partner code for iObj from a fixed allowed list. If 4 comes up, a coin flip may
     * redraw once, and the redraw can yield 4 again. For iObj 1 this gives P(4) = 1/4 × (1/2 + 1/2
     * × 1/4) = 5/32 instead of 1/4. iObj must be 1..7; any other code gives an empty list, and
     * nextInt(0) then throws IllegalArgumentException.
     */
    fun getObj2(iObj: Int): Int {
        val iObj2List = when(iObj) {
            1 -> mutableListOf(1,2,3,4)
            2 -> mutableListOf(1,2,3,4)
            3 -> mutableListOf(1,2,3,4)
            4 -> mutableListOf(1,2,3)
            5 -> mutableListOf(5)
            6 -> mutableListOf(6)
            7 -> mutableListOf(1,2,3,4,5,6,7)
            else -> mutableListOf<Int>()
        }

        // Index into the allowed list, 0..size-1.
        val iRand6 = Random(System.nanoTime()).nextInt(iObj2List.size)
        var iObj2 = iObj2List.get(iRand6)

        // Only a drawn 4 triggers the second draw, and only when the flip is true.
        if(iObj2==4 && isMilliKilo()) {
            val iRand6b = Random(System.nanoTime()).nextInt(iObj2List.size)
            iObj2 = iObj2List.get(iRand6b)
        }

        return iObj2
    }

    /**
     * Builds a Coulomb-law problem F = ke·A·C/B². A and C come from the two objects' A ranges, B
     * is a separation from one object's B range, and the signs follow the object codes. After B is
     * widened until |F| ≤ 1000, whichAns picks the unknown (1 F, 2 A, 3 C, 4 B), which is
     * recomputed from the rounded others. Returns [F, A, C, B, iObj1, iObj2, whichAns]. The
     * whichAns argument survives only when neither object is mass (4) and not both are charges
     * 1..3.
     */
    fun getFqqr(iObj1: Int, iObj2: Int, whichAns: Int): List<Double> {
        var whichAns = whichAns

        // outputs:
        var A: Double = 0.0
        var C: Double = 0.0

        // set magnitudes and signs
        var objData = getEMObjData(iObj1)
        var iLowVelA = objData[0]
        var iHighVelA = objData[1]
        var iLowVelB = objData[2]
        var iHighVelB = objData[3]
        // Uniform draw in [low, high); for codes 1-3 high equals low, so A is exactly qe before
        // rounding.
        var iRandA = Random(System.nanoTime()).nextDouble() * (iHighVelA - iLowVelA) + iLowVelA
        A = iRandA
        // First object's B draw; it may be swapped out below.
        var iRandB = Random(System.nanoTime()).nextDouble() * (iHighVelB - iLowVelB) + iLowVelB
        var B = iRandB

        // 2nd object
        var objData2 = getEMObjData(iObj2)
        var iLowVelC = objData2[0]
        var iHighVelC = objData2[1]
        var iLowVelD = objData2[2]
        var iHighVelD = objData2[3]
        // C comes from the second object's A range, the same way A came from the first object's.
        var iRandC = Random(System.nanoTime()).nextDouble() * (iHighVelC - iLowVelC) + iLowVelC
        C = iRandC
        var iRandD = Random(System.nanoTime()).nextDouble() * (iHighVelD - iLowVelD) + iLowVelD
        var D = iRandD

        // When the second code is not larger, B takes the second object's draw. So the separation
        // always comes from the lower-coded object's B range (the second object's on a tie).
        // Example: objects 5 and 2 use object 2's range of 1e-11..1e-9 m.
        if(iObj2 <= iObj1) {
            val temp = B
            B = D
            D = temp
        }

        // For qe: log10(1.602e-19) ≈ -18.8 truncates to -18, minus 4 gives -22, so the value is
        // scaled by 1e22, rounded to 1602 and scaled back to 1.602e-19.
        A = roundWithLog(A,4) // rounding number
        C = roundWithLog(C,4)
        // Signs are applied after rounding; rounding works on the absolute size, so order does not
        // change the digits.
        if (iObj1==1) { // electron is negative
            A *= -1
        }
        if (iObj2==1) { // electron is negative
            C *= -1
        }
        // Codes 5-7 get a random sign from one isMilliKilo() flip per object, independent of the
        // second object's flip.
        if (iObj1==5 || iObj1==6 || iObj1==7) { // magnetic methods
            if (isMilliKilo()) {
                A *= -1
            }
        }
        if (iObj2==5 || iObj2==6 || iObj2==7) { // magnetic methods
            if (isMilliKilo()) {
                C *= -1
            }
        }

        // do actual solve, rounding:
        D = roundWithLog(D,2) // rounding number
        // B keeps two significant figures when below 1 and three when 1 or more, the same rounding
        // as D above.
        B = roundWithLog(B,2)
        var k = ke
        // The force is computed from the rounded A, C and B, so any answer derived later matches
        // the shown inputs.
        var Fqqr = k * A * C / (B * B)
        // Each pass multiplies B by √10, which cuts |F| by ten, until |F| ≤ 1000. Example: F =
        // 2.3e5 needs three passes, giving about 2.3e4, 2.3e3 and 230.
        while(abs(Fqqr) > 1E3) {
            // B is re-rounded every pass, so its digits stay short as it grows.
            B = roundWithLog(B * sqrt(10.0),2) // reduce range at top end
            k = ke
            Fqqr = k * A * C / (B * B)
        }
        // Three significant figures for |F| ≥ 1, two below 1.
        var FqqrRounded = roundWithLog(Fqqr,3)

        // choose wording random
        if (iObj1 < 4 && iObj2 < 4) { // charges
            // (1 or 2)² gives 1 or 4, so two charges ask for either the force or the distance,
            // never a charge.
            whichAns = pow(Random(System.nanoTime()).nextInt(2)+1, 2).toInt()
        } else {
            // Mass as the first object: whichAns becomes 1 or 2, so the force or the first
            // quantity is the unknown.
            if (iObj1==4) { // mass
                // nextInt(2) is 0 or 1; adding 1 maps it to answer 1 or 2.
                whichAns = Random(System.nanoTime()).nextInt(2)
                whichAns += 1
            } else if (iObj2==4) {
                // Mass as the second object: 0 or 2, plus 1, gives 1 or 3, so the force or the
                // second quantity is the unknown.
                whichAns = Random(System.nanoTime()).nextInt(2) * 2
                whichAns += 1
            }
        }

        // calculate the missing output:
        when (whichAns) {
            // Case 1 recomputes F from the same A, C and B, so it repeats the value already held.
            // Cases 2-4 solve Coulomb's law for the chosen unknown, using the rounded F.
            1 -> {
                // find Fqqr
                FqqrRounded = roundWithLog(ke * A * C / (B * B),3)
            }
            // A = F·B²/(ke·C), rounded like the drawn A.
            2 -> {
                // find A
                A = roundWithLog(FqqrRounded * B * B / ( ke * C),4)
            }
            3 -> {
                // find C
                C = roundWithLog(FqqrRounded * B * B / ( ke * A),4)
            }
            // B = √(ke·A·C/F), rounded to the same precision as the drawn B.
            4 -> {
                // find B
                B = roundWithLog(sqrt(ke * A * C / ( FqqrRounded)),2)
            }
        }

        // Object codes and the answer index are returned as Doubles so the result fits one
        // List<Double>; callers read it by position.
        return listOf(FqqrRounded,A,C,B,iObj1.toDouble(),iObj2.toDouble(),whichAns.toDouble())
    }

    /**
     * Builds a uniform-field problem. Charge C comes from getEMObjData(iObj1)'s A range, and the
     * field E, force F = C·E, plate gap d and voltage V = E·d are drawn or derived. whichQues 1
     * uses F = CE, with whichAns 1, 2, 3 solving E, F or C. Any other whichQues uses V = Ed, with
     * whichAns 1, 2, 3 solving E, V or d. Returns [E, F, C, V, d]; any other whichAns leaves the
     * drawn values.
     */
    fun getEFqVd(iObj1: Int, whichAns: Int, whichQues: Int): List<Double> {
        // outputs:
        var C: Double = 0.0
        var E: Double = 0.0

        // set magnitudes and signs
        var objData = getEMObjData(iObj1)
        var iLowVelA = objData[0]
        var iHighVelA = objData[1]
        // Only the A range is read here; indices 2 and 3 of objData are not used for this
        // question.
        var iRandA = Random(System.nanoTime()).nextDouble() * (iHighVelA - iLowVelA) + iLowVelA
        C = iRandA

        // 2nd is random field strength
        var iRandB = (Random(System.nanoTime()).nextInt(20000) * 10) + 1
        // Dividing by 10 gives fields from 0.1 to 19999.1 N/C, each ending in .1.
        E = iRandB / 10.0

        // do actual solve, rounding:
        C = roundWithLog(C,4) // rounding number
        E = roundWithLog(E,3)
        // The electron gets a negative charge; codes 5-7 get a coin-flip sign below.
        if (iObj1==1) { // electron is negative
            C *= -1
        }
        if (iObj1==5 || iObj1==6 || iObj1==7) { // magnetic methods
            if (isMilliKilo()) {
                C *= -1
            }
        }

        // F is derived from the rounded C and E, so case 2 below reproduces it.
        var Fqqr = roundWithLog(C * E,3)

        // get d value:
        var iD = roundWithLog((Random(System.nanoTime()).nextInt(5000) + 1) / 1000.0,2) // rounding number

        // V uses the rounded d, which runs from 0.001 to 5.0 (nextInt(5000)+1 over 1000).
        var V = roundWithLog(E * iD,2)

        // pick correct constant from 1st 2 calculated numbers:
        if(whichQues==1) {
            // Each unknown is recomputed from the other two already-rounded numbers, so all three
            // printed values satisfy F = CE up to rounding.
            when (whichAns) {
                1 -> {
                    E = roundWithLog(Fqqr / C,3)
                }
                2 -> {
                    Fqqr = roundWithLog(C * E,3)
                }
                3 -> {
                    C = roundWithLog(Fqqr / E,4)
                }
            }
        } else {
            // Same pattern for V = Ed: solving for E, V or d from the two others.
            when (whichAns) {
                1 -> {
                    E = roundWithLog(V / iD,3)
                }
                2 -> {
                    V = roundWithLog(E * iD,2)
                }
                3 -> {
                    iD = roundWithLog(V / E,2)
                }
            }
        }

        // Order E, F, C, V, d is fixed; callers read by index.
        return listOf(E,Fqqr,C,V,iD)
    }

    /**
     * Builds the opening phrase for an electromagnetism question from string resources. Equal
     * codes use a single combined resource (emtxtintro11..17). Otherwise it joins the first
     * object's phrase, the localized "and", and the second phrase after firstToLower. An iObj2 of
     * -1 gives the first phrase alone, and codes outside 1..7 add empty text.
     */
    fun getEMIntro(context: Context, iObj1: Int, iObj2: Int): String {
        var txtIntro = ""
        // The localized "and" is padded with one space on each side, so the two phrases need no
        // trailing or leading spaces.
        val txtIntroAnd = " " + context.resources.getString(R.string.txtand) + " "

        // Checked first, so two equal codes never use the generic "and" form, even though -1 could
        // otherwise match.
        if(iObj1 == iObj2) {  // equal objects only
            when (iObj1) {
                1 -> { txtIntro = context.resources.getString(R.string.emtxtintro11) }
                2 -> { txtIntro = context.resources.getString(R.string.emtxtintro12) }
                3 -> { txtIntro = context.resources.getString(R.string.emtxtintro13) }
                4 -> { txtIntro = context.resources.getString(R.string.emtxtintro14) }
                5 -> { txtIntro = context.resources.getString(R.string.emtxtintro15) }
                6 -> { txtIntro = context.resources.getString(R.string.emtxtintro16) }
                7 -> { txtIntro = context.resources.getString(R.string.emtxtintro17) }
            }
        } else {
            var txtIntroListString: String = ""
            when (iObj1) {
                1 -> {
                    txtIntroListString = context.resources.getString(R.string.emtxtintro1)
                }
                2 -> {
                    txtIntroListString = context.resources.getString(R.string.emtxtintro2)
                }
                3 -> {
                    txtIntroListString = context.resources.getString(R.string.emtxtintro3)
                }
                4 -> {
                    txtIntroListString = context.resources.getString(R.string.emtxtintro4)
                }
                5 -> {
                    txtIntroListString = context.resources.getString(R.string.emtxtintro5)
                }
                6 -> {
                    txtIntroListString = context.resources.getString(R.string.emtxtintro6)
                }
                7 -> {
                    txtIntroListString = context.resources.getString(R.string.emtxtintro7)
                }
            }

            // -1 is the marker for a one-object question.
            if(iObj2 != -1) {
                txtIntro = txtIntroListString + txtIntroAnd
                var txtIntroListString2: String = ""
                when (iObj2) {
                    1 -> {
                        txtIntroListString2 = context.resources.getString(R.string.emtxtintro1)
                    }
                    2 -> {
                        txtIntroListString2 = context.resources.getString(R.string.emtxtintro2)
                    }
                    3 -> {
                        txtIntroListString2 = context.resources.getString(R.string.emtxtintro3)
                    }
                    4 -> {
                        txtIntroListString2 = context.resources.getString(R.string.emtxtintro4)
                    }
                    5 -> {
                        txtIntroListString2 = context.resources.getString(R.string.emtxtintro5)
                    }
                    6 -> {
                        txtIntroListString2 = context.resources.getString(R.string.emtxtintro6)
                    }
                    7 -> {
                        txtIntroListString2 = context.resources.getString(R.string.emtxtintro7)
                    }
                }
                // Applied only to the second phrase, which sits mid-sentence after "and".
                txtIntroListString2 = txtIntroListString2.firstToLower()
                txtIntro += txtIntroListString2
            } else {
                // One-object case: the first phrase is used as is.
                txtIntro = txtIntroListString
            }
        }

        return txtIntro
    }

     /**
      * Returns 12 values by index: massMin, massMax, scaleAccel, accelMin, accelMax, scaleVel,
      * speed1Min, speed1Max, speed2Min, speed2Max, periodMin, periodMax. getMassAccVel reads
      * indices 0..5, and getTMmr reads 0, 1 and 6..11. Codes 1-7 fill the acceleration and
      * velocity slots. Codes 11-17 fill the speed, distance and period slots, and 12-14 set min
      * equal to max, so their values are fixed. Other codes only set mass 5..800.
      */
     fun getFEObjData(iObj: Int) : List<Double> {
        var fMassMin: Double = 0.0
        var fMassMax: Double = 1.0
        var fScaleAccel: Double = -1.0
        var fAccelMin: Double = 0.0
        var fAccelMax: Double = 1000.0
        var fScaleVel: Double = 1000.0
        var fSpeed1Min = -1.0
        var fSpeed1Max = -1.0
        var fSpeed2Min = -1.0
        var fSpeed2Max = -1.0
        // -1.0 marks an unset slot; getTMmr compares speed2 against exactly -1.0 to tell whether
        // an object supplies a distance.
        var fPeriodMin = -1.0
        var fPeriodMax = -1.0

         // run once only:
         when (iObj) {
             1 -> { // Human, car, plane
                 fMassMin = 3.0 / 1000.0
                 fMassMax = 10.0
                 fScaleAccel = 10.0
                 fAccelMin = 0.0
                 fAccelMax = 20.0
                 fScaleVel = 50.0
             }
             2 -> { // Balls
                 fMassMin = 500.0
                 fMassMax = 3500.0
                 fScaleAccel = 7.0
                 fAccelMin = 0.0
                 fAccelMax = 70.0
                 fScaleVel = 200.0
             }
             3 -> { // Rockets
                 fMassMin = 2500.0
                 fMassMax = 100000.0
                 fScaleAccel = 1.7
                 fAccelMin = 0.0
                 fAccelMax = 35.0
                 fScaleVel = 200.0
             }
             4 -> { // Trucks, Trains
                 fMassMin = 10000.0
                 fMassMax = 30000.0
                 fScaleAccel = 70.0
                 fAccelMin = 20.0
                 fAccelMax = 850.0
                 fScaleVel = 15000.0
             }
             5 -> { // Ships, Oil tankers
                 fMassMin = 30000.0
                 fMassMax = 300000.0
                 fScaleAccel = 1.5
                 fAccelMin = 80.0
                 fAccelMax = 300.0
                 fScaleVel = 10000.0
             }
             6 -> { // Plastics
                 fMassMin = 10.0
                 fMassMax = 200000.0
                 fScaleAccel = 900.0
                 fAccelMin = 0.0
                 fAccelMax = 1000.0
                 fScaleVel = 600000.0
             }
             7 -> { // Pathetic
                 fMassMin = 1.0
                 fMassMax = 6000.0
                 fScaleAccel = 900.0
                 fAccelMin = 1.0
                 fAccelMax = 8000.0
                 fScaleVel = 1000000.0
             }
             // Two value bands for the same code: speed1 from 0.1 to 20 and speed2 from 5e4 to
             // 1.5e8.
             11 -> { // For Tangential Motion -- low speeds & high speeds
                 fMassMin = 1.0
                 fMassMax = 6000.0
                 fSpeed1Min = 0.1
                 fSpeed1Max = 20.0
                 fSpeed2Min = 5.0 * pow(10,4)
                 fSpeed2Max = 1.5 * pow(10,8)
             }
             // Fixed values: min equals max in every slot, so a uniform draw would return them
             // unchanged anyway.
             12 -> { // Moon
                 fMassMin = 7.342 * pow(10,22)
                 fMassMax = fMassMin
                 fSpeed1Min = 1.737 * pow(10,6)
                 fSpeed1Max = fSpeed1Min
                 fSpeed2Min = 3.844 * pow(10,8)
                 fSpeed2Max = fSpeed2Min
                 fPeriodMin = 2.36 * pow(10,6)
                 fPeriodMax = fPeriodMin
             }
             // Reuses the class constants, so changing mEarth, rEarth, smaEarth or TEarth changes
             // this object too.
             13 -> { // Earth
                 fMassMin = mEarth
                 fMassMax = fMassMin
                 fSpeed1Min = rEarth
                 fSpeed1Max = fSpeed1Min
                 fSpeed2Min = smaEarth
                 fSpeed2Max = fSpeed2Min
                 fPeriodMin = TEarth
                 fPeriodMax = fPeriodMin
             }
             // No speed2 or period, so those slots stay -1.0 and getTMmr has to take a distance
             // from the partner or from code 16.
             14 -> { // Sun
                 fMassMin = 1.988 * pow(10,30)
                 fMassMax = fMassMin
                 fSpeed1Min = 6.957 * pow(10,8)
                 fSpeed1Max = fSpeed1Min
             }
             // Mass from 0.6e30 to 16e30 kg with speed1 between rEarth-sized and smaEarth-sized
             // values. speed2 is left at -1.0.
             15 -> { // Giant stars Galaxies Superclusters
                 fMassMin = 0.6 * pow(10,30)
                 fMassMax = 16.0 * pow(10,30)
                 fSpeed1Min = 6.371 * pow(10,6)
                 fSpeed1Max = 1.5 * pow(10,11)
             }
             16 -> { // Galaxies Clusters Superclusters
                 fMassMin = 1.0 * pow(10,21)
                 fMassMax = 1.0 * pow(10,28)
                 fSpeed1Min = 1.0 * pow(10,6)
                 fSpeed1Max = 1.0 * pow(10,8)
                 fSpeed2Min = 5.0 * pow(10,10)
                 fSpeed2Max = 1.0 * pow(10,13)
             }
             17 -> { // Stars Nebulas
                 fMassMin = 1.0 * pow(10,16)
                 fMassMax = 1.0 * pow(10,20)
                 fSpeed1Min = 1.0 * pow(10,4)
                 fSpeed1Max = 1.0 * pow(10,5)
                 fSpeed2Min = 5.0 * pow(10,10)
                 fSpeed2Max = 1.0 * pow(10,13)
             }
             else -> {
                 // Fallback for unlisted codes: a mass range only, with the defaults kept for the
                 // other slots.
                 fMassMin = 5.0
                 fMassMax = 800.0
             }
         }

         // The list order is the contract with getMassAccVel and getTMmr; adding a slot means
         // updating their indices.
         return listOf(fMassMin,fMassMax,fScaleAccel,fAccelMin,fAccelMax,fScaleVel,fSpeed1Min,fSpeed1Max,fSpeed2Min,fSpeed2Max,fPeriodMin,fPeriodMax)
     }

     /**
      * Returns [M, A, third, VelA, VelB]. M is uniform in the mass range, A is scaleAccel × [0,1),
      * the third value is uniform between slots 3 and 4, and both velocities are scaleVel × [0,1).
      */
     fun getMassAccVel(iObj: Int): List<Double> {
         var objData = getFEObjData(iObj)
         var fMassMin = objData[0]
         var fMassMax = objData[1]
         var fScaleAccel = objData[2]
         var fAccelMin = objData[3]
         var fAccelMax = objData[4]
         var fScaleVel = objData[5]

         // Uniform mass in [massMin, massMax); for code 2 that is 500 to 3500.
         var M = Random(System.nanoTime()).nextDouble() * (fMassMax - fMassMin) + fMassMin
         // For codes 11-17 scaleAccel is -1, so A comes out between -1 and 0; the abs checks below
         // use its size.
         var A = Random(System.nanoTime()).nextDouble() * fScaleAccel // acceleration
         // Drawn from the accelMin..accelMax slots, e.g. 20 to 850 for code 4.
         var Force = Random(System.nanoTime()).nextDouble() * (fAccelMax - fAccelMin) + fAccelMin
         var VelA = Random(System.nanoTime()).nextDouble() * fScaleVel // final velocity
         var VelB = Random(System.nanoTime()).nextDouble() * fScaleVel
         var iMultIncrement = 10
         // Each pass multiplies A by a random factor in [0,10), which can also shrink it, so
         // passes repeat until |A| reaches 0.1.
         while(abs(A) < 0.1) { A *= Random(System.nanoTime()).nextDouble() * iMultIncrement }
         // Same idea for the product M·A, lifting M until |M·A| is at least 0.001.
         while(abs(M * A) < 0.001) { M *= Random(System.nanoTime()).nextDouble() * iMultIncrement }

         // Order M, A, third, VelA, VelB is fixed for callers.
         return listOf(M, A, Force, VelA, VelB)
     }

    /**
     * Pairs object iObj (11..17) with a random partner from an allowed list and draws each one's
     * mass, speed1 and speed2, except for the fixed codes 12-14. The pair is then ordered heavier
     * first. Returns [heavy mass, light mass, heavy speed1, light speed1, distance, distance,
     * periodA, periodB, heavy code, light code]. The periods stay in iObj-then-partner order, not
     * heavy/light order. iObj outside 11..17 gives an empty partner list, and nextInt(0) throws.
     */
    fun getTMmr(iObj: Int): List<Double> {
        // These codes keep their table values; the others get fresh draws.
        val iObjListCirc = listOf(12,13,14)  // objects with fixed values

        // first object
        val objData = getFEObjData(iObj)
        var fMassA = objData[0]
        var fSpeed1A = objData[6]
        var fSpeed2A = objData[8]
        val fPeriodA = objData[10]
        // For a slot left at -1.0 both bounds are -1, so min + r·(max − min) is still -1.0 and the
        // unset marker survives the draw.
        if(!iObjListCirc.contains(iObj)) {
            fMassA = Random(System.nanoTime()).nextDouble() * (objData[1] - fMassA) + fMassA
            fSpeed1A = Random(System.nanoTime()).nextDouble() * (objData[7] - fSpeed1A) + fSpeed1A
            fSpeed2A = Random(System.nanoTime()).nextDouble() * (objData[9] - fSpeed2A) + fSpeed2A
        }

        // Allowed partners per code; 11 may pair with any code, including itself.
        val objList = when(iObj) { // possible second objects
            11 -> listOf(11,12,13,14,15,16,17)
            12 -> listOf(11,13)
            13 -> listOf(11,12,14)
            14 -> listOf(11,13,17)
            15 -> listOf(11,15,16,17)
            16 -> listOf(11,15,16)
            17 -> listOf(11,14,15,17)
            else -> emptyList<Int>()
        }

        // second object
        val iRand1 = Random(System.nanoTime()).nextInt(objList.size)
        // The partner can be the same code as iObj (e.g. 11 with 11), and it then gets its own
        // independent draw.
        val iObjList1 = objList.get(iRand1)
        val objData2 = getFEObjData(iObjList1)
        var fMassB = objData2[0]
        var fSpeed1B = objData2[6]
        var fSpeed2B = objData2[8]
        val fPeriodB = objData2[10]
        // Same fixed-value rule for the partner as for the first object.
        if(!iObjListCirc.contains(iObjList1)) {
            fMassB = Random(System.nanoTime()).nextDouble() * (objData2[1] - fMassB) + fMassB
            fSpeed1B = Random(System.nanoTime()).nextDouble() * (objData2[7] - fSpeed1B) + fSpeed1B
            fSpeed2B = Random(System.nanoTime()).nextDouble() * (objData2[9] - fSpeed2B) + fSpeed2B
        }

        // heavier object comes first
        var fMassHeavy = fMassA
        val fMassLight: Double
        val fSpeed1Heavy: Double
        var fSpeed1Light = fSpeed1A
        var iObj1 = iObj
        val iObj2: Int
        // Equal masses take the else branch, so iObj counts as the heavier one on a tie.
        if(fMassB > fMassA) {
            iObj2 = iObj
            iObj1 = iObjList1
            fMassLight = fMassA
            // The partner is heavier here, so iObj's distance, when set, is copied over the
            // partner's. The distance thus comes from the lighter object if it has one, else from
            // the heavier.
            if(fSpeed2A != -1.0) {
                fSpeed2B = fSpeed2A
            }
            fMassHeavy = fMassB
            fSpeed1Heavy = fSpeed1B
        } else {
            // iObj is heavier: the partner's speed1 becomes the light speed, and the partner's
            // distance is preferred below.
            iObj2 = iObjList1
            fSpeed1Heavy = fSpeed1A
            fMassLight = fMassB
            fSpeed1Light = fSpeed1B
        }

        // After this step fSpeed2A holds the chosen distance, or -1.0 when neither object supplied
        // one.
        if(fSpeed2B != -1.0) {
            fSpeed2A = fSpeed2B
        }

        // no distance from either object: take one from the largest range
        if(fSpeed2A == -1.0) {
            // Code 16's distance slots run from 5e10 to 1e13.
            val objDataMax = getFEObjData(16)
            fSpeed2A = Random(System.nanoTime()).nextDouble() * (objDataMax[9] - objDataMax[8]) + objDataMax[8]
        }

        // roundWithLog(…, 3): these large values keep four significant figures, e.g. 5.972e24
        // stays 5.972e24.
        val fMass1 = roundWithLog(fMassHeavy,3)
        val fMass2 = roundWithLog(fMassLight,3)
        val fMain1 = roundWithLog(fSpeed1Heavy,3)
        val fMain2 = roundWithLog(fSpeed1Light,3)
        val fMainVel2L = roundWithLog(fSpeed2A,3)

        // The distance is returned twice, in slots 4 and 5; the codes are Doubles so everything
        // fits one List<Double>.
        return(listOf(fMass1, fMass2, fMain1, fMain2, fMainVel2L, fMainVel2L, fPeriodA, fPeriodB, iObj1.toDouble(), iObj2.toDouble()))
    }

    /**
     * Returns [massMin, massMax] for momentum-question object codes 1..10, with 5..800 kg for any
     * other code.
     */
    fun getMoObjData(iObj: Int) : List<Double> {
        var fMassMin: Double = 0.0
        var fMassMax: Double = 1.0

        // run once only:
        when (iObj) {
            1 -> { // Button
                fMassMin = 3.0 / 1000
                fMassMax = 10.0
            }
            2 -> { // Falling Ball
                fMassMin = 30.0
                fMassMax = 140.0
            }
            7 -> { // Keg
                fMassMin = 50.0
                fMassMax = 110.0
            }
            3 -> { // Explosion
                fMassMin = 50.0
                fMassMax = 90.0
            }
            4 -> { // Wind
                fMassMin = 3.0
                fMassMax = 90.0
            }
            5 -> { // Car
                fMassMin = 0.5
                fMassMax = 20.0
            }
            6 -> { // Rocket
                fMassMin = 0.5
                fMassMax = 10000.0
            }
            8 -> { // Human
                fMassMin = 40.0
                fMassMax = 80.0
            }
            9 -> { // Ball
                fMassMin = 500.0
                fMassMax = 3500.0
            }
            10 -> { // Train
                fMassMin = 3000.0
                fMassMax = 100000.0
            }
            else -> {
                // M = 5-800 kg
                fMassMin = 5.0
                fMassMax = 800.0
            }
        }

        // Two entries only; getMoMassAccVel reads them by index.
        return(listOf(fMassMin, fMassMax))
    }

    /**
     * Uniform mass in [massMin, massMax) for the given code, e.g. 40 to 80 for code 8.
     */
    fun getMoMassAccVel(iObj: Int): Double {
        var objData = getMoObjData(iObj)
        var fMassMin: Double = objData[0]
        var fMassMax: Double = objData[1]
        var M = Random(System.nanoTime()).nextDouble() * (fMassMax - fMassMin) + fMassMin
        return M
    }

    /**
     * Returns (seconds, whether to show minutes, minutes). Above 1000 s the time is converted to
     * minutes rounded to 0.1, and the seconds are reset to 60 × minutes so both agree. Example:
     * 1234 s → 20.57 → 20.6 min → 1236 s. Between 300 and 1000 s a coin flip chooses minutes or
     * seconds; 100 to 300 s round to 0.1 s, and 100 s or less stay unchanged. Bounds use >, so
     * exactly 600 s falls in the 300-600 band.
     */
    fun convertTime(inputTime: Double): Triple<Double, Boolean, Double> {
        var toMinutes = true
        var minutes = 0.0
        var outputTime = inputTime

        // change seconds to minutes, rounded to one decimal place ------
        if(outputTime > 5400 ) { // 1.5 hours
            // Rounding minutes to one decimal: ×10, round, ÷10.
            minutes = round(outputTime / 60.0 * 10) / 10.0
            outputTime = 60.0 * minutes
        } else if(outputTime > 1000 ) {
            minutes = round(outputTime / 60.0 * 10) / 10.0
            outputTime = minutes * 60.0
        } else if(outputTime > 600 ) { // 10 minutes
            // Two separate draws: seconds are kept only when both come up false, about one time in
            // four; otherwise the time becomes minutes. Example: 720 s → 12.0 min → 720 s.
            if(!isMilliKilo() && !isMilliKilo()) {
                outputTime = round(outputTime)
                toMinutes = false
            } else {
                minutes = round(outputTime / 60.0 * 10) / 10.0
                outputTime = 60.0 * minutes
            }
        } else if(outputTime > 300 ) { // 300
            // A single draw, so minutes and seconds are equally likely in this band.
            if(isMilliKilo()) {
                minutes = round(outputTime / 60.0 * 10) / 10.0
                outputTime = 60.0 * minutes
            } else {
                outputTime = round(outputTime * 10) / 10.0
                toMinutes = false
            }
        } else {
            // Times of 100 s or less pass through with their full precision.
            if(outputTime > 100 ) { // 100
                outputTime = round(outputTime * 10) / 10.0
            }
            // The minutes value stays 0.0 whenever toMinutes is false.
            toMinutes = false
        }

        // When toMinutes is true, outputTime equals 60 × minutes exactly, so answers computed in
        // seconds match the shown minutes.
        return Triple(outputTime, toMinutes, minutes)
    }

    /**
     * Returns (metres, whether to show km, km). The distance is first rounded with roundWithLog(…,
     * 2). Above 1000 m a coin flip may switch to km, rounded again, with the metres reset to km ×
     * 1000. Example: 12345 → 12300 m → 12.3 km → 12300 m.
     */
    fun convertDistance(inputDistance: Double) : Triple<Double, Boolean, Double> {
        var outputDistance: Double
        var toKM = false
        var km = 0.0

        // Three significant figures for distances of 1 m or more.
        outputDistance = roundWithLog(inputDistance,2)
        // Uses the rounded value, so an input just above 1000 that rounds to 1000 stays in metres.
        if(outputDistance > 1000.0 && isMilliKilo()) {
            km = roundWithLog(outputDistance / 1000.0, 2)
            outputDistance = km * 1000.0
            toKM = true
        }

        return Triple(outputDistance, toKM, km)
    }

    /**
     * Returns (m/s, whether to show km/h, km/h). The velocity itself is never changed. Above 0.3
     * m/s a coin flip adds a km/h value (×3.6, rounded). Example: 12.5 m/s → 45.0 km/h.
     */
    fun convertVelocity(inputVelocity: Double) : Triple<Double, Boolean, Double> {
        var outputVelocity: Double
        var toKPH = false
        var kph = 0.0

        // Non-positive or slow speeds always stay in m/s with kph 0.
        if(inputVelocity > 0.3 && isMilliKilo()) { // input is m/s
            kph = roundWithLog(inputVelocity * 3600 / 1000.0, 2)
            outputVelocity = inputVelocity // leave as m/s but calculate kph -- all calculations in m/s
            toKPH = true
        } else {
            outputVelocity = inputVelocity
        }

        return Triple(outputVelocity, toKPH, kph)
    }

    /**
     * Returns (S, V, T) with S = V / T. Example: V = 2, T = 500 gives S = 0.004; V becomes 20 (S =
     * 0.04), then V = 40 and T = 125, so S = 0.32 ends the first loop. The elapsed time is in
     * whole seconds by integer division, so a reset to fresh getValue(100, 4) values (1 to 100000)
     * comes once at least 2000 ms have passed.
     */
    fun adjustVST(inputDistance: Double, inputTime: Double): Triple<Double, Double, Double> {
        // scale distance and time until the speed lies between 0.05 and 30,
        // picking new values if that takes longer than a second
        var V = inputDistance
        var T = inputTime
        var S = V / T
        var timeStart = Date().time
        // Cases are tried in order: grow a small V, else shrink a large T, else both at once (V
        // ×2, T ÷4, S ×8). The three cases cover every non-NaN pair.
        while (S < (0.05)) {
            when {
                // Multiplying V by ten raises S tenfold.
                V < 10 -> V *= 10.0
                T > 1000 -> T /= 10.0
                V >= 10 && T <= 1000 -> {
                    V *= 2.0
                    T /= 4.0
                }
            }
            // Date().time is in milliseconds; dividing by 1000 as Longs drops the fraction.
            val timeElapsed = (Date().time - timeStart) / 1000
            // Logged under the "time_stall" tag before the values are replaced.
            if (timeElapsed > 1) {
                Log.d("time_stall", timeElapsed.toString())
                // New V and T from getValue(100, 4); the loop then re-checks S with them, and a
                // new start time is taken.
                V = getValue(100, 4)
                T = getValue(100, 4)
                timeStart = Date().time
            }
            S = V / T
        }

        timeStart = Date().time
        // Mirror of the first loop for speeds above 30: grow a small T, else shrink a large V,
        // else T ×1.5 and V ÷3.5, together dividing S by 5.25.
        while (S > (30.0)) {
            when {
                T < 10 -> T *= 10.0
                V > 1000 -> V /= 10.0
                // Only reached when T ≥ 10 and V ≤ 1000, so this case cannot drive T below 10
                // again.
                T >= 10 && V <= 1000 -> {
                    T *= 1.5
                    V /= 3.5
                }
            }
            val timeElapsed = (Date().time - timeStart) / 1000
            if (timeElapsed > 1) {
                Log.d("time_stall", timeElapsed.toString())
                V = getValue(100, 4)
                T = getValue(100, 4)
                timeStart = Date().time
            }
            S = V / T
        }

        // S is recomputed after every change, so the returned S equals V / T for the returned
        // pair.
        return Triple(S, V, T)
    }

    /**
     * Name and refractive index of the surrounding medium, plus name and index of the lens
     * material.
     */
    data class MediumData(
        val name: String,
        val n: Double,
        val nameLens: String,
        val nLens: Double
    )

    /**
     * Picks a random medium and a random lens material from string resources and returns their
     * names and refractive indices. The name and index lists are parallel, so entry i of one must
     * match entry i of the other. The last entry, the generic medium, gets a random index instead
     * of its resource value. With getLensMedium, the medium is redrawn while it equals the lens
     * material.
     */
    fun getMedium(context: Context, getLensMedium: Boolean=false): MediumData {
        var mediumArray = listOf(context.resources.getString(R.string.txtvacuum),
            context.resources.getString(R.string.txtair),
            context.resources.getString(R.string.txtice),
            context.resources.getString(R.string.txtwater),
            context.resources.getString(R.string.txtfluorite),
            context.resources.getString(R.string.txtfusedquartz),
            context.resources.getString(R.string.txtglycerine),
            context.resources.getString(R.string.txtcrownglass),
            context.resources.getString(R.string.txtflintglass),
            context.resources.getString(R.string.txtsapphire),
            context.resources.getString(R.string.txtdiamond),
            context.resources.getString(R.string.txtmedium)
        )
        var iIndexRefList = listOf(
            context.resources.getString(R.string.indexrefvacuum),
            context.resources.getString(R.string.indexrefair),
            context.resources.getString(R.string.indexrefice),
            context.resources.getString(R.string.indexrefwater),
            context.resources.getString(R.string.indexreffluorite),
            context.resources.getString(R.string.indexreffusedquartz),
            context.resources.getString(R.string.indexrefglycerine),
            context.resources.getString(R.string.indexrefcrownglass),
            context.resources.getString(R.string.indexrefflintglass),
            context.resources.getString(R.string.indexrefsapphire),
            context.resources.getString(R.string.indexrefdiamond),
            context.resources.getString(R.string.indexrefmedium)
        )
        var mediumString = ""
        var iIndexRefMedium = 0.0
        /**
         * Lens candidates: a subset of mediumArray. Each name appears there too, which the
         * lens-index lookup below relies on.
         */
        var mediumArrayLens = listOf(context.resources.getString(R.string.txtice),
                    context.resources.getString(R.string.txtfluorite),
                    context.resources.getString(R.string.txtfusedquartz),
                    context.resources.getString(R.string.txtcrownglass),
                    context.resources.getString(R.string.txtflintglass),
                    context.resources.getString(R.string.txtsapphire),
                    context.resources.getString(R.string.txtdiamond),
                    context.resources.getString(R.string.txtmedium)
                )
        var iIndexRefLens = 0.0
        var lensString = ""

        // random lens type
        var iRand4a = Random(System.nanoTime()).nextInt(mediumArrayLens.size)

        // rand 1 medium type, maybe vacuum?
        var iRand2 = Random(System.nanoTime()).nextInt(mediumArray.size)

        // sometimes pick the medium again, unless the generic medium was picked
        if(iRand2 != mediumArray.size - 1 && isMilliKilo()) {
            // The generic medium is never redrawn; other media are redrawn on a true flip, which
            // can return the same one.
            iRand2 = Random(System.nanoTime()).nextInt(mediumArray.size)
        }

        if(getLensMedium) {
            // avoid same lens and medium combination:
            while(mediumArrayLens.get(iRand4a) == mediumArray.get(iRand2) && iRand4a != mediumArrayLens.size - 1) {
                // Only the medium is redrawn; the lens choice stays fixed. The condition exempts
                // the last lens entry, so a generic lens and a generic medium may coincide, each
                // with its own random index.
                iRand2 = Random(System.nanoTime()).nextInt(mediumArray.size)
            }
        }

        /**
         * Read from the list matched to mediumArray by index.
         */
        var strTemp = iIndexRefList.get(iRand2)

        iIndexRefMedium = strTemp.toDouble()

        // medium
        if(iRand2 == mediumArray.size - 1) { // new random refIndex
            // nextDouble(1.5) + 1.0 gives [1.0, 2.5); rounding keeps five decimal places for
            // values in this range.
            iIndexRefMedium = Random(System.nanoTime()).nextDouble(1.5) + 1.0
            iIndexRefMedium = roundWithLog(iIndexRefMedium, 5)
        }
        mediumString = mediumArray.get(iRand2)

        // lens
        var iIndexRefLensTemp = iIndexRefList.get(mediumArray.indexOf(mediumArrayLens.get(iRand4a)))
        /**
         * The lens index is found through the lens name's position in mediumArray; indexOf matches
         * on the localized text.
         */
        iIndexRefLens = iIndexRefLensTemp.toDouble()
        lensString = mediumArrayLens.get(iRand4a)

        /**
         * A generic lens gets its own random index in [1.0, 2.5), replacing the value just read.
         */
        if(iRand4a == mediumArrayLens.size - 1) { // new random refIndex
            iIndexRefLens = Random(System.nanoTime()).nextDouble(1.5) + 1.0
            iIndexRefLens = roundWithLog(iIndexRefLens, 5)
        }

        /**
         * Names are localized resource text; indices are plain numbers.
         */
        return MediumData(mediumString, iIndexRefMedium, lensString, iIndexRefLens)
    }

    /**
     * Material name with its specific heat capacity and its latent heats of fusion and
     * vaporisation, all parsed from resource text.
     */
    data class ElementHeat(
        val name: String,
        val heatCapacity: Double,
        val latentHeatFusion: Double,
        val latentHeatVaporisation: Double
    )

    fun getElementHeat(context: Context): ElementHeat {
        var elemArrayString = ""
        var elemSpThHeatCapacity = 0.0
        var elemLatentHeatFusion = 0.0
        var elemLatentHeatVaporisation = 0.0

        val elemArray = listOf(context.resources.getString(R.string.elemAg47),
                context.resources.getString(R.string.elemAl13),
                context.resources.getString(R.string.elemAu79),
                context.resources.getString(R.string.elemCu29),
                context.resources.getString(R.string.elemPb82),
                context.resources.getString(R.string.elemZn30),
                context.resources.getString(R.string.elemBrass),
                context.resources.getString(R.string.elemEthanol),
                context.resources.getString(R.string.elemWater)
                )
        val spThHeatCapacity = listOf(context.resources.getString(R.string.sheatAg),
                context.resources.getString(R.string.sheatAl),
                context.resources.getString(R.string.sheatAu),
                context.resources.getString(R.string.sheatCu),
                context.resources.getString(R.string.sheatPb),
                context.resources.getString(R.string.sheatZn),
                context.resources.getString(R.string.sheatBrass),
                context.resources.getString(R.string.sheatEthanol),
                context.resources.getString(R.string.sheatWater)
                )
        val latentHeatFusion = listOf(context.resources.getString(R.string.lhfAg),
                context.resources.getString(R.string.lhfAl),
                context.resources.getString(R.string.lhfAu),
                context.resources.getString(R.string.lhfCu),
                context.resources.getString(R.string.lhfPb),
                context.resources.getString(R.string.lhfZn),
                context.resources.getString(R.string.lhfBrass),
                context.resources.getString(R.string.lhfEthanol),
                context.resources.getString(R.string.lhfWater)
        )
        val latentHeatVaporisation = listOf(context.resources.getString(R.string.lhvAg),
                context.resources.getString(R.string.lhvAl),
                context.resources.getString(R.string.lhvAu),
                context.resources.getString(R.string.lhvCu),
                context.resources.getString(R.string.lhvPb),
                context.resources.getString(R.string.lhvZn),
                context.resources.getString(R.string.lhvBrass),
                context.resources.getString(R.string.lhvEthanol),
                context.resources.getString(R.string.lhvWater)
        )

        /**
         * One draw in 0..8 indexes every list.
         */
        var iRand4a = Random(System.nanoTime()).nextInt(elemArray.size)
        elemArrayString = elemArray[iRand4a]
        elemSpThHeatCapacity = spThHeatCapacity[iRand4a].toDouble()
        elemLatentHeatFusion = latentHeatFusion[iRand4a].toDouble()
        elemLatentHeatVaporisation = latentHeatVaporisation[iRand4a].toDouble()

        return ElementHeat(elemArrayString, elemSpThHeatCapacity, elemLatentHeatFusion, elemLatentHeatVaporisation)
    }

    /**
     * Loads nine elements by resource name: the base ID for the name, ID + "nm" for a
     * comma-separated pair of integers, and ID + "mu" for a number. Returns the name, the pair and
     * the number for one element. whichElem -1 picks at random, and 0..8 selects directly. A
     * larger index returns an empty name, [0, 0] and the index itself as the number. Other
     * negative values fail on list access.
     */
    fun getElementNBE(context: Context, whichElem: Int = -1): Triple<String, List<Int>, Double> {
        // get list of elements and vals and return val from randomly chosen element:
        var elemArrayString = ""
        var elemNumberAndMass = listOf(0, 0)
        var elemMu = 0.0
        var elemValRandomPicked = whichElem

        // Base resource names; the "nm" and "mu" resources are found by appending suffixes to
        // these strings.
        val elemsStringID = listOf(
            "elemAl13", "elemAu79", "elemBe4",
            "elemCa20", "elemCo27", "elemCs55",
            "elemCu29", "elemFe26", "elemHe2"
        )

        var elemsString = mutableListOf<String>()
        for (i in elemsStringID.indices) { elemsString.add("") }

        var elemsNumbers = mutableListOf<List<Int>>()
        for (i in elemsStringID.indices) { elemsNumbers.add(listOf(0, 0)) }

        var valList = mutableListOf<Double>()
        for (i in elemsStringID.indices) { valList.add(0.0) }

        // All nine elements are loaded on every call, even though only one is returned.
        for (i in elemsStringID.indices) {
            var strID = elemsStringID[i]
            // getIdentifier returns 0 for a missing name, and getString(0) then throws
            // Resources.NotFoundException.
            var iID = context.resources.getIdentifier(
                    strID,
                    "string",
                    context.getPackageName()
            )
            elemsString[i] = context.resources.getString(iID)

            // numbers
            strID = elemsStringID[i] + "nm"
            // The "nm" resource must hold at least two comma-separated integers; only the first
            // two are used.
            iID = context.resources.getIdentifier(
                    strID,
                    "string",
                    context.getPackageName()
            )
            // split(",") keeps any spaces, so toInt needs entries written without spaces.
            val strArray = context.resources.getString(iID).split(",")
            elemsNumbers[i] = listOf(strArray[0].toInt(), strArray[1].toInt())

            // val = Mu
            strID = elemsStringID[i] + "mu"
            // The "mu" resource is parsed as a Double.
            iID = context.resources.getIdentifier(
                    strID,
                    "string",
                    context.getPackageName()
            )
            val mu = context.resources.getString(iID).toDouble()
            valList[i] = mu
        }

        // do rand choose for element of val:
        if(elemValRandomPicked == -1) {
            // nextInt(9) gives an index 0..8.
            elemValRandomPicked = Random(System.nanoTime()).nextInt(elemsNumbers.size)
        }

        // Indices past the table take the else branch instead of throwing.
        if(elemValRandomPicked < elemsStringID.size) {
            elemArrayString = elemsString[elemValRandomPicked]
            elemNumberAndMass = elemsNumbers[elemValRandomPicked]
            elemMu = valList[elemValRandomPicked]
        } else {
            // The index itself is returned as the third value, so a caller can pass a number
            // through whichElem.
            elemArrayString = ""
            elemNumberAndMass = listOf(0,0)
            elemMu = elemValRandomPicked.toDouble()
        }

        return Triple(elemArrayString, elemNumberAndMass, elemMu)
    }

    // relativity:
    fun getCVGamma(): Triple<Double, Double, Double> {
        // roundWithLog(cLight, 4) gives 299790000, five significant figures, since the value is
        // above 1.
        val C: Double = roundWithLog(moduleValues.cLight,4)

        // Speed as a fraction of c, drawn from [0.04, 0.99) and rounded to four significant
        // figures.
        val Vrel: Double = roundWithLog(Random(System.nanoTime()).nextDouble(.04,0.99),4) // avoid numbers close to zero
        // Lorentz factor from the rounded speed; Vrel = 0.6 gives 1 / √0.64 = 1.25.
        val Gamma: Double = roundWithLog(1.0/ sqrt(1.0 - Vrel * Vrel), 4)

        return Triple(C, Vrel, Gamma)
    }

    /**
     * Picks a material and, with one coin flip, either a light or a sound question. Light uses the
     * first five materials and their speed-of-light resources; sound uses all seven and their
     * speed-of-sound resources. f is 4.3e14 to 7.5e14 Hz for light, or an audible frequency for
     * sound, and λ = speed / f. The result records the flip as isLight.
     */
    fun getfwl(context: Context): FrequencyWavelength {
        // element
        val elementID = listOf(
            "txtair",
            "txtwater",
            "txtglass",
            "txtlucite",
            "txtdiamond",
            "txtiron",
            "txtgold"
        )

        // sound
        val speedSoundIDLight = listOf(
            "txtspeedsoundinairnums",
            "txtspeedsoundinwaternums",
            "txtspeedsoundinglassnums",
            "txtspeedsoundinlucitenums",
            "txtspeedsoundindiamondnums",
            "txtspeedsoundinironnums",
            "txtspeedsoundingoldnums"
        )

        // light
        val speedLightIDLight = listOf(
                "txtspeedlightexactnums",
                "txtspeedlightinwaternums",
                "txtspeedlightinglassnums",
                "txtspeedlightinlucitenums",
                "txtspeedlightindiamondnums"
        )

        // Resource names for "in <material>" text, in the same order as elementID.
        val inElementID = listOf(
            "txtinair",
            "txtinwater",
            "txtinglass",
            "txtinlucite",
            "txtindiamond",
            "txtiniron",
            "txtingold"
        )

        // get element, light only for the first ones:
        val isMilliKilo = isMilliKilo()
        // Light draws 0..4 (seven entries minus two), which matches the five entries of
        // speedLightIDLight.
        val iRand1 = when {
            // The same flip chooses the resource list below and the frequency range later.
            isMilliKilo -> { Random(System.nanoTime()).nextInt(elementID.size - 2) }
            else -> { Random(System.nanoTime()).nextInt(elementID.size) }
        }

        // element speed
        val iID = context.resources.getIdentifier(
                if (isMilliKilo) speedLightIDLight[iRand1] else speedSoundIDLight[iRand1],
                "string",
                context.getPackageName()
        )
        // The speed resource is parsed as a Double.
        val dSpeed = context.resources.getString(iID).toDouble()

        // Exponent 0..4 for the sound frequency draw.
        val iRand5 = Random(System.nanoTime()).nextInt(5)

        // pick from correct range
        var fSound = roundWithLog(Random(System.nanoTime()).nextDouble(10.0) * pow(10, iRand5),3)

        // keep the pitch within the audible range
        while (fSound > 20000.0) {
            // Halving brings large draws into range. Example: 7.3 × 10^4 = 73000 → 36500 → 18250.
            fSound = fSound / 2.0
        }
        // Multiplies by a fresh random factor in [0,10) until the frequency reaches at least 20
        // Hz; a factor below 1 makes it smaller first.
        while (fSound < 20.0) {
            // The factor is rounded with roundWithLog(…, 3) before multiplying.
            fSound = fSound * roundWithLog(Random(System.nanoTime()).nextDouble(10.0),3)
        }

        // Light: (4.3 + [0, 3.2)) × 10^14 Hz. Sound: the fSound value from above. Either way it is
        // rounded again.
        val f = roundWithLog(
            if (isMilliKilo) roundWithLog((Random(System.nanoTime()).nextDouble(3.2) + 4.3) * pow(10, 14),3) else fSound,
            3
        )

        // wavelength
        val lambda = roundWithLog(dSpeed / f,3)

        // The material name is resolved to localized text here.
        val element = context.resources.getString(
                context.resources.getIdentifier(
                        elementID[iRand1],
                        "string",
                        context.getPackageName()
                )
        )
        // inElementTxt gets the resource name itself, not its text, unlike element.
        val inElement = inElementID[iRand1]

        return FrequencyWavelength(isMilliKilo, element, f, lambda, dSpeed, inElement)
    }

    /**
     * isLight records which branch getfwl took; dSpeed is the wave speed used to compute lambda.
     */
    data class FrequencyWavelength(
        val isLight: Boolean,
        val element: String,
        val f: Double,
        val lambda: Double,
        val dSpeed: Double,
        val inElementTxt: String
    )

    fun getWorkFunctions(context: Context): Pair<String, Double> {
        val speedSoundIDLight: MutableList<String> = mutableListOf(
            "elemAl13",
            "elemBe4",
            "elemCa20",
            "elemCs55",
            "elemCo27",
            "elemCu29",
            "elemAu79",
            "elemFe26",
            "elemPb82",
            "elemPt78",
            "elemNa11",
            "elemU92",
            "elemZn30"
        )
        /**
         * Each entry is the name in the list above with "wf" appended, in the same order.
         */
        val wfID = mutableListOf(
            "elemAl13wf",
            "elemBe4wf",
            "elemCa20wf",
            "elemCs55wf",
            "elemCo27wf",
            "elemCu29wf",
            "elemAu79wf",
            "elemFe26wf",
            "elemPb82wf",
            "elemPt78wf",
            "elemNa11wf",
            "elemU92wf",
            "elemZn30wf"
        )

        /**
         * One index shared by both lists.
         */
        val iRand1 = Random(System.nanoTime()).nextInt(speedSoundIDLight.size)

        val element = context.resources.getString(
                context.resources.getIdentifier(
                        speedSoundIDLight[iRand1],
                        "string",
                        context.getPackageName()
                )
        )
        val wfT = context.resources.getString(
                context.resources.getIdentifier(
                        wfID[iRand1],
                        "string",
                        context.getPackageName()
                )
        )

        return Pair(element, wfT.toDouble())
    }

    // general:
    fun roundWithLog(dVar: Double, iLog: Int): Double {
        // Rounds by order of magnitude: k = truncate(log10|x|) − iLog, then rounds to a multiple
        // of 10^k. Truncation toward zero gives iLog + 1 significant figures for |x| ≥ 1 and iLog
        // for |x| < 1. Examples with iLog 2: 123.4 gives k = 0 and stays 123; 0.0123 gives k = -3
        // and becomes 0.012. round sends ties to the even integer.
        var dVal = dVar
        // Zero returns at once, because log10(0) is -Infinity.
        if(dVal == 0.0) return (round(dVal))
        // order of magnitude truncated towards zero
        var iLogMagVal = log10(abs(dVal)).toInt() - iLog
        // Set for negative k, so that the scale factor is always a whole power of ten of at least
        // 1.
        var bMultiply = false
        if(iLogMagVal < 0) {
            iLogMagVal *= -1
            bMultiply = true
        }
        // For 0.0123 with iLog 2 this is 10^3.
        val dMagVal = pow(10,iLogMagVal)
        // Negative k: multiply, round, divide, e.g. 0.0123 × 1000 = 12.3 → 12 → 0.012.
        if(bMultiply) {
            return round(dVal * dMagVal) / dMagVal
        } else {
            return round(dVal / (dMagVal)) * (dMagVal)
        }
    }

    /**
     * Rounds three values linked by A = B × C, then recomputes the one chosen by whichAns (1 A, 2
     * B, 3 C) from the other two rounded values. Example: A 12.34, B 3.1, C 4.0 with whichAns 1
     * gives A = 12.4. Any other whichAns returns the three rounded values unchanged.
     */
    fun roundPyramidCalc(inputA: Double, inputB: Double, inputC: Double, whichAns: Int): Triple<Double, Double, Double> {
        val iRoundAmount = 2
        var A = roundWithLog(inputA,iRoundAmount)
        var B = roundWithLog(inputB,iRoundAmount)
        var C = roundWithLog(inputC,iRoundAmount)

        // Each case solves A = B·C for one term, so B and C must be non-zero when solving for the
        // others.
        when (whichAns) {
            1 -> {
                A = roundWithLog(B * C,iRoundAmount)
            }
            2 -> {
                B = roundWithLog(A / C,iRoundAmount)
            }
            3 -> {
                C = roundWithLog(A / B,iRoundAmount)
            }
        }

        return Triple(A, B, C)
    }

    /**
     * A fresh coin flip on every call: nextInt(10) + 1 is 1..10, and 6..10 count as true, so the
     * chance is one half. Calls share no state, so two calls in one expression are independent
     * draws.
     */
    fun isMilliKilo(): Boolean {
        // New Random seeded from System.nanoTime() on each call.
        val iRand1 = (Random(System.nanoTime()).nextInt(10) + 1)
        return iRand1 > 5
    }

    /**
     * Member overload used by the constants and range tables; an Int base and exponent give a
     * Double, so pow(10, -19) is 1e-19 rather than an integer result.
     */
    fun pow(base: Int, exponent: Int): Double {
        return base.toDouble().pow(exponent.toDouble())
    }

    /**
     * Double base with an Int exponent, e.g. pow(10.0, 3) = 1000.0.
     */
    fun pow(base: Double, exponent: Int): Double {
        return base.pow(exponent.toDouble())
    }

    /**
     * Both arguments Double; forwards to kotlin.math.pow.
     */
    fun pow(base: Double, exponent: Double): Double {
        return base.pow(exponent)
    }
}
