/*
 * Mirrors a ToggleUICommand in a JRadioButtonMenuItem. The title, accelerator, enabled state and
 * selection are copied from the command's properties and then kept current by listeners. Choosing
 * the item runs the command with the item as source. The item's selection is written only from the
 * toggle property.
 */
package org.jallarex.component.menu

import com.macrofocus.common.command.ToggleUICommand
import javax.swing.JRadioButtonMenuItem
import javax.swing.KeyStroke

/** A radio menu item whose title, accelerator, enabled state and selection follow [command]. */
class SwingRadioButtonMenuItem(command: ToggleUICommand) {
    private val nativeComponent = JRadioButtonMenuItem(command.titleProperty()!!.value)

    init {
        val menuItem = nativeComponent
        command.titleProperty()!!.addPropertyListener { menuItem.text = it.newValue }
        // The keystroke is optional; with no property the item is given no accelerator.
        command.keystrokeProperty()?.let { keystroke ->
            menuItem.accelerator = KeyStroke.getKeyStroke(keystroke.value)
            keystroke.addPropertyListener { menuItem.accelerator = KeyStroke.getKeyStroke(it.newValue) }
        }
        menuItem.isEnabled = command.enabledProperty()!!.value!!
        command.enabledProperty()!!.addPropertyListener { menuItem.isEnabled = it.newValue!! }
        menuItem.addActionListener { command.execute(it.source) }
        menuItem.isSelected = command.toggleProperty().value!!
        command.toggleProperty().addPropertyListener { menuItem.isSelected = it.newValue!! }
    }

    fun getNativeComponent(): JRadioButtonMenuItem {
        return nativeComponent
    }
}
