/*
 * Checks that CPMenu builds Swing items from plain values, commands and properties, and keeps them
 * in step afterwards. menu is the menu under test, item(i) reads back its i-th native item, and
 * sources records what ran. The tests cover titles, submenus, plain and ellipsis actions,
 * command-backed items, check items, radio choices, linked commands, links, separators and
 * clearing.
 */
package org.jallarex.component.menu

import com.macrofocus.common.command.Command
import com.macrofocus.common.properties.SimpleProperty
import java.net.MalformedURLException
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import javax.swing.ImageIcon
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.JSeparator
import javax.swing.KeyStroke
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

class CPMenuTest {
    private val menu = CPMenu("File")
    /**
     * Collects what clicked commands report: fixed labels from plain commands, and the source that
     * PropertyCommand actions receive.
     */
    private val sources = mutableListOf<Any?>()

    private fun item(index: Int): JMenuItem = menu.getNativeComponent().getItem(index)

    @Test
    fun titlesAndSubmenus() {
        val title = SimpleProperty.newInstance("View")
        val view = CPMenu(title)
        // Changing the title property after construction must rename the menu.
        title.value = "Display"
        assertEquals("Display", view.getNativeComponent().text)
        val recent = menu.addMenu("Recent")
        val panel = SimpleProperty.newInstance("Panel")
        menu.addMenu(panel)
        panel.value = "Panels"
        // addMenu returns the submenu, and that submenu's native JMenu is the item added to this
        // menu.
        assertSame(recent.getNativeComponent(), item(0))
        assertEquals(listOf("File", "Recent", "Panels"), listOf(menu.getNativeComponent().text, item(0).text, item(1).text))
    }

    @Test
    fun plainActionsRunTheirCommandAndNullCommandsDisableTheItem() {
        menu.addAction("Open", "control O", Command { sources.add("open") })
        menu.addEllipsisAction("Save As", "control shift S", Command { sources.add("save") })
        // With a null keystroke and a null command, the item must show no accelerator and be
        // disabled.
        menu.addAction("Close", null, null)
        menu.addEllipsisAction("Print", null, null)
        // The ellipsis variant appends three dots to the title, so Save As is shown as Save As...
        assertEquals("Save As...", item(1).text)
        assertEquals(KeyStroke.getKeyStroke("control O"), item(0).accelerator)
        assertEquals(KeyStroke.getKeyStroke("control shift S"), item(1).accelerator)
        item(0).doClick()
        item(1).doClick()
        assertEquals(listOf<Any?>("open", "save"), sources)
        assertFalse(item(2).isEnabled)
        assertNull(item(2).accelerator)
        assertFalse(item(3).isEnabled)
    }

    @Test
    fun commandItemsFollowTheirCommandAndRunItWithTheItemAsSource() {
        // An icon value that is not an Icon is expected to leave the item without an icon.
        val open = PropertyCommand("Open", "control O", "not an icon") { sources.add(it) }
        val export = PropertyCommand("Export", icon = ImageIcon()) { sources.add(it) }
        menu.addAction(open)
        menu.addEllipsisAction(export)
        assertNull(item(0).icon)
        assertSame(export.icon!!.value, item(1).icon)
        // Each property change below must reach the items. The ellipsis item keeps its dots after
        // the rename, becoming Export As...
        open.title.value = "Open File"
        export.title.value = "Export As"
        open.keystroke.value = "control P"
        export.keystroke.value = "control E"
        val icon = ImageIcon()
        export.icon.value = icon
        assertEquals(listOf("Open File", "Export As..."), listOf(item(0).text, item(1).text))
        assertEquals(KeyStroke.getKeyStroke("control P"), item(0).accelerator)
        assertEquals(KeyStroke.getKeyStroke("control E"), item(1).accelerator)
        assertSame(icon, item(1).icon)
        item(0).doClick()
        item(1).doClick()
        // Command-backed items pass the clicked menu item itself as the source.
        assertEquals(listOf<Any?>(item(0), item(1)), sources)
        open.enabled.value = false
        export.enabled.value = false
        assertFalse(item(0).isEnabled || item(1).isEnabled)
    }

    @Test
    fun toggleItemFollowsItsToggleAndRunsItsCommand() {
        val grid = PropertyCommand("Grid", "control G") { sources.add(it) }
        menu.addCheckBox(grid)
        assertFalse(item(0).isSelected)
        // A click runs the command, which in PropertyCommand flips the toggle from false to true.
        item(0).doClick()
        assertEquals(listOf<Any?>(item(0)), sources)
        assertEquals(true, grid.toggle.value)
        grid.toggle.value = false
        assertFalse(item(0).isSelected)
        grid.enabled.value = false
        assertFalse(item(0).isEnabled)
    }

    @Test
    fun checkItemAndBooleanPropertyKeepInStep() {
        val grid = SimpleProperty.newInstance(true)
        menu.addCheckBox("Grid", "control G", grid)
        assertTrue(item(0).isSelected)
        assertEquals(KeyStroke.getKeyStroke("control G"), item(0).accelerator)
        item(0).doClick()
        assertFalse(grid.value)
        grid.value = true
        assertTrue(item(0).isSelected)
    }

    @Test
    fun radioItemsChooseAnEqualValue() {
        val zoom = SimpleProperty.newInstance(100)
        // A single submenu holds one radio item per value, each labelled with the value's string
        // form.
        menu.addRadio("Zoom", zoom, 100, 200, 400)
        assertEquals(1, menu.getNativeComponent().itemCount)
        val submenu = item(0) as JMenu
        val radios = (0 until submenu.itemCount).map { submenu.getItem(it) }
        assertEquals(listOf("100", "200", "400"), radios.map { it.text })
        assertEquals(listOf(true, false, false), radios.map { it.isSelected })
        // Setting the property moves the selection to the item whose value equals 200.
        zoom.value = 200
        assertEquals(listOf(false, true, false), radios.map { it.isSelected })
        // Clicking the already selected radio again must keep 400 chosen, not clear it.
        radios[2].doClick()
        radios[2].doClick()
        assertEquals(400, zoom.value)
        assertEquals(listOf(false, false, true), radios.map { it.isSelected })
    }

    @Test
    fun radioCommandsInOneGroupTurnEachOtherOff() {
        val group = ToggleGroup()
        val small = PropertyCommand("Small")
        val large = PropertyCommand("Large", "control L") { sources.add(it) }
        menu.addRadio(small, group)
        menu.addRadio(large, group)
        assertEquals(KeyStroke.getKeyStroke("control L"), item(1).accelerator)
        // Small is clicked, then Large. The group must turn small's toggle back off when large
        // turns on. Only large records a source, because small has no action.
        item(0).doClick()
        item(1).doClick()
        assertEquals(listOf<Any?>(item(1)), sources)
        assertEquals(listOf(false, true), listOf(small.toggle.value, large.toggle.value))
        assertEquals(listOf(false, true), listOf(item(0).isSelected, item(1).isSelected))
        large.title.value = "Huge"
        large.enabled.value = false
        assertEquals("Huge", item(1).text)
        assertFalse(item(1).isEnabled)
    }

    @Test
    fun malformedLinkIsLoggedAndLinkWithoutUrlIsDisabled() {
        val records = mutableListOf<LogRecord>()
        // Captures records reaching the root logger so that the failure logged for a bad URL can
        // be inspected.
        val handler = object: Handler() {
            override fun publish(record: LogRecord) { records.add(record) }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger("").addHandler(handler)
        // By the time the click is done, this malformed URL must have produced exactly one logged
        // MalformedURLException.
        menu.addLink(SimpleProperty.newInstance("Home page"), "not a url")
        // A link with no URL is expected to be disabled.
        menu.addLink(SimpleProperty.newInstance("Help"), null)
        item(0).doClick()
        // The handler is detached before asserting, so it does not stay attached when an assert
        // fails.
        Logger.getLogger("").removeHandler(handler)
        assertEquals("Home page", item(0).text)
        assertIs<MalformedURLException>(records.single().thrown)
        assertFalse(item(1).isEnabled)
    }

    @Test
    fun separatorAddAndRemoveAllChangeTheItems() {
        menu.add(JMenuItem("Undo"))
        menu.addSeparator()
        menu.add(JMenuItem("Redo"))
        assertEquals(3, menu.getNativeComponent().itemCount)
        // The separator sits at index 1 as a menu component; JMenu.getItem returns null there,
        // because it is not a JMenuItem.
        assertIs<JSeparator>(menu.getNativeComponent().getMenuComponent(1))
        menu.removeAll()
        assertEquals(0, menu.getNativeComponent().itemCount)
    }
}
