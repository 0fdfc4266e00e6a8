/*
 * Validates SDK inputs such as protocols, cities, countries, channels, ports, server filters and
 * the device's always-on VPN setting, and throws AtomValidationException with an error code and
 * message from Errors when a check fails. Most checks have no shared state: each takes the value
 * and, for membership checks, the supported list, and either returns normally or throws. The
 * "checkValid…" methods give back the argument they were passed when it passes.
 * checkMultiPortProtocolSupport expands a protocol's multiport range through
 * Common.portManipulation and hands the resulting ranges to validatePort, which matches the port
 * against a regex built for each range.
 */
package com.lorrovia.sdk.android.common

import android.provider.Settings
import android.text.TextUtils

import br.com.zbra.androidlinq.Linq

import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.exceptions.AtomValidationException
import com.lorrovia.core.models.Channel
import com.lorrovia.core.models.City
import com.lorrovia.core.models.Country
import com.lorrovia.core.models.Protocol
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.Errors
import com.lorrovia.sdk.android.InventoryProtocol
import com.lorrovia.sdk.android.ServerFilter

import java.util.regex.Pattern

class Preconditions {

    companion object Conditions {

        /**
         * Throws 5042 when either argument is null or the protocol is not in the supported list.
         */
        @Throws(AtomValidationException::class)
        fun checkProtocolSupport(
            supported: List<Protocol>?,
            protocol: Protocol?
        ) {

            val locals = getLocalProtocols()
            val support = supported ?: locals

            // A null supported list is rejected outright, so the local protocol list built above
            // never reaches the containment check; membership relies on Protocol's equals.
            if (supported == null || protocol == null || !support.contains(protocol)) {
                throw AtomValidationException(
                    5042,
                    Errors.getErrorMessage(5042),
                    IllegalArgumentException()
                )

            }

            support.contains(protocol)
        }

        @Throws(AtomValidationException::class)
        fun checkCitySupport(
            supported: List<City>?,
            city: City?
        ) {
            if (supported == null || city == null) {
                throw AtomValidationException(
                    5092,
                    Errors.getErrorMessage(5092),
                    IllegalArgumentException()
                )
            }

            // Membership uses City's equals, so a city with the same id but differing in any field
            // compared by equals is rejected with 5092.
            supported.find { c -> city == c }
                ?: throw AtomValidationException(
                    5092,
                    Errors.getErrorMessage(5092),
                    IllegalArgumentException()
                )

        }

        /**
         * Builds a new list of four protocols on each call, with each entry's name equal to its
         * protocol string.
         */
        private fun getLocalProtocols(): List<Protocol> {
            return listOf(
                Protocol().apply {
                    name = "TCP"
                    protocol = "TCP"
                },
                Protocol().apply {
                    name = "UDP"
                    protocol = "UDP"
                },
                Protocol().apply {
                    name = "IKEV"
                    protocol = "IKEV"
                },
                Protocol().apply {
                    name = "WireGuard"
                    protocol = "WireGuard"
                }
            )
        }

        @Throws(AtomValidationException::class)
        fun checkChannelSupport(
            supported: List<Channel>?,
            channel: Channel?
        ) {
            if (supported == null || channel == null) {
                throw AtomValidationException(
                    5094,
                    Errors.getErrorMessage(5094),
                    IllegalArgumentException()
                )
            }

            supported.find { c -> channel == c }
                ?: throw AtomValidationException(
                    5094,
                    Errors.getErrorMessage(5094),
                    IllegalArgumentException()
                )
        }

        /**
         * Unlike the throwing membership checks, this one returns a Boolean and matches only on
         * slug and country instead of full equality.
         */
        fun checkChannelSupportCountry(
            supported: List<Channel>?,
            channel: Channel?
        ): Boolean {
            val result = if (supported == null || channel == null) {
                // The early return exits the whole function with false, so result is only ever
                // assigned from the else branch.
                return false
            } else {
                // True when any supported channel has the same slug and the same country as the
                // given one; other fields are ignored.
                Linq.stream(supported).where { c -> channel.slug == c.slug && channel.country == c.country }.firstOrNull() != null
            }
            return result
        }

        @Throws(AtomValidationException::class)
        fun checkCountrySupport(
            supported: List<Country>?,
            country: Country?
        ) {

            if (supported == null || country == null) {
                throw AtomValidationException(
                    5075,
                    Errors.getErrorMessage(5075),
                    IllegalArgumentException()
                )
            }

            supported.find { c -> `country` == c }
                ?: throw AtomValidationException(
                    5075,
                    Errors.getErrorMessage(5075),
                    IllegalArgumentException()
                )
        }

        @Throws(AtomValidationException::class)
        fun checkValidProtocol(
            protocol: Protocol?,
            name: String,
            errorCode: Int
        ): Protocol? {

            // A protocol passes when either its protocol string or its name is non-empty; a null
            // protocol, or one with both empty, throws with the caller's error code.
            if (protocol == null || (TextUtils.isEmpty(protocol.protocol) && TextUtils.isEmpty(protocol.name))) {
                val message = Errors.getErrorMessage(errorCode)
                throw AtomValidationException(
                    errorCode,
                    message,
                    IllegalArgumentException("Argument '$name' cannot be null")
                )
            }
            return protocol
        }

        @Throws(AtomValidationException::class)
        fun checkValidRecommendedProtocol(
            protocol: Protocol?,
            name: String,
            errorCode: Int
        ): Protocol? {

            if (protocol == null || (TextUtils.isEmpty(protocol.protocol) && TextUtils.isEmpty(protocol.name))) {
                val message = Errors.getErrorMessage(errorCode)
                throw AtomValidationException(
                    errorCode,
                    message,
                    IllegalArgumentException("Argument '$name' cannot be null")
                )
            }
            return protocol
        }

        @Throws(AtomValidationException::class)
        fun checkValidDedicatedDNSProtocol(
            protocol: Protocol?,
            name: String,
            errorCode: Int
        ): Protocol?{
            // The message always comes from code 5137, while the thrown exception carries the
            // caller's errorCode; the placeholder is filled only when a protocol is given.
            var message = Errors.getErrorMessage(5137)
            protocol?.let {
                message = message.replace("{InvalidProtocolName}",it.protocol)
            }
            // Reached on every call, so this method never returns normally.
            throw AtomValidationException(
                errorCode,
                message,
                IllegalArgumentException()
            )
        }

        @Throws(AtomValidationException::class)
        fun checkValidChannel(channel: Channel?, name: String, errorCode: Int): Channel? {
            // Passes when the id is positive or the code is non-empty; a null channel fails both
            // tests and falls through to the throw.
            if (channel?.id?.let { it > 0 } == true || !TextUtils.isEmpty(channel?.code)) {
                return channel
            }
            val message = Errors.getErrorMessage(errorCode)
            throw AtomValidationException(
                errorCode,
                message,
                IllegalArgumentException("Argument '$name' cannot be null")
            )
        }

        @Throws(AtomValidationException::class)
        fun checkValidCity(city: City?, name: String, errorCode: Int): City? {
            // For example, an id of 0, a null id or a null city makes this false and leads to the
            // throw at the end with a NullPointerException cause.
            val isIdValid = city?.id?.let { it > 0 } == true
            if (isIdValid) {
                // A positive id is not enough: the city must also carry a country, otherwise the
                // caller's error code is thrown with a message about the country slug.
                if (city!!.country == null) {
                    val message = Errors.getErrorMessage(errorCode)
                    throw AtomValidationException(
                        errorCode,
                        message,
                        IllegalArgumentException("Argument country slug in city cannot be null")
                    )
                }
                return city
            }
            val message = Errors.getErrorMessage(errorCode)
            throw AtomValidationException(
                errorCode,
                message,
                NullPointerException("Argument '$name' cannot be null")
            )
        }

        @Throws(AtomValidationException::class)
        fun checkValidCountry(country: Country?, name: String, errorCode: Int): Country? {
            // Passes when either the country field or isoCode is non-null, even if empty; a null
            // country makes both safe calls null and throws.
            if (country?.country == null && country?.isoCode == null) {
                val message = Errors.getErrorMessage(errorCode)
                throw AtomValidationException(
                    errorCode,
                    message,
                    IllegalArgumentException("Argument '$name' cannot be null")
                )
            }
            return country
        }

        @Throws(AtomValidationException::class)
        fun checkValidFreemiumCountry(country: Country?, countriesList:List<Country>, name: String, errorCode: Int): Country? {
            if (country?.country == null && country?.isoCode == null) {
                val message = Errors.getErrorMessage(errorCode)
                // Throws AtomException here rather than AtomValidationException, so callers
                // catching only the validation type will not catch this failure.
                throw AtomException(
                    errorCode,
                    message,
                    IllegalArgumentException("Argument '$name' cannot be null")
                )
            }

            return country
        }

        @Throws(AtomValidationException::class)
        fun <T> checkNotNull(argument: T?, name: String, errorCode: Int): T {
            if (argument == null) {
                val message = Errors.getErrorMessage(errorCode)
                throw AtomValidationException(
                    errorCode,
                    message,
                    NullPointerException("Argument '$name' cannot be null")
                )
            }
            return argument
        }

        @Throws(AtomValidationException::class)
        fun checkNotEmpty(argument: String?, name: String, errorCode: Int): String {
            val message: String
            // Trimming drops every character up to and including space, so "  \t" counts as empty
            // and throws.
            if (argument == null || argument.trim { it <= ' ' }.isEmpty()) {
                message = Errors.getErrorMessage(errorCode)
                throw AtomValidationException(
                    errorCode,
                    message,
                    IllegalArgumentException("Argument '$name' cannot be null or empty")
                )
            }
            return argument
        }

        @Throws(AtomValidationException::class)
        fun checkValidOVPNConfiguration(
            chosenProtocol: String?, ovpnConfiguration: String?, errorCode: Int
        ): String {
            // Case-insensitive substring test: chosenProtocol "UDP" passes a configuration
            // containing "proto udp"; a null on either side always throws.
            if (ovpnConfiguration != null && chosenProtocol != null && ovpnConfiguration.lowercase()
                    .contains(chosenProtocol.lowercase())
            ) return ovpnConfiguration
            val message = Errors.getErrorMessage(errorCode)
            throw AtomValidationException(
                errorCode,
                message,
                IllegalArgumentException("Provided DNS is mismatching with configuration")
            )
        }

        @Throws(AtomValidationException::class)
        fun checkValidServerFilter(serverFilters: List<ServerFilter?>) {
            var message: String
            if (serverFilters.isNotEmpty()) {
                for (serverFilter in serverFilters) {
                    // Null entries are skipped; the first non-null filter with a null or empty
                    // nasIdentifier throws 5115, and an empty list passes.
                    if (serverFilter != null && (serverFilter.nasIdentifier == null || serverFilter.nasIdentifier!!.isEmpty())) {
                        message = Errors.getErrorMessage(5115)
                        throw AtomValidationException(
                            5115,
                            message,
                            IllegalArgumentException(
                                Errors.getErrorMessage(
                                    5115
                                )
                            )
                        )
                    }
                }
            }
        }

        @Suppress("SameParameterValue")
        @Throws(AtomValidationException::class)
        fun checkEnableIKSValidity() {
            // Reads the package the system records as the always-on VPN app.
            val alwaysOnVpnPackage = Settings.Secure.getString(
                AtomManager.getAppInstance().contentResolver, "always_on_vpn_app"
            )
            Settings.Secure.getInt(
                AtomManager.getAppInstance().contentResolver, "always_on_vpn_lockdown", 0
            )

            // No always-on app set, or the app set to this package, passes; any other package
            // throws 5122.
            if (!TextUtils.isEmpty(alwaysOnVpnPackage)) {
                if (alwaysOnVpnPackage != AtomManager.getAppInstance().applicationContext.packageName) {
                    val errorMessage =
                        Errors.getErrorMessage(5122)
                    throw AtomValidationException(
                        5122,
                        errorMessage,
                        IllegalArgumentException()
                    )
                }
            }
        }

        @Throws(AtomValidationException::class)
        fun checkMultiPortProtocolSupport(
            protocol: InventoryProtocol?,
            port: Int?
        ) {

            // A null protocol skips the check entirely, while a protocol with no multiport range
            // throws 5079.
            protocol?.let { prot ->
                val multiportRange = prot.multiportRange ?: throw  AtomValidationException(
                    5079,
                    Errors.getErrorMessage(5079),
                    IllegalArgumentException()
                )
                val portPool = Common.portManipulation(multiportRange)
                // If the range expansion yields null, the port is not checked.
                portPool?.let { validatePort(it, port) }
            }
        }

        @Throws(AtomValidationException::class)
        fun validatePort(
            portRanges: List<String>?,
            port: Int?
        ){
            // The port's decimal text is what each range regex is matched against; a null port
            // becomes the text "null".
            val portString = port.toString()
            portRanges?.forEach { range ->
                val pattern = range.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val rangeCheck = NumericRangeRegexGenerator.rangeRegex(pattern[0], pattern[1])
                val rangeCheckPattern = Pattern.compile(rangeCheck)
                val rangeCheckMatcher = rangeCheckPattern.matcher(portString)
                // The first range whose regex matches the port ends the check; for ranges
                // "1000-2000" and "3000-4000" and port 3500, the first fails and the second
                // returns.
                if (rangeCheckMatcher.matches() ) return
            }
            // Reached when no range matched, including when portRanges is null or empty.
            throw AtomValidationException(
                5079,
                Errors.getErrorMessage(5079),
                IllegalArgumentException()
            )
        }
    }
}
