package org.jallarex.component.menu

import com.macrofocus.common.command.ToggleUICommand

/** Of the commands added, at most one is on: when one turns on, the others turn off. */
class ToggleGroup {
    private val commands = mutableListOf<ToggleUICommand>()

    fun add(command: ToggleUICommand) {
        commands.add(command)
        // The list is read when the event fires, so commands added later are switched off too.
        command.toggleProperty().addPropertyListener { event ->
            if (event.newValue == true) {
                // Setting the others to false fires their listeners, which ignore false.
                commands.filter { it !== command }.forEach { it.toggleProperty().value = false }
            }
        }
    }
}
