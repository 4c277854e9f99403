/*
 * Checks two things about a CPButton. It must run whatever command its property holds at click
 * time, and it must keep its label and visibility in step with the JButton it wraps.
 */
package org.jallarex.component.button

import com.macrofocus.common.command.Command
import com.macrofocus.common.properties.SimpleProperty
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class CPButtonTest {
    @Test
    fun clickRunsTheCommandNowInItsProperty() {
        val runs = mutableListOf<String>()
        val command = SimpleProperty.newInstance<Command?>(null)
        val button = CPButton(command)
        // With a null command the click must do nothing, so runs stays empty.
        button.getNativeComponent().doClick()
        command.value = Command { runs.add("first") }
        button.getNativeComponent().doClick()
        // Replacing the command through the button must take effect on the next click.
        button.command = Command { runs.add("second") }
        button.getNativeComponent().doClick()
        assertEquals(listOf("first", "second"), runs)
    }

    @Test
    fun labelFollowsTheTextPropertyBothWays() {
        val text = SimpleProperty.newInstance("OK")
        val button = CPButton(text = text)
        val jButton = button.getNativeComponent()
        assertEquals("OK", jButton.text)
        text.value = "Apply"
        assertEquals("Apply", jButton.text)
        // Editing the Swing label must write back to the text property.
        jButton.text = "Cancel"
        assertEquals("Cancel", button.text)
        button.setVisible(false)
        assertFalse(jButton.isVisible)
        button.setVisible(true)
        assertTrue(jButton.isVisible)
    }
}
