/*
 * Holds a countdown's days, hours, minutes and seconds as strings, each defaulting to "00".
 */
package com.obsavex.data.models.promotional

data class PromotionalTimerModel(var days: String= "00",
                                 var hours: String = "00",
                                 var mins: String = "00",
                                 var secs: String = "00")
