/*
 * Supplies tests with a ToggleUICommand whose properties are SimpleProperty values the test can
 * set directly, so menu items listening to them update at once.
 */
package org.jallarex.component.menu

import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.properties.SimpleProperty

/** The caller's part: a command over SimpleProperty values; running it flips its toggle and passes its source to [action]. */
class PropertyCommand(title: String, keystroke: String? = null, icon: Any? = null,
                      private val action: (Any?) -> Unit = {}): ToggleUICommand {
    val title = SimpleProperty.newInstance<String?>(title)
    val keystroke = SimpleProperty.newInstance(keystroke)
    // Without an icon there is no icon property at all, and iconProperty returns null.
    val icon = icon?.let { SimpleProperty.newInstance<Any?>(it) }
    val enabled = SimpleProperty.newInstance<Boolean?>(true)
    val toggle = SimpleProperty.newInstance<Boolean?>(false)

    override fun titleProperty() = title
    override fun keystrokeProperty() = keystroke
    override fun iconProperty() = icon
    override fun enabledProperty() = enabled
    override fun toggleProperty() = toggle

    override fun execute(vararg parameters: Any?) {
        // Flips the toggle and treats null as off: null or false becomes true, and true becomes
        // false.
        toggle.value = toggle.value != true
        action(parameters.firstOrNull())
    }
}
