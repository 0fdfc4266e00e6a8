/*
 * Response whose optional body holds server details; body defaults to null.
 */
package unnamed

data class GetServerDetailsResponse(
        val body:ServerDetails? = null ) : baseresponse()
