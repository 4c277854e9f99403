package org.jallarex.component.button

import com.macrofocus.common.properties.MutableProperty
import javax.swing.JToggleButton

/** A button model whose selection is the Boolean [property]. */
class BooleanPropertyButtonModel(property: MutableProperty<Boolean>): JToggleButton.ToggleButtonModel() {
    init {
        isSelected = property.value
        // Selection changes here reach the item listener below, which writes an equal value back.
        property.addPropertyListener { isSelected = it.newValue }
        // Fires only on an actual selection change.
        addItemListener { property.value = isSelected }
    }
}
