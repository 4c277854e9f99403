/*
 * Wraps a Swing JCheckBox whose model can be replaced by one backed by a boolean property, and
 * exposes its check mark as a three-valued State.
 */
package org.jallarex.component.button

import com.macrofocus.common.properties.MutableProperty
import javax.swing.JCheckBox
import org.jallarex.component.CPComponent

class CPCheckBox(label: String? = null, property: MutableProperty<Boolean>? = null): CPComponent {
    enum class State {
        Checked, Unchecked, Undefined;
    }

    private val nativeComponent: JCheckBox = if (label != null) {
        JCheckBox(label)
    } else {
        JCheckBox()
    }

    override fun getNativeComponent(): JCheckBox {
        return nativeComponent
    }

    init {
        setProperty(property)
    }

    /**
     * A non-null property installs a new BooleanPropertyButtonModel and enables the box. A null
     * property disables it but keeps whatever model was already there, so an earlier binding stays
     * in place.
     */
    fun setProperty(property: MutableProperty<Boolean>?) {
        if (property != null) {
            nativeComponent.model = BooleanPropertyButtonModel(property)
        }
        nativeComponent.isEnabled = property != null
    }


    /**
     * Updates [JCheckBox.isSelected]; [State.Undefined] is shown as unchecked.
     */
    var state: State
        get() = if (nativeComponent.isSelected) State.Checked else State.Unchecked
        set(value) {
            // The getter can only report Checked or Unchecked, so setting Undefined reads back as
            // Unchecked.
            when (value) {
                State.Checked -> nativeComponent.isSelected = true
                State.Unchecked -> nativeComponent.isSelected = false
                State.Undefined -> nativeComponent.isSelected = false
            }
        }

    fun setEnabled(enabled: Boolean) {
        nativeComponent.isEnabled = enabled
    }
}
