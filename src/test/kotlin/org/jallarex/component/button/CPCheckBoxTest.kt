/*
 * Checks that a CPCheckBox binds its selection to a Boolean property in both directions. It must
 * stay disabled until it has a property, and it must map its three-value State onto that property.
 */
package org.jallarex.component.button

import com.macrofocus.common.properties.SimpleProperty
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.jallarex.component.button.CPCheckBox.State

class CPCheckBoxTest {
    @Test
    fun boxFollowsItsBooleanPropertyBothWays() {
        val grid = SimpleProperty.newInstance(true)
        val box = CPCheckBox("Grid", grid).getNativeComponent()
        assertTrue(box.isSelected)
        assertTrue(box.isEnabled)
        // Clicking unticks the box, which must write false into grid.
        box.doClick()
        assertFalse(grid.value)
        grid.value = true
        assertTrue(box.isSelected)
    }

    @Test
    fun boxWithoutPropertyIsDisabledUntilOneIsSet() {
        // Built with no property, the box is expected to start disabled.
        val checkBox = CPCheckBox("Grid")
        assertFalse(checkBox.getNativeComponent().isEnabled)
        val grid = SimpleProperty.newInstance(true)
        checkBox.setProperty(grid)
        assertTrue(checkBox.getNativeComponent().isEnabled)
        assertEquals(State.Checked, checkBox.state)
        // An explicit setEnabled(false) still takes effect after a property is set.
        checkBox.setEnabled(false)
        assertFalse(checkBox.getNativeComponent().isEnabled)
    }

    @Test
    fun stateWritesThePropertyAndUndefinedReadsBackAsUnchecked() {
        val grid = SimpleProperty.newInstance(false)
        val checkBox = CPCheckBox(property = grid)
        checkBox.state = State.Checked
        assertEquals(State.Checked, checkBox.state)
        assertTrue(grid.value)
        // Undefined has no Boolean form: it stores false and reads back as Unchecked.
        checkBox.state = State.Undefined
        assertEquals(State.Unchecked, checkBox.state)
        assertFalse(grid.value)
    }
}
