// Stand-in for the com.macrofocus.common library, which no registry serves: weakly held action listeners.
package com.macrofocus.common.helper

import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.lang.ref.WeakReference
import javax.swing.AbstractButton

class WeakActionListeners {
    /** Passes events on to [listener] while it lives, then removes itself from [button]. */
    fun create(listener: ActionListener, button: AbstractButton): ActionListener = object: ActionListener {
        private val reference = WeakReference(listener)

        override fun actionPerformed(event: ActionEvent) {
            reference.get()?.actionPerformed(event) ?: button.removeActionListener(this)
        }
    }
}
