/*
 * A username and password pair, with data-class value equality and copy.
 */
package com.gartedex.proxy.properties

data class Credentials(val username: String, val password: String)
