// Stand-in for the com.macrofocus.common library, which no registry serves: observable properties.
package com.macrofocus.common.properties

import kotlin.reflect.KProperty

interface Property<T> {
    val value: T

    fun addPropertyListener(listener: PropertyListener<T>)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value
}

interface MutableProperty<T>: Property<T> {
    override var value: T

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}

fun interface PropertyListener<T> {
    fun propertyChanged(event: PropertyEvent<T>)
}

class PropertyEvent<T>(val newValue: T)

class SimpleProperty<T> private constructor(initialValue: T): MutableProperty<T> {
    private val listeners = mutableListOf<PropertyListener<T>>()

    // Setting an equal value tells nobody, so two-way bindings that write a value back stop there.
    override var value: T = initialValue
        set(value) {
            if (value != field) {
                field = value
                val event = PropertyEvent(value)
                listeners.forEach { it.propertyChanged(event) }
            }
        }

    override fun addPropertyListener(listener: PropertyListener<T>) {
        listeners.add(listener)
    }

    companion object {
        fun <T> newInstance(value: T): MutableProperty<T> = SimpleProperty(value)
    }
}
