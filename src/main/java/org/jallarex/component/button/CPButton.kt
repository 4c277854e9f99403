/*
 * Wraps a Swing JButton whose label follows a text property and whose clicks run whatever command
 * the command property holds. The delegated vars read and write those same properties, so
 * assigning command later changes what a click runs.
 */
package org.jallarex.component.button

import com.macrofocus.common.command.Command
import com.macrofocus.common.helper.WeakActionListeners
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import java.awt.event.ActionListener
import javax.swing.JButton
import org.jallarex.component.CPComponent
import org.jallarex.component.bind

class CPButton(command: MutableProperty<Command?> = SimpleProperty.newInstance(null),
               text: MutableProperty<String> = SimpleProperty.newInstance("")): CPComponent {

    var command by command
    var text by text


    private val nativeComponent: JButton = JButton()
    private val actionListeners = WeakActionListeners()
    /**
     * Reads the property at click time, so the current command runs; if the property holds null,
     * the click does nothing.
     */
    private val actionListener = ActionListener {
        command.value?.execute()
    }

    override fun getNativeComponent(): JButton {
        return nativeComponent
    }

    init {
        text.bind(nativeComponent, "text", nativeComponent::setText)

        nativeComponent.addActionListener(actionListeners.create(actionListener, nativeComponent))
    }

    fun setVisible(visible: Boolean) {
        nativeComponent.isVisible = visible
    }
}
