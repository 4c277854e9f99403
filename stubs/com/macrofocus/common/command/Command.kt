// Stand-in for the com.macrofocus.common library, which no registry serves: the command types that
// the components call.
package com.macrofocus.common.command

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.Property

fun interface Command {
    fun execute(vararg parameters: Any?)
}

interface UICommand: Command {
    fun titleProperty(): Property<String?>?

    fun keystrokeProperty(): Property<String?>?

    fun iconProperty(): Property<Any?>?

    fun enabledProperty(): Property<Boolean?>?
}

interface ToggleUICommand: UICommand {
    fun toggleProperty(): MutableProperty<Boolean?>
}
