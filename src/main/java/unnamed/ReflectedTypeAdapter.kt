/*
 * write wraps a value in a one-key object named after its runtime class and serializes the value
 * with the shared Gson. read finds the sealed subclass by that key and parses the inner value with
 * Gson. Only the first key is read, so the object must hold exactly one.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import kotlin.reflect.KClass

/**
 * Gson adapter for a Kotlin sealed class (NetworkModule.CollectionAdapterFactory hands it the
 * types that have sealed subclasses). A value is written as {"<subclass simple name>": <value>} and
 * read back as that subclass; an `object` subclass comes back as its single instance.
 */
class ReflectedTypeAdapter<T>(private val sealedClass: KClass<*>, private val gson: Gson) : TypeAdapter<T>() {

    override fun write(out: JsonWriter, value: T?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        // A subclass named Ok holding n = 1 is written as {"Ok":{"n":1}}; two subclasses with the
        // same simple name can't be told apart.
        out.name(value!!::class.java.simpleName).jsonValue(gson.toJson(value))
        out.endObject()
    }

    @Suppress("UNCHECKED_CAST")
    override fun read(reader: JsonReader): T? {
        reader.beginObject()
        val name = reader.nextName()
        val subclass = sealedClass.sealedSubclasses.firstOrNull { it.java.simpleName == name }
            ?: throw IllegalStateException("$name is not a subclass of ${sealedClass.simpleName}")
        val value = gson.fromJson<T>(reader, subclass.java)
        reader.endObject()
        // The inner value is parsed even for an object subclass so the reader is past it before
        // endObject.
        return (subclass.objectInstance ?: value) as T
    }
}
