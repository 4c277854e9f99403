package org.jallarex.component

import com.macrofocus.common.properties.MutableProperty
import java.awt.Component

/**
 * Pushes the property's value through [setter], then keeps both sides in step: a property change
 * calls [setter], and a change of the component's bound property [propertyName] is written back.
 */
fun <T> MutableProperty<T>.bind(component: Component, propertyName: String, setter: (T) -> Unit) {
    // Runs once at bind time so the component shows the current value before any change arrives.
    setter(value)
    addPropertyListener { setter(it.newValue) }
    // Only changes to this named bound property are written back.
    component.addPropertyChangeListener(propertyName) {
        @Suppress("UNCHECKED_CAST")
        value = it.newValue as T
    }
}
